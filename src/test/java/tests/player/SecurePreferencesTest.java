package tests.player;

import app.crypto.keywrap.SecurePreference;
import com.selbero.azimov.AppTest;
import com.selbero.azimov.model.userdata.UserDataDatabase;

import android.content.Context;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

/**
 * The user data database's password is kept encrypted in the global
 * preferences, under a key that the device key store wraps, and reads back in a new process.
 */
public class SecurePreferencesTest extends AppTest {

    private static final String KEY = "com.selbero.azimov.model.userData.UserData.PREF_DB_PASS_NEW";
    private static final String NAME = "com.pritelor.core.preferences.global";

    @Test
    public void theDatabasePasswordIsStoredEncryptedAndReadsBack() {
        start();
        Context context = RuntimeEnvironment.getApplication();
        String password = UserDataDatabase.getPassword(context);
        String stored = context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(KEY, null);
        assertNotNull(stored);
        assertNotEquals(password, stored);
        // a new process builds its store afresh and unwraps the stored key
        assertEquals(password, new SecurePreference(context, NAME).getString2(KEY, null));
    }
}
