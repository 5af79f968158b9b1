/*
 * Listens for the two in-app broadcasts that an MQTT service sends, one carrying a connection
 * status and one carrying a parsed message, and forwards them to a single MqttEventListener.
 * register() creates both receivers and registers them on the stored context, and unregister()
 * removes them. The listener can be replaced at any time with setListener; while it is null,
 * incoming broadcasts are logged and dropped. A message broadcast of the push type produces two
 * listener callbacks in a row.
 */
package com.ixriren.bizbox.next.tab.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import com.ixriren.bizbox.next.tab.AppLog;
import com.ixriren.bizbox.next.tab.BuildConfig;
import com.ixriren.bizbox.next.tab.push.PushMessageData;
import com.ixriren.bizbox.next.tab.service.data.MQTTConnectionStatusType;
import com.ixriren.bizbox.next.tab.service.data.MQTTDataResponse;
import com.ixriren.bizbox.next.tab.service.data.MQTTDataType;
import com.ixriren.bizbox.next.tab.service.data.NotiPushMessageResponse;

/**
 * MQTT Service 에서 broadcast된 Mqtt 메세지 receive
 */
public class MqttReceiverRegistry {

	/**
	 * The same context is used to register and to unregister, so receivers are removed from the
	 * context they were added to.
	 */
	private Context mContext;
	/**
	 * Both inner receivers read this when a broadcast arrives, so a listener set after register()
	 * still gets later broadcasts.
	 */
	private MqttEventListener listener;

	private StatusReceiver mReceiver;
	private MessageReceiver mMessageReceiver;

	public interface MqttEventListener {

		void onStatusChanged(MQTTConnectionStatusType mMQTTConnectionStatusType);

		void onMessageReceived(String strNewTopic, MQTTDataResponse nnewData);

	    void onPushMessageReceived(PushMessageData pushMessageData);
	}

	public MqttReceiverRegistry(Context context, MqttEventListener listener) {
		this.mContext = context;
		setListener(listener);
	}

	public void setListener(MqttEventListener listener) {
		this.listener = listener;
	}

	/**
	 * Should be paired with unregister(); each call creates new receiver objects and keeps
	 * references only to the latest pair.
	 */
	public void register() {
		//Listen for changes in the connection state
		mReceiver = new StatusReceiver();
		IntentFilter statusFilter = new IntentFilter("paho.client.mqttv3.MQTT_STATUS");
		registerAppReceiver(mReceiver, statusFilter);

		mMessageReceiver = new MessageReceiver();
		IntentFilter messageFilter = new IntentFilter("paho.client.mqttv3.MSGRECVD");
		registerAppReceiver(mMessageReceiver, messageFilter);
	}

	private void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter) {
		// From API 33 (TIRAMISU) the receiver is registered as not exported, so only broadcasts
		// sent from inside this app reach it; below API 33 only senders holding the app's
		// signature-level push receiver permission (as the app's own MQTT service does) reach it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			mContext.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			mContext.registerReceiver(receiver, filter, BuildConfig.PUSH_RECEIVER_PERMISSION, null);
		}
	}

	/**
	 * Removal goes through mContext. Both references are cleared afterwards, so a repeated call,
	 * or a call before register(), unregisters nothing.
	 */
	public void unregister(Context context) {
		if(mReceiver != null) {
	    	mContext.unregisterReceiver(mReceiver);
	    }

		mReceiver = null;

		if(mMessageReceiver != null) {
			mContext.unregisterReceiver(mMessageReceiver);
		}

		mMessageReceiver = null;
	}

	/**
	 * Receives message broadcasts whose extras hold the topic string and an MQTTDataResponse
	 * parcelable under the two keys read below.
	 */
	public class MessageReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			// check for all intents we care about
			Bundle extras = intent.getExtras();
			String newTopic = extras.getString("paho.client.mqttv3.MSGRECVD_TOPIC");
			MQTTDataResponse newData = (MQTTDataResponse) extras.getParcelable("paho.client.mqttv3.MSGRECVD_DATA");

			AppLog.logError("MQTTServiceReceiverBinder - MQTTMessageReceiver", "(onReceive)newTopic : " + newTopic + ", newData : " + newData);

			if(listener != null) {

				// A push-type message is cast to NotiPushMessageResponse, and its push data, when
				// present, goes to onPushMessageReceived. The same message is then still passed to
				// onMessageReceived, so the listener sees both calls for one push.
				if(newData.getMqttType() == MQTTDataType.PUSH_MESSAGE_TYPE) {
                    PushMessageData pushMessageData = ((NotiPushMessageResponse)newData).getPushMessageData();

                    if(pushMessageData != null) {
                        listener.onPushMessageReceived(pushMessageData);
                    }
				}

				listener.onMessageReceived(newTopic, newData);
			}
	    }
	}

	/**
	 * Receives status broadcasts whose extra is a string holding an MQTTConnectionStatusType
	 * constant name.
	 */
	public class StatusReceiver extends BroadcastReceiver {

	    @Override
	    public void onReceive(Context context, Intent intent) {

	    	// check for all intents we care about
	    	String newStatus = intent.getExtras().getString("paho.client.mqttv3.MQTT_STATUS_CODE");

	    	AppLog.logError("StatusUpdateReceiver", "(onReceive)newStatus : " + newStatus);
	        if(listener != null) {
	        	// valueOf needs an exact constant name such as "CONNECTED"; any other string,
	        	// including a lowercase one, makes it throw IllegalArgumentException.
	        	listener.onStatusChanged(MQTTConnectionStatusType.valueOf(newStatus));
	        }
	    }
	}
}
