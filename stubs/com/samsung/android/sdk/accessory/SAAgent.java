// Stand-in for the Samsung Accessory SDK's com.samsung.android.sdk.accessory.SAAgent (the SDK is
// not served): a Service that accepts service connections from peers. With no accessory
// framework, a connection request comes in by calling onServiceConnectionRequested; accepting it
// creates the agent's socket class and reports it through onServiceConnectionResponse.
package com.samsung.android.sdk.accessory;

import android.app.Service;
import android.util.Log;

import java.lang.reflect.Constructor;

public abstract class SAAgent extends Service {

    public static final int CONNECTION_SUCCESS = 0;
    public static final int CONNECTION_FAILURE_NETWORK = 1040;

    private final String name;
    private final Class<? extends SASocket> socketClass;

    protected SAAgent(String name, Class<? extends SASocket> socketClass) {
        this.name = name;
        this.socketClass = socketClass;
    }

    protected abstract void onFindPeerAgentsResponse(SAPeerAgent[] peerAgents, int result);

    protected void onServiceConnectionRequested(SAPeerAgent peerAgent) {
        acceptServiceConnectionRequest(peerAgent);
    }

    protected abstract void onServiceConnectionResponse(SAPeerAgent peerAgent, SASocket socket, int result);

    protected void onAuthenticationResponse(SAPeerAgent peerAgent, SAAuthenticationToken authToken, int error) {
    }

    protected void onError(SAPeerAgent peerAgent, String errorMessage, int errorCode) {
        Log.w(name, "onError: " + errorMessage + " (" + errorCode + ")");
    }

    protected void acceptServiceConnectionRequest(SAPeerAgent peerAgent) {
        SASocket socket;
        try {
            socket = newSocket();
        } catch (Exception e) {
            onError(peerAgent, "Cannot create " + socketClass.getName() + ": " + e, CONNECTION_FAILURE_NETWORK);
            onServiceConnectionResponse(peerAgent, null, CONNECTION_FAILURE_NETWORK);
            return;
        }
        // The response is delivered at once on the caller's thread; the real SDK reports it later,
        // from its own framework.
        onServiceConnectionResponse(peerAgent, socket, CONNECTION_SUCCESS);
    }

    /** The socket class may be an inner class of the agent, as the real SDK allows. */
    private SASocket newSocket() throws Exception {
        Class<?> outer = socketClass.getEnclosingClass();
        if (outer != null && !java.lang.reflect.Modifier.isStatic(socketClass.getModifiers()) && outer.isInstance(this)) {
            Constructor<? extends SASocket> c = socketClass.getDeclaredConstructor(outer);
            c.setAccessible(true);
            return c.newInstance(this);
        }
        Constructor<? extends SASocket> c = socketClass.getDeclaredConstructor();
        c.setAccessible(true);
        return c.newInstance();
    }
}
