package tests.matchmaking;

import android.view.Menu;
import android.view.MenuItem;
import android.widget.GridView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.Toolbar;

import com.selbero.azimov.AppRunner;
import com.selbero.azimov.AppTest;
import com.selbero.azimov.IdResources;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The Instagram hashtag gallery (/gallery_instagram) shows the photos of the
 * event's hashtag from the Instagram API (here the stand-in's local gallery), and a photo opens
 * in the pager (/instagram) with its caption, author and likes; Load More in its
 * options menu shows the next page.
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

    @Test
    public void loadMoreShowsTheNextPage() throws Exception {
        // 23 photos of the hashtag: a page of 20, then 3
        for (int i = 0; i < 21; i++) {
            api.addInstagramPhoto(new JSONObject().put("id", "more" + i).put("tags", new JSONArray().put("harbourtech"))
                    .put("caption", "Photo " + i).put("user", "guest").put("likes", 0));
        }
        open("/gallery_instagram");
        assertEquals(20, countOnceIt(20));

        Menu menu = first(app.current().getWindow().getDecorView(), Toolbar.class).getMenu();
        MenuItem loadMore = null;
        for (int i = 0; i < menu.size(); i++) {
            if ("Load More".contentEquals(menu.getItem(i).getTitle())) loadMore = menu.getItem(i);
        }
        ((MenuBuilder) menu).performItemAction(loadMore, 0);
        assertEquals(3, countOnceIt(3));
        assertTrue(api.received("instagram/v1/tags/harbourtech/media/recent").get(1).request.target.endsWith("&max_tag_id=20"));
    }

    /** The number of photos in the grid, once it is the expected one (or the wait ends). */
    private int countOnceIt(int expected) {
        GridView grid = app.current().findViewById(IdResources.instagram_preview_gridview);
        for (int i = 0; i < 100 && grid.getCount() != expected; i++) AppRunner.settle(100);
        return grid.getCount();
    }
}
