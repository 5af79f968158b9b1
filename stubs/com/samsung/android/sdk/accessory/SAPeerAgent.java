// Stand-in for the Samsung Accessory SDK's com.samsung.android.sdk.accessory.SAPeerAgent (the SDK
// is not served): the remote (watch) side of a service connection.
package com.samsung.android.sdk.accessory;

public class SAPeerAgent {

    private final String peerId;

    public SAPeerAgent(String peerId) {
        this.peerId = peerId;
    }

    public String getPeerId() {
        return peerId;
    }
}
