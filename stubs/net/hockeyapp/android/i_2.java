// Stand-in for HockeyApp's CrashManagerListener under its shrunk name (crash reporting host, not
// rebuilt): b() gives the description that goes with a crash report.
package net.hockeyapp.android;

public abstract class i_2 {
    /** getDescription */
    public String b() {
        return null;
    }
}
