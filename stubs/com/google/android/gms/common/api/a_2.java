// Stand-in for Play services' Api under its shrunk name (not rebuilt): the name of an API that an
// API client is built with.
package com.google.android.gms.common.api;

public final class a_2 {
    private final String name;

    public a_2(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
