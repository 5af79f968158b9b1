// Stand-in for Firebase's com.google.firebase.iid.FirebaseInstanceId (not served at the version
// the code calls; needs Play services): the token is one of its own making, a random id made once
// per process, instead of one issued by Firebase.
package com.google.firebase.iid;

import java.util.UUID;

/**
 * getToken never returns null, unlike Firebase before a token exists.
 */
public class FirebaseInstanceId {

    private static FirebaseInstanceId instance;

    private final String token;

    private FirebaseInstanceId() {
        token = "standin-" + UUID.randomUUID().toString().replace("-", "");
    }

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    public String getToken() {
        return token;
    }
}
