/*
 * Turns the search gateway's result payload into typed hit lists and count strings, one getter
 * pair per search source. Each list getter reads one named entry of getResult() and walks its
 * elements. Where a source mixes kinds, it reads each element's "jobType" to pick the data class
 * that element is mapped into. Count getters re-serialize the matching count entry through
 * JsonUtils, so they yield text rather than numbers. getAllList chains ten list getters into one
 * combined list, and hasMore reads the paging flag. Every getter catches its own exceptions,
 * prints the stack trace and falls back to null, "0" or false, so callers must handle those
 * fallbacks.
 */
package com.ixriren.bizbox.next.tab.total_search.response;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.total_search.data.BoardGeneralList;
import com.ixriren.bizbox.next.tab.total_search.data.BoardProjectList;
import com.ixriren.bizbox.next.tab.total_search.data.BoardSurveyList;
import com.ixriren.bizbox.next.tab.total_search.data.EaEapList;
import com.ixriren.bizbox.next.tab.total_search.data.EaNonEapList;
import com.ixriren.bizbox.next.tab.total_search.data.EdmsDocList;
import com.ixriren.bizbox.next.tab.total_search.data.EdmsEapList;
import com.ixriren.bizbox.next.tab.total_search.data.FileList;
import com.ixriren.bizbox.next.tab.total_search.data.MailList;
import com.ixriren.bizbox.next.tab.total_search.data.NoteList;
import com.ixriren.bizbox.next.tab.total_search.data.OnefficeList;
import com.ixriren.bizbox.next.tab.total_search.data.ProjectPrjList;
import com.ixriren.bizbox.next.tab.total_search.data.ProjectTodoList;
import com.ixriren.bizbox.next.tab.total_search.data.ProjectWorkList;
import com.ixriren.bizbox.next.tab.total_search.data.ReportDailyList;
import com.ixriren.bizbox.next.tab.total_search.data.ReportRegularList;
import com.ixriren.bizbox.next.tab.total_search.data.SchedulePrjList;
import com.ixriren.bizbox.next.tab.total_search.data.ScheduleResList;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * <pre>
 * com.ixriren.bizbox.next.tab.total_search.response
 *   | TotalSearchResponse.java
 * </pre>
 * 
 */
public class TotalSearchResponse extends GatewayResponse{

