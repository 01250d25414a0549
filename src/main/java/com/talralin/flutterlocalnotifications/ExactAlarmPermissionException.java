/*
 * An unchecked error for refused exact alarms; code holds a fixed identifier besides the message.
 */
package com.talralin.flutterlocalnotifications;

public final class ExactAlarmPermissionException extends RuntimeException {
  public final String code;

  public ExactAlarmPermissionException() {
    super("Exact alarms are not permitted");
    code = "exact_alarms_not_permitted";
  }
}
