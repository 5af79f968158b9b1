/*
 * Drives the watch-facing service through the accessory SDK. connect() creates the service, asks
 * it for a peer connection and reads its socket from a private field. answer() feeds a JSON
 * command into that socket and waits for the first bytes the socket sends back. The test logs in
 * against the stub gateway first, so the alarm-list command can be answered from the server. It
 * checks the reply and the forwarded request, then the result codes for an unknown command and for
 * a command without its parameter.
 */
package com.ixriren.bizbox.next.tab.service;

import static org.junit.Assert.assertTrue;

import com.ixriren.bizbox.next.tab.AppTestSupport;
import com.ixriren.stub.server.GatewayServer;
import com.samsung.android.sdk.accessory.SAPeerAgent;
import com.samsung.android.sdk.accessory.SASocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** The watch service: a watch's command is answered with the server's data; wrong commands get their error codes. */
@RunWith(RobolectricTestRunner.class)
public class GearProviderServiceTest {

    /**
     * The device manufacturer is set before the service is created. The socket is read by
     * reflection because the service keeps it in the private field mConnectionHandler.
     */
    private static SASocket connect() throws Exception {
        ShadowBuild.setManufacturer("samsung");
        GearProviderService service = Robolectric.buildService(GearProviderService.class).create().get();
        service.onServiceConnectionRequested(new SAPeerAgent("watch-1"));
        Field field = GearProviderService.class.getDeclaredField("mConnectionHandler");
        field.setAccessible(true);
        return (SASocket) field.get(service);
    }

    private static String answer(SASocket socket, String command) throws Exception {
        socket.onReceive(1000, command.getBytes("UTF-8"));
        List<byte[]> sent = new ArrayList<>();
        // Gathers the socket's sent messages until at least one is there and returns only the
        // first, as text.
        AppTestSupport.waitFor("the watch's answer", () -> {
            sent.addAll(socket.takeSent());
            return !sent.isEmpty();
        });
        return new String(sent.get(0), "UTF-8");
    }

    @Test
    public void theWatchGetsTheAlarmListFromTheServer() throws Exception {
        GatewayServer server = AppTestSupport.startServer();
        try {
            AppTestSupport.loginToMain(server);
            SASocket socket = connect();
            String reply = answer(socket, "{\"command\":\"400\",\"parameter\":{\"pageNum\":1,\"pageSize\":7}}");
            assertTrue(reply, reply.contains("Travel expense report is waiting") && reply.contains("\"requestCommand\":\"400\""));
            boolean asked = false;
            for (GatewayServer.Request r : server.getRequests()) {
                // The watch's pageSize 7 must reach the P185 request unchanged.
                asked |= "P185".equals(r.name) && r.body.contains("\"pageSize\":7");
            }
            assertTrue(asked);

            // a command the service does not know, and one without its parameter
            assertTrue(answer(socket, "{\"command\":\"999\"}").contains("\"resultCode\":\"10002\""));
            assertTrue(answer(socket, "{\"command\":\"400\"}").contains("\"resultCode\":\"20000\""));
        } finally {
            AppTestSupport.settle();
            server.stop();
        }
    }
}
