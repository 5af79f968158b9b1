/*
 * Holds a project push event as a Jackson-bound bean and reports EventType.PROJECT. It carries
 * project, work and job identifiers and names, manager and owner details, dates, progress,
 * contents and an attachment list. Most fields pass straight through getters and setters keyed by
 * the JSON constants. Importance is the one converted field: the JSON carries a code string,
 * setImportDegree turns it into an ImportDegreeType through stringToImportDegreeType, and
 * getImportDegree turns it back into the code. The status and work-division fields are enums bound
 * directly, so their JSON values are the constant names.
 */
package com.ixriren.bizbox.next.tab.push.data;

import com.ixriren.bizbox.next.tab.attachfile.data.AttFileInfo;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

/**
 * 프로젝트 관련 Push Data Class
 * @file PushProject.java
 */
public class PushProject extends BasePushData {
	/**
	 * Returns the same event type for every instance, whatever the field values are.
	 */
	@Override
	public EventType getEventType()
	{
		return EventType.PROJECT;
	}
	
	// 인스턴스 변수
	private String roomId		= null; // roomId
	private String prjName		= null;	// 프로젝트 명
	private String prjSeq		= null;	// 프로젝트 Sequence	
	private String prjDays		= null; //  전체 기간
	private String workDays		= null; //  업무 기간
	private String jobDays		= null; //  작업 기간
	private String pmEmpSeq		= null; //  담당자 시퀀스
	private String pmEmpName	= null; //  담당자 이름
	private String pmPositionCd	= null; // 담당자 직위코드
	private String pmPositionName= null; // 직위이름
	/**
	 * Kept as the enum but read and written in JSON as its code string; an unknown code leaves it
	 * null.
	 */
	private ImportDegreeType importDegree = null;
	private String dcRmk			= null; // 설명
	/**
	 * The three status fields use separate enum types with identical constants, so each setter
	 * accepts only its own type.
	 */
	private PrjStatusType prjStatus	= null; //  상태 코드
	private WorkStatusType workStatus	= null;// 업무 상태 코드
	private JobStatusType jobStatus	= null; // 작업 상태 코드
    /**
     * Dates, rates and day counts stay as the strings received; nothing in this class parses or
     * checks them.
     */
    private String processRate		= null; // 진행율
    private String startDate		= null; // 시작일
    private String endDate			= null; // 종료일
    /**
     * Bound as an enum, so a value outside P, W and J cannot be stored here.
     */
    private WorkGbnCodeType workGbnCode	= null; // 업무구분코드
    private String workSeq			= null; // 업무시퀀스
    private String jobSeq			= null; // 작업시퀀스
    private String replySeq			= null; // 답글 시퀀스    
    private String parentReplySeq	= null; // 상위답글시퀀스 
    private String ownerEmpSeq		= null; // owner사번
    private String ownerEmpName		= null; // owner 이름
    private String ownerJobedEmpSeq	= null; // owner발령사번
    private String ownerJobedEmpName= null; // owner발령 이름
    private String ownerJobedDutyCd	= null; // 직책코드
    private String ownerJobedDutyName=null; //  직책 코드 이름
    private String ownerDutyName	= null; // 직책이름
    private String workName			= null; //  업무이름
    private String jobName			= null; //  작업명

    private String contents			= null; // 내용.
    
    private PushBoard pushBoard = null;
    
    private ArrayList< AttFileInfo > fileList = null; // 첨부 파일 목록.
    
