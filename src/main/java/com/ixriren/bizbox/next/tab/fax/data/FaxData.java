/*
 * Bundles an agent ID and key with a FaxSendData. Through the annotated accessors, Jackson maps
 * them to the JSON names AgentID, AgentKey and faxSendData.
 */
package com.ixriren.bizbox.next.tab.fax.data;

import com.ixriren.bizbox.next.tab.fax.data.send.FaxSendData;
import com.fasterxml.jackson.annotation.JsonProperty;

public class FaxData {

	private String agentID;
	private String agentKey;
	
	private FaxSendData faxSendData;
	
	/**
	 * Starts with a new FaxSendData, so getFaxSendData is non-null until a setter replaces it.
	 */
	public FaxData() {
		faxSendData = new FaxSendData();
	}

	@JsonProperty("AgentID")
	public String getAgentID() {
		return agentID;
	}

	@JsonProperty("AgentID")
	public void setAgentID(String agentID) {
		this.agentID = agentID;
	}

	@JsonProperty("AgentKey")
	public String getAgentKey() {
		return agentKey;
	}

	@JsonProperty("AgentKey")
	public void setAgentKey(String agentKey) {
		this.agentKey = agentKey;
	}

	@JsonProperty("faxSendData")
	public FaxSendData getFaxSendData() {
		return faxSendData;
	}

	@JsonProperty("faxSendData")
	public void setFaxSendData(FaxSendData faxSendData) {
		this.faxSendData = faxSendData;
	}

	@Override
	public String toString() {
		
		// Writes one "name : value" line per field, and faxSendData contributes its own toString.
		StringBuffer sbf = new StringBuffer();
		sbf.append("AgentID : ").append(agentID).append("\n");
		sbf.append("AgentKey : ").append(agentKey).append("\n");
		sbf.append("FaxSendData : ").append(faxSendData).append("\n");
		
		return sbf.toString();
	}
	
}
