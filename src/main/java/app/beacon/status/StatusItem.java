/*
 * Immutable row data: a label, a detail line and a pass flag that drives the checkbox and the
 * subtitle color.
 */
package app.beacon.status;

class StatusItem {
    public final String title;
    public final String subtitle;
    public final boolean checked;

    StatusItem(String title, String subtitle, boolean checked) {
        this.title = title;
        this.subtitle = subtitle;
        this.checked = checked;
    }
}
