package tests.screens_m_z;

import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selbero.azimov.AppRunner;
import com.selbero.azimov.AppTest;
import com.selbero.azimov.DrawableIds;
import com.selbero.azimov.view.EllipseFlowLayout;
import com.selbero.azimov.view.LikeView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A tap on a post's like icon in its thread likes it, and the post shows liked
 * when its thread shows again (the device's LikeCache); the post and its like
 * icon show on the screen, where a finger taps the icon; the like and a second
 * tap's unlike reach the server, and the post's likes row shows who likes it after a refresh.
 */
public class SocialLikeTest extends AppTest {

    private LikeView likeIcon() {
        return first(app.current().getWindow().getDecorView(), LikeView.class);
    }

    private static int icon(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /** Where the view shows on the screen; empty when no part of it does. */
    private Rect onScreen(View view) {
        texts();
        Rect seen = new Rect();
        view.getGlobalVisibleRect(seen);
        return seen;
    }

    private View shown(String text) {
        ArrayList<View> found = new ArrayList<>();
        app.current().getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }

    /** The texts of the post's likes row: who likes it, or that nobody does. */
    private List<String> likesRow() {
        texts();
        EllipseFlowLayout row = first(app.current().getWindow().getDecorView(), EllipseFlowLayout.class);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < row.getChildCount(); i++) {
            // the row's ellipsis count is blank while every name fits
            if (row.getChildAt(i) instanceof TextView && ((TextView) row.getChildAt(i)).length() > 0) {
                out.add(((TextView) row.getChildAt(i)).getText().toString());
            }
        }
        return out;
    }

    /** A finger's tap on the middle of what the screen shows of the view. */
    private void tap(View view) {
        Rect seen = onScreen(view);
        assertTrue(view + " not on the screen", !seen.isEmpty());
        long now = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, now, action, seen.exactCenterX(), seen.exactCenterY(), 0);
            app.current().getWindow().getDecorView().dispatchTouchEvent(event);
            event.recycle();
        }
        app.follow();
    }

    @Test
    public void aTapLikesThePostAndItStaysLiked() throws Exception {
        String walk = api.addStreamPost("Cid", "mia.messenger@example.org", "Who joins the #harbour walk?");
        start();
        tests.data.LoginTest.logIn(app, "mia.messenger@example.org", "mia-pass-4");
        open("/psn");
        SocialThreadTest.openThread(app, walk);
        assertEquals(DrawableIds.icon_like, icon(likeIcon()));
        assertTrue(!onScreen(shown("Who joins the #harbour walk?")).isEmpty());
        assertTrue(!onScreen(shown("Mia Messenger")).isEmpty());

        assertEquals(Arrays.asList("Psn no likes"), likesRow());

        tap(likeIcon());
        assertEquals(DrawableIds.icon_like_on, icon(likeIcon()));
        AppRunner.until("the like on the server", () -> api.streamLikes("Cid", walk).equals(Arrays.asList(1004L)));

        open("/psn");
        assertShows("Who joins the #harbour walk?");
        SocialThreadTest.openThread(app, walk);
        assertEquals(DrawableIds.icon_like_on, icon(likeIcon()));
        AppRunner.until("the like in the post's likes row", () -> likesRow().equals(Arrays.asList("Mia Messenger")));

        tap(likeIcon());
        assertEquals(DrawableIds.icon_like, icon(likeIcon()));
        AppRunner.until("the unlike on the server", () -> api.streamLikes("Cid", walk).isEmpty());

        open("/psn");
        SocialThreadTest.openThread(app, walk);
        AppRunner.until("the post's likes row without the like", () -> likesRow().equals(Arrays.asList("Psn no likes")));
        assertEquals(DrawableIds.icon_like, icon(likeIcon()));
    }
}
