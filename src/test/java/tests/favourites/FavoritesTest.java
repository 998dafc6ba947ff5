/*
 * Checks the favourite star on the sessions list: the test sets and then clears the first star,
 * reopening the list in between to see the set state come back. The static stars helper, also used
 * by FavoriteCalendarTest, lays the current screen's decor view out at 1080 by 1920 and collects
 * its visible FavoriteView instances depth first.
 */
package tests.favourites;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.selbero.azimov.AppTest;
import com.selbero.azimov.view.FavoriteView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The favourite star of the lists and detail pages.
 */
public class FavoritesTest extends AppTest {

    @Test
    public void starOnTheSessionsListFavouritesTheSession() {
        open("/events");
        FavoriteView star = stars().get(0);
        assertFalse(star.isSelected());
        star.performClick();
        app.follow();
        // kept in the user's data: the list opened again shows the star set
        open("/events");
        // The list is opened anew, so the star is looked up again rather than reused.
        star = stars().get(0);
        assertTrue(star.isSelected());
        star.performClick();
        app.follow();
        assertFalse(stars().get(0).isSelected());
    }

    private List<FavoriteView> stars() {
        return stars(app.current());
    }

    /** The visible favourite stars of the screen, in layout order. */
    static List<FavoriteView> stars(Activity screen) {
        View root = screen.getWindow().getDecorView();
        // Measuring and laying out first gives every view a size, so the walk sees the screen as
        // it is laid out at this size.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        List<FavoriteView> stars = new ArrayList<>();
        find(root, stars);
        return stars;
    }

    private static void find(View view, List<FavoriteView> out) {
        // A view that is not visible is skipped together with its whole subtree, so stars inside
        // hidden containers are never returned.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof FavoriteView) out.add((FavoriteView) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) find(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
