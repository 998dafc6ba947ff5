package tests.favourites;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.selbero.azimov.AppTest;
import com.selbero.azimov.DualPanelActivity;
import com.selbero.azimov.favorite2.Nav;
import com.selbero.azimov.util.AppUtil;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import static org.junit.Assert.assertTrue;

/**
 * Every route that Nav registers opens its fragment in the main screen.
 */
public class RoutesTest extends AppTest {

    /**
     * Routes that open only from their context, as a logged-in user reaches them: the routes that
     * the context opens first, then the link that it opens the route with (its parameters: the
     * session, the attendee, the tag, the video). They go last, after a login.
     */
    private static final Map<String, List<String>> IN_CONTEXT = new HashMap<>();
    static {
        IN_CONTEXT.put("/session_live_stream_compose", Arrays.asList("/session_live_stream_compose?session_id=2"));
        IN_CONTEXT.put("/tags_list", Arrays.asList("/tags_list?serial=1"));
        IN_CONTEXT.put("/video", Arrays.asList("/video?target_url=intro"));
        IN_CONTEXT.put("/tags_selection", Arrays.asList("/tags", "/tags_selection?serial=1001"));
    }

    /** Routes that open another screen by design: /quizzes with one quiz opens it, /search the screen table's tabbed search. */
    private static final Map<String, String> OPENS = new HashMap<>();
    static {
        OPENS.put("/quizzes", "com.selbero.azimov.ui.QuizFragment");
        OPENS.put("/search", "app.search.tabs.SearchTabsFragment");
    }

    /**
     * Routes checked elsewhere: /psn_message shows a post of the feed only once the feed has
     * fetched it (SocialThreadTest).
     */
    private static final Set<String> ELSEWHERE = new HashSet<>(Arrays.asList("/psn_message"));

    @Test
    public void everyRegisteredRouteOpensItsFragment() throws Exception {
        start();
        Field field = Nav.class.getDeclaredField("routesByPath");
        field.setAccessible(true);
        List<String> failed = new ArrayList<>();
        // the routes known to fail elsewhere go last: a failed screen may leave the main screen
        // half changed
        List<String> paths = new ArrayList<>(new TreeSet<>(((Map<String, Nav>) field.get(null)).keySet()));
        // the routes in context follow the others, after a login
        paths.sort((a, b) -> Integer.compare(rank(a), rank(b)));
        boolean loggedIn = false;
        for (String path : paths) {
            String className = new Nav(path).getClassName();
            if (className == null || AppUtil.loadClass(className) == null) {
                // no class of this app renders it (names of the other platform, the optional
                // Meridian module, the tile-only /action_link)
                continue;
            }
            String problem;
            try {
                Activity screen = null;
                if (IN_CONTEXT.containsKey(path) && !loggedIn) {
                    tests.data.LoginTest.logInAsSampleAttendee(app);
                    loggedIn = true;
                }
                for (String link : IN_CONTEXT.getOrDefault(path, Arrays.asList(path))) {
                    screen = open(link);
                }
                className = OPENS.getOrDefault(path, className);
                problem = shows(screen, className) ? null : "shows " + screen.getClass().getSimpleName()
                        + " " + fragments(screen);
            } catch (Throwable e) {
                problem = e + " at " + appFrame(e);
            }
            if (problem != null && !ELSEWHERE.contains(path)) {
                failed.add(path + " (" + className + "): " + problem);
            }
            while (app.current() != null && !(app.current() instanceof DualPanelActivity)) {
                app.current().finish();
                app.follow();
            }
        }
        assertTrue(failed.size() + " routes fail:\n" + String.join("\n", failed), failed.isEmpty());
    }

    private static int rank(String path) {
        return ELSEWHERE.contains(path) ? 2 : IN_CONTEXT.containsKey(path) ? 1 : 0;
    }

    private static String appFrame(Throwable e) {
        for (StackTraceElement frame : e.getStackTrace()) {
            String name = frame.getClassName();
            if (name.startsWith("com.selbero") || name.startsWith("app.") || name.startsWith("com.pritelor")) {
                return frame.toString();
            }
        }
        return "?";
    }

    private static boolean shows(Activity screen, String className) {
        if (screen.getClass().getName().equals(className)) {
            return true;
        }
        return fragments(screen).contains(className);
    }

    private static List<String> fragments(Activity screen) {
        List<String> names = new ArrayList<>();
        if (screen instanceof FragmentActivity) {
            for (Fragment fragment : ((FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
                names.add(fragment.getClass().getName());
                for (Fragment child : fragment.getChildFragmentManager().getFragments()) {
                    names.add(child.getClass().getName());
                }
            }
        }
        return names;
    }
}
