/*
 * Opens /certification as a guest after the start and checks for the credits tab, the claim tab
 * and the login prompt, by their resource strings.
 */
package tests.player;

import com.selbero.azimov.AppTest;

import org.junit.Test;

/**
 * The accreditation screen with its credits and claim tabs.
 */
public class CertificateTest extends AppTest {

    @Test
    public void certificationShowsItsTabsAndAsksAGuestToLogIn() {
        start();
        open("/certification");
        assertShows("SEMANTICS accreditation credits tab title");
        assertShows("SEMANTICS accreditation claim tab title");
        assertShows("SEMANTICS accreditation needs login state title");
    }
}
