// Stand-in for androidx.appcompat.widget.AppCompatRadioButton under its shrunk name; hands on to the real AppCompatRadioButton.
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;

/** The shrunk AppCompatRadioButton. */
public class C extends AppCompatRadioButton {

    public C(Context context) {
        super(context);
    }

    public C(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