	// Json Object Name String Define
	private static final String JSON_FIELD_ROOMID		 	= "roomId";     
	private static final String JSON_FIELD_PRJNAME			= "prjName";    
	private static final String JSON_FIELD_PRJSEQ			= "prjSeq"; 
	private static final String JSON_FIELD_PRJDAYS			= "prjDays"; 
	private static final String JSON_FIELD_WORKDAYS			= "workDays"; 
	private static final String JSON_FIELD_JOBDAYS			= "jobDays"; 
	private static final String JSON_FIELD_PMEMPSEQ			= "pmEmpSeq"; 
	private static final String JSON_FIELD_PMEMPNAME		= "pmEmpName"; 
	private static final String JSON_FIELD_PMPOSITIONCD		= "pmPositionCd"; 
	private static final String JSON_FIELD_PMPOSITIONNAME	= "pmPositionName"; 
	private static final String JSON_FIELD_IMPORTDEGREE		= "importDegree"; 
	private static final String JSON_FIELD_DCRMK			= "dcRmk"; 
	private static final String JSON_FIELD_PRJSTATUS		= "prjStatus"; 
	private static final String JSON_FIELD_WORKSTATUS		= "workStatus"; 
	private static final String JSON_FIELD_JOBSTATUS		= "jobStatus"; 
	private static final String JSON_FIELD_PROCESSRATE		= "processRate"; 
	private static final String JSON_FIELD_STARTDATE		= "startDate"; 
	private static final String JSON_FIELD_ENDDATE			= "endDate"; 
	private static final String JSON_FIELD_WORKGBNCODE		= "workGbnCode"; 
	private static final String JSON_FIELD_WORKSEQ			= "workSeq"; 
	private static final String JSON_FIELD_JOBSEQ			= "jobSeq"; 
	private static final String JSON_FIELD_REPLYSEQ			= "replySeq"; 
	private static final String JSON_FIELD_PARENTREPLYSEQ	= "parentReplySeq"; 
	private static final String JSON_FIELD_OWNEREMPSEQ		= "ownerEmpSeq"; 
	private static final String JSON_FIELD_OWNEREMPNAME		= "ownerEmpName"; 
	private static final String JSON_FIELD_OWNERJOBEDEMPSEQ		= "ownerJobedEmpSeq"; 
	private static final String JSON_FIELD_OWNERJOBEDEMPNAME	= "ownerJobedEmpName"; 
	private static final String JSON_FIELD_OWNERJOBEDDUTYCD		= "ownerJobedDutyCd"; 
	private static final String JSON_FIELD_OWNERJOBEDDUTYNAME	= "ownerJobedDutyName"; 
	private static final String JSON_FIELD_OWNERDUTYNAME		= "ownerDutyName"; 
	private static final String JSON_FIELD_WORKNAME				= "workName"; 
	private static final String JSON_FIELD_JOBNAME				= "jobName"; 
	private static final String JSON_FIELD_CONTENTS				= "contents"; 
	
	private static final String JSON_FIELD_FILELIST				= "fileList";
	

	/**
	 * 중요도
	 * 01	중요
	 * 02	보통
	 * 03	낮음
	 */

	public enum ImportDegreeType{

		/**
		 * Each constant carries its two-digit code, which getValue returns and
		 * stringToImportDegreeType matches against.
		 */
		IM_00("00"),
		IM_01("01"),
		IM_02("02"),
		IM_03("03");

		private String mTypeCode;

		private ImportDegreeType(String theType){
			mTypeCode	= theType;
		}

		/**
		 * Returns the code, not the constant name, so IM_03 gives "03".
		 */
		public String getValue(){
			return mTypeCode;
		}

		/**
		 * These overload rather than override Object.equals, which an enum cannot override. A null
		 * argument gives false, and equals(ImportDegreeType) compares the two codes through
		 * equals(String).
		 */
		public boolean equals(ImportDegreeType theType){ return (theType == null) ? false : equals(theType.getValue()); }
		/**
		 * An exact comparison, so IM_02.equals("02") is true and IM_02.equals("2") is false.
		 */
		public boolean equals(String theValue){ return (theValue == null) ? false : theValue.equals(mTypeCode); }

		/**
		 * 중요도 문자열을 중요도 타입으로 반환하는 함수
		 * @param importDegreeCode
		 * @return 중요도 타입
		 */
		public static ImportDegreeType stringToImportDegreeType(String importDegreeCode) {
			// Scans values() in declaration order and returns the first constant whose code equals
			// the input. Null, empty or unmatched input such as "04" returns null.
			ImportDegreeType retType = null;
			if(importDegreeCode == null || importDegreeCode.length() == 0) {
				return null;
			}
			
			for(ImportDegreeType oneType : ImportDegreeType.values()) {
				if( oneType != null && oneType.equals(importDegreeCode) ) {
					retType = oneType;
					break;
				}
			}
			// Still null here when the loop found no match.
			return retType;
		}
	}


