// Stand-in for Urban Airship's OpenRichPushInboxAction (push host, not rebuilt): the stand-in host
// has no inbox screen of its own, so the default does nothing; the app registers its own.
package com.urbanairship.actions;

public class OpenRichPushInboxAction extends Action {
    @Override
    public f_2 c(b_2 arguments) {
        return f_2.d();
    }
}
