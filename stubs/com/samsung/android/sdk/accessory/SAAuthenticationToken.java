// Stand-in for the Samsung Accessory SDK's com.samsung.android.sdk.accessory.SAAuthenticationToken
// (the SDK is not served): the peer's authentication token; only passed to onAuthenticationResponse.
package com.samsung.android.sdk.accessory;

public class SAAuthenticationToken {
}
