// Stand-in for Google Play services' com.google.android.gms.auth.api.signin.GoogleSignIn (Play
// services need a device). Nobody is signed in: the account read from a sign-in result is always
// missing (a failed task).
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(activity, options);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        return Tasks.forException(GoogleSignInClient.signInRequired());
    }
}