	/**
	 * Gets the board list.
	 *
	 * @return the board list
	 */
	@SuppressWarnings("unchecked")
	public List<Object> getBoardList() {
		
		try {
			List<Object> objectList = new ArrayList<Object>();
			// The unchecked cast assumes the parsed result holds this entry as an ArrayList. If
			// the key is absent, list is null and list.size() below throws, which the catch turns
			// into a null return rather than an empty list.
			ArrayList<Object> list = (ArrayList<Object>) getResult().get("boardList");
			for (int j = 0; j < list.size(); j++) {
				Object object = list.get(j);
				// The element is serialized to JSON text and re-parsed as an org.json JSONObject
				// only to read its "jobType". The typed object is still mapped from the original
				// element, list.get(j), not from this JSONObject.
				String objectString = JsonUtils.toJson(object);
				JSONObject json = new JSONObject(objectString);
				
				// JSONObject.get throws JSONException when "jobType" is missing, which aborts the
				// whole list, not just this element. A jobType that is present but not a string
				// never equals the string literals, so that element is skipped. Example: elements
				// tagged "board-1", "board-9" and "board-3" yield a two-item list, a
				// BoardGeneralList then a BoardProjectList, in source order.
				if (json.get("jobType").equals("board-1")) {
					BoardGeneralList boardGeneralList = JsonUtils.fromJson(list.get(j), BoardGeneralList.class);
					objectList.add(boardGeneralList);
				} else if(json.get("jobType").equals("board-2")){
					BoardSurveyList boardSurveyList = JsonUtils.fromJson(list.get(j), BoardSurveyList.class);
					objectList.add(boardSurveyList);
				}else if(json.get("jobType").equals("board-3")){
					BoardProjectList boardProjectList = JsonUtils.fromJson(list.get(j), BoardProjectList.class);
					objectList.add(boardProjectList);
				}
			}
			
			// When no exception occurs, the result is non-null but may be empty, for example when
			// every element carries an unrecognized jobType.
			return objectList;
		} catch (Exception e) {
			// Any failure while building the list discards the partial objectList, even one bad
			// element after several good ones, and the caller sees null.
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Gets the board count.
	 *
	 * @return the board count
	 */
	public String getBoardCount() {
		try {
			String boardCnt;
			// The count is whatever JsonUtils.toJson produces for the raw entry, so a numeric 12
			// comes back as the text "12". Callers that need a number must parse it.
			boardCnt = JsonUtils.toJson(this.getResult().get("boardCnt"));
			return boardCnt;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// "0" is returned only when an exception is thrown. What a missing "boardCnt" key yields
		// depends on how JsonUtils.toJson serializes null, not on this fallback.
		return "0";
	}

	/**
	 * Gets the project list.
	 *
	 * @return the projectList
	 */
	@SuppressWarnings("unchecked")
	public List<Object> getProjectList() {
		
		try {
			List<Object> objectList = new ArrayList<Object>();
			ArrayList<Object> list = (ArrayList<Object>) getResult().get("projectList");
			for (int j = 0; j < list.size(); j++) {
				Object object = list.get(j);
				String objectString = JsonUtils.toJson(object);
				JSONObject json = new JSONObject(objectString);
				
				// Same dispatch as the board list: "project-1", "project-2" and "project-3" map to
				// ProjectPrjList, ProjectWorkList and ProjectTodoList. Other job types are dropped
				// silently.
				if (json.get("jobType").equals("project-1")) {
					ProjectPrjList projectPrjList = JsonUtils.fromJson(list.get(j), ProjectPrjList.class);
					objectList.add(projectPrjList);
				} else if(json.get("jobType").equals("project-2")){
					ProjectWorkList projectWorkList = JsonUtils.fromJson(list.get(j), ProjectWorkList.class);
					objectList.add(projectWorkList);
				}else if(json.get("jobType").equals("project-3")){
					ProjectTodoList projectTodoList = JsonUtils.fromJson(list.get(j), ProjectTodoList.class);
					objectList.add(projectTodoList);
				}
			}
			return objectList;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Gets the project count.
	 *
	 * @return the project count
	 */
	public String getProjectCount() {
		try {
			String projectCnt;
			projectCnt = JsonUtils.toJson(this.getResult().get("projectCnt"));
			return projectCnt;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return "0";
	}

	
	/**
	 * Gets the schedule list.
	 *
	 * @return the scheduleList
	 */
	@SuppressWarnings("unchecked")
	public List<Object> getScheduleList() {
		
		try {
			List<Object> objectList = new ArrayList<Object>();
			ArrayList<Object> list = (ArrayList<Object>) getResult().get("scheduleList");
			for (int j = 0; j < list.size(); j++) {
				Object object = list.get(j);
				String objectString = JsonUtils.toJson(object);
				JSONObject json = new JSONObject(objectString);
				
				// Schedules have two recognized kinds, so an element tagged "schedule-3" or
				// anything else is left out. The returned size can therefore be smaller than the
				// source list.
				if (json.get("jobType").equals("schedule-1")) {
					SchedulePrjList schedulePrjList = JsonUtils.fromJson(list.get(j), SchedulePrjList.class);
					objectList.add(schedulePrjList);
				} else if(json.get("jobType").equals("schedule-2")){
					ScheduleResList scheduleResList = JsonUtils.fromJson(list.get(j), ScheduleResList.class);
					objectList.add(scheduleResList);
				}
			}
			return objectList;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Gets the schedule count.
	 *
	 * @return the schedule count
	 */
	public String getScheduleCount() {
		try {
			String scheduleCnt;
			scheduleCnt = JsonUtils.toJson(this.getResult().get("scheduleCnt"));
			return scheduleCnt;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return "0";
	}

	
	/**
	 * Gets the note list.
	 *
	 * @return the noteList
	 */
	@SuppressWarnings("unchecked")
	public List<Object> getNoteList() {
		
		try {
			List<Object> objectList = new ArrayList<Object>();
			ArrayList<Object> list = (ArrayList<Object>) getResult().get("noteList");
			for (int j = 0; j < list.size(); j++) {
				Object object = list.get(j);
				String objectString = JsonUtils.toJson(object);
				JSONObject json = new JSONObject(objectString);
				
				// Even with a single kind, the jobType check is kept, so only elements tagged
				// exactly "note" are returned.
				if (json.get("jobType").equals("note")) {
					NoteList noteList = JsonUtils.fromJson(list.get(j), NoteList.class);
					objectList.add(noteList);
				}
			}
			return objectList;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Gets the note count.
	 *
	 * @return the note count
	 */
	public String getNoteCount() {
		try {
			String noteCnt;
			noteCnt = JsonUtils.toJson(this.getResult().get("noteCnt"));
			return noteCnt;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return "0";
	}

	
	/**
	 * Gets the report list.
	 *
	 * @return the report list
	 */
	@SuppressWarnings("unchecked")
	public List<Object> getReportList() {
		
		try {
			List<Object> objectList = new ArrayList<Object>();
			ArrayList<Object> list = (ArrayList<Object>) getResult().get("reportList");
			for (int j = 0; j < list.size(); j++) {
				Object object = list.get(j);
				String objectString = JsonUtils.toJson(object);
				JSONObject json = new JSONObject(objectString);
				
				// "report-1" maps to ReportDailyList and "report-2" to ReportRegularList; any
				// other tag is skipped.
				if (json.get("jobType").equals("report-1")) {
					ReportDailyList reportDailyList = JsonUtils.fromJson(list.get(j), ReportDailyList.class);
					objectList.add(reportDailyList);
				} else if(json.get("jobType").equals("report-2")){
					ReportRegularList reportRegularList = JsonUtils.fromJson(list.get(j), ReportRegularList.class);
					objectList.add(reportRegularList);
				}
			}
			return objectList;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Gets the report count.
	 *
	 * @return the report count
	 */
	public String getReportCount() {
		try {
			String reportCnt;
			reportCnt = JsonUtils.toJson(this.getResult().get("reportCnt"));
			return reportCnt;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return "0";
	}

	
	/**
	 * Gets the eap list.
	 *
	 * @return the eapList
	 */
	@SuppressWarnings("unchecked")
	public List<Object> getEapList() {
		
		try {
			List<Object> objectList = new ArrayList<Object>();
			ArrayList<Object> list = (ArrayList<Object>) getResult().get("eapList");
			for (int j = 0; j < list.size(); j++) {
				Object object = list.get(j);
				String objectString = JsonUtils.toJson(object);
				JSONObject json = new JSONObject(objectString);
				
				// Only "eapproval-1" is accepted here. getEaList reads the separate "eaList" entry
				// and also accepts "eapproval-2".
				if (json.get("jobType").equals("eapproval-1")) {
					EaEapList eaEapList = JsonUtils.fromJson(list.get(j), EaEapList.class);
					objectList.add(eaEapList);
				}
			}
			return objectList;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Gets the eap count.
	 *
	 * @return the eap count
	 */
	public String getEapCount() {
		try {
			String eapCnt;
			eapCnt = JsonUtils.toJson(this.getResult().get("eapCnt"));
			return eapCnt;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return "0";
	}

	
	/**
	 * Gets the edms list.
	 *
	 * @return the edmsList
	 */
	@SuppressWarnings("unchecked")
	public List<Object> getEdmsList() {
		
		try {
			List<Object> objectList = new ArrayList<Object>();
			ArrayList<Object> list = (ArrayList<Object>) getResult().get("edmsList");
			for (int j = 0; j < list.size(); j++) {
				Object object = list.get(j);
				String objectString = JsonUtils.toJson(object);
				JSONObject json = new JSONObject(objectString);
				
				// "edms-1" maps to EdmsDocList and "edms-2" to EdmsEapList.
				if (json.get("jobType").equals("edms-1")) {
					EdmsDocList edmsDocList = JsonUtils.fromJson(list.get(j), EdmsDocList.class);
					objectList.add(edmsDocList);
				}else if(json.get("jobType").equals("edms-2")){
					EdmsEapList edmsEapList = JsonUtils.fromJson(list.get(j), EdmsEapList.class);
					objectList.add(edmsEapList);
				}
			}
			
			return objectList;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Gets the edms count.
	 *
	 * @return the edms count
	 */
	public String getEdmsCount() {
		try {
			String edmsCnt;
			edmsCnt = JsonUtils.toJson(this.getResult().get("edmsCnt"));
			return edmsCnt;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return "0";
	}

	
	/**
	 * Gets the file list.
	 *
	 * @return the fileList
	 */
	@SuppressWarnings("unchecked")
	public List<Object> getFileList() {
		
		try {
			List<Object> objectList = new ArrayList<Object>();
			ArrayList<Object> list = (ArrayList<Object>) getResult().get("fileList");
			for (int j = 0; j < list.size(); j++) {
					// File hits have no jobType dispatch: every element is mapped to FileList.
					// Nothing is filtered, and a missing jobType cannot abort the list.
					FileList fileList = JsonUtils.fromJson(list.get(j), FileList.class);
					objectList.add(fileList);
			}
			return objectList;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Gets the file count.
	 *
	 * @return the file count
	 */
	public String getFileCount() {
		try {
			String fileCnt;
			fileCnt = JsonUtils.toJson(this.getResult().get("fileCnt"));
			return fileCnt;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return "0";
	}

	
	/**
	 * Gets the mail list.
	 *
	 * @return the mailList
	 */
	@SuppressWarnings("unchecked")
	public List<Object> getMailList() {
		
		try {
			List<Object> objectList = new ArrayList<Object>();
			ArrayList<Object> list = (ArrayList<Object>) getResult().get("mailList");
			for (int j = 0; j < list.size(); j++) {
					// As with files, every mail element becomes a MailList without a jobType
					// check.
					MailList mailList = JsonUtils.fromJson(list.get(j), MailList.class);
					objectList.add(mailList);
			}
			return objectList;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Gets the mail count.
	 *
	 * @return the mail count
	 */
	public String getMailCount() {
		try {
			String mailCnt;
			mailCnt = JsonUtils.toJson(this.getResult().get("mailCnt"));
			return mailCnt;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return "0";
	}

	
	/**
	 * Gets the ea list.
	 *
	 * @return the eaList
	 */
	@SuppressWarnings("unchecked")
	public List<Object> getEaList() {
		
		try {
			List<Object> objectList = new ArrayList<Object>();
			ArrayList<Object> list = (ArrayList<Object>) getResult().get("eaList");
			for (int j = 0; j < list.size(); j++) {
				Object object = list.get(j);
				String objectString = JsonUtils.toJson(object);
				JSONObject json = new JSONObject(objectString);
				
				// "eapproval-1" maps to EaEapList, the same class getEapList produces, and
				// "eapproval-2" maps to EaNonEapList.
				if (json.get("jobType").equals("eapproval-1")) {
					EaEapList eaEapList = JsonUtils.fromJson(list.get(j), EaEapList.class);
					objectList.add(eaEapList);
				}else if(json.get("jobType").equals("eapproval-2")){
					EaNonEapList eapNonEapList = JsonUtils.fromJson(list.get(j), EaNonEapList.class);
					objectList.add(eapNonEapList);
				}
			}
			return objectList;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Gets the ea count.
	 *
	 * @return the ea count
	 */
	public String getEaCount() {
		try {
			String eaCnt;
			eaCnt = JsonUtils.toJson(this.getResult().get("eaCnt"));
			return eaCnt;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return "0";
	}

	
	/**
	 * Gets the onefficeList list.
	 *
	 * @return the onefficeList
	 */
	@SuppressWarnings("unchecked")
	public List<Object> getOnefficeList() {
		
		try {
			List<Object> objectList = new ArrayList<Object>();
			ArrayList<Object> list = (ArrayList<Object>) getResult().get("onefficeList");
			for (int j = 0; j < list.size(); j++) {
					// Every element is mapped to OnefficeList unconditionally, with no jobType
					// filtering.
					OnefficeList onefficeList = JsonUtils.fromJson(list.get(j), OnefficeList.class);
					objectList.add(onefficeList);
			}
			
			return objectList;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Gets the onefficeCount.
	 *
	 * @return the onefficeCount
	 */
	public String getOnefficeCount() {
		try {
			String onefficeCnt;
			onefficeCnt = JsonUtils.toJson(this.getResult().get("onefficeCnt"));
			return onefficeCnt;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return "0";
	}

	
	/**
	 * Gets the all list.
	 *
	 * @return the all list
	 */
	public List<Object> getAllList() {
		
		// Each source getter already catches its own exceptions, so this try only guards the
		// merging itself.
		try {
			List<Object> objectList = new ArrayList<Object>();
			// Holds each source getter's result in turn and is reassigned before every merge.
			List<Object> list = null;
			// 게시판
			list = getBoardList();
			// A source that failed (null) or had no hits is skipped, so one broken source does not
			// empty the combined list. Example: board returns null, project returns 2 items, and
			// the other eight sources return 1 each, giving 2 + 8 = 10 items with the project hits
			// first.
			if (list != null && !list.isEmpty()) {
				objectList.addAll(list);
			}
			// 프로젝트
			list = getProjectList();
			if (list != null && !list.isEmpty()) {
				objectList.addAll(list);
			}
			// 일정
			list = getScheduleList();
			if (list != null && !list.isEmpty()) {
				objectList.addAll(list);
			}
			// 쪽지
			list = getNoteList();
			if (list != null && !list.isEmpty()) {
				objectList.addAll(list);
			}
			// 보고
			list = getReportList();
			if (list != null && !list.isEmpty()) {
				objectList.addAll(list);
			}
			// 전자결제
			list = getEapList();
			if (list != null && !list.isEmpty()) {
				objectList.addAll(list);
			}
			// edms
			list = getEdmsList();
			if (list != null && !list.isEmpty()) {
				objectList.addAll(list);
			}
			
			// 파일
			list = getFileList();
			if (list != null && !list.isEmpty()) {
				objectList.addAll(list);
			}
			
			// 이에이
			list = getEaList();
			if (list != null && !list.isEmpty()) {
				objectList.addAll(list);
			}
			
			// 메일
			list = getMailList();
			if (list != null && !list.isEmpty()) {
				objectList.addAll(list);
			}
			
			// The order is fixed: board, project, schedule, note, report, eap, edms, file, ea,
			// then mail. Within each source the server's order is kept.
			return objectList;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	
	/**
	 * Gets the total count.
	 *
	 * @return the totalCount
	 */
	public String getTotalCount() {
		try {
			String totalCount;
			// "totalCnt" is read independently of the per-source counts; nothing here checks that
			// it equals their sum.
			totalCount = JsonUtils.toJson(this.getResult().get("totalCnt"));
			return totalCount;
		}catch (Exception e) {
			e.printStackTrace();
		}
		return "0";
	}
	
	/**
	 * Checks for more.
	 *
	 * @return the true, if successful
	 */
	public boolean hasMore() {
		try {
			// equals is called on the raw value, so a missing "moreYn" throws
			// NullPointerException, which is caught below. Only a value equal to the string "Y"
			// counts as true; "y" or a boolean true gives false.
			return this.getResult().get("moreYn").equals("Y");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Reached only through an exception, so an absent flag is treated as no further page.
		return false;
	}
	
}
