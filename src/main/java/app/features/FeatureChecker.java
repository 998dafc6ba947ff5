package app.features;

import android.text.TextUtils;

import com.selbero.azimov.Controller;
import com.selbero.azimov.R;

/**
 * Tells whether the app has terms of service to show: it has when its terms of service page
 * address is set.
 */
public class FeatureChecker {

    public boolean isEnabled() {
        String url = Controller.getContext().getString(R.string.terms_of_service_url);
        return !TextUtils.isEmpty(url);
    }
}
