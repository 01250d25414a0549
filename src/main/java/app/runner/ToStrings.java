package app.runner;

import strings.ToStringHelper;

public final class ToStrings {
    private ToStrings() {
    }

    // The text starts with the simple class name of the object described.
    public static ToStringHelper helperFor(Object self) {
        return new ToStringHelper(self.getClass().getSimpleName());
    }
}
