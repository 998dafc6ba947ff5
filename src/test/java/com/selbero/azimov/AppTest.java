package com.selbero.azimov;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import app.analytics.AnalyticsComponent;
import app.appinfo.Product;
import c.l.a.ea;
import c.l.a.p;

import com.selbero.azimov.favorite2.Nav;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertTrue;

/**
 * Base of the tests that run the app from its start: the stand-in API server on loopback, the
 * launcher activity, the intro paged through as a user does, then the main screen.
 */
@RunWith(FreshProcessRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class AppTest {

    protected server.EventApiServer api;
    protected AppRunner app;
    private java.nio.channels.FileLock port;

    @Before
    public void startServer() throws Exception {
        port = AppRunner.lockServerPort();
        api = server.EventApiServer.startForApp(RuntimeEnvironment.getApplication());
        app = new AppRunner();
        // settings resolved in an earlier test's app stay in this static cache otherwise
        com.selbero.azimov.model.FlagCache.getInstance().clear();
    }

    @After
    public void stopServer() throws Exception {
        try {
            if (app != null) app.close();
        } finally {
            try {
                if (api != null) api.stop();
            } finally {
                port.release();
                port.channel().close();
            }
        }
    }

    /** Starts the app and pages through the intro to the main screen with the first screen. */
    protected DualPanelActivity start() {
        app.launch(null);
        // the launcher moves on once the event's database is ready, however busy the machine
        AppRunner.until("the launcher to move on", () -> !(app.follow() instanceof Loader));
        Activity main = app.current();
        // the intro shows once a process
        if (main instanceof com.pritelor.screen.intro.LoaderIntroActivity) {
            app.press("Next");
            main = app.press("Done");
        }
        assertTrue("main screen, not " + main, main instanceof DualPanelActivity);
        // its first screen is the side menu's first item, which is read in the background
        DualPanelActivity screen = (DualPanelActivity) main;
        AppRunner.until("the main screen's first screen",
                () -> screen.getSupportFragmentManager().findFragmentById(IdResources.frame_master) != null);
        return screen;
    }

    /** Opens a Nav route in the main screen, as the side menu does with its items. */
    protected Activity open(String route) {
        Activity current = app.current();
        if (!(current instanceof DualPanelActivity)) {
            current = start();
        }
        ((DualPanelActivity) current).openMenuItem(new Nav(route));
        return app.follow();
    }

    /** Opens the side menu of the main screen, as a swipe from the left edge does. */
    protected void openMenu() {
        openDrawer(androidx.core.view.GravityCompat.START);
    }

    /** Opens the main screen's right drawer (the screen's filters), as a swipe from the right edge does. */
    protected void openFilters() {
        openDrawer(androidx.core.view.GravityCompat.END);
    }

    private void openDrawer(int gravity) {
        androidx.drawerlayout.widget.DrawerLayout drawer =
                app.current().findViewById(IdResources.drawer_layout);
        drawer.openDrawer(gravity, false);
        AppRunner.settle(1000);
    }

    /** The visible texts of the screen on top. */
    protected List<String> texts() {
        return app.texts();
    }

    /**
     * The text shows on the screen that AppRunner lays out: a shown view of it that no ancestor
     * clips away (the test's window itself is smaller than that screen).
     */
    protected void assertOnScreen(String text) {
        texts();
        ArrayList<View> found = new ArrayList<>();
        app.current().getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            android.graphics.Rect seen = new android.graphics.Rect(0, 0, view.getWidth(), view.getHeight());
            for (View child = view; !seen.isEmpty() && child.getParent() instanceof View; child = (View) child.getParent()) {
                View parent = (View) child.getParent();
                seen.offset(child.getLeft() - parent.getScrollX(), child.getTop() - parent.getScrollY());
                if (!seen.intersect(0, 0, parent.getWidth(), parent.getHeight())) seen.setEmpty();
            }
            if (view.isShown() && !seen.isEmpty()) return;
        }
        throw new AssertionError("\"" + text + "\" not on the screen");
    }

    /** The visible texts of the page that the ViewPager of the id shows. */
    protected List<String> shownPage(int pagerId) {
        texts();
        androidx.viewpager.widget.ViewPager pager = app.current().findViewById(pagerId);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.getLeft() == pager.getCurrentItem() * pager.getWidth()) AppRunner.visibleText(page, texts);
        }
        return texts;
    }

    protected void assertShows(String text) {
        List<String> texts = texts();
        assertTrue("\"" + text + "\" not in " + texts, texts.contains(text));
    }

    /** The switch of the settings row that shows the text. */
    protected static CompoundButton switchOf(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view = found.get(0); view.getParent() instanceof ViewGroup; view = (View) view.getParent()) {
            List<View> switches = new ArrayList<>();
            collectSwitches(view, switches);
            if (!switches.isEmpty()) return (CompoundButton) switches.get(0);
        }
        throw new AssertionError("no switch by " + text);
    }

    private static void collectSwitches(View view, List<View> out) {
        if (view instanceof CompoundButton) out.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectSwitches(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** The first shown view of the type in the tree under view, depth first; null if none. */
    protected static <T extends View> T first(View view, Class<T> type) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = first(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** What the app's Segment client holds (flushed, then queued); none while no client is built. */
    protected static List<ea> segmentMessages() throws Exception {
        List<ea> messages = new ArrayList<>();
        Object manager = Product.getInstance().getComponent(AnalyticsComponent.class).getAnalyticsManager();
        for (Object listener : (Iterable<?>) field(manager, "listeners")) {
            p client = ((com.annimon.stream.Optional<p>) field(listener, "trackerHolder")).orElse(null);
            if (client != null) {
                messages.addAll(client.getFlushed());
                messages.addAll(client.getQueue());
            }
        }
        return messages;
    }

    private static Object field(Object target, String name) throws Exception {
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }
}
