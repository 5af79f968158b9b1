/*
 * Collects everything needed to create or edit one schedule: scalar fields through setters, plus
 * lists of users, resources, alarms, notes, invitees and attachments to delete. Every list getter
 * creates an empty list on first read when the field is null, so callers can add to the result
 * without a null check. The delete list differs from the others: its setter takes AttFileInfo
 * items and converts each into a DelFileList, refilling the existing list in place. alarmYn starts
 * as "Y" from the constructor.
 */
package com.ixriren.bizbox.next.tab.schedule_new.data;

import com.ixriren.bizbox.next.tab.attachfile.data.AttFileInfo;

import java.util.ArrayList;

/**
 * <pre>
 * com.ixriren.bizbox.next.tab.schedule_new.data
 *   |_ InsertMtSchedule.java
 *
 * </pre>
 */
public class InsertMtSchedule
{
	/**
	 * Describes twelve-character timestamps with no separators: four digits of year, then month,
	 * day, hour and minute.
	 */
	public static final String DATEFORMAT_FROM_SERVER = "yyyyMMddHHmm";

	private String mcalSeq;                   //캘린더 고유번호
	private String schmSeq;                   //마스터일정고유번호(수정일경우필요)
	private String schSeq;                    //일정고유번호
	private String schTitle;                  //일정제목
	private String startDate;                 //일정시작일시
	private String endDate;                   //일정종료일시
	private String alldayYn;                  //종일여부(Y:예,N:아니오)
	private String gbnCode;                   //휴가적치
	private String gbnSeq;                    //휴가신청고유번호
	private String schGbnCode;                //일정구분코드
	private String repeatType;                //반복구분
	private String repeatEndDay;              //반복종료일
	private String contents;                  //내용
	private String schPlace;                  //장소
	private String rangeCode;                 //반복범위
	private String placeFileId;               //장소첨부파일
	private String fileId;                    //파일ID
	private String alarmYn;                   //알람여부(Y/N) - 기본항상 'Y'
	private ArrayList<DelFileList> delFileList;         //삭제된첨부파일목록
	private ArrayList<ScheNewUserList> schUserList;     //일정사용자목록
	private ArrayList<ScheNewResource> resList;         //일정자원목록
	private ArrayList<ScheNewAlarmList> schAlarmList;   //일정알람목록
    private ArrayList<SchNoteList> noteList;            //참고자료 목록
    private ArrayList<ScheNewInviterList> schInviterList; //초대목록
	private String inviterType;               //초대종류
	private String langCode;                  //다국어코드

	/**
	 * Every new request starts with alarmYn "Y"; all other fields start null until set.
	 */
	public InsertMtSchedule() {
	    this.alarmYn = "Y";
    }

	public void setmcalSeq (String mcalSeq) {
		this.mcalSeq = mcalSeq;
	}

	public String getmcalSeq () {
		return this.mcalSeq;
	}
	public void setSchmSeq (String schmSeq) {
		this.schmSeq = schmSeq;
	}

	public String getSchmSeq () {
		return this.schmSeq;
	}
	public void setSchSeq (String schSeq) {
		this.schSeq = schSeq;
	}

	public String getSchSeq () {
		return this.schSeq;
	}
	public void setSchTitle (String schTitle) {
		this.schTitle = schTitle;
	}

	public String getSchTitle () {
		return this.schTitle;
	}
	public void setstartDate (String startDate) {
		this.startDate = startDate;
	}

	public String getstartDate () {
		return this.startDate;
	}
	public void setendDate (String endDate) {
		this.endDate = endDate;
	}

	public String getendDate () {
		return this.endDate;
	}
	public void setalldayYn (String alldayYn) {
		this.alldayYn = alldayYn;
	}

	public String getalldayYn () {
		return this.alldayYn;
	}

    public void setgbnCode(String gbnCode) {
        this.gbnCode = gbnCode;
    }

    public String getgbnCode() {
        return this.gbnCode;
    }

    public void setgbnSeq (String gbnSeq) {
        this.gbnSeq = gbnSeq;
    }

    public String getgbnSeq () {
        return this.gbnSeq;
    }

	public void setschGbnCode (String schGbnCode) {
		this.schGbnCode = schGbnCode;
	}

	public String getschGbnCode () {
		return this.schGbnCode;
	}
	public void setrepeatType (String repeatType) {
		this.repeatType = repeatType;
	}

	public String getrepeatType () {
		return this.repeatType;
	}
	public void setrepeatEndDay (String repeatEndDay) {
		this.repeatEndDay = repeatEndDay;
	}

	public String getrepeatEndDay () {
		return this.repeatEndDay;
	}
    public void setcontents(String contents) {
        this.contents = contents;
    }

