/*
 * Hosts the Flutter app in a FlutterActivity with no overrides.
 */
package app.hknmtta.obdscan

import io.flutter.embedding.android.FlutterActivity

class MainActivity : FlutterActivity()
