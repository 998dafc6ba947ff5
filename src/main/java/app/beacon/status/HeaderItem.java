/*
 * Immutable title for a section header row in the status list.
 */
package app.beacon.status;

class HeaderItem {

    public final String title;

    HeaderItem(String title) {
        this.title = title;
    }
}
