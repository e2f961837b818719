// Stand-in for the Flutter engine's io.flutter.embedding.engine.FlutterEngineConnectionRegistry: keeps
// the attached plugins, hands each the engine binding, and the ActivityAware ones the activity binding
// that forwards activity results and new intents.
package io.flutter.embedding.engine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.PluginRegistry;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityControlSurface;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Only ActivityAware plugins get a component binding here; Flutter's registry also attaches
 * ServiceAware, BroadcastReceiverAware and ContentProviderAware plugins to their components.
 */
class FlutterEngineConnectionRegistry implements PluginRegistry, ActivityControlSurface {
  private final Map<Class<? extends FlutterPlugin>, FlutterPlugin> plugins = new LinkedHashMap<>();
  private final FlutterPlugin.FlutterPluginBinding pluginBinding;
  private ActivityBinding activityBinding;

  FlutterEngineConnectionRegistry(Context appContext, FlutterEngine engine) {
    pluginBinding = new FlutterPlugin.FlutterPluginBinding(appContext, engine, engine.getDartExecutor());
  }

  @Override
  public void add(FlutterPlugin plugin) {
    if (plugins.containsKey(plugin.getClass())) {
      return;
    }
    plugins.put(plugin.getClass(), plugin);
    plugin.onAttachedToEngine(pluginBinding);
    if (plugin instanceof ActivityAware && activityBinding != null) {
      ((ActivityAware) plugin).onAttachedToActivity(activityBinding);
    }
  }

  @Override
  public FlutterPlugin get(Class<? extends FlutterPlugin> pluginClass) {
    return plugins.get(pluginClass);
  }

  @Override
  public void attachToActivity(Activity activity) {
    detachFromActivity();
    activityBinding = new ActivityBinding(activity);
    for (FlutterPlugin plugin : plugins.values()) {
      if (plugin instanceof ActivityAware) {
        ((ActivityAware) plugin).onAttachedToActivity(activityBinding);
      }
    }
  }

  @Override
  public void detachFromActivity() {
    if (activityBinding == null) {
      return;
    }
    for (FlutterPlugin plugin : plugins.values()) {
      if (plugin instanceof ActivityAware) {
        ((ActivityAware) plugin).onDetachedFromActivity();
      }
    }
    activityBinding = null;
  }

  @Override
  public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
    if (activityBinding == null) {
      return false;
    }
    boolean consumed = false;
    for (io.flutter.plugin.common.PluginRegistry.ActivityResultListener listener :
        new ArrayList<>(activityBinding.resultListeners)) {
      consumed = listener.onActivityResult(requestCode, resultCode, data) || consumed;
    }
    return consumed;
  }

  @Override
  public void onNewIntent(Intent intent) {
    if (activityBinding == null) {
      return;
    }
    for (io.flutter.plugin.common.PluginRegistry.NewIntentListener listener :
        new ArrayList<>(activityBinding.newIntentListeners)) {
      listener.onNewIntent(intent);
    }
  }

  void destroy() {
    detachFromActivity();
    for (FlutterPlugin plugin : new ArrayList<>(plugins.values())) {
      plugin.onDetachedFromEngine(pluginBinding);
    }
    plugins.clear();
  }

  /**
   * This binding carries only result and new-intent listeners; Flutter's binding also takes
   * permission-result, user-leave-hint and saved-state listeners and gives the activity's
   * lifecycle.
   */
  private static final class ActivityBinding implements ActivityPluginBinding {
    private final Activity activity;
    private final List<io.flutter.plugin.common.PluginRegistry.ActivityResultListener> resultListeners =
        new ArrayList<>();
    private final List<io.flutter.plugin.common.PluginRegistry.NewIntentListener> newIntentListeners =
        new ArrayList<>();

    ActivityBinding(Activity activity) {
      this.activity = activity;
    }

    @Override
    public Activity getActivity() {
      return activity;
    }

    @Override
    public void addActivityResultListener(
        io.flutter.plugin.common.PluginRegistry.ActivityResultListener listener) {
      resultListeners.add(listener);
    }

    @Override
    public void removeActivityResultListener(
        io.flutter.plugin.common.PluginRegistry.ActivityResultListener listener) {
      resultListeners.remove(listener);
    }

    /**
     * There is no removeOnNewIntentListener here, unlike Flutter's binding, so a new-intent
     * listener stays until the activity detaches.
     */
    @Override
    public void addOnNewIntentListener(io.flutter.plugin.common.PluginRegistry.NewIntentListener listener) {
      newIntentListeners.add(listener);
    }
  }
}
