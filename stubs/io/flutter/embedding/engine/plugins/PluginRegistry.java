// Stand-in for the Flutter engine's io.flutter.embedding.engine.plugins.PluginRegistry.
package io.flutter.embedding.engine.plugins;

public interface PluginRegistry {
  /** Attaches the plugin to the engine (and to the activity, when one is attached and it is ActivityAware). */
  void add(FlutterPlugin plugin);

  FlutterPlugin get(Class<? extends FlutterPlugin> pluginClass);
}
