package account.service;

import android.os.RemoteException;

import java.util.Objects;

/**
 * State checks, and the comparison of two account accessors by the accounts they give.
 */
public final class AccountUtils {

    private AccountUtils() {
    }

    public static void checkState(boolean state) {
        checkStateWithMessage(null, state);
    }

    public static void checkStateWithMessage(String message, boolean state) {
        if (!state) {
            throw new IllegalStateException(message);
        }
    }

    public static <T> T checkNotNull(T value) {
        if (value == null) {
            throw new NullPointerException("null reference");
        }
        return value;
    }

    // Two missing accessors match; else both must give equal accounts, and an unreachable one never does.
    public static boolean isSameAccount(AccountAccessor first, AccountAccessor second) {
        if (first == null || second == null) {
            return first == second;
        }
        try {
            return Objects.equals(first.getAccount(), second.getAccount());
        } catch (RemoteException e) {
            return false;
        }
    }
}
