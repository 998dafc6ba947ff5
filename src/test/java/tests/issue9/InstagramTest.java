package tests.issue9;

import android.widget.GridView;

import com.selbero.azimov.AppRunner;
import com.selbero.azimov.AppTest;
import com.selbero.azimov.IdResources;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * Issue 9, job 6: the Instagram hashtag gallery (/gallery_instagram) shows the photos of the
 * event's hashtag from the Instagram API (here the stand-in's local gallery), and a photo opens
 * in the pager (/instagram) with its caption, author and likes.
 */
public class InstagramTest extends AppTest {

    @Test
    public void galleryShowsTheHashtagPhotosAndOpensOne() {
        open("/gallery_instagram");
        AppRunner.settle(3000);
        GridView grid = app.current().findViewById(IdResources.instagram_preview_gridview);
        assertShows("#harbourtech");
        assertEquals(2, grid.getCount());
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        app.follow();
        AppRunner.settle(1000);
        assertShows("Opening keynote, full hall");
        assertFalse(texts().contains("Not of this event"));
    }
}
