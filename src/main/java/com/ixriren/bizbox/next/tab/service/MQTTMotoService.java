/*
 * Runs a bound, sticky Android service that keeps one MQTT connection for the app and passes
 * traffic between it and the rest of the app. onStartCommand takes broker and identity settings
 * from the start intent, or from saved preferences when the intent is null. It then builds the
 * client-ID prefix and three default topics and queues a connect on ConnectionHandler, whose
 * background thread owns the client. Bound clients send subscribe, unsubscribe and publish
 * requests through the Messenger. MessageHandler copies them to ConnectionHandler, which answers
 * each with a boolean status. Received messages and connection state changes go out as broadcasts
 * limited to this package.
 */
package com.ixriren.bizbox.next.tab.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.AppLog;
import com.ixriren.bizbox.next.tab.auth.PreferenceStore;
import com.ixriren.bizbox.next.tab.service.data.MQTTConnectionStatusType;
import com.ixriren.bizbox.next.tab.service.data.MQTTDataReponseFactory;
import com.ixriren.bizbox.next.tab.service.data.MQTTDataResponse;

import java.lang.ref.WeakReference;
import java.security.SecureRandom;
import java.util.UUID;
import java.util.Vector;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;

/**
 * MQTT Moto Service
 *
 */
public class MQTTMotoService extends Service {

	private static final String TAG = MQTTMotoService.class.getSimpleName();

	/**
	 * Messenger handed to bound clients; its MessageHandler runs on the thread that creates the
	 * service, so requests are copied to the connection thread instead of being handled there.
	 */
	private final Messenger messenger = new Messenger(new MessageHandler(this));

	/**
	 * Owns the MQTT client on its own HandlerThread; set in onCreate and cleared in onDestroy, and
	 * scheduleReconnect checks this field to stop its retry loop once it is cleared.
	 */
	protected ConnectionHandler			connectionHandler = null;
	private ConnectivityManager			connectivityManager = null;
	private NetworkReceiver				networkReceiver = null;

	/**
	 * Connection and identity settings written by onStartCommand and read later by
	 * ConnectionHandler.connect on the handler thread.
	 */
	private String						hostName = null;
	private String						portNumber = null;
	private String						groupSeq = null;
	private String						compSeq = null;
	private String						empSeq = null;
	private String						appType = null;
	private boolean						isAuth = false;
	private String						authId = null;
	private String						authPwd = null;
	private boolean						isSsl = false;

	/**
	 * Default topics built from groupSeq and empSeq; subscribeDefaultTopics subscribes to them
	 * after every successful connect.
	 */
	private String						chatTopic = null;
	private String						empTopic = null;
	private String						stateTopic = null;
	private String                      clientIdPrefix = null;

	private MQTTDataReponseFactory      dataFactory = null;

	/**
	 * Internal commands used only between the service and its ConnectionHandler; MessageHandler
	 * does not forward these codes from bound clients.
	 */
	private static final int			MSG_CONNECT = 5;
	private static final int			MSG_DISCONNECT = 6;

	public static final String 			EXTRA_SET_MQTT_IP 					= "extra_set_mqtt_ip";
	public static final String 			EXTRA_SET_MQTT_PORT 				= "extra_set_mqtt_port";
	public static final String 			EXTRA_SET_MQTT_GROUP_SEQ		 	= "extra_set_mqtt_group_seq";
	public static final String 			EXTRA_SET_MQTT_EMP_SEQ 				= "extra_set_mqtt_emp_seq";
	public static final String 			EXTRA_SET_MQTT_COMP_SEQ 			= "extra_set_mqtt_comp_seq";
	public static final String			EXTRA_SET_MQTT_APP_TYPE				= "extra_set_mqtt_app_type";
	public static final String			EXTRA_SET_MQTT_IS_AUTH				= "extra_set_mqtt_is_auth";
	public static final String			EXTRA_SET_MQTT_ID					= "extra_set_mqtt_id";
	public static final String			EXTRA_SET_MQTT_PWD					= "extra_set_mqtt_pwd";
	public static final String			EXTRA_SET_MQTT_IS_SSL				= "extra_set_mqtt_is_ssl";

	/**
	 * Request codes that bound clients put in Message.what; each reply carries the same code back.
	 */
	public static final int 			MSG_NONE				= 0;
	public static final int 			MSG_SUBSCRIBE 			= 1;
	public static final int 			MSG_UNSUBSCRIBE 		= 2;
	public static final int 			MSG_PUBLISH 			= 3;

