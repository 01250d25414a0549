package app.runner;

import android.graphics.Paint;
import android.icu.text.DecimalFormatSymbols;
import android.os.Build;
import android.text.InputType;
import android.text.TextDirectionHeuristic;
import android.text.TextDirectionHeuristics;
import android.text.TextPaint;
import android.text.method.PasswordTransformationMethod;
import android.view.ActionMode;
import android.view.View;
import android.widget.TextView;

import app.actionmode.ActionModeCallbackWrapper;
import app.textapi.TextApi28Impl;
import app.textlayout.TextLayoutParams;
import app.widget.TextViewLike;

/**
 * Helper for accessing features in {@link TextView}.
 */

public abstract class TextViewHelper {

    /**
     * Below API 28, the parameters use a copy of the widget's paint, so later changes to the
     * widget's paint don't alter them.
     */
    public static TextLayoutParams createTextLayoutParams(TextViewLike widget) {
        final int sdk = Build.VERSION.SDK_INT;
        if (sdk >= Build.VERSION_CODES.P) {
            return new TextLayoutParams(TextApi28Impl.getTextMetricsParams(widget));
        }
        final TextPaint paint = new TextPaint(widget.getPaint());
        TextDirectionHeuristic heuristic = TextDirectionHeuristics.FIRSTSTRONG_LTR;
        int breakStrategy = widget.getBreakStrategy();
        int hyphenationFrequency = widget.getHyphenationFrequency();
        // Password fields always lay out left to right, whatever the text direction setting.
        if (widget.getTransformationMethod() instanceof PasswordTransformationMethod) {
            heuristic = TextDirectionHeuristics.LTR;
        } else if (sdk >= Build.VERSION_CODES.P
                && (widget.getInputType() & InputType.TYPE_MASK_CLASS) == InputType.TYPE_CLASS_PHONE) {
            // Phone input follows the direction of the locale's digits
            byte directionality = Character.getDirectionality(
                    TextApi28Impl.getDigitStrings(DecimalFormatSymbols.getInstance(widget.getTextLocale()))[0]
                            .codePointAt(0));
            heuristic = directionality != Character.DIRECTIONALITY_RIGHT_TO_LEFT
                    && directionality != Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC ? TextDirectionHeuristics.LTR
                    : TextDirectionHeuristics.RTL;
        } else {
            // Layout direction 1 is right to left.
            final boolean rtlLayout = widget.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
            // Cases follow View's TEXT_DIRECTION values. 6 is first-strong LTR and keeps the
            // initial heuristic. Inherit and first-strong fall to default, which switches to
            // first-strong RTL only in an RTL layout.
            switch (widget.getTextDirection()) {
                case View.TEXT_DIRECTION_ANY_RTL:
                    heuristic = TextDirectionHeuristics.ANYRTL_LTR;
                    break;
                case View.TEXT_DIRECTION_LTR:
                    heuristic = TextDirectionHeuristics.LTR;
                    break;
                case View.TEXT_DIRECTION_RTL:
                    heuristic = TextDirectionHeuristics.RTL;
                    break;
                case View.TEXT_DIRECTION_LOCALE:
                    heuristic = TextDirectionHeuristics.LOCALE;
                    break;
                case View.TEXT_DIRECTION_FIRST_STRONG_LTR:
                    break;
                case View.TEXT_DIRECTION_FIRST_STRONG_RTL:
                    heuristic = TextDirectionHeuristics.FIRSTSTRONG_RTL;
                    break;
                default:
                    if (rtlLayout) {
                        heuristic = TextDirectionHeuristics.FIRSTSTRONG_RTL;
                    }
                    break;
            }
        }
        return new TextLayoutParams(paint, heuristic, breakStrategy, hyphenationFrequency);
    }