	/*	
	 *  프로젝트 상태, 업무 상태, 작업 상태
	 *	stage1	계획
	 *	stage2	지연
	 *	stage3	진행중
	 *	stage4	협의요청
	 *	stage5	완료
	 *	stage6	보류
	 */
	public enum PrjStatusType {
		/**
		 * Bound directly by the project status getter and setter, so the JSON value is the
		 * constant name, such as stage3.
		 */
		stage1,stage2,stage3,stage4,stage5,stage6
	}
	
	/**
	 * Same six names as PrjStatusType but a separate type, so a value moves between them only
	 * through name() and valueOf().
	 */
	public enum WorkStatusType {
		stage1,stage2,stage3,stage4,stage5,stage6
	}
	
	public enum JobStatusType {
		stage1,stage2,stage3,stage4,stage5,stage6
	}
	
	/*
	 * 각 이벤트 공통
	 * EventType	설명
	 * P	프로젝트 생성(프로젝트 참여자에게)
	 * W	업무 생성(프로젝트 참여자에게)
	 * J	작업 생성(업무 담당자에게)
	 */	
	public enum WorkGbnCodeType{
		/**
		 * Bound directly by getWorkGbnCode and setWorkGbnCode, so the JSON value is the single
		 * letter.
		 */
		P,W,J
	}

	@JsonProperty(JSON_FIELD_ROOMID)
	public String getRoomId() {
		return roomId;
	}

	@JsonProperty(JSON_FIELD_ROOMID)
	public void setRoomId(String roomId) {
		this.roomId = roomId;
	}
	
	@JsonProperty(JSON_FIELD_PRJNAME)
	public String getPrjName() {
		return prjName;
	}

	@JsonProperty(JSON_FIELD_PRJNAME)
	public void setPrjName(String prjName) {
		this.prjName = prjName;
	}

	@JsonProperty(JSON_FIELD_PRJSEQ)
	public String getPrjSeq() {
		return prjSeq;
	}
	
	@JsonProperty(JSON_FIELD_PRJSEQ)
	public void setPrjSeq(String prjSeq) {
		this.prjSeq = prjSeq;
	}

	@JsonProperty(JSON_FIELD_PRJDAYS)
	public String getPrjDays() {
		return prjDays;
	}

	@JsonProperty(JSON_FIELD_PRJDAYS)
	public void setPrjDays(String prjDays) {
		this.prjDays = prjDays;
	}

	@JsonProperty(JSON_FIELD_WORKDAYS)
	public String getWorkDays() {
		return workDays;
	}

	@JsonProperty(JSON_FIELD_WORKDAYS)
	public void setWorkDays(String workDays) {
		this.workDays = workDays;
	}

	@JsonProperty(JSON_FIELD_JOBDAYS)
	public String getJobDays() {
		return jobDays;
	}

	@JsonProperty(JSON_FIELD_JOBDAYS)
	public void setJobDays(String jobDays) {
		this.jobDays = jobDays;
	}

	@JsonProperty(JSON_FIELD_PMEMPSEQ)
	public String getPmEmpSeq() {
		return pmEmpSeq;
	}

	@JsonProperty(JSON_FIELD_PMEMPSEQ)
	public void setPmEmpSeq(String pmEmpSeq) {
		this.pmEmpSeq = pmEmpSeq;
	}

	@JsonProperty(JSON_FIELD_PMEMPNAME)
	public String getPmEmpName() {
		return pmEmpName;
	}

	@JsonProperty(JSON_FIELD_PMEMPNAME)
	public void setPmEmpName(String pmEmpName) {
		this.pmEmpName = pmEmpName;
	}

	@JsonProperty(JSON_FIELD_PMPOSITIONCD)
	public String getPmPositionCd() {
		return pmPositionCd;
	}

	@JsonProperty(JSON_FIELD_PMPOSITIONCD)
	public void setPmPositionCd(String pmPositionCd) {
		this.pmPositionCd = pmPositionCd;
	}
	
	@JsonProperty(JSON_FIELD_PMPOSITIONNAME)
	public String getPmPositionName() {
		return pmPositionName;
	}

	@JsonProperty(JSON_FIELD_PMPOSITIONNAME)
	public void setPmPositionName(String pmPositionName) {
		this.pmPositionName = pmPositionName;
	}

	@JsonProperty(JSON_FIELD_IMPORTDEGREE)
	public String getImportDegree() {
		// Writes the enum as its code, so IM_01 goes out as "01" and an unset value as null.
		return importDegree == null ? null : importDegree.getValue();
	}