	/**
	 * Bundle keys: topic and message are read from requests as CharSequence, and status is the
	 * boolean put in replies.
	 */
	public static final String 			KEY_TOPIC 				= "topic";
	public static final String 			KEY_MESSAGE	 			= "message";
	public static final String 			KEY_STATUS	 			= "status";

	/**
	 * Broadcast for a received message; the data extra holds the parsed MQTTDataResponse, not the
	 * raw payload.
	 */
	public static final String			ACTION_MSG_RECEIVED		= "paho.client.mqttv3.MSGRECVD";
	public static final String			EXTRA_MSG_TOPIC			= "paho.client.mqttv3.MSGRECVD_TOPIC";
	public static final String			EXTRA_MSG_DATA			= "paho.client.mqttv3.MSGRECVD_DATA";
	/**
	 * Broadcast whose extra is the MQTTConnectionStatusType constant name, for example
	 * "CONNECTED".
	 */
	public static final String			ACTION_MQTT_STATUS		= "paho.client.mqttv3.MQTT_STATUS";
	public static final String			EXTRA_MQTT_STATUS_CODE	= "paho.client.mqttv3.MQTT_STATUS_CODE";

	@Override
	public void onCreate() {

		((BizboxNextApplication)getApplication()).setStrictModePolicy();

		AppLog.logError(TAG, "MqttPahoService Call onCreate()~!!");
		super.onCreate();

		// The handler thread keeps blocking MQTT calls such as connect and subscribe off the main
		// thread; its looper is quit in onDestroy.
		HandlerThread thread = new HandlerThread("MQTTMotoService_Thread");
		thread.start();

		connectionHandler = new ConnectionHandler(this, thread.getLooper());
		connectivityManager = (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
	}

	@Override
	public void onDestroy()
	{
		try
		{
			// Unregistered first so no connectivity broadcast reaches the receiver during
			// teardown; a failure here is only logged.
			if ( networkReceiver != null )
			{
				unregisterReceiver(networkReceiver);
				networkReceiver = null;
			}
		}
		catch (Exception e)
		{
			AppLog.logWithException(TAG, "unregister failed", e);
		}

		if (connectionHandler != null)
		{
			try {
				// Called directly on the main thread, not through the handler, so the client is
				// closed before the looper stops.
				connectionHandler.disconnectClient();
			} catch (Exception e) {
				e.printStackTrace();
			}

			try{
				// Quitting the looper drops queued connect messages and retries, and clearing the
				// field makes scheduleReconnect stop posting new ones.
				connectionHandler.getLooper().quit();
				connectionHandler = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		AppLog.logMessage(TAG, ">>>>>  onDestroy() call~!!");

		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		return messenger.getBinder();
	}

	private boolean isNetworkAvailable()
	{
		// A null active network counts as unavailable; connect uses this to choose between
		// connecting now and retrying later.
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

	@Override
	public int onStartCommand(final Intent intent, int flags, int startId)
	{
		// Saved preferences are read first so that STEP1 can compare the previous settings with
		// the new intent values.
		PreferenceStore prefStore = PreferenceStore.getInstance(getApplicationContext());

		String strhostName = prefStore.getStringValue(EXTRA_SET_MQTT_IP);
		String strportNumber = prefStore.getStringValue(EXTRA_SET_MQTT_PORT);
		String strgroupSeq = prefStore.getStringValue(EXTRA_SET_MQTT_GROUP_SEQ);
		String strcompSeq = prefStore.getStringValue(EXTRA_SET_MQTT_COMP_SEQ);
		String strempSeq = prefStore.getStringValue(EXTRA_SET_MQTT_EMP_SEQ);
		String strappType = prefStore.getStringValue(EXTRA_SET_MQTT_APP_TYPE);
		boolean bisAuth = prefStore.getBooleanValue(EXTRA_SET_MQTT_IS_AUTH);
		String strauthId = prefStore.getStringValue(EXTRA_SET_MQTT_ID);
		String strauthPwd = prefStore.getStringValue(EXTRA_SET_MQTT_PWD);
		boolean bisSsl = prefStore.getBooleanValue(EXTRA_SET_MQTT_IS_SSL);

		// A start with an intent takes all ten settings from its extras and saves them; missing
		// string extras become null and missing booleans false. A null intent, as on a sticky
		// restart, restores the saved values instead.
		if ( intent != null )
		{
			hostName = intent.getStringExtra(EXTRA_SET_MQTT_IP);
            portNumber = intent.getStringExtra(EXTRA_SET_MQTT_PORT);
            groupSeq = intent.getStringExtra(EXTRA_SET_MQTT_GROUP_SEQ);
            compSeq = intent.getStringExtra(EXTRA_SET_MQTT_COMP_SEQ);
            empSeq = intent.getStringExtra(EXTRA_SET_MQTT_EMP_SEQ);
            appType = intent.getStringExtra(EXTRA_SET_MQTT_APP_TYPE);
            isAuth = intent.getBooleanExtra(EXTRA_SET_MQTT_IS_AUTH, false);
            authId = intent.getStringExtra(EXTRA_SET_MQTT_ID);
            authPwd = intent.getStringExtra(EXTRA_SET_MQTT_PWD);
            isSsl = intent.getBooleanExtra(EXTRA_SET_MQTT_IS_SSL, false);

			prefStore.setStringValue(EXTRA_SET_MQTT_IP, hostName);
			prefStore.setStringValue(EXTRA_SET_MQTT_PORT, portNumber);
			prefStore.setStringValue(EXTRA_SET_MQTT_GROUP_SEQ, groupSeq);
			prefStore.setStringValue(EXTRA_SET_MQTT_COMP_SEQ, compSeq);
			prefStore.setStringValue(EXTRA_SET_MQTT_EMP_SEQ, empSeq);
			prefStore.setStringValue(EXTRA_SET_MQTT_APP_TYPE, appType);
			prefStore.setBooleanValue(EXTRA_SET_MQTT_IS_AUTH, isAuth);
			prefStore.setStringValue(EXTRA_SET_MQTT_ID, authId);
			prefStore.setStringValue(EXTRA_SET_MQTT_PWD, authPwd);
			prefStore.setBooleanValue(EXTRA_SET_MQTT_IS_SSL, isSsl);
		}
		else
		{
			hostName = strhostName;
			portNumber = strportNumber;
			groupSeq = strgroupSeq;
			compSeq = strcompSeq;
			empSeq = strempSeq;
			appType = strappType;
			isAuth = bisAuth;
			authId = strauthId;
			authPwd = strauthPwd;
			isSsl = bisSsl;
		}

		// With groupSeq "10", empSeq "7" and appType "M" the prefix is "10|7|M" and the topics are
		// "/10/Chat", "/10/7" and "/10/State".
		clientIdPrefix = groupSeq + "|" + empSeq + "|" + appType;

		chatTopic = "/" + groupSeq + "/Chat";
        empTopic = "/" + groupSeq + "/" + empSeq;
        stateTopic = "/" + groupSeq + "/State";

        // The factory is rebuilt on every start, so parsing uses the current group and employee
        // sequence.
        dataFactory = new MQTTDataReponseFactory(groupSeq, empSeq);

		AppLog.logError(TAG, "(onStartCommand) strHostName : " + hostName);
		AppLog.logError(TAG, "(onStartCommand) strPortNumber : " + portNumber);
		AppLog.logError(TAG, "(onStartCommand) strGroupSeq : " + groupSeq);
		AppLog.logError(TAG, "(onStartCommand) strEmpSeq : " + empSeq);
		AppLog.logError(TAG, "(onStartCommand) strAppType : " + appType);
		AppLog.logError(TAG, "(onStartCommand) isAuth : " + isAuth);
		AppLog.logError(TAG, "(onStartCommand) strAuthId : " + authId);
		// The password is masked only when non-empty; null or empty is logged as it is.
		AppLog.logError(TAG, "(onStartCommand) strAuthPwd : " + ( authPwd != null && authPwd.length() > 0 ? "********" : authPwd));
		AppLog.logError(TAG, "(onStartCommand) isSsl : " + isSsl);
		AppLog.logError(TAG, "(onStartCommand) strBaseGroupSeqTopic : " + chatTopic);
		AppLog.logError(TAG, "(onStartCommand) strBaseEmpSeqTopic : " + empTopic);
		AppLog.logError(TAG, "(onStartCommand) strStateGroupSeqTopic : " + stateTopic);
		AppLog.logError(TAG, "(onStartCommand) mqttBseClientId : " + clientIdPrefix);

		//STEP1. 환경변수 (Server IP, Port Number, Group Seq, Emp Seq)가 바뀐경우
		if ( connectionHandler.isConnected()
                && (
                        !hostName.equals(strhostName)
				|| !portNumber.equals(strportNumber)
				|| !groupSeq.equals(strgroupSeq)
				|| !empSeq.equals(strempSeq) ) )
		{
            // Only a live connection whose host, port, group or employee sequence changed is
            // reset; a change to app type, credentials or SSL alone keeps it. After a null-intent
            // start the values equal the saved ones, so nothing is reset.
            AppLog.logError(TAG, "(onStartCommand) m_Connection reset~!!)");
			connectionHandler.disconnectClient();
		}

		//STEP2. Network Listen Registration
		if ( networkReceiver == null )
		{
			// Registered once per service instance; its onReceive only logs, so reconnects after a
			// network loss come from the delayed retries, not from this receiver.
			networkReceiver = new NetworkReceiver();

			registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		}

		// STEP3. Invoke Connection Handler
		if (!connectionHandler.isConnected())
		{
			AppLog.logError(TAG, "MqttPahoService onStartCommand() not connection~!!!");

			// The connect runs on the handler thread; a start while a connect is pending queues
			// another MSG_CONNECT, which returns early if the client has connected by then.
			connectionHandler.sendMessage(Message.obtain(null, MSG_CONNECT));
		}
		else
		{
			AppLog.logError(TAG, "MqttPahoService onStartCommand()  Already connected~!!!");
		}

		super.onStartCommand(intent, flags, startId);

		// START_STICKY lets the system restart the service with a null intent, which the
		// saved-preferences branch above handles.
		return START_STICKY;
	}

	public void dispatchMessage(Message msg)
	{
		// Requests that arrive after onDestroy are dropped without a reply.
		if (connectionHandler == null) {
			return;
		}

		// Message.obtain(msg) copies what, data and replyTo into a new message because the
		// original is recycled once MessageHandler.handleMessage returns.
		connectionHandler.sendMessage(Message.obtain(msg));
	}

	/// 메시지 결과 전송
	private void sendReply(Messenger replyMessenger, int msg, boolean status) {

		// A request without replyTo gets no reply; a failed send to the client is only printed.
		if (replyMessenger == null) {
			return;
		}

		Bundle data = new Bundle();
		data.putBoolean(KEY_STATUS, status);

		Message replyMessage = Message.obtain(null, msg);
		replyMessage.setData(data);

		try {
			replyMessenger.send(replyMessage);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 메시지 수신결과를 세팅하여 전송
	 */
	private synchronized void broadcastMessage(String topic, String msg) {

		// Payloads that the factory maps to null are dropped without a broadcast; setPackage keeps
		// the broadcast inside this app.
		MQTTDataResponse responseData = dataFactory.getMQTTDataResponse(msg);
		if ( responseData == null ) {
			return;
		}

		Intent msgIntent = new Intent();
		msgIntent.setAction(ACTION_MSG_RECEIVED);
		msgIntent.setPackage(getPackageName());
		msgIntent.putExtra(EXTRA_MSG_TOPIC, topic);
		msgIntent.putExtra(EXTRA_MSG_DATA, responseData);

		sendBroadcast(msgIntent);
	}

	private synchronized void broadcastStatus(MQTTConnectionStatusType statusType) {

		if ( statusType == null ) {
			return;
		}

		Intent statusIntent = new Intent();
		statusIntent.setAction(ACTION_MQTT_STATUS);
		statusIntent.setPackage(getPackageName());
		statusIntent.putExtra(EXTRA_MQTT_STATUS_CODE, statusType.name());

		sendBroadcast(statusIntent);
	}

	/**
	 * @description : Connect to MQTT Server, MQTT's Client
	 */
	private class ConnectionHandler extends Handler implements MqttCallback
	{
		/**
		 * Used both as the delay before each retry and as the longest wait for the blocking
		 * connect in MqttServiceClient.
		 */
		public static final int		RECONNECT_DELAY_MS = 10000;		//타이머 시간

		/**
		 * Null until connect builds a client, and null again after disconnectClient; hasClient and
		 * isConnected both depend on it.
		 */
		private MqttServiceClient	mqttClient	= null;
		private MqttConnectOptions	connectOptions = new MqttConnectOptions();

		/**
		 * Topics this client has subscribed to, used to skip repeat subscribes; cleared on every
		 * disconnect and before the default subscriptions.
		 */
		private Vector<String>      subscribedTopics = new Vector<String>();

		private MQTTConnectionStatusType connectionStatus = MQTTConnectionStatusType.DISCONNECTED;

		/**
		 * Weak reference so a queued message does not keep a destroyed service alive;
		 * handleMessage drops messages once it is cleared.
		 */
		private final WeakReference<MQTTMotoService> serviceRef;

		public ConnectionHandler(MQTTMotoService service, Looper looper)
		{
			super(looper);

			serviceRef = new WeakReference<MQTTMotoService>(service);
		}

		@Override
		public void connectionLost(Throwable cause) {

			AppLog.logMessage(TAG, "connectionLost()-----");

			AppLog.logTrace(TAG, "======> call connectionLost()~!!");

			// The status is broadcast before any retry. With no client a full connect is
			// scheduled; otherwise the same client reconnects at once, and a thrown MqttException
			// falls back to retries every 10000 ms.
			broadcastStatus(MQTTConnectionStatusType.CONNECTLOST);
			if (mqttClient == null) {
				scheduleConnect();
				return;
			}

			try {
				doConnect();
			} catch (MqttException e) {
				e.printStackTrace();

				scheduleReconnect();
			}
		}

		@Override
		public void deliveryComplete(IMqttDeliveryToken token) {
			AppLog.logMessage(TAG, "deliveryComplete()------");
		}

		@Override
		public void messageArrived(String strTopic, MqttMessage mqttMsg) {

			AppLog.logMessage(TAG, "messageArrived()------strTopic:" + strTopic + ", mqttMsg:" + mqttMsg);
			// MqttMessage.toString gives the payload as a string, which the factory then parses.
			broadcastMessage(strTopic, mqttMsg.toString());
		}


		@Override
		public void handleMessage(Message msg) {

			MQTTMotoService service = serviceRef.get();
			if (service == null) {
				return;
			}

			switch (msg.what) {

				case MSG_SUBSCRIBE:		///< Subscribe를 요청하는 경우
				{
					// Topic and message are trimmed, so a whitespace-only value counts as empty
					// and gives status false without touching the client.
					String topic = getStringData(msg, MQTTMotoService.KEY_TOPIC);
					boolean status = StringUtils.isNotEmpty(topic) ? subscribe(topic) : false;
					// Every request gets a reply with its own what code, so callers can match a
					// reply to the request type.
					sendReply(msg.replyTo, msg.what, status);
				}
				break;

				case MSG_UNSUBSCRIBE:	///< Subscribe를 취소하는 경우
				{
					String topic = getStringData(msg, MQTTMotoService.KEY_TOPIC);
					boolean status = StringUtils.isNotEmpty(topic) ? unsubscribe(topic) : false;
					sendReply(msg.replyTo, msg.what, status);
				}
				break;

				case MSG_PUBLISH:		///< Publish를 요청하는 경우
				{
					String topic = getStringData(msg, MQTTMotoService.KEY_TOPIC);
					String message = getStringData(msg, MQTTMotoService.KEY_MESSAGE);
					boolean status = StringUtils.isNotEmpty(topic) && StringUtils.isNotEmpty(message) ? publish(topic, message) : false;
					sendReply(msg.replyTo, msg.what, status);
				}
				break;

				// Internal connect queued by onStartCommand or scheduleConnect; no reply is sent.
				case MSG_CONNECT:
					connect();
					break;

				case MSG_DISCONNECT:
					disconnectClient();
					break;
			}
		}

		/// Extracts a string value from Message data
		private String getStringData(Message msg, String key) {

			// Returns null when the bundle or key is missing, otherwise the trimmed text.
			String value = null;
			Bundle data = msg.getData();
			if (data != null) {
				CharSequence tempValue = data.getCharSequence(key);
				if (tempValue != null) {
					value = tempValue.toString().trim();
				}
			}

			return value;
		}

		/**
		 * @return 사용가능한 클라이언트가 없는 경우에는 false를 반환
		 */
		public boolean isConnected() {

			if (hasClient()) {
				return mqttClient.isConnected();
			} else {
				return false;
			}
		}

		public boolean hasClient() {
			return mqttClient != null;
		}

		///< 실제 예약된 Connect 동작이 수행
		private void connect()
		{
			AppLog.logMessage(TAG, "onConnectClient()");
			AppLog.logTrace(TAG, "======> call onConnectClient()~!!");

			try
			{
				AppLog.logTrace(TAG, "======> onConnectClient : " + isConnected());
				// Already connected: only the status field is updated, with no new client and no
				// broadcast.
				if (isConnected())
				{
					connectionStatus = MQTTConnectionStatusType.CONNECTED;
					return;
				}

				AppLog.logTrace(TAG, "======> mClient : " + mqttClient);
				// A client that exists but is not connected is fully closed, which broadcasts
				// DISCONNECTED, before a new one with a new client ID is built.
				if (mqttClient != null)
				{
					disconnectClient();
				}

				AppLog.logTrace(TAG, "======> isNetworkAvailable : " + isNetworkAvailable());

				// Without a network the whole connect is retried in 10000 ms instead of failing.
				if (!isNetworkAvailable())
				{
					//네트워크가 없으면 일정 시간 후 다시 접속을 시도
					scheduleConnect();
					return;
				}
				else
				{
					//network 신호가 잡혀있는 상태임

					//Step-1. 환경변수 null 체크 진행.
					if (hostName == null)
					{
						// A missing host or port returns without scheduling a retry, so only a
						// later start command leads to another attempt.
						AppLog.logWarn(TAG, "Connection strHostName is null~!!");
						return;
					}

					if (portNumber == null)
					{
						AppLog.logWarn(TAG, "Connection strPortNumber is null~!!");
						return;
					}

					//환경변수 앞/뒤 공백 제거 및 환경 변수 세팅
					hostName = hostName.trim();
					portNumber = portNumber.trim();

					// connectOptions is one object kept for the handler's lifetime, so credentials
					// and a socket factory set here stay on it for later connects.
					if (isAuth)
					{
						AppLog.logWarn(TAG, "Connection Auth Info (AuthId:" + authId + ", AuthPwd:" + ( authPwd != null && authPwd.length() > 0 ? "********" : authPwd) + ")");

						connectOptions.setUserName(authId);
						connectOptions.setPassword(authPwd == null ? null : authPwd.toCharArray());
					}

					if (isSsl)
					{
						try
						{
							SSLContext sc = SSLContext.getInstance("SSL");
							sc.init(null, null, new SecureRandom());
							SSLSocketFactory factory = sc.getSocketFactory();

							connectOptions.setSocketFactory(factory);
							AppLog.logWarn(TAG, "set SSLSocketFactory : " + factory);
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}

					///< MQTT Option Set
					connectOptions.setCleanSession(true);
					// Paho takes both the connection timeout and the keep-alive interval in
					// seconds.
					connectOptions.setConnectionTimeout(1000);

					//KEEPALIVE 시간 1분으로 재설정
					connectOptions.setKeepAliveInterval(60);

					StringBuilder strUriBuilder = new StringBuilder();
					strUriBuilder.append(isSsl ? "ssl://" : "tcp://")
							.append(hostName)
							.append(":")
							.append(portNumber);

					String uri = strUriBuilder.toString();

					// The nano time and random UUID give each attempt a fresh ID such as
					// "10|7|M|<nanos>|<uuid>", while the prefix keeps group, employee and app type
					// readable.
					StringBuilder strClientIdBuilder = new StringBuilder();
					strClientIdBuilder.append(clientIdPrefix).append("|");
					strClientIdBuilder.append(System.nanoTime()).append("|");
					strClientIdBuilder.append(UUID.randomUUID().toString());

					String strClientId = strClientIdBuilder.toString();

					AppLog.logError(TAG, "(onCreateClient) uri : " + uri);
					AppLog.logError(TAG, "(onCreateClient) strClientId : " + strClientId);

					//client 생성
					mqttClient = new MqttServiceClient(uri, strClientId, null);
					// Routes connectionLost, messageArrived and deliveryComplete from this client
					// back into this handler.
					mqttClient.setCallback(this);				///< Client Callback Listener Binding

					// Limits how long MqttServiceClient.connectAsync blocks to 10000 ms.
					mqttClient.setTimeToWait(RECONNECT_DELAY_MS);

					doConnect();
				}
			}
			catch (MqttException e)
			{
				AppLog.logWithException(TAG, "Connection attemp failed with reason code = " + e.getReasonCode() + ", Cause:" + e.getCause() + ", Message:" + e.getMessage(), e);

				if (mqttClient == null)
				{
					scheduleConnect();
				}
				else
				{
					scheduleReconnect();
				}
			}
		}

		/**
		 * Clears the tracked list first so that subscribe does not skip topics as duplicates after
		 * a reconnect on a clean session; null or empty topics are skipped.
		 */
		private void subscribeDefaultTopics()
		{
			 //기본 Subscribe 요청
            subscribedTopics.clear();

            if (chatTopic != null && chatTopic.length() > 0)
            {
                subscribe(chatTopic);
            }

            if (empTopic != null && empTopic.length() > 0)
            {
                subscribe(empTopic);
            }

            if (stateTopic != null && stateTopic.length() > 0)
            {
                subscribe(stateTopic);
            }

		}

		private void doConnect() throws MqttException
		{
			AppLog.logTrace(TAG, "======> call mqttClientConnect~!!");
			AppLog.logTrace(TAG, "======> isExsitMqttClient() : " + hasClient());
			AppLog.logTrace(TAG, "======> isConnectMqttClient() : " + isConnected());

			// Does nothing when there is no client or it is already connected.
			if (hasClient() && !isConnected())
			{
				// connectAsync blocks the calling thread until the connect finishes or times out.
				// On success the default topics are subscribed before CONNECTED is broadcast, so
				// receivers see the status only after the subscriptions; on failure the same
				// client is retried later.
				mqttClient.connectAsync(connectOptions, new IMqttActionListener()
				{
					@Override
					public void onSuccess(IMqttToken asyncActionToken)
					{
						connectionStatus = MQTTConnectionStatusType.CONNECTED;

						AppLog.logMessage(TAG, "onConnectClient() Connected");
						AppLog.logTrace(TAG, "======> mqttClientConnect Connected Succeesus~!!" + asyncActionToken);

						subscribeDefaultTopics();

						broadcastStatus(MQTTConnectionStatusType.CONNECTED);
					}

					@Override
					public void onFailure(IMqttToken asyncActionToken, Throwable throwable)
					{
						AppLog.logTrace(TAG, "======> mqttClientConnect onFailure~!!" + asyncActionToken);
						throwable.printStackTrace();
						scheduleReconnect();
					}
				});
			}
		}

		private void disconnectClient() {

			AppLog.logTrace(TAG, "======> call onDisconnectClient!!");

            AppLog.logMessage(TAG, "onDisconnectClient()");

            // The topic list is cleared even when there is no client, so the next connect starts
            // from an empty list.
            if(subscribedTopics != null) {
                subscribedTopics.clear();
            }

			if (mqttClient == null) {
				return;
			}

			//콜백을 클리어하고 서버와 접속 해제한다.
			try {
				if (mqttClient.isConnected()) {
					mqttClient.disconnect();
				}
			} catch (Exception e) {
			    AppLog.logWithException(TAG, "onDisconnectClient() call disconnect() : Exception:", e);
			}

			// Detaching the callback before close keeps later callbacks from the dropped client
			// out of this handler.
			mqttClient.setCallback((MqttCallback) null);

			// Exceptions at each step are logged and swallowed, so the client reference is always
			// cleared and DISCONNECTED always broadcast.
			try {
				mqttClient.close();
			} catch (Exception e) {
			    AppLog.logWithException(TAG, "onDisconnectClient() call close() : Exception:", e);
			}

			mqttClient = null;
			connectionStatus = MQTTConnectionStatusType.DISCONNECTED;

			broadcastStatus(MQTTConnectionStatusType.DISCONNECTED);

			AppLog.logMessage(TAG, "onDisconnectClient() Client.disconnect()");
		}

		private void scheduleConnect() {

			// Schedules a full connect(), which rebuilds the client, unlike scheduleReconnect,
			// which retries doConnect on the existing one.
			Handler handler = this;
			handler.sendMessageDelayed(Message.obtain(null, MSG_CONNECT), RECONNECT_DELAY_MS);
		}

		private void scheduleReconnect()
		{
			AppLog.logTrace(TAG, "======> onRepeatConnect call~!! (mConnectionHandler : " + MQTTMotoService.this.connectionHandler + ")");

			// Reads the service's field rather than this handler, so once onDestroy clears it no
			// further retry is posted; a retry that throws posts the next one, repeating every
			// 10000 ms.
			if (connectionHandler == null) {
				return;
			}

			connectionHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					try {
						doConnect();
					} catch (MqttException e) {
						e.printStackTrace();
						scheduleReconnect();
					}
				}
			}, RECONNECT_DELAY_MS);
		}

		private boolean subscribe(String strTopic)
		{
			if (mqttClient == null)
			{
				AppLog.logWithException(TAG, "setSubscribe() wrong mClient:" + mqttClient, null);
				return false;
			}

			if (strTopic == null || strTopic.length() == 0)
			{
				AppLog.logWithException(TAG, "setSubscribe() wrong strTopic:" + strTopic, null);
				return false;
			}

			// A topic already in the list returns true without calling the broker again.
			if (subscribedTopics.contains(strTopic))
			{
				AppLog.logWithException(TAG, "setSubscribe() contain strTopic:" + strTopic, null);
				return true;
			}

			try
			{
				// QoS : MQTT Protocal Option Based
				/*
				 * qos 는 0,1,2 가 있는데요. 0은 받았나 안받았나 확인을 안하는겁니다. 1은 받을때 까지 전송합니다. 2는 정확히 한 번 전달됩니다.
				 * at most once / at least once / exactly once
				 */
				mqttClient.subscribe(strTopic, 0);

				// The topic is recorded only after the subscribe call returns without an
				// exception.
				if (!subscribedTopics.contains(strTopic))
				{
					subscribedTopics.add(strTopic);
				}

				AppLog.logMessage(TAG, "setSubscribe() -------------------------------strTopic:" + strTopic);

				return true;
			}
			catch (MqttException e)
			{
				AppLog.logWithException(TAG, "setSubscribe failed with reason code = " + e.getReasonCode() + ", Message:" + e.getMessage(), e);
				return false;
			}
		}

		private boolean unsubscribe(String strTopic)
		{
			if (mqttClient == null)
			{
				AppLog.logWarn(TAG, "setUnSubscribe() wrong mClient:" + mqttClient);
				return false;
			}

			if (strTopic == null || strTopic.length() == 0)
			{
				AppLog.logWarn(TAG, "setUnSubscribe() wrong strTopic:" + strTopic);
				return false;
			}

			try
			{
				// The topic is removed from the list only after the unsubscribe call succeeds; a
				// topic that was never subscribed is still sent to the broker.
				mqttClient.unsubscribe(strTopic);
				subscribedTopics.removeElement(strTopic);

				AppLog.logMessage(TAG, "setUnSubscribe() -------------------------------strTopic:" + strTopic);

				return true;
			}
			catch (MqttException e)
			{
				AppLog.logWarn(TAG, "setUnSubscribe failed with reason code = " + e.getReasonCode() + ", Message:" + e.getMessage());
				return false;
			}
		}

		private boolean publish(String strTopic, String strCommand)
		{
			try
			{
				// Checks only that a client exists, not that it is connected; a failed publish
				// surfaces as MqttException and returns false.
				if (!hasClient())
				{
					AppLog.logMessage(TAG, "setPublish() ------------------------------- mClient is null~!!");
					return false;
				}

				MqttMessage msg = new MqttMessage();

				// getBytes uses the platform default charset.
				msg.setPayload(strCommand.getBytes());
				mqttClient.publish(strTopic, msg);

				AppLog.logMessage(TAG, "setPublish() -------------------------------topic:" + strTopic + ", Message:" + strCommand);

				return true;
			}
			catch (MqttException e)
			{
				AppLog.logWarn(TAG, "setPublish failed with reason code = " + e.getReasonCode() + ", Message:" + e.getMessage());
				return false;
			}
		}
	}

	private class NetworkReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent)
		{
	        // Only logs; it never queues a connect or a disconnect.
	        AppLog.logError(TAG, "(NetworkConnectionIntentReceiver) call~!! => " + connectionHandler);
		}
	}

	private static class MessageHandler extends Handler {

		private final WeakReference<MQTTMotoService> serviceRef;

		public MessageHandler(MQTTMotoService service) {
			this.serviceRef = new WeakReference<MQTTMotoService>(service);
		}

		@Override
		public void handleMessage(Message msg)
		{
			MQTTMotoService service = serviceRef.get();
			if (service != null) {

				// Only the three request codes are forwarded; any other what, including
				// MSG_CONNECT and MSG_DISCONNECT, is ignored and gets no reply.
				switch (msg.what) {

					case MSG_SUBSCRIBE: ///< Subscribe를 요청하는 경우

					case MSG_UNSUBSCRIBE: ///< Subscribe를 취소하는 경우

					case MSG_PUBLISH: ///< Publish를 요청하는 경우
					{
						service.dispatchMessage(msg);
					}
					break;
				}
			}

		}
	}
}
