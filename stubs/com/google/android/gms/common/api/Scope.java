// Stand-in for Google Play services' com.google.android.gms.common.api.Scope (Play services need
// a device): an OAuth 2.0 scope asked for at sign-in.
package com.google.android.gms.common.api;

/**
 * Lacks equals, so same-URI scopes differ.
 */
public final class Scope {

    private final String scopeUri;

    public Scope(String scopeUri) {
        this.scopeUri = scopeUri;
    }

    public String getScopeUri() {
        return scopeUri;
    }

    @Override
    public String toString() {
        return scopeUri;
    }
}
