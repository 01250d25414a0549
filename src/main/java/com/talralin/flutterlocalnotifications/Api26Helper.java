/*
 * Forwards notification-channel and app-widget calls from API 26, filling unused arguments with
 * null.
 */
package com.talralin.flutterlocalnotifications;

import android.app.NotificationChannel;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;

import java.util.List;

public abstract class Api26Helper {
  public static void clearSound(NotificationChannel channel) {
    // A null sound and null attributes leave the channel silent.
    channel.setSound(null, null);
  }

  public static List getInstalledProvidersForPackage(
      AppWidgetManager appWidgetManager, String packageName) {
    // A null profile limits the query to the calling user.
    return appWidgetManager.getInstalledProvidersForPackage(packageName, null);
  }

  public static void requestPinAppWidget(
      AppWidgetManager appWidgetManager, ComponentName provider) {
    // No extras and no success callback are passed, so the caller never learns whether the widget
    // was pinned.
    appWidgetManager.requestPinAppWidget(provider, null, null);
  }

  public static void l() {
  }
}
