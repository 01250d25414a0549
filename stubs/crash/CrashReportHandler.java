// Stand-in for the crash reporter's handler of on-demand reports.
package crash;

import counters.ExceptionCounters;

public final class CrashReportHandler {
    public final CrashController controller;
    public final ExceptionCounters exceptionCounters;

    public CrashReportHandler(CrashController controller, ExceptionCounters exceptionCounters) {
        this.controller = controller;
        this.exceptionCounters = exceptionCounters;
    }
}
