package com.talralin.flutterlocalnotifications;

import android.app.NotificationChannel;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;

import java.util.List;

public abstract class a_2 {
  public static void m(NotificationChannel channel) {
    channel.setSound(null, null);
  }

  public static List j(
      AppWidgetManager appWidgetManager, String packageName) {
    return appWidgetManager.getInstalledProvidersForPackage(packageName, null);
  }

  public static void q(
      AppWidgetManager appWidgetManager, ComponentName provider) {
    appWidgetManager.requestPinAppWidget(provider, null, null);
  }

  public static void l() {
  }
}
