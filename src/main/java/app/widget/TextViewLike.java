package app.widget;

import android.content.Context;
import android.widget.TextView;

/**
 * A text view whose layout parameters TextViewHelper reads.
 */
public class TextViewLike extends TextView {
    public TextViewLike(Context context) {
        super(context);
    }
}
