// Stand-in for androidx.viewpager.widget.ViewPager.OnPageChangeListener (shrunk ViewPager.f_2); hands on to the real listener interface.
package androidx.viewpager.widget;

/**
 * The shrunk ViewPager.OnPageChangeListener. A type nested in the real ViewPager cannot be
 * added, so the callers name this top-level type. It is a real OnPageChangeListener whose real
 * methods call the shrunk ones; an implementer may override either name.
 */
public interface f_2 extends ViewPager.OnPageChangeListener {

    /** onPageScrolled */
    default void a(int position, float positionOffset, int positionOffsetPixels) {
    }

    /** onPageScrollStateChanged */
    default void a(int state) {
    }

    /** onPageSelected */
    default void b(int position) {
    }

    @Override
    default void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        a(position, positionOffset, positionOffsetPixels);
    }

    @Override
    default void onPageSelected(int position) {
        b(position);
    }

    @Override
    default void onPageScrollStateChanged(int state) {
        a(state);
    }
}
