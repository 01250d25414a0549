package app.runner;

import app.core.Failure;

/**
 * Turns a throwable into the failure value a continuation resumes with.
 */
public final class Errors {

    private Errors() {
    }

    public static Object wrap(Throwable exception) {
        return new Failure(exception);
    }
}
