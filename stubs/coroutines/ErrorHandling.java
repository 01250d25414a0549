// Stand-in for the coroutines library's handler of exceptions that no coroutine caught.
package coroutines;

public final class ErrorHandling {

    private ErrorHandling() {
    }

    /** Reports the exception to the current thread's uncaught-exception handler. */
    public static void handleException(Object context, Throwable exception) {
        Thread thread = Thread.currentThread();
        thread.getUncaughtExceptionHandler().uncaughtException(thread, exception);
    }
}
