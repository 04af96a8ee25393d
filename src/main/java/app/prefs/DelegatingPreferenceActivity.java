/*
 * Routes a PreferenceActivity's content views, menu inflation and lifecycle callbacks through an
 * ActivityDelegate that is created on first use. Setting or adding content goes to the delegate
 * alone, while the lifecycle methods also call the superclass.
 */
package app.prefs;

import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import ui.ActivityDelegate;

public abstract class DelegatingPreferenceActivity extends PreferenceActivity {
  private ActivityDelegate delegate;

  /**
   * Creates the delegate lazily from this activity and null, so every override shares one instance
   * until onDestroy clears it.
   */
  protected ActivityDelegate getDelegate() {
    if (delegate == null) {
      delegate = ActivityDelegate.create(this, null);
    }
    return delegate;
  }

  @Override public void addContentView(View v, ViewGroup.LayoutParams params) {
    getDelegate().addContentView(v, params);
  }

  @Override public MenuInflater getMenuInflater() {
    return getDelegate().getMenuInflater();
  }

  @Override public void invalidateOptionsMenu() {
    super.invalidateOptionsMenu();
    getDelegate().invalidateOptionsMenu();
  }

  @Override public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    getDelegate().onConfigurationChanged(newConfig);
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    // The factory is installed and the delegate's onCreate runs before super.onCreate, so both
    // happen ahead of the superclass's own creation.
    getDelegate().installFactory();
    getDelegate().onCreate(savedInstanceState);
    super.onCreate(savedInstanceState);
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    getDelegate().onDestroy();
    // Dropping the reference means a later getDelegate call builds a fresh delegate rather than
    // reusing the destroyed one.
    delegate = null;
  }

  @Override protected void onPostCreate(Bundle savedInstanceState) {
    super.onPostCreate(savedInstanceState);
    getDelegate().onPostCreate(savedInstanceState);
  }

  @Override protected void onPostResume() {
    super.onPostResume();
    getDelegate().onPostResume();
  }

  @Override protected void onStop() {
    super.onStop();
    getDelegate().onStop();
  }

  @Override protected void onTitleChanged(CharSequence title, int color) {
    super.onTitleChanged(title, color);
    // Only the title is forwarded to the delegate; the color reaches the superclass alone.
    getDelegate().onTitleChanged(title);
  }

  @Override public void setContentView(int layoutResID) {
    getDelegate().setContentView(layoutResID);
  }

  @Override public void setContentView(View v) {
    getDelegate().setContentView(v);
  }

  @Override public void setContentView(View v, ViewGroup.LayoutParams params) {
    getDelegate().setContentView(v, params);
  }
}
