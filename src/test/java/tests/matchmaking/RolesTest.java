/*
 * Fills the login dialog that /login opens with an attendee's email and password, then reads the
 * product's SyncManager snapshot and checks its account id, its role names and a push tag for each
 * role. The helper always works on the latest dialog, so the route must have shown it first.
 */
package tests.matchmaking;

import android.view.View;

import app.appinfo.Product;
import app.roles.store.Role;
import app.roles.store.SyncManager;
import app.roles.store.SyncSnapshot;

import com.google.android.material.textfield.TextInputLayout;
import com.selbero.azimov.AppTest;
import com.selbero.azimov.IdResources;
import com.urbanairship.UAirship;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The attendee's login stores the credentials snapshot and syncs the roles.
 */
public class RolesTest extends AppTest {

    /** Logs in through the /login route's dialog, as an attendee does. */
    static void login(String user, String password) {
        // The latest dialog's decor view holds both input layouts and the login button.
        View form = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((TextInputLayout) form.findViewById(IdResources.til_username)).getEditText().setText(user);
        ((TextInputLayout) form.findViewById(IdResources.til_password)).getEditText().setText(password);
        form.findViewById(IdResources.login).performClick();
    }

    @Test
    public void loginSyncsRolesAndSnapshot() throws Exception {
        open("/login");
        login("ann.attendee@example.org", "ann-pass-1");
        app.follow();
        // The two follow() calls, with a half-second pause between them, give the login time to
        // finish before the snapshot is read.
        Thread.sleep(500);
        app.follow();

        SyncSnapshot snapshot = Product.getInstance().getComponent(SyncManager.class).getCurrent();
        assertEquals(1001L, snapshot.getAccountId());
        List<String> roles = new ArrayList<>();
        for (Role role : snapshot.getAttendees()) roles.add(role.getName());
        // Comparing the joined list checks the count and the names together: exactly one role,
        // named attendee.
        assertEquals("[attendee]", roles.toString());
        // each stored role is tagged for push
        assertTrue(UAirship.C().v().s().toString(), UAirship.C().v().s().contains("role/attendee"));
    }
}
