// Stand-in for Urban Airship's ActionResult under its shrunk name (push host, not rebuilt): what an
// action gives back, a value or nothing.
package com.urbanairship.actions;

public final class f_2 {
    private final ActionValue value;

    private f_2(ActionValue value) {
        this.value = value;
    }

    /** newResult */
    public static f_2 a(ActionValue value) {
        return new f_2(value);
    }

    /** newEmptyResult */
    public static f_2 d() {
        return new f_2(null);
    }

    public ActionValue getValue() {
        return value;
    }
}
