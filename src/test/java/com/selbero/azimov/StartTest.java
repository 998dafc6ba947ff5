package com.selbero.azimov;

import org.junit.Test;

/**
 * Issue 3: the app's start.
 */
public class StartTest extends AppTest {

    @Test
    public void startReachesTheFirstScreenOfTheMenu() {
        start();
        // the first item of the first section of the side menu: /about
        assertShows("About");
        assertShows("Harbour Tech Days is a small two-day conference on mobile and web development.");
    }

    @Test
    public void menuRouteOpensItsScreen() {
        open("/settings");
        assertShows("Settings");
    }
}
