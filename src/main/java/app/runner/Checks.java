package app.runner;

import account.service.AccountUtils;

import validation.NullChecks;

/**
 * Precondition checks that throw with the given message.
 */
public final class Checks {
    private Checks() {
    }

    public static void checkNotNull(String name, Object value) {
        NullChecks.requireNonNull(name, value);
    }

    public static void checkArgument(String message, boolean ok) {
        if (!ok) {
            throw new IllegalArgumentException(message);
        }
    }

    // A state check: a false condition throws IllegalStateException.
    public static void check(String message, boolean ok) {
        AccountUtils.checkStateWithMessage(message, ok);
    }
}
