// Stand-in for Google Play services' com.google.android.gms.common.api.Api (Play services need a
// device): names an API that a GoogleApiClient is built with, and the options it takes.
package com.google.android.gms.common.api;

/**
 * Holds just a name; no builder.
 */
public final class Api<O> {

    private final String name;

    public Api(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
