// Stand-in for Google Play services' com.google.android.gms.auth.api.Auth (Play services need a
// device). Nobody is signed in: silentSignIn and getSignInResultFromIntent answer
// SIGN_IN_REQUIRED without an account; signOut and revokeAccess succeed. Results are delivered on
// the main thread.
package com.google.android.gms.auth.api;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.OptionalPendingResult;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Status;

/**
 * Answers every Google sign-in call at once with a fixed result, without reading the client's
 * state or reaching Play services.
 */
public final class Auth {

    private Auth() {
    }

    public static final Api<GoogleSignInOptions> GOOGLE_SIGN_IN_API = new Api<GoogleSignInOptions>("Auth.GOOGLE_SIGN_IN_API");

    public static final GoogleSignInApi GoogleSignInApi = new GoogleSignInApi() {

        @Override
        public Intent getSignInIntent(GoogleApiClient client) {
            return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN").setPackage(client.getContext().getPackageName());
        }

        @Override
        public OptionalPendingResult<GoogleSignInResult> silentSignIn(GoogleApiClient client) {
            return PendingResults.immediatePendingResult(notSignedIn());
        }

        @Override
        public PendingResult<Status> signOut(GoogleApiClient client) {
            return PendingResults.immediatePendingResult(Status.RESULT_SUCCESS);
        }

        @Override
        public PendingResult<Status> revokeAccess(GoogleApiClient client) {
            return PendingResults.immediatePendingResult(Status.RESULT_SUCCESS);
        }

        @Override
        public GoogleSignInResult getSignInResultFromIntent(Intent data) {
            // The intent is ignored here, unlike Play services, which reads the outcome that the
            // sign-in activity put into it.
            return notSignedIn();
        }

        private GoogleSignInResult notSignedIn() {
            return new GoogleSignInResult(null, new Status(Status.SIGN_IN_REQUIRED, "SIGN_IN_REQUIRED"));
        }
    };
}
