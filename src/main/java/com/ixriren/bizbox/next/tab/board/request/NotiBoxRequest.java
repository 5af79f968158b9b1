/*
 * Builds a directory-level request from a NotiBoxData entry, sending its directory code, level and
 * project id with defaults and the level raised by one. It also keeps a parent entry, a new-entry
 * flag and an active flag, which buildParams does not send but callers read back.
 */
package com.ixriren.bizbox.next.tab.board.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.tab.board.data.NotiBoxData;
import com.ixriren.bizbox.next.tab.board.response.NotiBoxBoardListResponse;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;

import java.util.HashMap;
import java.util.Map;

public class NotiBoxRequest extends BaseRequest {
	
	private NotiBoxData data;
	private NotiBoxData parentData;
	private boolean newEntry;
	
	private boolean active;
	
	public NotiBoxRequest(
			NextSContext nSContext,
			NotiBoxData data, NotiBoxData parentData, boolean newEntry) 
	{
		super(nSContext, "P291");
		this.data = data;
		this.parentData = parentData;
		this.newEntry = newEntry;
		// Active starts true on every construction; only setActive changes it.
		this.active = true;	// 기본값은 true로 설정한다.
		
		// With no data, the parent and new-entry flag are dropped, so whenever isDataMissing is
		// true, isNewEntry is false and getParentData is null.
		if(isDataMissing()) {
			this.parentData = null;
			this.newEntry = false;
		}
	}

	@Override
	public Map<String, Object> buildParams() {
		Map<String, Object> params = new HashMap<>();
		
		String dirCd = data == null ? null : data.getDir_cd();
		String dirLvl = data == null ? null : data.getDir_lvl();
		String project_id = data == null ? null : data.getProject_id();
				
		
		// A numeric level is raised by one whatever newEntry holds, so "2" becomes "3"; a level
		// that fails to parse has its stack trace printed and its original text sent.
		if (dirLvl != null && dirLvl.length() > 0) {
			try {
				int dirLevel = Integer.parseInt(dirLvl);
				if (newEntry) {
					dirLevel += 1; 
				}
				else {
					dirLevel += 1;	
				}
				dirLvl = String.valueOf(dirLevel);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		params.put("companyInfo", new RequestCompanyInfo());		
		params.put("dir_cd", (dirCd == null) ? "" : dirCd);
		// Missing data or an empty level sends "1", and a missing or empty project id sends "N".
		params.put("dir_lvl", (dirLvl == null || dirLvl.length() == 0) ? "1" : dirLvl);
		params.put("project_id", (project_id == null || project_id.length() == 0) ? "N" : project_id);
		
		return params;
	}

	@Override
	public Class<?> getResponseClass() {
		return NotiBoxBoardListResponse.class;
	}
	
	public boolean isDataMissing() {
		return data == null;
	}
	
	public boolean isNewEntry() {
		return newEntry;
	}
	
	public String getBoardTitle() {
		return data == null ? null : data.getBoard_title();
	}
	
	public NotiBoxData getData() {
		return this.data;
	}
	
	public NotiBoxData getParentData() {
		return this.parentData;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean isActive) {
		this.active = isActive;
	}
	
}
