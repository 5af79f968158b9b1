package com.ixriren.bizbox.next.tab.chatting.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.chatting.response.ChattingMessageResponse;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 채팅 목록 요청 처리
 */
public class ChatListRequest extends BaseRequest {

	/**
	 * Timestamps at or below this value mean a first page with nothing loaded yet.
	 */
	public static final long ZERO_TIMESTAMP = (long)0;
	/* 요청 유형 : 1일 이면 이후 새로운채팅, 2이면 이전 채팅 */
	public static enum ReqType {
		RECENT_TIME_STAMP("1"),			// 타임 스탬프 이후의 데이터
		BEFORE_TIME_STAMP("2");			// 타임 스탬프 이전의 데이터
		
		private String value = null;
		
		ReqType(final String v) {
			this.value = v;
		}
		
		
		/**
		 * 요청 유형을 반환한다.
		 * @return 요청 유형
		 */
		public String getValue() {
			return this.value;
		}
	}
	
	/** 최초 조회 여부 */
	private boolean firstPage = false;
	
	/** 요청하는 대화방 ID */
	private String roomId = null;

	/** 단말정보 */
	private RequestCompanyInfo companyInfo = null;
	
	/** 타임 정보 */
	private long timeStamp = (long)0;
	
	/** 요청 유형 : 1일 이면 이후 새로운채팅, 2이면 이전 채팅 */
	private ReqType reqType = null;
	
	/** 하위 요청 유형 (reqSubType) 여부 */
	private boolean subType = false;
	
	/** 1페이지에서 불러오는 개수 */
	private int pageSize = 0;
	
	/** 검색어 */
	private String searchKeyword = null;
	
	/** 삭제 메시지 제외 여부 */
	private boolean hideDeleted = false;
	
	/** 숨김 메시지 포함 여부 */
	private boolean includeHidden = false;
	
	/** 읽기 생략 여부 */
	private boolean skipRead = false;
	
	/** 처음부터 조회 여부 */
	private boolean fromStart = false;
	
    /**
	 * 그룹 대화창 - 채팅 목록 요청 전문 생성자
	 * @param sContext {@link NextSContext}
	 * @param roomId 대화방 ID
	 * @param tStamp 조회시각 시간
	 * @param rType 요청타입 {@link ReqType}
	 * @param subReq 하위 요청 유형 여부
	 * @param pSize 페이지 크기
	 */
	public ChatListRequest(final NextSContext sContext, final String roomId, final long tStamp, final ReqType rType, final boolean subReq, final int pSize) {
		// Sends under request code P060; the keyword, hidden, deleted, read and start flags are
		// not part of buildParams.
		super(sContext, "P060");
		
		this.roomId = roomId;
		this.companyInfo = new RequestCompanyInfo();
		this.timeStamp = tStamp;
		this.reqType = rType;
		this.subType = subReq;
		this.pageSize = pSize;
		this.fromStart = false;
		
		// Negative timestamps are clamped to zero; for example, -5 is sent as "0".
		if (this.timeStamp <= ZERO_TIMESTAMP) {
			this.timeStamp = ZERO_TIMESTAMP;
		}
		
		// A zero timestamp, including a clamped one, marks the request as the first page.
		if (this.timeStamp == ZERO_TIMESTAMP) {
			this.firstPage = true;
		}
	}


	@Override
	public Map<String, Object> buildParams() {
        final Map<String, Object> params = new HashMap<String, Object>();

        params.put("companyInfo", JsonUtils.convert(this.companyInfo, Object.class));
        params.put("roomId", ((this.roomId != null) ? this.roomId : ""));
        params.put("timeStamp", String.valueOf(this.timeStamp));
        // A null request type is sent as BEFORE_TIME_STAMP, "2"; note isBeforeTimeStamp() still
        // returns false for a null type.
        params.put("reqType", (((this.reqType == null) ? ReqType.BEFORE_TIME_STAMP : this.reqType).getValue()));
        params.put("reqSubType", ((this.subType == true) ? "Y" : "N"));
        // The page size is sent as text without any range check, so zero or negative values pass
        // through.
        params.put("pageSize", String.valueOf(this.pageSize));
        
		return params;
	}


