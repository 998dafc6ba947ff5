// Stand-in for Urban Airship's DefaultNotificationFactory under its shrunk name (push host, not
// rebuilt): the notification factory with nothing beyond what h_2 keeps.
package com.urbanairship.push.a;

import android.content.Context;

public class b_2 extends h_2 {
    public b_2(Context context) {
        super(context);
    }
}
