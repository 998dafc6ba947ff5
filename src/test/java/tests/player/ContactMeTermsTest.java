/*
 * Opens the contact-me form with the terms link config set to true through ContactMeTest.openForm,
 * presses the link text, and checks the URL that the first WebView on screen last loaded.
 */
package tests.player;

import android.webkit.WebView;

import com.selbero.azimov.AppTest;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The contact-me form's terms link opens the terms page in the app's web screen. */
public class ContactMeTermsTest extends AppTest {

    @Test
    public void theTermsLinkOpensTheTermsPageInTheWebScreen() throws Exception {
        ContactMeTest.openForm(api, app, "CONFIG_contact_me_more_details_enable_terms_and_conditions_link_enabled", "true");
        app.press("Terms of service url text");

        WebView web = first(app.current().getWindow().getDecorView(), WebView.class);
        assertNotNull("no web view", web);
        assertEquals("http://127.0.0.1:18431/files/terms-of-service.html", shadowOf(web).getLastLoadedUrl());
    }
}
