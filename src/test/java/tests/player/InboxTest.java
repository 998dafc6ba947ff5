/*
 * Adds two inbox messages, one older that goes through r() before it is added and one current,
 * then opens the inbox route and checks each row's indicator. The current message's indicator must
 * be visible and tinted with the unread colour resource through a SRC_ATOP filter, while the older
 * one's is invisible. indicatorOfRow finds a row by its title text and climbs the view tree to
 * that row's indicator.
 */
package tests.player;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selbero.azimov.AppTest;
import com.selbero.azimov.ColorRes;
import com.selbero.azimov.IdResources;
import com.urbanairship.UAirship;
import com.urbanairship.j.j_2;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The push inbox's state and the unread colour of its rows. */
public class InboxTest extends AppTest {

    @Test
    public void unreadMessagesShowTheUnreadIndicatorInItsColour() {
        start();
        j_2 read = new j_2("m1", "Doors open at nine", null, System.currentTimeMillis() - 60000);
        read.r();
        UAirship.C().m().addMessage(read);
        UAirship.C().m().addMessage(new j_2("m2", "Lunch is served", null, System.currentTimeMillis()));
        open("/richpush");

        // The null theme reads the colour resource as defined, which is the value the filter must
        // match.
        int colour = app.current().getResources().getColor(ColorRes.push_inbox_message_unread_indicator_color, null);
        ImageView unread = indicatorOfRow("Lunch is served");
        assertEquals(View.VISIBLE, unread.getVisibility());
        assertEquals(new PorterDuffColorFilter(colour, PorterDuff.Mode.SRC_ATOP), unread.getColorFilter());
        assertEquals(View.INVISIBLE, indicatorOfRow("Doors open at nine").getVisibility());
    }

    /** The unread indicator of the inbox row that shows the title. */
    private ImageView indicatorOfRow(String title) {
        List<View> rows = new ArrayList<>();
        // findViewsWithText takes an ArrayList, so the list is cast through List<?>; it collects
        // every view showing the title.
        app.current().getWindow().getDecorView().findViewsWithText((ArrayList<View>) (List<?>) rows, title,
                View.FIND_VIEWS_WITH_TEXT);
        // If no view shows the title, get(0) throws and the test fails there.
        View row = rows.get(0);
        // The title view sits inside the row layout, so parents are climbed until one contains the
        // indicator id.
        while (row.findViewById(IdResources.iv_message_unread) == null) {
            row = (View) row.getParent();
        }
        return row.findViewById(IdResources.iv_message_unread);
    }
}