    /**
     * Sets the top padding so that the first baseline is the given distance from the top.
     */
    public static void setFirstBaselineToTopHeight(TextView textView, int topPadding) {
        // Negative distances are rejected before any API check.
        if (topPadding < 0) {
            throw new IllegalArgumentException();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            TextApi28Impl.setFirstBaselineToTopHeight(textView, topPadding);
        } else {
            final Paint paint = textView.getPaint();
            Paint.FontMetricsInt fm = paint.getFontMetricsInt();
            final int fontMetricsTop;
            if (textView.getIncludeFontPadding()) {
                fontMetricsTop = fm.top;
            } else {
                fontMetricsTop = fm.ascent;
            }

            // top and ascent are negative, measured upward from the baseline. Padding changes only
            // when the requested distance exceeds the font's own extent. For example, top -20 and
            // a request of 30 give padding 10. A request of 15 leaves the padding unchanged.
            if (topPadding > Math.abs(fontMetricsTop)) {
                int paddingTop = topPadding + fontMetricsTop;
                textView.setPadding(textView.getPaddingLeft(), paddingTop,
                        textView.getPaddingRight(), textView.getPaddingBottom());
            }
        }
    }

    /**
     * Sets the bottom padding so that the last baseline is the given distance from the bottom.
     */
    public static void setLastBaselineToBottomHeight(TextView textView, int bottomPadding) {
        if (bottomPadding < 0) {
            throw new IllegalArgumentException();
        } else {
            final Paint paint = textView.getPaint();
            Paint.FontMetricsInt fm = paint.getFontMetricsInt();
            final int fontMetricsBottom;
            if (textView.getIncludeFontPadding()) {
                fontMetricsBottom = fm.bottom;
            } else {
                fontMetricsBottom = fm.descent;
            }

            if (bottomPadding > Math.abs(fontMetricsBottom)) {
                // bottom and descent are positive. For example, bottom 8 and a request of 30 give
                // bottom padding 22. A request of 5 leaves the padding unchanged.
                int paddingBottom = bottomPadding - fontMetricsBottom;
                textView.setPadding(textView.getPaddingLeft(), textView.getPaddingTop(),
                        textView.getPaddingRight(), paddingBottom);
            }
        }
    }

    /**
     * Set the line height to a given number of pixels, regardless of the text size.
     *
     * @param textView The {@link android.widget.TextView}
     * @param lineHeight The line height in pixels
     */
    public static void setLineHeight(TextView textView, int lineHeight) {
        // A negative line height is rejected before the paint is read.
        if (lineHeight < 0) {
            throw new IllegalArgumentException();
        }
        // Get current line height
        final int fontHeight = textView.getPaint().getFontMetricsInt(null);
        // When the heights are equal, existing spacing is left as it is. For example, a font
        // height of 20 with a desired 24 gives extra spacing 4, and a desired 16 gives -4.
        if (lineHeight != fontHeight) {
            // Difference between desired line height and current line height,
            // which we'll use to adjust the lineheight at the specified font.
            final float lineSpacingExtra = lineHeight - fontHeight;
            // Calling setLineSpacing with a multiplier of 1 allows us to specify
            // an exact value for lineSpacingExtra.
            textView.setLineSpacing(lineSpacingExtra, 1.0f);
        }

    }

    /**
     * Returns the actual action mode {@link android.view.ActionMode.Callback} used by {@code view}.
     *
     * @param callback the callback returned from {@code view.getCustomSelectionActionModeCallback}
     */
    public static ActionMode.Callback unwrapCallback(ActionMode.Callback callback) {
        // Wrappers are removed only on API 26 and above. Below that, the callback is returned as
        // is.
        if (callback instanceof ActionModeCallbackWrapper && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            final ActionModeCallbackWrapper wrapper = (ActionModeCallbackWrapper) callback;
            return wrapper.wrappedCallback;
        } else {
            return callback;
        }
    }

    /**
     * @param callback an action mode callback, wrapped in an {@link ActionModeCallbackWrapper} on API 26 and 27
     * @param textView the {@link android.widget.TextView}
     */
    public static ActionMode.Callback wrapCallback(ActionMode.Callback callback,
            TextView textView) {
        // Wraps only on API 26 and 27, never wraps null, and never wraps a callback twice.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1
                && !(callback instanceof ActionModeCallbackWrapper) && callback != null) {
            return new ActionModeCallbackWrapper(callback, textView);
        }
        return callback;
    }

}
