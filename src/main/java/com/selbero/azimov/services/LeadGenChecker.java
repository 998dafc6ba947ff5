/*
 * Decides whether lead generation may run.
 */
package com.selbero.azimov.services;

import android.content.Context;

import app.strings.AppConfig2;

public class LeadGenChecker {

    public static boolean isEnabled(Context context) {
        // True only when the app config enables lead generation and the RestrictionChecker reports
        // exhibitor_leadgen as restricted.
        return AppConfig2.enableLeadGeneration() && RestrictionChecker.getInstance().isRestricted(RestrictionChecker.Restriction.exhibitor_leadgen);
    }

}
