/*
 * Adds the app's six plugins to the engine, in a fixed order, each in its own try block. A plugin
 * whose construction or attachment throws an Exception is logged with its package and class name,
 * and the rest still register. Errors that are not Exceptions are not caught.
 */
package io.flutter.plugins;

import android.util.Log;
import io.flutter.embedding.engine.FlutterEngine;

/**
 * Attaches the app's plugins to the engine; FlutterActivity finds this class by name.
 */
public final class GeneratedPluginRegistrant {
  /**
   * Log tag for registration failures.
   */
  private static final String TAG = "GeneratedPluginRegistrant";

  public static void registerWith(FlutterEngine flutterEngine) {
    try {
      flutterEngine.getPlugins().add(new plugin.installreferrer.InstallReferrerPlugin());
    } catch (Exception e) {
      Log.e(TAG, "Error registering plugin install_referrer, plugin.installreferrer.InstallReferrerPlugin", e);
    }
    try {
      flutterEngine.getPlugins().add(new bluetooth.BluetoothPlugin());
    } catch (Exception e) {
      Log.e(TAG, "Error registering plugin flutter_classic_bluetooth, bluetooth.BluetoothPlugin", e);
    }
    try {
      flutterEngine.getPlugins().add(new ru.rustore.flutter_rustore_push.FlutterRustorePushPlugin());
    } catch (Exception e) {
      Log.e(TAG, "Error registering plugin flutter_rustore_push, ru.rustore.flutter_rustore_push.FlutterRustorePushPlugin", e);
    }
    try {
      // Adding the plugin attaches it. That initializes the pay client from the manifest and sets
      // up the product, user and purchase channels, so a throw from any of these lands in this
      // catch.
      flutterEngine.getPlugins().add(new host.PaymentSheetHost());
    } catch (Exception e) {
      Log.e(TAG, "Error registering plugin flutter_rustore_pay, host.PaymentSheetHost", e);
    }
    try {
      flutterEngine.getPlugins().add(new rustore.review.plugin.RustoreReviewPlugin());
    } catch (Exception e) {
      Log.e(TAG, "Error registering plugin flutter_rustore_review, rustore.review.plugin.RustoreReviewPlugin", e);
    }
    try {
      flutterEngine.getPlugins().add(new drarivo.DrariVoPlugin());
    } catch (Exception e) {
      Log.e(TAG, "Error registering plugin flutter_rustore_update, drarivo.DrariVoPlugin", e);
    }
  }
}
