// Stand-in for androidx.appcompat.app.ActionBar under its shrunk name; wraps and hands on to the real ActionBar.
package androidx.appcompat.app;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * The real ActionBar is made by the AppCompat delegate, so this wraps one: it is an ActionBar
 * whose every method hands on to the real one, plus the shrunk names the callers use.
 * {@link #real()} gives the real action bar back.
 */
public class a_2 extends ActionBar {

    private final ActionBar real;

    public a_2(ActionBar real) {
        this.real = real;
    }

    /** The real ActionBar this wraps. */
    public ActionBar real() {
        return real;
    }

    /** setBackgroundDrawable */
    public void a(Drawable drawable) {
        real.setBackgroundDrawable(drawable);
    }

    /** setTitle */
    public void a(CharSequence title) {
        real.setTitle(title);
    }

    /** setDisplayHomeAsUpEnabled */
    public void d(boolean enabled) {
        real.setDisplayHomeAsUpEnabled(enabled);
    }

    /** setDisplayShowCustomEnabled */
    public void e(boolean enabled) {
        real.setDisplayShowCustomEnabled(enabled);
    }

    /** setDisplayShowTitleEnabled */
    public void g(boolean enabled) {
        real.setDisplayShowTitleEnabled(enabled);
    }

    /** setHomeButtonEnabled */
    public void h(boolean enabled) {
        real.setHomeButtonEnabled(enabled);
    }

    /** getHeight */
    public int i() {
        return real.getHeight();
    }

    /** getThemedContext */
    public Context j() {
        return real.getThemedContext();
    }

    /** getTitle */
    public CharSequence k() {
        return real.getTitle();
    }

    /** hide */
    public void l() {
        real.hide();
    }

    /** isShowing */
    public boolean n() {
        return real.isShowing();
    }

    /** show */
    public void q() {
        real.show();
    }

    // ---- the real ActionBar's methods, handed on ----

    @Override
    public void setCustomView(android.view.View p0) {
        real.setCustomView(p0);
    }

    @Override
    public void setCustomView(android.view.View p0, androidx.appcompat.app.ActionBar.LayoutParams p1) {
        real.setCustomView(p0, p1);
    }

    @Override
    public void setCustomView(int p0) {
        real.setCustomView(p0);
    }

    @Override
    public void setIcon(int p0) {
        real.setIcon(p0);
    }

    @Override
    public void setIcon(android.graphics.drawable.Drawable p0) {
        real.setIcon(p0);
    }

    @Override
    public void setLogo(int p0) {
        real.setLogo(p0);
    }

    @Override
    public void setLogo(android.graphics.drawable.Drawable p0) {
        real.setLogo(p0);
    }

    @Override
    public void setListNavigationCallbacks(android.widget.SpinnerAdapter p0, androidx.appcompat.app.ActionBar.OnNavigationListener p1) {
        real.setListNavigationCallbacks(p0, p1);
    }

    @Override
    public void setSelectedNavigationItem(int p0) {
        real.setSelectedNavigationItem(p0);
    }

    @Override
    public int getSelectedNavigationIndex() {
        return real.getSelectedNavigationIndex();
    }

    @Override
    public int getNavigationItemCount() {
        return real.getNavigationItemCount();
    }

    @Override
    public void setTitle(java.lang.CharSequence p0) {
        real.setTitle(p0);
    }

    @Override
    public void setTitle(int p0) {
        real.setTitle(p0);
    }

    @Override
    public void setSubtitle(java.lang.CharSequence p0) {
        real.setSubtitle(p0);
    }

    @Override
    public void setSubtitle(int p0) {
        real.setSubtitle(p0);
    }

    @Override
    public void setDisplayOptions(int p0) {
        real.setDisplayOptions(p0);
    }

    @Override
    public void setDisplayOptions(int p0, int p1) {
        real.setDisplayOptions(p0, p1);
    }

    @Override
    public void setDisplayUseLogoEnabled(boolean p0) {
        real.setDisplayUseLogoEnabled(p0);
    }

    @Override
    public void setDisplayShowHomeEnabled(boolean p0) {
        real.setDisplayShowHomeEnabled(p0);
    }

    @Override
    public void setDisplayHomeAsUpEnabled(boolean p0) {
        real.setDisplayHomeAsUpEnabled(p0);
    }

    @Override
    public void setDisplayShowTitleEnabled(boolean p0) {
        real.setDisplayShowTitleEnabled(p0);
    }

    @Override
    public void setDisplayShowCustomEnabled(boolean p0) {
        real.setDisplayShowCustomEnabled(p0);
    }

    @Override
    public void setBackgroundDrawable(android.graphics.drawable.Drawable p0) {
        real.setBackgroundDrawable(p0);
    }

    @Override
    public void setStackedBackgroundDrawable(android.graphics.drawable.Drawable p0) {
        real.setStackedBackgroundDrawable(p0);
    }

    @Override
    public void setSplitBackgroundDrawable(android.graphics.drawable.Drawable p0) {
        real.setSplitBackgroundDrawable(p0);
    }

    @Override
    public android.view.View getCustomView() {
        return real.getCustomView();
    }

    @Override
    public java.lang.CharSequence getTitle() {
        return real.getTitle();
    }

    @Override
    public java.lang.CharSequence getSubtitle() {
        return real.getSubtitle();
    }

    @Override
    public int getNavigationMode() {
        return real.getNavigationMode();
    }

    @Override
    public void setNavigationMode(int p0) {
        real.setNavigationMode(p0);
    }

    @Override
    public int getDisplayOptions() {
        return real.getDisplayOptions();
    }

    @Override
    public androidx.appcompat.app.ActionBar.Tab newTab() {
        return real.newTab();
    }

    @Override
    public void addTab(androidx.appcompat.app.ActionBar.Tab p0) {
        real.addTab(p0);
    }

    @Override
    public void addTab(androidx.appcompat.app.ActionBar.Tab p0, boolean p1) {
        real.addTab(p0, p1);
    }

    @Override
    public void addTab(androidx.appcompat.app.ActionBar.Tab p0, int p1) {
        real.addTab(p0, p1);
    }

    @Override
    public void addTab(androidx.appcompat.app.ActionBar.Tab p0, int p1, boolean p2) {
        real.addTab(p0, p1, p2);
    }

    @Override
    public void removeTab(androidx.appcompat.app.ActionBar.Tab p0) {
        real.removeTab(p0);
    }

    @Override
    public void removeTabAt(int p0) {
        real.removeTabAt(p0);
    }

    @Override
    public void removeAllTabs() {
        real.removeAllTabs();
    }

    @Override
    public void selectTab(androidx.appcompat.app.ActionBar.Tab p0) {
        real.selectTab(p0);
    }

    @Override
    public androidx.appcompat.app.ActionBar.Tab getSelectedTab() {
        return real.getSelectedTab();
    }

    @Override
    public androidx.appcompat.app.ActionBar.Tab getTabAt(int p0) {
        return real.getTabAt(p0);
    }

    @Override
    public int getTabCount() {
        return real.getTabCount();
    }

    @Override
    public int getHeight() {
        return real.getHeight();
    }

    @Override
    public void show() {
        real.show();
    }

    @Override
    public void hide() {
        real.hide();
    }

    @Override
    public boolean isShowing() {
        return real.isShowing();
    }

    @Override
    public void addOnMenuVisibilityListener(androidx.appcompat.app.ActionBar.OnMenuVisibilityListener p0) {
        real.addOnMenuVisibilityListener(p0);
    }

    @Override
    public void removeOnMenuVisibilityListener(androidx.appcompat.app.ActionBar.OnMenuVisibilityListener p0) {
        real.removeOnMenuVisibilityListener(p0);
    }

    @Override
    public void setHomeButtonEnabled(boolean p0) {
        real.setHomeButtonEnabled(p0);
    }

    @Override
    public android.content.Context getThemedContext() {
        return real.getThemedContext();
    }

    @Override
    public boolean isTitleTruncated() {
        return real.isTitleTruncated();
    }

    @Override
    public void setHomeAsUpIndicator(android.graphics.drawable.Drawable p0) {
        real.setHomeAsUpIndicator(p0);
    }

    @Override
    public void setHomeAsUpIndicator(int p0) {
        real.setHomeAsUpIndicator(p0);
    }

    @Override
    public void setHomeActionContentDescription(java.lang.CharSequence p0) {
        real.setHomeActionContentDescription(p0);
    }

    @Override
    public void setHomeActionContentDescription(int p0) {
        real.setHomeActionContentDescription(p0);
    }

    @Override
    public void setHideOnContentScrollEnabled(boolean p0) {
        real.setHideOnContentScrollEnabled(p0);
    }

    @Override
    public boolean isHideOnContentScrollEnabled() {
        return real.isHideOnContentScrollEnabled();
    }

    @Override
    public int getHideOffset() {
        return real.getHideOffset();
    }

    @Override
    public void setHideOffset(int p0) {
        real.setHideOffset(p0);
    }

    @Override
    public void setElevation(float p0) {
        real.setElevation(p0);
    }

    @Override
    public float getElevation() {
        return real.getElevation();
    }

    @Override
    public void setDefaultDisplayHomeAsUpEnabled(boolean p0) {
        real.setDefaultDisplayHomeAsUpEnabled(p0);
    }

    @Override
    public void setShowHideAnimationEnabled(boolean p0) {
        real.setShowHideAnimationEnabled(p0);
    }

    @Override
    public void onConfigurationChanged(android.content.res.Configuration p0) {
        real.onConfigurationChanged(p0);
    }

    @Override
    public void dispatchMenuVisibilityChanged(boolean p0) {
        real.dispatchMenuVisibilityChanged(p0);
    }

    @Override
    public androidx.appcompat.view.ActionMode startActionMode(androidx.appcompat.view.ActionMode.Callback p0) {
        return real.startActionMode(p0);
    }

    @Override
    public boolean openOptionsMenu() {
        return real.openOptionsMenu();
    }

    @Override
    public boolean closeOptionsMenu() {
        return real.closeOptionsMenu();
    }

    @Override
    public boolean invalidateOptionsMenu() {
        return real.invalidateOptionsMenu();
    }

    @Override
    public boolean onMenuKeyEvent(android.view.KeyEvent p0) {
        return real.onMenuKeyEvent(p0);
    }

    @Override
    public boolean onKeyShortcut(int p0, android.view.KeyEvent p1) {
        return real.onKeyShortcut(p0, p1);
    }

    @Override
    public boolean collapseActionView() {
        return real.collapseActionView();
    }

    @Override
    public void setWindowTitle(java.lang.CharSequence p0) {
        real.setWindowTitle(p0);
    }
}
