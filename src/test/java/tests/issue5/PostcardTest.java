package tests.issue5;

import com.selbero.azimov.AppTest;

import org.junit.Test;

/**
 * Issue 5: the postcard flow from its intro.
 */
public class PostcardTest extends AppTest {

    @Test
    public void getStartedOpensThePhotoSources() {
        open("/photo_frame_creator");
        app.press("Get started");
        assertShows("Choose camera");
        assertShows("Choose library");
    }
}
