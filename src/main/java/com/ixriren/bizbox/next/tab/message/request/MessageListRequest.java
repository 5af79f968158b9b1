/*
 * Describes a paged, searchable message list query under request id P237, whose reply is parsed as
 * MsgListResponse. After construction, callers fill it with setRequestInfo, setSearchCondition,
 * setPageSize and setSearchEmpSeq, and buildParams reads whatever has been set by then. The box
 * type, fetch mode, next-page flag and selection-reset flag never enter the parameter map; they
 * only travel with the request object.
 */
package com.ixriren.bizbox.next.tab.message.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;
import com.ixriren.bizbox.next.tab.message.data.MessageBoxType;
import com.ixriren.bizbox.next.tab.message.data.ProtocalGetDataType;
import com.ixriren.bizbox.next.tab.message.response.MsgListResponse;

import java.util.HashMap;
import java.util.Map;

/** 메시지 전용 요청 : Request Id 지정형 */
public class MessageListRequest extends BaseRequest {
	private RequestCompanyInfo companyInfo;
	private String timeStamp;
	private String reqType;
	private String reqSubType;
	// 검색범위 : 받은메시지, 보낸 메시지함 등등...
	private MessageBoxType searchType;
	// 검색 종류 : 보낸사람, 수신사람, 내용....
	private String searchKind;
	private String searchWord;
	private String[] searchEmpSeq;
	private String pageSize;
	// 메시지 타입 : 받은 메시지함, 보낸 메시지함등등....
	private MessageBoxType msgBoxType = MessageBoxType.MSG_ALL;
	// 가져오기 정보 : 새로고침, 다음 페이지
	private ProtocalGetDataType getDataType = ProtocalGetDataType.NEW;
    // 다음 페이지 Data가 있는 경우
    private boolean nextPageYn = false;
    // The list's selection goes back to its first item when this list arrives.
    private boolean resetSelectedListAdapter = false;
	/**
	 * Only the company info is created here, so every query field stays null until a setter fills
	 * it.
	 */
	public MessageListRequest(NextSContext nextSContext) {
		super(nextSContext, "P237");
        this.companyInfo = new RequestCompanyInfo();
	}

	/**
	 * The time stamp set here can also be read back later through getTimeStamp.
	 */
	public void setRequestInfo(String timeStamp, String reqType, String reqSubType) {
		this.timeStamp = timeStamp;
		this.reqType = reqType;
		this.reqSubType = reqSubType;
	}

	public void setSearchCondition(MessageBoxType searchType, String searchKind,
			String searchWord, String[] searchEmpSeq) {
		this.searchType = searchType;
		this.searchKind = searchKind;
		this.searchWord = searchWord;
		this.searchEmpSeq = searchEmpSeq;
	}

	/**
	 * This overload leaves searchEmpSeq as it was, so an employee filter set earlier survives a
	 * new search.
	 */
	public void setSearchCondition(MessageBoxType searchType, String searchKind,
			String searchWord) {
		this.searchType = searchType;
		this.searchKind = searchKind;
		this.searchWord = searchWord;
	}

	public void setPageSize(String pageSize) {
		this.pageSize = pageSize;
	}

	public void setSearchEmpSeq(String[] searchEmpSeq) {
		this.searchEmpSeq = searchEmpSeq;
	}

	@Override
	public Map<String, Object> buildParams() {
		// A null or NONE search type becomes MSG_ALL and stays stored in the field after the call.
		if (searchType == null || searchType == MessageBoxType.NONE) {
			searchType = MessageBoxType.MSG_ALL;
		}

		Map<String, Object> map = new HashMap<String, Object>();

		map.put("companyInfo", companyInfo);
		map.put("timeStamp", timeStamp);
		map.put("reqType", reqType);
		map.put("reqSubType", reqSubType);
		map.put("searchType", String.valueOf(searchType.getValue()));
		map.put("searchKind", searchKind);
		// Only a null search word is replaced, with an empty string. searchKind, searchEmpSeq,
		// timeStamp, reqType, reqSubType and pageSize go in unchanged and may be null.
		map.put("searchWord", searchWord == null ? "" : searchWord);
		map.put("searchEmpSeq", searchEmpSeq);
		map.put("pageSize", pageSize);
		return map;
	}

	@Override
	public Class<?> getResponseClass() {
		return MsgListResponse.class;
	}

	/**
	 * msgBoxType is separate from searchType: it defaults to MSG_ALL, is never put into the map,
	 * and is not touched by the fallback in buildParams.
	 */
	public void setMsgBoxType(MessageBoxType msgBoxType) {
		this.msgBoxType = msgBoxType;
	}

	public MessageBoxType getMsgBoxType() {
		return msgBoxType;
	}

	/**
	 * The fetch mode defaults to NEW and, like msgBoxType, is only carried along with the request.
	 */
	public void setGetDataType(ProtocalGetDataType getDataType) {
		this.getDataType = getDataType;
	}

	public ProtocalGetDataType getGetDataType() {
		return getDataType;
	}

	public String getTimeStamp() {
		return timeStamp;
	}

    public void setNextPageYn(boolean nextPageYn) {
        this.nextPageYn = nextPageYn;
    }

    public boolean isNextPageYn() {
        return nextPageYn;
    }

    public void setResetSelectedListAdapter(boolean resetSelectedListAdapter) {
        this.resetSelectedListAdapter = resetSelectedListAdapter;
    }

    public boolean isResetSelectedListAdapter() {
        return resetSelectedListAdapter;
    }
}
