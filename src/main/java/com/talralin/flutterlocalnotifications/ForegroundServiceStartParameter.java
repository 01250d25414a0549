/*
 * Bundles three final values, set only by the constructor, into one Serializable object; toString
 * prints each by name.
 */
package com.talralin.flutterlocalnotifications;

import com.talralin.flutterlocalnotifications.models.NotificationDetails;

import java.io.Serializable;
import java.util.ArrayList;

public final class ForegroundServiceStartParameter implements Serializable {
  public final NotificationDetails notificationData;
  /**
   * The list is stored as passed, not copied; serializing works only if it and NotificationDetails
   * are serializable.
   */
  public final ArrayList foregroundServiceTypes;
  public final int startMode;

  public ForegroundServiceStartParameter(
      NotificationDetails notificationData,
      int startMode,
      ArrayList foregroundServiceTypes) {
    this.notificationData = notificationData;
    this.startMode = startMode;
    this.foregroundServiceTypes = foregroundServiceTypes;
  }

  @Override
  public String toString() {
    return "ForegroundServiceStartParameter{"
        + "notificationData="
        + notificationData
        + ", startMode="
        + startMode
        + ", foregroundServiceTypes="
        + foregroundServiceTypes
        + '}';
  }
}
