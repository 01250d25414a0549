/*
 * Checks TextViewHelper's text layout parameters, baseline paddings, line height and action-mode
 * callback wrapping at different SDK levels. Tests change the level by writing
 * Build.VERSION.SDK_INT through reflection, and restoreSdk puts back the value read when the test
 * instance was built.
 */
package app.runner;

import static org.junit.Assert.*;

import android.graphics.Paint;
import android.os.Build;
import android.text.TextDirectionHeuristics;
import android.text.method.PasswordTransformationMethod;
import android.view.ActionMode;
import android.widget.TextView;
import app.actionmode.ActionModeCallbackWrapper;
import app.proxy.ProxyFactory;
import app.textlayout.TextLayoutParams;
import app.widget.TextViewLike;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class TextViewHelperTest {
    private final int sdk = Build.VERSION.SDK_INT;
    private final TextView view = new TextView(RuntimeEnvironment.getApplication());

    private static void useSdk(int level) {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", level);
    }

    @After
    public void restoreSdk() {
        useSdk(sdk);
    }

    private static TextLayoutParams paramsFor(int textDirection, int layoutDirection, boolean password) {
        // The anonymous subclass fixes the text and layout directions the helper reads.
        TextViewLike widget = new TextViewLike(RuntimeEnvironment.getApplication()) {
            @Override public int getTextDirection() { return textDirection; }
            @Override public int getLayoutDirection() { return layoutDirection; }
        };
        widget.setTransformationMethod(password ? PasswordTransformationMethod.getInstance() : null);
        return TextViewHelper.createTextLayoutParams(widget);
    }

    @Test
    public void layoutParamsFollowDirectionAndInput() {
        // At the runner's own SDK level the parameters carry a wrapped object; at 27 that is null
        // and the helper picks the direction heuristic itself.
        assertNotNull(paramsFor(4, 0, false).wrapped);
        useSdk(27);
        assertNull(paramsFor(4, 0, false).wrapped);
        assertSame(TextDirectionHeuristics.RTL, paramsFor(4, 0, false).textDirection);
        assertSame(TextDirectionHeuristics.ANYRTL_LTR, paramsFor(2, 0, false).textDirection);
        assertSame(TextDirectionHeuristics.FIRSTSTRONG_LTR, paramsFor(6, 1, false).textDirection);
        assertSame(TextDirectionHeuristics.FIRSTSTRONG_RTL, paramsFor(1, 1, false).textDirection);
        // A password transformation yields LTR even for the direction that gives RTL without it.
        assertSame(TextDirectionHeuristics.LTR, paramsFor(4, 1, true).textDirection);
    }

    @Test
    public void baselinePaddingAndLineHeight() {
        useSdk(27);
        Paint.FontMetricsInt fm = view.getPaint().getFontMetricsInt();
        // fm.top is negative, so the top padding is the wanted height plus fm.top: for a top of
        // -30, a height of 40 gives padding 10.
        TextViewHelper.setFirstBaselineToTopHeight(view, Math.abs(fm.top) + 10);
        // fm.bottom is positive, so the bottom padding is the wanted height minus fm.bottom, again
        // 10 here.
        TextViewHelper.setLastBaselineToBottomHeight(view, Math.abs(fm.bottom) + 10);
        assertEquals(Math.abs(fm.top) + 10 + fm.top, view.getPaddingTop());
        assertEquals(Math.abs(fm.bottom) + 10 - fm.bottom, view.getPaddingBottom());
        assertThrows(IllegalArgumentException.class, () -> TextViewHelper.setFirstBaselineToTopHeight(view, -1));
        // A line height 4 above the font's own line spacing becomes 4 of extra spacing.
        TextViewHelper.setLineHeight(view, view.getPaint().getFontMetricsInt(null) + 4);
        assertEquals(4f, view.getLineSpacingExtra(), 0f);
    }

    @Test
    public void actionModeCallbacksAreWrappedOnlyOnApi26And27() {
        ActionMode.Callback callback = (ActionMode.Callback) ProxyFactory.createProxy(ActionMode.Callback.class, (p, m, a) -> null);
        // At the runner's default level the callback comes back unwrapped.
        assertSame(callback, TextViewHelper.wrapCallback(callback, view));
        useSdk(26);
        ActionMode.Callback wrapped = TextViewHelper.wrapCallback(callback, view);
        assertSame(callback, ((ActionModeCallbackWrapper) wrapped).wrappedCallback);
        // At 26 a callback is wrapped once; wrapping the wrapper returns it, and unwrapping gives
        // back the original.
        assertSame(wrapped, TextViewHelper.wrapCallback(wrapped, view));
        assertSame(callback, TextViewHelper.unwrapCallback(wrapped));
    }
}
