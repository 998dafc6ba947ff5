// Stand-in for Facebook's GraphResponse under its shrunk name (sign-in host, not rebuilt): the
// answer to a graph request, here always carrying the error that says why no answer came. Every
// response is a GraphResponse.
package com.facebook;

public class N {
    private final String error;

    N(String error) {
        this.error = error;
    }

    /** Why the request got no data, or null. */
    public String getError() {
        return error;
    }
}
