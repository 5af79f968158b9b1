// Stand-in for Google Play services' com.google.android.gms.auth.api.signin.GoogleSignInClient
// (Play services need a device). Nobody is signed in: silentSignIn fails with SIGN_IN_REQUIRED;
// signOut and revokeAccess succeed at once.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Never reads its options; silentSignIn fails with a plain Exception whose message carries the
 * code, not an ApiException as in Play services.
 */
public class GoogleSignInClient {

    /** Action of the sign-in screen intent; no screen answers it here. */
    static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    private final Context context;
    private final GoogleSignInOptions options;

    GoogleSignInClient(Context context, GoogleSignInOptions options) {
        this.context = context;
        this.options = options;
    }

    static Intent signInIntent(Context context) {
        return new Intent(ACTION_SIGN_IN).setPackage(context.getPackageName());
    }

    static Exception signInRequired() {
        return new Exception("4: SIGN_IN_REQUIRED");
    }

    public Intent getSignInIntent() {
        return signInIntent(context);
    }

    public Task<GoogleSignInAccount> silentSignIn() {
        return Tasks.forException(signInRequired());
    }

    public Task<Void> signOut() {
        return Tasks.forResult(null);
    }

    public Task<Void> revokeAccess() {
        return Tasks.forResult(null);
    }
}
