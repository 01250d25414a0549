package com.talralin.flutterlocalnotifications;

public final class d_2 extends RuntimeException {
  public final String U;

  public d_2() {
    super("Exact alarms are not permitted");
    U = "exact_alarms_not_permitted";
  }
}