	@Override
	public Class<?> getResponseClass() {
		return ChattingMessageResponse.class;
	}
	
	
	/**
	 * 시간 정보를 반환한다.
	 * @return 시간 정보
	 */
	public long getTimeStamp() {
		return timeStamp;
	}
	
	
	/**
	 * 최초 1회 조회 여부를 설정한다.
	 * @param isFirstPage 설정할 최초 1회 조회 여부
	 */
	public void setFirstPage(final boolean isFirstPage) {
		this.firstPage = isFirstPage;
	}
	
	
	/**
	 * 최초 1회 조회 여부를 반환한다.
	 * @return 최초 1회 조회 여부
	 */
	public boolean isFirstPage() {
		return firstPage;
	}
	
	
	/**
	 * 이전 조회 타임스탬프 여부를 반환한다.
	 * @return 이전 조회 타임스탬프 여부
	 */
	public boolean isBeforeTimeStamp() {
		// A first-page request is never treated as an older-page fetch, even with
		// BEFORE_TIME_STAMP.
		return ((isFirstPage() == false) && (ReqType.BEFORE_TIME_STAMP == this.reqType));
	}
	
	
	/**
	 * 삭제 메시지 제외 여부를 설정한다.
	 * @param hideDeleted 설정할 삭제 메시지 제외 여부
	 */
	public void setHideDeleted(final boolean hideDeleted) {
		this.hideDeleted = hideDeleted;
	}
	
	
	/**
	 * 삭제 메시지 제외 여부를 반환한다.
	 * @return 삭제 메시지 제외 여부
	 */
	public boolean isHideDeleted() {
		return hideDeleted;
	}
	
	
	/**
	 * 읽기 생략 여부를 설정한다.
	 * @param bSkip 설정할 읽기 생략 여부
	 */
	public void setSkipRead(final boolean bSkip) {
		this.skipRead = bSkip;
	}
	
	
	/**
	 * 읽기 생략 여부를 반환한다.
	 * @return 읽기 생략 여부
	 */
	public boolean isSkipRead() {
		return skipRead;
	}
	
	
	/**
	 * 처음부터 조회 여부를 설정한다.
	 * @param fromStart 설정할 처음부터 조회 여부
	 */
	public void setFromStart(final boolean fromStart) {
		this.fromStart = fromStart;
	}
	
	
	/**
	 * 처음부터 조회 여부를 반환한다.
	 * @return 처음부터 조회 여부
	 */
	public boolean isFromStart() {
		return fromStart;
	}
	
	
	/**
	 * 검색어를 설정한다. (공백뿐인 검색어는 null 로 처리)
	 * @param kw 검색어
	 */
	public void setSearchKeyword(final String kw) {
		this.searchKeyword = kw;
		
		// A blank keyword such as "   " becomes null; other keywords are stored untrimmed.
		if ((this.searchKeyword != null) && (this.searchKeyword.trim().length() == 0)) {
			this.searchKeyword = null;
		}
	}
	
	
	/**
	 * 검색어를 반환한다.
	 * @return 검색어
	 */
	public String getSearchKeyword() {
		return this.searchKeyword;
	}
	
	
	/**
	 * 검색어 설정 유무를 반환한다.
	 * @return 검색어 설정 유무
	 */
	public boolean hasSearchKeyword() {
		return ((this.searchKeyword != null) && (this.searchKeyword.length() != 0));
	}
	
	
	/**
	 * 요청 유형을 반환한다.
	 * @return 요청 유형
	 */
	public ReqType getReqType() {
		return this.reqType;
	}
	
	
	/**
	 * 요청하는 대화방 ID
	 * @return 요청하는 대화방 ID
	 */
	public String getRoomId() {
		return this.roomId;
	}
	
	
	/**
	 * 숨김 메시지 포함 여부를 설정한다.
	 * @param includeHidden 설정할 숨김 메시지 포함 여부
	 */
	public void setIncludeHidden(final boolean includeHidden) {
		this.includeHidden = includeHidden;
	}
	
	
	/**
	 * 숨김 메시지 포함 여부를 반환한다.
	 * @return 숨김 메시지 포함 여부
	 */
	public boolean isIncludeHidden() {
		return this.includeHidden;
	}
}
