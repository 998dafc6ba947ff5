// Plain stand-in for Google Play services' Api (Play services are not rebuilt): names an API
// that a stand-in GoogleApiClient is built with.
package com.google.android.gms.common.api;

public final class Api<O> {

    private final String name;

    public Api(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
