package com.selbero.azimov;

import android.app.Activity;

import com.selbero.azimov.favorite2.Nav;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;

import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.util.List;

import static org.junit.Assert.assertTrue;

/**
 * Base of the tests that run the app from its start: the stand-in API server on loopback, the
 * launcher activity, the intro paged through as a user does, then the main screen.
 */
@RunWith(RobolectricTestRunner.class)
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
        Activity main = app.launch(null);
        // the intro shows once a process
        if (main instanceof com.pritelor.screen.intro.LoaderIntroActivity) {
            app.press("Next");
            main = app.press("Done");
        }
        assertTrue("main screen, not " + main, main instanceof DualPanelActivity);
        return (DualPanelActivity) main;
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
        androidx.drawerlayout.widget.DrawerLayout drawer =
                app.current().findViewById(IdResources.drawer_layout);
        drawer.openDrawer(androidx.core.view.GravityCompat.START, false);
        AppRunner.settle(1000);
    }

    /** The visible texts of the screen on top. */
    protected List<String> texts() {
        return app.texts();
    }

    protected void assertShows(String text) {
        List<String> texts = texts();
        assertTrue("\"" + text + "\" not in " + texts, texts.contains(text));
    }
}
