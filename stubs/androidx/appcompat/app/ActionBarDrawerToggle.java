package androidx.appcompat.app;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.MenuItem;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

/**
 * Stand-in for AndroidX's ActionBarDrawerToggle (androidx.appcompat.app.ActionBarDrawerToggle),
 * which no reachable registry serves. As a drawer listener it keeps the home button's
 * description at the open or close text, and the home item opens or closes the drawer (the
 * layout's second child).
 */
public class ActionBarDrawerToggle implements DrawerLayout.DrawerListener {

    private final Activity activity;
    private final DrawerLayout drawerLayout;
    private final int openRes, closeRes;

    public ActionBarDrawerToggle(Activity activity, DrawerLayout drawerLayout, int openRes, int closeRes) {
        this.activity = activity;
        this.drawerLayout = drawerLayout;
        this.openRes = openRes;
        this.closeRes = closeRes;
    }

    /**
     * Shows the drawer's state on the home button.
     */
    public void syncState() {
        show(drawerLayout.isDrawerOpen(drawerLayout.getChildAt(1)));
    }

    /**
     * The home item toggles the drawer.
     *
     * @return whether the item was the home item
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item == null || item.getItemId() != android.R.id.home)
            return false;
        View drawer = drawerLayout.getChildAt(1);
        if (drawerLayout.isDrawerOpen(drawer))
            drawerLayout.closeDrawer(drawer);
        else
            drawerLayout.openDrawer(drawer);
        return true;
    }

    public void onConfigurationChanged(Configuration newConfig) {
        syncState();
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        show(true);
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        show(false);
    }

    private void show(boolean opened) {
        if (activity.getActionBar() != null)
            activity.getActionBar().setHomeActionContentDescription(opened ? openRes : closeRes);
    }
}
