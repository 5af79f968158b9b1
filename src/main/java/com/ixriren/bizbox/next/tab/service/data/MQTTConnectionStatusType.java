package com.ixriren.bizbox.next.tab.service.data;

/**
 * MQTT Connection 상태값
 */
public enum MQTTConnectionStatusType {

	/**
	 * 접속끊김(접속 대기중)
	 */
	DISCONNECTED,

	/**
	 * 접속 중
	 */
	CONNECTING,

	/**
	 * 접속 완료
	 */
	CONNECTED,

	/**
	 * 비정상 접속
	 */
	CONNECTLOST
}
