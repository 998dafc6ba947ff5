package tests.favourites;

import app.appinfo.Product;

import com.selbero.azimov.AppTest;
import com.selbero.azimov.services.PushTagManager2;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A favourite session tags the device for its pushes (its id, name and
 * categories); taking the favourite back removes its id and name.
 */
public class FavoriteTagsTest extends AppTest {

    @Test
    public void favouriteSessionTagsThePushesAndUnfavouriteUntagsThem() {
        open("/events");
        PushTagManager2 push = Product.getInstance().getComponent(PushTagManager2.class);
        RegistrationTest.star(app, "Opening Keynote").performClick();
        app.follow();
        assertTrue(push.getTags().toString(), push.getTags().contains("1"));
        assertTrue(push.getTags().contains("Opening Keynote"));
        assertTrue(push.getTags().contains("Keynote"));
        RegistrationTest.star(app, "Opening Keynote").performClick();
        app.follow();
        assertFalse(push.getTags().toString(), push.getTags().contains("1"));
        assertFalse(push.getTags().contains("Opening Keynote"));
    }
}
