package tests.matchmaking;

import com.selbero.azimov.AppTest;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * An attendee claims the attendance certificate on the certification screen; the
 * claim reaches the event's certificate endpoint.
 */
public class CertificateTest extends AppTest {

    @Test
    public void attendeeClaimsAttendanceCertificate() throws Exception {
        open("/login");
        RolesTest.login("ann.attendee@example.org", "ann-pass-1");
        // Following before and after the wait lets the login's later steps finish before the
        // certification screen opens.
        app.follow();
        Thread.sleep(500);
        app.follow();

        open("/certification");
        app.press("SEMANTICS accreditation certificate type attendance request title");
        Thread.sleep(500);
        app.follow();

        List<JSONObject> claims = api.getCertificateClaims();
        assertEquals(claims.toString(), 1, claims.size());
        assertEquals("attendance", claims.get(0).getString("cert_name"));
        assertEquals(1.0, claims.get(0).getDouble("credit"), 0.0);
    }
}
