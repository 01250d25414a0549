/*
 * Forwards three calls added in API 28 straight to the platform, so callers reach them through one
 * class. Calling any of them below API 28 fails, since the platform methods are absent there.
 */
package app.textapi;

import android.icu.text.DecimalFormatSymbols;
import android.text.PrecomputedText;
import android.widget.TextView;

/**
 * Text calls that exist from API 28 on.
 */
public final class TextApi28Impl {
    private TextApi28Impl() {
    }

    public static PrecomputedText.Params getTextMetricsParams(TextView textView) {
        return textView.getTextMetricsParams();
    }

    public static String[] getDigitStrings(DecimalFormatSymbols symbols) {
        return symbols.getDigitStrings();
    }

    /**
     * The height is in pixels.
     */
    public static void setFirstBaselineToTopHeight(TextView textView, int height) {
        textView.setFirstBaselineToTopHeight(height);
    }
}
