package com.talralin.flutterlocalnotifications;

public interface h_2 {
  void Q(boolean result);

  void U();
}
