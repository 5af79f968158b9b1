/*
 * Extends the Paho blocking client with a connect that takes an action listener. It starts the
 * connect on the wrapped asynchronous client and then blocks until that finishes or the client's
 * time-to-wait runs out.
 */
package com.ixriren.bizbox.next.tab.service;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttClientPersistence;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;

public class MqttServiceClient extends MqttClient {

    public MqttServiceClient(String serverUri, String clientId, MqttClientPersistence persistence) throws MqttException {
        super(serverUri, clientId, persistence);
    }

    public void connectAsync(MqttConnectOptions connectOptions, IMqttActionListener listener) throws MqttException
    {
        aClient.connect(connectOptions, null, listener).waitForCompletion(getTimeToWait());
    }
}
