/*
 * Checks that the plural ids named in StringResources resolve in the app's Resources under
 * Robolectric, by formatting two of them with a quantity.
 */
package com.selbero.azimov;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.res.Resources;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The app's resources as Robolectric loads them from the apk that aapt makes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourcesTest {

    @Test
    public void pluralIdsThatStringResourcesNamesResolve() {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        // The first 3 is the quantity that picks the plural form, and the second 3 fills that
        // form's number argument.
        assertEquals("3 X events", res.getQuantityString(StringResources.x_events, 3, 3));
        // A quantity of 1 is also expected to give the "Days" text, so both quantities format to
        // the same wording here.
        assertEquals("1 Days", res.getQuantityString(StringResources.days, 1, 1));
    }
}
