// Stand-in for Facebook's GraphResponse under its full name (sign-in host, not rebuilt): the
// response of the shrunk N.
package com.facebook;

public final class GraphResponse extends N {
    public GraphResponse(String error) {
        super(error);
    }
}
