// Stand-in for the performance library's application process states.
package perf.proto;

public enum ProcessState {
    FOREGROUND_BACKGROUND
}
