// Stand-in for androidx.fragment.app.FragmentPagerAdapter under its shrunk name; hands on to a real FragmentPagerAdapter.
package b.k.a;

import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

/**
 * The shrunk FragmentPagerAdapter. Its callers need it to be a shrunk PagerAdapter
 * (androidx.viewpager.widget.a_2), so it cannot extend the real FragmentPagerAdapter; it runs
 * a real one inside that takes its pages from d(int) (the shrunk getItem) and its count from
 * this adapter, and hands the pager's calls on to it.
 */
public abstract class z extends androidx.viewpager.widget.a_2 {

    private final androidx.fragment.app.FragmentPagerAdapter inner;

    public z(androidx.fragment.app.FragmentManager manager) {
        inner = new androidx.fragment.app.FragmentPagerAdapter(manager) {
            @Override
            public androidx.fragment.app.Fragment getItem(int position) {
                return d(position);
            }

            @Override
            public int getCount() {
                return z.this.getCount();
            }

            @Override
            public long getItemId(int position) {
                return z.this.getItemId(position);
            }
        };
    }

    /** getItem */
    public abstract androidx.fragment.app.Fragment d(int position);

    /** getItemId: the page's position unless a subclass says otherwise. */
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void b(ViewGroup container) {
        inner.startUpdate(container);
    }

    @Override
    public Object a(ViewGroup container, int position) {
        return inner.instantiateItem(container, position);
    }

    @Override
    public void a(ViewGroup container, int position, Object object) {
        inner.destroyItem(container, position, object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        inner.setPrimaryItem(container, position, object);
    }

    @Override
    public void a(ViewGroup container) {
        inner.finishUpdate(container);
    }

    @Override
    public boolean a(View view, Object object) {
        return inner.isViewFromObject(view, object);
    }

    @Override
    public Parcelable saveState() {
        return inner.saveState();
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        inner.restoreState(state, loader);
    }
}
