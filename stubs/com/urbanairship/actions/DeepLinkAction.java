// Stand-in for Urban Airship's DeepLinkAction (push host, not rebuilt): opens the link that it is
// given with ACTION_VIEW, from the airship's application context once one is known.
package com.urbanairship.actions;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.urbanairship.UAirship;
import com.urbanairship.util.A;

public class DeepLinkAction extends Action {
    @Override
    public f_2 c(b_2 arguments) {
        Uri uri = A.a(arguments.c().p());
        Context context = UAirship.C().getApplicationContext();
        if (uri != null && context != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        return f_2.a(arguments.c());
    }
}
