/*
 * Holds MQTT broker connection settings as Jackson maps them. The raw Y/N strings are kept for
 * serialization. @JsonIgnore helpers turn them into booleans, an int key and an encryption type.
 * Each field's getter and setter are bound to the same JSON name.
 */
package com.ixriren.bizbox.next.tab.main.data;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

public class MqttInfo {

	public enum EncryptionType {NONE, AES256}

	private String ip;
	private String port;
	private String id;
	private String password;
	private String authYn;//인증사용여부
	private String encryptionYn;//암호화사용여부
	private String encryptionKey;//암호화키
	private String encryptionVer;

	private String sslYn;

	@JsonProperty("ip")
	public String getIp() {
		return ip;
	}

	@JsonProperty("ip")
	public void setIp(String ip) {
		this.ip = ip;
	}

	@JsonProperty("port")
	public String getPort() {
		return port;
	}

	@JsonProperty("port")
	public void setPort(String port) {
		this.port = port;
	}

	@JsonProperty("id")
	public String getId() {
		return id;
	}

	@JsonProperty("id")
	public void setId(String id) {
		this.id = id;
	}

	@JsonProperty("password")
	public String getPassword() {
		return password;
	}

	@JsonProperty("password")
	public void setPassword(String password) {
		this.password = password;
	}
	/**
	 * Ignored by Jackson so the derived boolean is not written as an extra property; true only for
	 * "Y" in any case, false for null or empty.
	 */
	@JsonIgnore
	public boolean isAuthYn() {
		boolean result = false;
		if (	authYn == null
				||
				authYn.length() == 0
				) {
			result = false;
		} else {
			result = authYn.toUpperCase().equals("Y");
		}
		return result;
	}

	@JsonProperty("authYn")
	public String getAuthYn() {
		return authYn;
	}

	@JsonProperty("authYn")
	public void setAuthYn(String authYn) {
		this.authYn = authYn;
	}

	/**
	 * Applies the same Y/N rule to sslYn.
	 */
	@JsonIgnore
	public boolean isSsl() {
		boolean result = false;
		if (	sslYn == null
				||
				sslYn.length() == 0
				) {
			result = false;
		} else {
			result = sslYn.toUpperCase().equals("Y");
		}
		return result;
	}

	@JsonProperty("sslYn")
	public String getSslYn() {
		return sslYn;
	}

	@JsonProperty("sslYn")
	public void setSslYn(String sslYn) {
		this.sslYn = sslYn;
	}


	/**
	 * Applies the same Y/N rule to encryptionYn.
	 */
	@JsonIgnore
	public boolean isEncryptionYn() {
		boolean result = false;
		if (	encryptionYn == null
				||
				encryptionYn.length() == 0
				) {
			result = false;
		} else {
			result = encryptionYn.toUpperCase().equals("Y");
		}
		return result;
	}

	@JsonProperty("encryptionYn")
	public String getEncryptionYn() {
		return encryptionYn;
	}

	@JsonProperty("encryptionYn")
	public void setEncryptionYn(String encryptionYn) {
		this.encryptionYn = encryptionYn;
	}

	/**
	 * Parses encryptionKey as a decimal int. Null, empty or unparsable text all give -1: "256"
	 * gives 256, while "abc" gives -1 after the stack trace is printed.
	 */
	@JsonIgnore
	public int getIntEncryptionKey() {
		int result = -1;
		if (	encryptionKey == null
				||
				encryptionKey.length() == 0
				) {
			result = -1;
		} else {
			try {
				result = Integer.parseInt(encryptionKey);
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	@JsonProperty("encryptionKey")
	public String getEncryptionKey() {
		return encryptionKey;
	}

	@JsonProperty("encryptionKey")
	public void setEncryptionKey(String encryptionKey) {
		this.encryptionKey = encryptionKey;
	}

	@JsonProperty("encryptionVer")
	public String getEncryptionVer() {
		return encryptionVer;
	}

	@JsonProperty("encryptionVer")
	public void setEncryptionVer(String encryptionVer) {
		this.encryptionVer = encryptionVer;
	}

	/**
	 * Every path returns AES256, whether encryptionVer is null, "1" or any other text; NONE is not
	 * produced here.
	 */
	@JsonIgnore
	public EncryptionType getEncryptionType() {
		EncryptionType type = EncryptionType.AES256;

		if(encryptionVer != null) {
			if(encryptionVer.equals("1")) {
				type = EncryptionType.AES256;
			} else {
				type = EncryptionType.AES256;
			}
		}

		return type;
	}

	/**
	 * Writes one "name : value" line per field, with the derived boolean or type in parentheses
	 * after the raw string, e.g. "authYn : y(true)".
	 */
	@Override
	@JsonIgnore
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("ip : ").append(ip).append("\n");
		sb.append("port : ").append(port).append("\n");
		sb.append("id : ").append(id).append("\n");
		sb.append("password : ").append(password).append("\n");
		sb.append("authYn : ").append(authYn).append("(").append(isAuthYn()).append(")").append("\n");
		sb.append("encryptionYn : ").append(encryptionYn).append("(").append(isEncryptionYn()).append(")").append("\n");
		sb.append("encryptionKey : ").append(encryptionKey).append("\n");
		sb.append("encryptionVer : ").append(encryptionVer).append("(").append(getEncryptionType()).append(")").append("\n");
		sb.append("sslYn : ").append(sslYn).append("(").append(isSsl()).append(")").append("\n");
		return sb.toString();
	}
}