	/**
	 * 중요도 타입을 반환
	 * @return 중요도 타입
	 */
	@JsonIgnore
	public ImportDegreeType getImportDegreeType() {
		return importDegree;
	}

	/**
	 * 중요도 코드를 이용해서 중요도 타입을 설정한다.
	 * @param importDegreeCode 중요도 코드
	 */
	@JsonProperty(JSON_FIELD_IMPORTDEGREE)
	public void setImportDegree(String importDegreeCode) {
		if(importDegree == null) {
			importDegree = null;
		}

		// The previous value is always replaced: "03" stores IM_03, while "" or "09" clears it to
		// null, so a bad code drops the importance instead of failing.
		importDegree = ImportDegreeType.stringToImportDegreeType(importDegreeCode);


	}
	
	@JsonProperty(JSON_FIELD_DCRMK)
	public String getDcRmk() {
		return dcRmk;
	}

	@JsonProperty(JSON_FIELD_DCRMK)
	public void setDcRmk(String dcRmk) {
		this.dcRmk = dcRmk;
	}

	@JsonProperty(JSON_FIELD_PRJSTATUS)
	public PrjStatusType getPrjStatus() {
		return prjStatus;
	}

	@JsonProperty(JSON_FIELD_PRJSTATUS)
	public void setPrjStatus(PrjStatusType prjStatus) {
		this.prjStatus = prjStatus;
	}

	@JsonProperty(JSON_FIELD_WORKSTATUS)
	public WorkStatusType getWorkStatus() {
		return workStatus;
	}

	@JsonProperty(JSON_FIELD_WORKSTATUS)
	public void setWorkStatus(WorkStatusType workStatus) {
		this.workStatus = workStatus;
	}

	@JsonProperty(JSON_FIELD_JOBSTATUS)
	public JobStatusType getJobStatus() {
		return jobStatus;
	}

	@JsonProperty(JSON_FIELD_JOBSTATUS)
	public void setJobStatus(JobStatusType jobStatus) {
		this.jobStatus = jobStatus;
	}

	@JsonProperty(JSON_FIELD_PROCESSRATE)
	public String getProcessRate() {
		return processRate;
	}

	@JsonProperty(JSON_FIELD_PROCESSRATE)
	public void setProcessRate(String processRate) {
		this.processRate = processRate;
	}

	@JsonProperty(JSON_FIELD_STARTDATE)
	public String getStartDate() {
		return startDate;
	}

