/*
 * Receives a permission request's outcome, or notice that one is already running.
 */
package com.talralin.flutterlocalnotifications;

public interface PermissionRequestListener {
  void complete(boolean granted);

  void alreadyInProgress();
}
