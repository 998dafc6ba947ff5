/*
 * Logs in as the sample exhibitor, hands a scanned lead in on the scanner screen, opens it from
 * the lead list, changes its company in the edit form and checks that the server's stored lead
 * carries the new company.
 */
package tests.details;

import android.widget.EditText;

import com.selbero.azimov.AppTest;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * A lead captured by the sample exhibitor opens from /leads, and its edit
 * screen saves it.
 */
public class LeadEditTest extends AppTest {

    @Test
    public void leadOpensFromTheListAndIsEdited() {
        tests.screens_a_l.ScannerTest.allowBackCamera();
        start();
        tests.data.LoginTest.logIn(app, "ed.exhibitor@example.org", "ed-pass-2");
        open("/lead_scanner");
        c.h.a.b.l.a.b_2.handIn("B-4711^Jane van Doe^Acme");
        app.follow();

        open("/leads");
        app.press("Jane van Doe");
        app.press("Edit");
        first(app.current().getWindow().getDecorView(), EditText.class).setText("Globex");
        app.press("Save");
        // 1002 is the exhibitor's key on the server; the first stored lead is the one handed in
        // above, and its company sits in its data object.
        assertEquals("Globex", api.stored("leads", 1002, "leads").get(0).optJSONObject("data").optString("company"));
    }
}