	@JsonProperty(JSON_FIELD_STARTDATE)
	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}
	
	@JsonProperty(JSON_FIELD_ENDDATE)
	public String getEndDate() {
		return endDate;
	}

	@JsonProperty(JSON_FIELD_ENDDATE)
	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	@JsonProperty(JSON_FIELD_WORKGBNCODE)
	public WorkGbnCodeType getWorkGbnCode() {
		return workGbnCode;
	}

	@JsonProperty(JSON_FIELD_WORKGBNCODE)
	public void setWorkGbnCode(WorkGbnCodeType workGbnCode) {
		this.workGbnCode = workGbnCode;
	}
	
	@JsonProperty(JSON_FIELD_WORKSEQ)
	public String getWorkSeq() {
		return workSeq;
	}

	@JsonProperty(JSON_FIELD_WORKSEQ)
	public void setWorkSeq(String workSeq) {
		this.workSeq = workSeq;
	}
	
	@JsonProperty(JSON_FIELD_JOBSEQ)
	public String getJobSeq() {
		return jobSeq;
	}

	@JsonProperty(JSON_FIELD_JOBSEQ)
	public void setJobSeq(String jobSeq) {
		this.jobSeq = jobSeq;
	}
	
	
	// PrjSeq 는 public String getPrjSeq() , public void setPrjSeq(String prjSeq)에서 정의 되어 있음.
	
	@JsonProperty(JSON_FIELD_REPLYSEQ)
	public String getReplySeq() {
		return replySeq;
	}

	@JsonProperty(JSON_FIELD_REPLYSEQ)
	public void setReplySeq(String replySeq) {
		this.replySeq = replySeq;
	}
	
	@JsonProperty(JSON_FIELD_PARENTREPLYSEQ)
	public String getParentReplySeq() {
		return parentReplySeq;
	}

	@JsonProperty(JSON_FIELD_PARENTREPLYSEQ)
	public void setParentReplySeq(String parentReplySeq) {
		this.parentReplySeq = parentReplySeq;
	}
	
	@JsonProperty(JSON_FIELD_OWNEREMPSEQ)
	public String getOwnerEmpSeq() {
		return ownerEmpSeq;
	}

	@JsonProperty(JSON_FIELD_OWNEREMPSEQ)
	public void setOwnerEmpSeq(String ownerEmpSeq) {
		this.ownerEmpSeq = ownerEmpSeq;
	}
	
	@JsonProperty(JSON_FIELD_OWNEREMPNAME)
	public String getOwnerEmpName() {
		return ownerEmpName;
	}

	@JsonProperty(JSON_FIELD_OWNEREMPNAME)
	public void setOwnerEmpName(String ownerEmpName) {
		this.ownerEmpName = ownerEmpName;
	}
	
	@JsonProperty(JSON_FIELD_OWNERJOBEDEMPSEQ)
	public String getOwnerJobedEmpSeq() {
		return ownerJobedEmpSeq;
	}

	@JsonProperty(JSON_FIELD_OWNERJOBEDEMPSEQ)
	public void setOwnerJobedEmpSeq(String ownerJobedEmpSeq) {
		this.ownerJobedEmpSeq = ownerJobedEmpSeq;
	}
	
	@JsonProperty(JSON_FIELD_OWNERJOBEDEMPNAME)
	public String getOwnerJobedEmpName() {
		return ownerJobedEmpName;
	}

	@JsonProperty(JSON_FIELD_OWNERJOBEDEMPNAME)
	public void setOwnerJobedEmpName(String ownerJobedEmpName) {
		this.ownerJobedEmpName = ownerJobedEmpName;
	}
	
	@JsonProperty(JSON_FIELD_OWNERJOBEDDUTYCD)
	public String getOwnerJobedDutyCd() {
		return ownerJobedDutyCd;
	}

	@JsonProperty(JSON_FIELD_OWNERJOBEDDUTYCD)
	public void setOwnerJobedDutyCd(String ownerJobedDutyCd) {
		this.ownerJobedDutyCd = ownerJobedDutyCd;
	}
	
	@JsonProperty(JSON_FIELD_OWNERJOBEDDUTYNAME)
	public String getOwnerJobedDutyName() {
		return ownerJobedDutyName;
	}

	@JsonProperty(JSON_FIELD_OWNERJOBEDDUTYNAME)
	public void setOwnerJobedDutyName(String ownerJobedDutyName) {
		this.ownerJobedDutyName = ownerJobedDutyName;
	}
	
	@JsonProperty(JSON_FIELD_OWNERDUTYNAME)
	public String getOwnerDutyName() {
		return ownerDutyName;
	}

	@JsonProperty(JSON_FIELD_OWNERDUTYNAME)
	public void setOwnerDutyName(String ownerDutyName) {
		this.ownerDutyName = ownerDutyName;
	}
	
	@JsonProperty(JSON_FIELD_WORKNAME)
	public String getWorkName() {
		return workName;
	}

	@JsonProperty(JSON_FIELD_WORKNAME)
	public void setWorkName(String workName) {
		this.workName = workName;
	}

	@JsonProperty(JSON_FIELD_JOBNAME)
	public String getJobName() {
		return jobName;
	}

	@JsonProperty(JSON_FIELD_JOBNAME)
	public void setJobName(String jobName) {
		this.jobName = jobName;
	}
	
	@JsonProperty(JSON_FIELD_CONTENTS)
	public String getContents() {
		return contents;
	}

	@JsonProperty(JSON_FIELD_CONTENTS)
	public void setContents(String contents) {
		this.contents = contents;
	}
	
	/**
	 * Returns the stored list itself, not a copy, so changes made through it show in this object.
	 */
	@JsonProperty(JSON_FIELD_FILELIST)
	public ArrayList<AttFileInfo> getFileList() {
		return fileList;
	}
	
	/**
	 * Stores the caller's list reference as given, so later changes to that list show here too.
	 */
	@JsonProperty(JSON_FIELD_FILELIST)
	public void setFileList(ArrayList<AttFileInfo> fileList) {
		this.fileList = fileList;
	}
}
