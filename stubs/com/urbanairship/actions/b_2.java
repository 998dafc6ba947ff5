// Stand-in for Urban Airship's ActionArguments under its shrunk name (push host, not rebuilt): the
// value an action runs with (c) and its metadata bundle (a), which holds the opened push under
// "com.urbanairship.PUSH_MESSAGE".
package com.urbanairship.actions;

import android.os.Bundle;

public final class b_2 {
    private final ActionValue value;
    private final Bundle metadata;

    public b_2(ActionValue value, Bundle metadata) {
        this.value = value == null ? new ActionValue(null) : value;
        this.metadata = metadata == null ? new Bundle() : new Bundle(metadata);
    }

    /** getMetadata */
    public Bundle a() {
        return new Bundle(metadata);
    }

    /** getValue */
    public ActionValue c() {
        return value;
    }
}
