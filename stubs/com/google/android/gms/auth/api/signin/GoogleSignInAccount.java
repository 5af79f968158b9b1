// Stand-in for Google Play services' com.google.android.gms.auth.api.signin.GoogleSignInAccount
// (Play services need a device). Nobody is ever signed in through the stand-ins, so none is made;
// the getters are what the callers read from a signed-in account.
package com.google.android.gms.auth.api.signin;

import android.net.Uri;

public class GoogleSignInAccount {

    private String id;
    private String email;
    private String displayName;
    private String familyName;
    private Uri photoUrl;
    private String serverAuthCode;

    private GoogleSignInAccount() {
    }

    public String getId() {
        return id;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getFamilyName() {
        return familyName;
    }

    public Uri getPhotoUrl() {
        return photoUrl;
    }

    public String getServerAuthCode() {
        return serverAuthCode;
    }
}
