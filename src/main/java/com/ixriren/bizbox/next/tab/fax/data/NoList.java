/*
 * Plain Jackson bean that binds the server keys AgentID, AgentKey and FaxNo to fields. The
 * no-argument constructor lets Jackson create the object before it calls the annotated setters.
 */
package com.ixriren.bizbox.next.tab.fax.data;

import com.fasterxml.jackson.annotation.JsonProperty;

public class NoList
{
	private String AgentID;
	private String AgentKey;
	private String FaxNo;

	public NoList() {

	}

	@JsonProperty("AgentID")
	public String getAgentID() {
		return AgentID;
	}

	@JsonProperty("AgentID")
	public void setAgentID(String agentID) {
		this.AgentID = agentID;
	}

	@JsonProperty("AgentKey")
	public String getAgentKey() {
		return AgentKey;
	}

	@JsonProperty("AgentKey")
	public void setAgentKey(String agentKey) {
		this.AgentKey = agentKey;
	}

	@JsonProperty("FaxNo")
	public String getFaxNo() {
		return FaxNo;
	}

	@JsonProperty("FaxNo")
	public void setFaxNo(String faxNo) {
		this.FaxNo = faxNo;
	}

}
