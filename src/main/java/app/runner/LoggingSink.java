package app.runner;

import wrappers.DelegateHolder;

/**
 * Where the barcode client's log events go; the holder gives the logger options.
 */
public final class LoggingSink {
    public final DelegateHolder holder;

    public LoggingSink(DelegateHolder holder) {
        this.holder = holder;
    }
}
