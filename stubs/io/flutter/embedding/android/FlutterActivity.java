// Stand-in for the Flutter engine's io.flutter.embedding.android.FlutterActivity: creates the engine,
// attaches itself, then registers the app's plugins through io.flutter.plugins.GeneratedPluginRegistrant
// (looked up by reflection, as the engine does); activity results and new intents go to the plugins.
package io.flutter.embedding.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import io.flutter.embedding.engine.FlutterEngine;

/**
 * Unlike Flutter's activity, this one neither shows a FlutterView nor forwards permission results
 * to plugins.
 */
public class FlutterActivity extends Activity {
  private static final String TAG = "FlutterActivity";
  private FlutterEngine flutterEngine;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    flutterEngine = new FlutterEngine(this);
    flutterEngine.getActivityControlSurface().attachToActivity(this);
    configureFlutterEngine(flutterEngine);
  }

  public void configureFlutterEngine(FlutterEngine flutterEngine) {
    try {
      Class.forName("io.flutter.plugins.GeneratedPluginRegistrant")
          .getDeclaredMethod("registerWith", FlutterEngine.class)
          .invoke(null, flutterEngine);
    } catch (Exception e) {
      Log.w(TAG, "Tried to automatically register plugins with FlutterEngine (" + flutterEngine
          + ") but could not find or invoke the GeneratedPluginRegistrant.", e);
    }
  }

  public FlutterEngine getFlutterEngine() {
    return flutterEngine;
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    flutterEngine.getActivityControlSurface().onActivityResult(requestCode, resultCode, data);
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    flutterEngine.getActivityControlSurface().onNewIntent(intent);
  }

  @Override
  protected void onDestroy() {
    flutterEngine.getActivityControlSurface().detachFromActivity();
    // The engine is destroyed every time, whereas Flutter's activity spares a cached engine it
    // does not own.
    flutterEngine.destroy();
    super.onDestroy();
  }
}
