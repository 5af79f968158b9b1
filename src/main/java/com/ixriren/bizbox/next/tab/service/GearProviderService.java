/*
 * Runs as a bound accessory agent that accepts watch connections, decodes each JSON message
 * received on channel 1000 into a command and a parameter, and routes it to a handler obtained
 * from GearDataResponseFactory. A successful connection response stores the socket, and every
 * connection response builds the session context and the factory. Losing the connection clears all
 * three, so onReceive rejects traffic until the next connection. Every outcome, including
 * validation failures and exceptions, is wrapped in a ResultResponseData, serialized to JSON and
 * sent back on the same channel from a new thread.
 */
package com.ixriren.bizbox.next.tab.service;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.AppLog;
import com.ixriren.bizbox.next.tab.auth.PreferenceStore;
import com.ixriren.bizbox.next.tab.main.helper.MainDataHelper;
import com.ixriren.bizbox.next.tab.service.data.gear.CommonGearResponse;
import com.ixriren.bizbox.next.tab.service.data.gear.CommonGearResponse.OnCommonGearResponseListener;
import com.ixriren.bizbox.next.tab.service.data.gear.GearCommandType;
import com.ixriren.bizbox.next.tab.service.data.gear.GearDataResponseFactory;
import com.ixriren.bizbox.next.tab.service.data.gear.ResultResponseData;
import com.fasterxml.jackson.core.type.TypeReference;
import com.samsung.android.sdk.SsdkUnsupportedException;
import com.samsung.android.sdk.accessory.SA;
import com.samsung.android.sdk.accessory.SAAgent;
import com.samsung.android.sdk.accessory.SAAuthenticationToken;
import com.samsung.android.sdk.accessory.SAPeerAgent;
import com.samsung.android.sdk.accessory.SASocket;

import java.util.Map;

/**
 * 삼성 Gear Smart Watch 데이터 통신
 * 
 * @see GearDataResponseFactory.java
 ****************************************************************************************************/
public class GearProviderService extends SAAgent
{
	private static final String TAG = GearProviderService.class.getSimpleName();

	/**
	 * Lets in-process clients that bind through onBind reach this service instance directly.
	 */
	public class LocalBinder extends Binder {
		public GearProviderService getService() {
			return GearProviderService.this;
		}
	}
	
	/**
	 * Socket type the SDK creates for each connection, through HANDLER_CLASS passed to the
	 * constructor; it reads requests and writes replies using the service's shared fields.
	 */
	public class ConnectionHandler extends SASocket
	{
		public ConnectionHandler() {
			super(ConnectionHandler.class.getName());
		}

		@Override protected void onServiceConnectionLost(int reason) {
			// service connection from remote agent is terminated.
			mConnectionHandler = null;
			mSessionData = null;
			mGearDataResponseFactory = null;
		}

		@Override public void onError(int channelId, String errorMessage, int errorCode) {
			AppLog.fatal(TAG, "(ServiceConnection.onError)channelId : " + channelId + ", errorMessage : " + errorMessage + ", errorCode:" + errorCode);
		}

