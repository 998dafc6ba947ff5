package tests.issue5;

import android.widget.ImageView;

import com.selbero.azimov.AppTest;
import com.selbero.azimov.DrawableIds;
import com.selbero.azimov.view.LikeView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Issue 6, job 8: a tap on a post's like icon in its thread likes it, and the post shows liked
 * when its thread shows again (the device's LikeCache; nothing goes to the server).
 */
public class SocialLikeTest extends AppTest {

    private LikeView likeIcon() {
        return first(app.current().getWindow().getDecorView(), LikeView.class);
    }

    private static int icon(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void aTapLikesThePostAndItStaysLiked() throws Exception {
        String walk = api.addStreamPost("Cid", "mia.messenger@example.org", "Who joins the #harbour walk?");
        start();
        tests.issue10.LoginTest.logIn(app, "mia.messenger@example.org", "mia-pass-4");
        open("/psn");
        SocialThreadTest.openThread(app, walk);
        assertEquals(DrawableIds.icon_like, icon(likeIcon()));

        likeIcon().performClick();
        app.follow();
        assertEquals(DrawableIds.icon_like_on, icon(likeIcon()));

        open("/psn");
        assertShows("Who joins the #harbour walk?");
        SocialThreadTest.openThread(app, walk);
        assertEquals(DrawableIds.icon_like_on, icon(likeIcon()));
    }
}
