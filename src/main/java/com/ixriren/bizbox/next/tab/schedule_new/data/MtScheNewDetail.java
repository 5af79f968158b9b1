/*
 * Carries the full detail of one schedule: identifiers, title, dates as strings, repeat settings,
 * contents, and lists of files, resources, alarms, notes, users and inviters. Most members are
 * plain accessors. setschUserList also splits the combined user list by userType into owner,
 * public and creator views. getUserOwner, getUserPublic and getUserCreator read those views. They
 * have no setters of their own, so they are filled only when setschUserList receives a non-empty
 * list. The date strings are stored as received and are not parsed here.
 */
package com.ixriren.bizbox.next.tab.schedule_new.data;

import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.attachfile.data.AttFileInfo;

import java.util.ArrayList;

public class MtScheNewDetail {

    /**
     * Twelve digits from year to minute. HH gives hours 0 to 23.
     */
    public final static String DATEFORMAT_FROM_SERVER = "yyyyMMddHHmm";

    private String schmSeq;
    private String schSeq;
    private String compSeq;
    private String mcalSeq;
    private String calTitle;
    private String calColor;
    private String schTitle;
    private String startDate;
    private String endDate;
    private String alldayYn;
    private String gbnCode;
    private String gbnSeq;
    private String schGbnCode;
    private String repeatType;
    private String repeatEndDay;
    private String inviterType;
    private String contents;
    private String createName;
    private ArrayList<AttFileInfo> fileList;
    private ArrayList<ScheNewResource> resList;
    /**
     * Set only inside setschUserList, from an entry with userType "30". It stays null when there
     * is no such entry, and the last one wins when there are several.
     */
    private ScheNewUserList m_UserCreator;
    /**
     * Filled only inside setschUserList. Each call with a non-empty list replaces this list with a
     * new one.
     */
    private ArrayList<ScheNewUserList> m_UserOwner;
    private ArrayList<ScheNewUserList> m_UserPublic;
    private ArrayList<ScheNewUserList> schUserList;
    /**
     * Exposed through setschInviterList and getschInviterList, so bean-style access sees it as
     * schInviterList, not m_InviterList.
     */
    private ArrayList<ScheNewInviterList> m_InviterList;
    private ArrayList<ScheNewAlarmList> schAlarmList;

    private ArrayList<SchNoteList> noteList;

    private String gbnName;
    private String delYn;

    private String schPlace;                                        // 장소
    private ArrayList<AttFileInfo> placeFileList;                    // 장소 첨부파일 List

    public void setSchmSeq(String schmSeq) {
        this.schmSeq = schmSeq;
    }

    public String getSchmSeq() {
        return this.schmSeq;
    }

    public void setSchSeq(String schSeq) {
        this.schSeq = schSeq;
    }

    public String getSchSeq() {
        return this.schSeq;
    }

    public void setCompSeq(String compSeq) {
        this.compSeq = compSeq;
    }

    public String getCompSeq() {
        return this.compSeq;
    }

    public void setmcalSeq(String mcalSeq) {
        this.mcalSeq = mcalSeq;
    }

    public String getmcalSeq() {
        return this.mcalSeq;
    }

    public void setcalTitle(String calTitle) {
        this.calTitle = calTitle;
    }

    public String getcalTitle() {
        return this.calTitle;
    }

    public void setcalColor(String calColor) {
        this.calColor = calColor;
    }

    public String getcalColor() {
        return this.calColor;
    }

    public void setSchTitle(String schTitle) {
        this.schTitle = schTitle;
    }

    public String getSchTitle() {
        return this.schTitle;
    }

    public void setstartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getstartDate() {
        return this.startDate;
    }

    public void setendDate(String endDate) {
        this.endDate = endDate;
    }

    public String getendDate() {
        return this.endDate;
    }

    public void setalldayYn(String alldayYn) {
        this.alldayYn = alldayYn;
    }

    public String getalldayYn() {
        return this.alldayYn;
    }

    public void setgbnCode(String gbnCode) {
        this.gbnCode = gbnCode;
    }

    public String getgbnCode() {
        return this.gbnCode;
    }

    public void setgbnSeq(String gbnSeq) {
        this.gbnSeq = gbnSeq;
    }

    public String getgbnSeq() {
        return this.gbnSeq;
    }

    public void setschGbnCode(String schGbnCode) {
        this.schGbnCode = schGbnCode;
    }

    public String getschGbnCode() {
        return this.schGbnCode;
    }

    public void setrepeatType(String repeatType) {
        this.repeatType = repeatType;
    }

    public String getrepeatType() {
        return this.repeatType;
    }

