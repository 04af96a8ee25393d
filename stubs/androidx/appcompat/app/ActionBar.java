package androidx.appcompat.app;

/**
 * Stand-in for AndroidX's ActionBar (androidx.appcompat.app.ActionBar), which no reachable
 * registry serves: it hands title, subtitle and home flags to the activity's own action bar.
 */
public class ActionBar {

    private final android.app.ActionBar actionBar;

    ActionBar(android.app.ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    /** setTitle */
    public void A(CharSequence title) {
        actionBar.setTitle(title);
    }

    /** setSubtitle */
    public void z(CharSequence subtitle) {
        actionBar.setSubtitle(subtitle);
    }

    /** getSubtitle */
    public CharSequence k() {
        return actionBar.getSubtitle();
    }

    /** setDisplayHomeAsUpEnabled */
    public void u(boolean enabled) {
        actionBar.setDisplayHomeAsUpEnabled(enabled);
    }

    /** setHomeButtonEnabled */
    public void x(boolean enabled) {
        actionBar.setHomeButtonEnabled(enabled);
    }
}
