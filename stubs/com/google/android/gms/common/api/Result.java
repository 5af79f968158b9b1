// Stand-in for Google Play services' com.google.android.gms.common.api.Result (Play services need
// a device): a result that carries a Status.
package com.google.android.gms.common.api;

/**
 * Status and GoogleSignInResult implement it here.
 */
public interface Result {
    Status getStatus();
}
