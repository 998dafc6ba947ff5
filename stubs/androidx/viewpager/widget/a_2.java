// Stand-in for androidx.viewpager.widget.PagerAdapter under its shrunk name; hands on to the real PagerAdapter.
package androidx.viewpager.widget;

import android.view.View;
import android.view.ViewGroup;

/**
 * The shrunk PagerAdapter. Each real method calls its shrunk name, whose default is the real
 * behaviour, so a subclass may override either name.
 */
public abstract class a_2 extends PagerAdapter {

    @Override
    public int getCount() {
        return a();
    }

    /** getCount */
    public int a() {
        throw new UnsupportedOperationException("getCount");
    }

    /** notifyDataSetChanged */
    public void b() {
        notifyDataSetChanged();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return a(view, object);
    }

    /** isViewFromObject */
    public boolean a(View view, Object object) {
        throw new UnsupportedOperationException("isViewFromObject");
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return a(container, position);
    }

    /** instantiateItem */
    public Object a(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        a(container, position, object);
    }

    /** destroyItem */
    public void a(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public void startUpdate(ViewGroup container) {
        b(container);
    }

    /** startUpdate */
    public void b(ViewGroup container) {
        super.startUpdate(container);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        a(container);
    }

    /** finishUpdate */
    public void a(ViewGroup container) {
        super.finishUpdate(container);
    }

    @Override
    public int getItemPosition(Object object) {
        return a(object);
    }

    /** getItemPosition */
    public int a(Object object) {
        return super.getItemPosition(object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return b(position);
    }

    /** getPageTitle */
    public CharSequence b(int position) {
        return super.getPageTitle(position);
    }
}