		/**
		 * Checks run in a fixed order: handler, channel, factory and non-empty payload, then
		 * session, token, command type and registered handler class. The first four fail silently
		 * with only a log, while the later ones reply with result codes 10000 to 10003 so the
		 * watch learns why. Example: command "x" that stringToGearCommandType does not recognize
		 * yields code 10002 with requestCommand "x".
		 */
		@Override public void onReceive(int channelId, byte[] data) {
			
			if (mConnectionHandler == null) {
				AppLog.fatal(TAG,  "(ServiceConnection.onReceive)mConnectionHandler is null~!");
				return;
			}
			
			// Created before the try so the catch block can reuse it and still report whatever
			// command was parsed before the failure.
			ResultResponseData responseData = new ResultResponseData();
			String requestCommand = null;
			
			try
			{
				if (channelId != CHANNEL_ID) {
					AppLog.fatal(TAG, "(ServiceConnection.onReceive)channelId is wrong~! (channelId : " + channelId + ")");
					return;
				}
				
				if (mGearDataResponseFactory == null) {
					AppLog.fatal(TAG, "(ServiceConnection.onReceive)gearDataResponseFactory is null~!!");
					return;
				}
				
				// Bytes are decoded with the platform default charset.
				String recvData = new String(data);
				AppLog.verbose(TAG, "(onReceive)recvData : " + recvData);
				
				if (recvData.length() == 0) {
					AppLog.fatal(TAG, "(ServiceConnection.onReceive)recvData is null~!!");
					return;
				}
	
				// Expects a JSON object with a string "command" and an optional "parameter"; a
				// non-string command value throws ClassCastException, which the catch turns into
				// code 10010.
				Map<String, Object> recvParam = JsonUtils.fromJson(recvData, new TypeReference<Map<String, Object>>(){});
				requestCommand = (recvParam == null ? null : (String) recvParam.get("command"));
				Object parameterData = (recvParam == null) ? null : recvParam.get("parameter");
				
				responseData.setRequestCommand(requestCommand);
				
				if (mSessionData == null) {
					AppLog.fatal(TAG, "(ServiceConnection.onReceive)sessionData is null~!!");

					responseData.setResultCode("10000");
					responseData.setResultMessage("SessionData is null~!!");

					sendResponse(responseData);
					return;
				}
		
				String token = mSessionData.getToken();
				if (token == null) {
					AppLog.fatal(TAG, "(ServiceConnection.onReceive)token is null~!!");

					responseData.setResultCode("10001");
					responseData.setResultMessage("Registered Token does not exist.");

					sendResponse(responseData);
					return;
				}

				GearCommandType responseGearCommandType = GearCommandType.stringToGearCommandType(requestCommand);
				if (responseGearCommandType == null) {
					AppLog.fatal(TAG, "(ServiceConnection.onReceive)responseGearCommandType is null~!!");
					
					responseData.setResultCode("10002");
					responseData.setResultMessage("Registered CommandType does not exist.");

					sendResponse(responseData);
					return;
				}
	
				CommonGearResponse commonGearResponse = mGearDataResponseFactory.getGearDataResponse(GearProviderService.this, responseGearCommandType);
				if (commonGearResponse == null) {
					responseData.setResultCode("10003");
					responseData.setResultMessage("Registered Class does not exist.");

					sendResponse(responseData);
					return;
				}
	
				// Handlers answer asynchronously through this listener; a null result is replaced
				// by code 10004, and the request command is always overwritten with the command
				// type's value before sending.
				OnCommonGearResponseListener responseListener = new OnCommonGearResponseListener()
				{
					@Override public void receiveResultResponseData(GearCommandType gearCommandType, ResultResponseData resultResponseData) {
						ResultResponseData responseData = resultResponseData;
						if (responseData == null) {
							responseData = new ResultResponseData();

							responseData.setResultCode("10004");
							responseData.setResultMessage("resultResponseData is null~!!");
						}
						
						responseData.setRequestCommand(gearCommandType.getValue());
						sendResponse(responseData);
					}
				};
	
				// Hands the handler this service, the session context and the raw parameter
				// object; a reply goes out only when the handler calls the listener.
				commonGearResponse.parsingResponseJsonData(GearProviderService.this, mSessionData, parameterData, responseListener);
			}
			catch (Exception e)
			{
				e.printStackTrace();

				responseData.setResultCode("10010");
				responseData.setResultMessage("(Exception)" + e.getMessage());
				responseData.setRequestCommand(requestCommand);
				
				sendResponse(responseData);
			}
		}

		/**
		 * Each response gets its own thread, so the socket write never runs on the thread that
		 * called onReceive or the listener.
		 */
		private void sendResponse(ResultResponseData responseData) {
			ResponseSender responseSender = new ResponseSender(responseData);
			new Thread(responseSender).start();
		}
	}
	

	class ResponseSender implements Runnable
	{
		private ResultResponseData responseData = null;
		
		public ResponseSender(ResultResponseData responseData) {
			this.responseData = responseData;
		}

