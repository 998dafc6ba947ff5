package com.selbero.azimov;

import org.junit.Test;

/**
 * Issue 3: the app's start, its side menu and its intro.
 */
public class StartTest extends AppTest {

    @Test
    public void startReachesTheFirstScreenOfTheMenu() {
        start();
        // the first item of the first section of the side menu: /about
        assertShows("About");
        assertShows("Harbour Tech Days is a small two-day conference on mobile and web development.");
        openMenu();
        assertShows("Conference");
        assertShows("Schedule");
        assertShows("Speakers");
    }

    @Test
    public void menuItemOpensItsScreen() {
        start();
        openMenu();
        app.press("Rooms");
        assertShows("Rooms");
    }
}
