// Stand-in for AppCompat's check box (androidx.appcompat.widget.AppCompatCheckBox), which no reachable registry
// serves. On API 21+ the framework check box already tints its button from the theme, so this is that check box.
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

public class AppCompatCheckBox extends CheckBox {
    public AppCompatCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
