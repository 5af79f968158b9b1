// Stand-in for the Samsung Accessory SDK's com.samsung.android.sdk.accessory.SASocket (the SDK is
// not served): one service connection with a peer. There is no watch: data given to send() is
// kept, in order, for whoever plays the peer (takeSent); the peer's data comes in through
// onReceive.
package com.samsung.android.sdk.accessory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public abstract class SASocket {

    private final String name;
    private final List<byte[]> sent = new ArrayList<byte[]>();
    private boolean connected = true;

    protected SASocket(String name) {
        this.name = name;
    }

    protected abstract void onServiceConnectionLost(int reason);

    public abstract void onError(int channelId, String errorMessage, int errorCode);

    public abstract void onReceive(int channelId, byte[] data);

    public void send(int channelId, byte[] data) throws IOException {
        if (!connected) {
            throw new IOException("Socket " + name + " is not connected");
        }
        synchronized (sent) {
            // The data is only queued for takeSent, and channelId is ignored; the real socket
            // sends it to the peer on that channel.
            sent.add(data.clone());
        }
    }

    /** Data sent to the peer since the last call (stand-in only, for the side playing the peer). */
    public List<byte[]> takeSent() {
        synchronized (sent) {
            List<byte[]> out = new ArrayList<byte[]>(sent);
            sent.clear();
            return out;
        }
    }

    public void close() {
        if (connected) {
            connected = false;
            onServiceConnectionLost(0);
        }
    }

    public boolean isConnected() {
        return connected;
    }
}
