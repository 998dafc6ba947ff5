package tests.sharing;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.appcompat.widget.SearchView;

import com.selbero.azimov.AppRunner;
import com.selbero.azimov.AppTest;

import org.junit.Test;

import static org.junit.Assert.assertFalse;

/**
 * The tabbed search (app/search/tabs), its tabs given by the event database's
 * screen table, each a result page (app/search/results); its search field in
 * the action bar (menu_search) searches what the user types.
 */
public class SearchTest extends AppTest {

    @Test
    public void aQueryTypedInTheSearchFieldListsTheMatchesInTheTabs() {
        open("/search");
        assertShows("Sessions");
        assertShows("Rooms");
        assertShows("Search empty title");
        // the user leaves and comes back before the first search: the field still searches
        app.leaveAndReturn();
        texts();
        SearchView field = first(app.current().getWindow().getDecorView(), SearchView.class);
        field.findViewById(androidx.appcompat.R.id.search_button).performClick();
        EditText text = field.findViewById(androidx.appcompat.R.id.search_src_text);
        text.setText("Keynote");
        text.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppRunner.settle(3000);
        assertShows("Opening Keynote");
        assertFalse(texts().contains("Testing on the JVM"));
    }
}
