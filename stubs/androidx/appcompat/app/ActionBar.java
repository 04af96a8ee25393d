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

    public void setTitle(CharSequence title) {
        actionBar.setTitle(title);
    }

    public void setSubtitle(CharSequence subtitle) {
        actionBar.setSubtitle(subtitle);
    }

    public CharSequence getSubtitle() {
        return actionBar.getSubtitle();
    }

    public void setDisplayHomeAsUpEnabled(boolean enabled) {
        actionBar.setDisplayHomeAsUpEnabled(enabled);
    }

    public void setHomeButtonEnabled(boolean enabled) {
        actionBar.setHomeButtonEnabled(enabled);
    }
}
