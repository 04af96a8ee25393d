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
     * Adds a listener (addDrawerListener).
     */
    public void a(DrawerListener listener) {
        listeners.add(listener);
    }

    /**
     * Whether the drawer has settled open (isDrawerOpen).
     */
    public boolean D(View drawerView) {
        return opened;
    }

    /**
     * Closes the drawer (closeDrawer).
     */
    public void f(View drawerView) {
        slide(drawerView, false);
    }

    /**
     * Opens the drawer (openDrawer).
     */
    public void M(View drawerView) {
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
                    listener.c(drawerView, open ? 1 : 0);
                    if (open)
                        listener.b(drawerView);
                    else
                        listener.d(drawerView);
                }
            }
        });
    }

    /**
     * Told of the drawer's motion (DrawerLayout.DrawerListener).
     */
    public interface DrawerListener {

        /** onDrawerSlide */
        void c(View drawerView, float slideOffset);

        /** onDrawerOpened */
        void b(View drawerView);

        /** onDrawerClosed */
        void d(View drawerView);
    }

    /**
     * A listener whose methods do nothing (DrawerLayout.SimpleDrawerListener).
     */
    public abstract static class SimpleDrawerListener implements DrawerListener {

        @Override
        public void c(View drawerView, float slideOffset) {
        }

        @Override
        public void b(View drawerView) {
        }

        @Override
        public void d(View drawerView) {
        }
    }
}
