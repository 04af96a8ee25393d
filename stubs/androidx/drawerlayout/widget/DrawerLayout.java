package androidx.drawerlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for AndroidX's DrawerLayout (androidx.drawerlayout.widget.DrawerLayout), which no
 * reachable registry serves. The first child is the content and the second the drawer, laid out
 * on top of it. A closed drawer is invisible but keeps its laid-out size. Opening and closing
 * settle on the next pass of the main looper, as after the slide, and then tell every listener.
 */
public class DrawerLayout extends FrameLayout {

    private final List<DrawerListener> listeners = new ArrayList<>();
    private boolean opened;

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The drawer starts closed.
        if (getChildCount() > 1)
            getChildAt(1).setVisibility(INVISIBLE);
    }

    /**
     * Adds a listener.
     */
    public void addDrawerListener(DrawerListener listener) {
        listeners.add(listener);
    }

    /**
     * Whether the drawer has settled open.
     */
    public boolean isDrawerOpen(View drawerView) {
        return opened;
    }

    /**
     * Closes the drawer.
     */
    public void closeDrawer(View drawerView) {
        slide(drawerView, false);
    }

    /**
     * Opens the drawer.
     */
    public void openDrawer(View drawerView) {
        drawerView.setVisibility(VISIBLE);
        slide(drawerView, true);
    }

    private void slide(final View drawerView, final boolean open) {
        post(new Runnable() {
            @Override
            public void run() {
                if (opened == open)
                    return;
                opened = open;
                drawerView.setVisibility(open ? VISIBLE : INVISIBLE);
                for (DrawerListener listener : new ArrayList<>(listeners)) {
                    listener.onDrawerSlide(drawerView, open ? 1 : 0);
                    if (open)
                        listener.onDrawerOpened(drawerView);
                    else
                        listener.onDrawerClosed(drawerView);
                }
            }
        });
    }

    /**
     * Told of the drawer's motion.
     */
    public interface DrawerListener {

        void onDrawerSlide(View drawerView, float slideOffset);

        void onDrawerOpened(View drawerView);

        void onDrawerClosed(View drawerView);
    }

    /**
     * A listener whose methods do nothing.
     */
    public abstract static class SimpleDrawerListener implements DrawerListener {

        @Override
        public void onDrawerSlide(View drawerView, float slideOffset) {
        }

        @Override
        public void onDrawerOpened(View drawerView) {
        }

        @Override
        public void onDrawerClosed(View drawerView) {
        }
    }
}
