// Stand-in for the AppCompat check box base class (androidx.appcompat.widget, shrunk name r_2), which no reachable
// registry serves. On API 21+ the framework check box already tints its button from the theme, so this is that check box.
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

public class r_2 extends CheckBox {
    public r_2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
