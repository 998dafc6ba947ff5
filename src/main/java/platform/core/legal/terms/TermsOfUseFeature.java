package platform.core.legal.terms;

import com.selbero.azimov.Settings;
import com.selbero.azimov.model.GlobalPreferences;

/**
 * The terms of use that the app shows on start until the user accepts them, when the event's
 * settings turn them on (CONFIG_terms_of_service_enabled). The page is the Nav path
 * CONFIG_terms_of_service_path; the acceptance is kept across logins in the global preferences.
 */
public class TermsOfUseFeature {

    public static final String PREF_ACCEPTED = "com.pritelor.screen.tos.PREF_TERMS_OF_SERVICE_ACCEPTED";

    private final TermsSettings settings = new TermsSettings();

    public TermsSettings getSettings() {
        return settings;
    }

    /**
     * The Nav path of the terms page.
     */
    public String getPath() {
        return Settings.getStringOrDefault("CONFIG_terms_of_service_path", "/terms_of_service");
    }

    /**
     * The user accepted the terms: they do not show again.
     */
    public void accept() {
        GlobalPreferences.getInstance().putBoolean2(PREF_ACCEPTED, true);
    }

    public static class TermsSettings {

        /**
         * True while the terms are turned on and not accepted yet.
         */
        public boolean isEnabled() {
            return Settings.getBoolean("CONFIG_terms_of_service_enabled", false)
                    && !GlobalPreferences.getInstance().getBoolean2(PREF_ACCEPTED, false);
        }
    }
}