    public String getcontents() {
        return contents;
    }

	public void setrangeCode (String rangeCode) {
		this.rangeCode = rangeCode;
	}

	public String getrangeCode () {
		return this.rangeCode;
	}
    public void setschPlace(String schPlace) {
        this.schPlace = schPlace;
    }

    public String getschPlace() {
        return schPlace;
    }

	public void setplaceFileId (String placeFileId) {
		this.placeFileId = placeFileId;
	}

	public String getplaceFileId () {
		return this.placeFileId;
	}

	public void setfileId (String fileId) {
		this.fileId = fileId;
	}

	public String getfileId () {
		return this.fileId;
	}

    /**
     * Converts each attachment into a DelFileList holding only its id and serial number. The
     * result always leaves a non-null list, even when the input is null or empty.
     */
    public void setdelFileList(ArrayList<AttFileInfo> delInfos) {
        // The existing list is cleared, not replaced. A list obtained earlier from getdelFileList
        // is therefore the same object and sees the new contents.
        if (this.delFileList == null) {
            this.delFileList = new ArrayList<>();
        } else {
            this.delFileList.clear();
        }

        // Returning here still leaves the list empty rather than null, so a null input clears
        // earlier entries.
        if (delInfos == null || delInfos.isEmpty() == true) {
            return;
        }

        for (AttFileInfo info : delInfos) {
            // Null entries are dropped; for example, input [a, null, b] yields two DelFileList
            // entries.
            if (info == null) {
                continue;
            }

            DelFileList temp = new DelFileList(info);
            this.delFileList.add(temp);
        }
    }

    /**
     * Never returns null; on first call with no prior setdelFileList it creates and keeps an empty
     * list.
     */
    public ArrayList<DelFileList> getdelFileList() {
        if (this.delFileList == null) {
            this.delFileList = new ArrayList<DelFileList>();
        }

        return delFileList;
    }

	/**
	 * Stores the given reference as is. Passing null makes the next getschUserList create a fresh
	 * empty list.
	 */
	public void setschUserList (ArrayList<ScheNewUserList> schUserList) {
		this.schUserList = schUserList;
	}

	/**
	 * Lazily creates and keeps an empty list. Later adds to the returned list therefore land in
	 * this object.
	 */
	public ArrayList<ScheNewUserList> getschUserList () {
        if (this.schUserList == null) {
            this.schUserList = new ArrayList<ScheNewUserList>();
        }
		return this.schUserList;
	}
	public void setresList (ArrayList<ScheNewResource> resList) {
		this.resList = resList;
	}

	/**
	 * Same lazy creation as getschUserList, for resources.
	 */
	public ArrayList<ScheNewResource> getresList () {
        if (this.resList == null) {
            this.resList = new ArrayList<ScheNewResource>();
        }
		return this.resList;
	}
	public void setschAlarmList (ArrayList<ScheNewAlarmList> schAlarmList) {
		this.schAlarmList = schAlarmList;
	}

	/**
	 * Same lazy creation as getschUserList, for alarms.
	 */
	public ArrayList<ScheNewAlarmList> getschAlarmList () {
        if (this.schAlarmList == null) {
            this.schAlarmList = new ArrayList<ScheNewAlarmList>();
        }
		return this.schAlarmList;
	}

    public void setnoteList(ArrayList<SchNoteList> noteList) {
        this.noteList = noteList;
    }

    /**
     * Same lazy creation as getschUserList, for notes.
     */
    public ArrayList<SchNoteList> getnoteList() {
        if (this.noteList == null) {
            this.noteList = new ArrayList<SchNoteList>();
        }
        return this.noteList;
    }
	public void setlangCode (String langCode) {
		this.langCode = langCode;
	}

	public String getlangCode () {
		return this.langCode;
	}
	public void setinviterType (String inviterType) {
		this.inviterType = inviterType;
	}

	public String getinviterType () {
		return this.inviterType;
	}

	public void setschInviterList (ArrayList<ScheNewInviterList> schInviterList) {
		this.schInviterList = schInviterList;
	}

	/**
	 * Same lazy creation as getschUserList, for invitees.
	 */
	public ArrayList<ScheNewInviterList> getschInviterList () {
        if (this.schInviterList == null) {
            this.schInviterList = new ArrayList<ScheNewInviterList>();
        }
		return this.schInviterList;
	}

    /**
     * Returns "Y" unless changed. Unlike the list getters, it has no fallback, so after
     * setAlarmYn(null) it returns null.
     */
    public String getAlarmYn() {
        return alarmYn;
    }

    public void setAlarmYn(String alarmYn) {
        this.alarmYn = alarmYn;
    }
}
