package d;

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
public class b_2 implements DrawerLayout.DrawerListener {

    private final Activity activity;
    private final DrawerLayout drawerLayout;
    private final int openRes, closeRes;

    public b_2(Activity activity, DrawerLayout drawerLayout, int openRes, int closeRes) {
        this.activity = activity;
        this.drawerLayout = drawerLayout;
        this.openRes = openRes;
        this.closeRes = closeRes;
    }

    /**
     * syncState: shows the drawer's state on the home button.
     */
    public void k() {
        show(drawerLayout.D(drawerLayout.getChildAt(1)));
    }

    /**
     * onOptionsItemSelected: the home item toggles the drawer.
     *
     * @return whether the item was the home item
     */
    public boolean g(MenuItem item) {
        if (item == null || item.getItemId() != android.R.id.home)
            return false;
        View drawer = drawerLayout.getChildAt(1);
        if (drawerLayout.D(drawer))
            drawerLayout.f(drawer);
        else
            drawerLayout.M(drawer);
        return true;
    }

    /**
     * onConfigurationChanged
     */
    public void f(Configuration newConfig) {
        k();
    }

    @Override
    public void c(View drawerView, float slideOffset) {
    }

    @Override
    public void b(View drawerView) {
        show(true);
    }

    @Override
    public void d(View drawerView) {
        show(false);
    }

    private void show(boolean opened) {
        if (activity.getActionBar() != null)
            activity.getActionBar().setHomeActionContentDescription(opened ? openRes : closeRes);
    }
}
