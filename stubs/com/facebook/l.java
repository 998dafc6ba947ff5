// Stand-in for Facebook's CallbackManager under its shrunk name (sign-in host, not rebuilt): takes
// the activity results that the sign-in's callbacks wait for; l.a_2.a() makes one.
package com.facebook;

import android.content.Intent;

public interface l {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    /** Factory */
    final class a_2 {
        private a_2() {
        }

        /** create */
        public static l a() {
            return new CallbackManagerImpl();
        }
    }
}
