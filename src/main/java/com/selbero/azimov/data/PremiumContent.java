package com.selbero.azimov.data;

import com.selbero.azimov.Controller;

import java.io.File;

/**
 * The extra content files that the app downloads for an event (folder "premium" of the app's
 * files). They belong to one content version of the app.
 */
public final class PremiumContent {

    private static PremiumContent instance;

    private PremiumContent() {
    }

    public static synchronized PremiumContent getInstance() {
        if (instance == null) {
            instance = new PremiumContent();
        }
        return instance;
    }

    public File getDirectory() {
        return new File(Controller.getContext().getFilesDir(), "premium");
    }

    /**
     * Deletes the downloaded files.
     */
    public void clear() {
        FileTrees.delete(getDirectory(), true);
    }
}