    public void setrepeatEndDay(String repeatEndDay) {
        this.repeatEndDay = repeatEndDay;
    }

    public String getrepeatEndDay() {
        return this.repeatEndDay;
    }

    public void setcontents(String contents) {
        this.contents = contents;
    }

    public String getcontents() {
        return this.contents;
    }

    public void setcreateName(String createName) {
        this.createName = createName;
    }

    public String getcreateName() {
        return this.createName;
    }

    public void setfileList(ArrayList<AttFileInfo> fileList) {
        this.fileList = fileList;
    }

    public ArrayList<AttFileInfo> getfileList() {
        return this.fileList;
    }

    public void setresList(ArrayList<ScheNewResource> resList) {
        this.resList = resList;
    }

    public ArrayList<ScheNewResource> getresList() {
        return this.resList;
    }

    public void setschAlarmList(ArrayList<ScheNewAlarmList> schAlarmList) {
        this.schAlarmList = schAlarmList;
    }

    public ArrayList<ScheNewAlarmList> getschAlarmList() {
        return this.schAlarmList;
    }

    public void setnoteList(ArrayList<SchNoteList> noteList) {
        this.noteList = noteList;
    }

    public ArrayList<SchNoteList> getnoteList() {
        return this.noteList;
    }

    public void setgbnName(String gbnName) {
        this.gbnName = gbnName;
    }

    public String getgbnName() {
        return this.gbnName;
    }

    public void setdelYn(String delYn) {
        this.delYn = delYn;
    }

    public String getdelYn() {
        return this.delYn;
    }

    public void setschPlace(String schPlace) {
        this.schPlace = schPlace;
    }

    public String getschPlace() {
        return this.schPlace;
    }

    public void setplaceFileList(ArrayList<AttFileInfo> placeFileList) {
        this.placeFileList = placeFileList;
    }

    public ArrayList<AttFileInfo> getplaceFileList() {
        return this.placeFileList;
    }

    /**
     * Returns the unsplit list, including entries that the split skipped.
     */
    public ArrayList<ScheNewUserList> getschUserList() {
        return schUserList;
    }

    public ScheNewUserList getUserCreator() {
        return m_UserCreator;
    }

    /**
     * Null until setschUserList has received a non-empty list.
     */
    public ArrayList<ScheNewUserList> getUserOwner() {
        return m_UserOwner;
    }

    public ArrayList<ScheNewUserList> getUserPublic() {
        return m_UserPublic;
    }

    /**
     * The list reference is stored as given. The derived owner and public lists hold the same
     * entry objects, not copies.
     */
    public void setschUserList(ArrayList<ScheNewUserList> schUserList) {
        this.schUserList = schUserList;

        // A null or empty list leaves the owner, public and creator views as they were. On a fresh
        // object they stay null rather than becoming empty lists. A non-empty list rebuilds the
        // owner and public lists, but m_UserCreator keeps any earlier value unless a new "30"
        // entry replaces it.
        if (this.schUserList != null && this.schUserList.size() > 0) {
            m_UserOwner = new ArrayList<ScheNewUserList>();
            m_UserPublic = new ArrayList<ScheNewUserList>();

            ScheNewUserList _oListData = null;

            // userType 10: 소유자, 20: 공개 대상, 30: 작성자
            for (int i = 0; this.schUserList.size() > i; i++) {
                _oListData = this.schUserList.get(i);

                // An entry missing userType or orgSeq stays in schUserList but lands in no view.
                // Example: types 10, 20, 10, 30, all with orgSeq, give two owners, one public
                // entry, and the fourth entry as creator.
                if (StringUtils.isNotEmpty(_oListData.getuserType()) &&
                        StringUtils.isNotEmpty(_oListData.getorgSeq())) {
                    // Codes other than "10", "20" and "30", such as "40", are dropped from every
                    // view.
                    if ("10".equals(_oListData.getuserType())) {
                        m_UserOwner.add(_oListData);
                    } else if ("20".equals(_oListData.getuserType())) {
                        m_UserPublic.add(_oListData);
                    } else if ("30".equals(_oListData.getuserType())) {
                        m_UserCreator = _oListData;
                    }
                }
            }
        }
    }

    public void setinviterType(String inviterType) {
        this.inviterType = inviterType;
    }

    public String getinviterType() {
        return this.inviterType;
    }

    /**
     * Replaces the inviter list reference. No split or filtering is done here, unlike
     * setschUserList.
     */
    public void setschInviterList(ArrayList<ScheNewInviterList> schInviterList) {
        this.m_InviterList = schInviterList;
    }

    public ArrayList<ScheNewInviterList> getschInviterList() {
        return m_InviterList;
    }
}