		/**
		 * Serializes with JsonUtils and writes on the fixed channel through whichever socket is
		 * current when the thread runs; any exception is printed and that response is dropped.
		 */
		@Override public void run() {
			if (responseData == null) return;
			
			try {
				byte[] sendData = JsonUtils.toJson(responseData).getBytes();
				mConnectionHandler.send(CHANNEL_ID, sendData);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	
	
	/**
	 * Channel id that onReceive requires for incoming data and that every send uses.
	 */
	private static final int CHANNEL_ID = 1000;
	private final IBinder binder = new LocalBinder();

	private static final Class<ConnectionHandler> HANDLER_CLASS = ConnectionHandler.class;
	
	/**
	 * Shared between SDK callbacks and the sender threads: set on a successful connection
	 * response, nulled on connection loss.
	 */
	private ConnectionHandler mConnectionHandler = null;
	private NextSContext mSessionData = null;
	private GearDataResponseFactory mGearDataResponseFactory = null;
	
	public GearProviderService() {
		super(GearProviderService.TAG, HANDLER_CLASS);
		
	}

	/**
	 * Initializes the accessory SDK; an unsupported-SDK failure is passed to
	 * handleAccessoryException, and any other failure stops the service.
	 */
	@Override public void onCreate() {
		super.onCreate();
		
		SA helper = new SA();
		try {
			helper.initialize(this);
		} catch (SsdkUnsupportedException e)
		{
			if (handleAccessoryException(e)) {
				return;
			}
		} catch (Exception e1)
		{
			e1.printStackTrace();

			stopSelf();
		}
	}

	@Override public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override protected void onFindPeerAgentsResponse(SAPeerAgent[] peerAgents, int result) {
		AppLog.warn(TAG, "onFindPeerAgentResponse : result =" + result);
	}

	@Override protected void onServiceConnectionRequested(SAPeerAgent peerAgent) {
		// Any non-null peer's request is accepted; a null peer is ignored.
		if (peerAgent != null) {
			acceptServiceConnectionRequest(peerAgent);
		}
	}

	@Override protected void onServiceConnectionResponse(SAPeerAgent peerAgent, SASocket socket, int result) {
		// 0: connection succeeded, 1029: connection already exists
		if (result == 0) {
			if (socket != null) {
				mConnectionHandler = (ConnectionHandler) socket;
			}
		} else if (result == 1029) {
			AppLog.fatal(TAG, "onServiceConnectionResponse, " + "CONNECTION_ALREADY_EXIST");
		}
		
		// Session context, current company (from the stored default company) and factory are
		// rebuilt on every connection response whatever the result, so they are set even when no
		// socket was stored; onReceive depends on them.
		mSessionData = new NextSContext(this);
		
		MainDataHelper.setCurrentCompany(PreferenceStore.getInstance(this).getDefaultCompanyData());
		mGearDataResponseFactory = new GearDataResponseFactory(this);
	}

	@Override protected void onAuthenticationResponse(SAPeerAgent peerAgent, SAAuthenticationToken authToken, int error) {
		
	}

	@Override protected void onError(SAPeerAgent peerAgent, String errorMessage, int errorCode) {
		super.onError(peerAgent, errorMessage, errorCode);
	}

	/**
	 * Returns true for every type except 4, including unlisted types via the default branch. Types
	 * 0 and 1 also stop the service, while 2, 3 and 4 only log. The return value is only used in
	 * onCreate, where true returns early.
	 */
	private boolean handleAccessoryException(SsdkUnsupportedException e) {
		e.printStackTrace();
		
		switch (e.getType()) {
			case 0:
			case 1:
				stopSelf();
				
				return true;
			case 2:
				AppLog.fatal(TAG, "You need to install Samsung Accessory SDK to use this application.");
				
				return true;
			case 3:
				AppLog.fatal(TAG, "You need to update Samsung Accessory SDK to use this application.");
				
				return true;
			case 4:
				AppLog.fatal(TAG, "We recommend that you update your Samsung Accessory SDK before using this application.");
				
				return false;
			default:
				break;
		}
		return true;
	}
}
