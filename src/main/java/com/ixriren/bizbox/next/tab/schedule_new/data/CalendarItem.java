/*
 * Represents one selectable calendar for the schedule screens, built either empty and filled
 * through setters or converted from one of four source objects. Each converting constructor fixes
 * or copies the calType code, which the public constants name, and sets insertRwGbn to "r" or "w"
 * depending on the source. Fields a constructor does not set stay null, and calTypeIndex stays 0.
 * This means which fields are usable depends on the constructor that built the item. The user list
 * is kept as the very reference the setter receives.
 */
package com.ixriren.bizbox.next.tab.schedule_new.data;

import com.ixriren.bizbox.next.tab.schedule_new.db.data.CalendarAccount;
import com.ixriren.bizbox.next.tab.schedule_new.db.data.CalendarCategory;

import java.util.ArrayList;

/**
 * <pre>
 * com.ixriren.bizbox.next.tab.schedule_new.data
 *   |_ CalendarItem.java
 * 일정에 필요한 캘린더서브
 * </pre>
 */
public class CalendarItem
{
	private String mcalSeq;                   //캘린더 고유번호
	private String calType;                   //캘린더 타입(E:개인,P:프로젝트,M:공유)
	private String calTypeSeq;                //캘린더 타입별 고유번호
	private String calTitle;                  //캘린더 이름
	private String calColor;                  //색상
	private String empSeq;                    //사원고유번호
	private String empName;                   //사원명
	private String deptSeq;                   //부서고유번호
	private String deptName;                  //부서명
	private String compSeq;                   //회사고유번호
	private String positionName;              //직위명
	private String calRwGbn;                  //권한구분
	private ArrayList<ScheNewUserList> calUserList;     //프로젝트사용자목록
	private String insertRwGbn;               //입력권한
	private String openYn;                    //공개여부

	/**
	 * Codes stored in calType. The take and Google constructors assign T, G or GA themselves,
	 * while the MyAllCalendarList constructor copies whatever code its source carries.
	 */
	public static final String CALTYPE_PERSONAL = "E";
	public static final String CALTYPE_PUBLIC_MY = "MMY";
	public static final String CALTYPE_TAKE = "T";
	public static final String CALTYPE_PUBLIC = "M";
	public static final String CALTYPE_GOOGLE = "G";
	public static final String CALTYPE_GOOGLE_ACCOUNT = "GA";

	/**
	 * None of the constructors in this class assigns these codes or CALTYPE_EMPTY; callers set
	 * them through setcalType.
	 */
	public static final String CALTYPE_MYALL = "MYALL";
	public static final String CALTYPE_PERSONAL_ALL = "EALL";
	public static final String CALTYPE_PUBLIC_ALL = "MALL";

    public static final String CALTYPE_PROJECT = "P";
    public static final String CALTYPE_EMPTY = "empty";

	public void setmcalSeq (String mcalSeq) {
		this.mcalSeq = mcalSeq;
	}

	public String getmcalSeq () {
		return this.mcalSeq;
	}
	public void setcalTitle (String calTitle) {
		this.calTitle = calTitle;
	}

	public String getcalTitle () {
		return this.calTitle;
	}
	public void setcalColor (String calColor) {
		this.calColor = calColor;
	}

	public String getcalColor () {
		return this.calColor;
	}
	public void setempSeq (String empSeq) {
		this.empSeq = empSeq;
	}

	public String getempSeq () {
		return this.empSeq;
	}
	public void setempName (String empName) {
		this.empName = empName;
	}

	public String getempName () {
		return this.empName;
	}
	public void setdeptSeq (String deptSeq) {
		this.deptSeq = deptSeq;
	}

	public String getdeptSeq () {
		return this.deptSeq;
	}
	public void setdeptName (String deptName) {
		this.deptName = deptName;
	}

	public String getdeptName () {
		return this.deptName;
	}
	public void setcompSeq (String compSeq) {
		this.compSeq = compSeq;
	}

	public String getcompSeq () {
		return this.compSeq;
	}
	public void setpositionName (String positionName) {
		this.positionName = positionName;
	}

	public String getpositionName () {
		return this.positionName;
	}
	public void setcalType (String calType) {
		this.calType = calType;
	}

	public String getcalType () {
		return this.calType;
	}
	public void setcalTypeSeq (String calTypeSeq) {
		this.calTypeSeq = calTypeSeq;
	}

	public String getcalTypeSeq () {
		return this.calTypeSeq;
	}
	public void setcalRwGbn (String calRwGbn) {
		this.calRwGbn = calRwGbn;
	}

	public String getcalRwGbn () {
		return this.calRwGbn;
	}
	public void setinsertRwGbn (String insertRwGbn) {
		this.insertRwGbn = insertRwGbn;
	}

	public String getinsertRwGbn () {
		return this.insertRwGbn;
	}
	public void setopenYn (String openYn) {
		this.openYn = openYn;
	}

	public String getopenYn () {
		return this.openYn;
	}
	public void setcalUserList (ArrayList<ScheNewUserList> calUserList) {
		this.calUserList = calUserList;
	}

	public ArrayList<ScheNewUserList> getcalUserList () {
		return this.calUserList;
	}

    /**
     * Set only through its setter; no constructor here touches it, so it starts at 0.
     */
    private int calTypeIndex;

    public int getCalTypeIndex() {
        return calTypeIndex;
    }

    public void setCalTypeIndex(int calTypeIndex) {
        this.calTypeIndex = calTypeIndex;
    }

    /**
     * Leaves every reference field null and calTypeIndex at 0 for callers to fill.
     */
    public CalendarItem() {}

    /**
     * The source's calSeq becomes mcalSeq here, and the other fields map by name. openYn is not
     * copied and stays null. The user list reference returned by the source is stored without
     * copying.
     */
    public CalendarItem(MyAllCalendarList mal) {
        this.setmcalSeq(mal.getcalSeq());
        this.setcalType(mal.getcalType());
        this.setcalTitle(mal.getcalTitle());
        this.setcalColor(mal.getcalColor());
        this.setempSeq(mal.getempSeq());
        this.setempName(mal.getempName());
        this.setdeptSeq(mal.getdeptSeq());
        this.setdeptName(mal.getdeptName());
        this.setcompSeq(mal.getcompSeq());
        this.setpositionName(mal.getpositionName());
        this.setcalTypeSeq(mal.getcalTypeSeq());
        this.setcalRwGbn(mal.getcalRwGbn());
        this.setinsertRwGbn(mal.getinsertRwGbn());
        this.setcalUserList(mal.getcalUserList());
    }

    /**
     * calType is forced to T whatever the source holds, and insertRwGbn is fixed to "r".
     * calTypeSeq, calRwGbn, calUserList and openYn stay null. The source's tcalSeq and takeCalName
     * fill mcalSeq and calTitle.
     */
    public CalendarItem(MyTakeCalList mtc) {
        this.setmcalSeq(mtc.gettcalSeq());
        this.setcalType(CalendarItem.CALTYPE_TAKE);
        this.setcalTitle(mtc.gettakeCalName());
        this.setcalColor(mtc.gettcalColor());
        this.setempSeq(mtc.getempSeq());
        this.setempName(mtc.getempName());
        this.setdeptSeq(mtc.getdeptSeq());
        this.setdeptName(mtc.getdeptName());
        this.setcompSeq(mtc.getcompSeq());
        this.setpositionName(mtc.getpositionName());
        this.setinsertRwGbn("r");
    }

    /**
     * 구글 캘린더 => calendarItem 변환
     * @param calendarCategory
     */
    public CalendarItem(CalendarCategory calendarCategory) {
        // The account string goes into mcalSeq and the category id into calTypeSeq. As a result,
        // calendars of one account share an mcalSeq and differ by calTypeSeq. The colour is taken
        // from the foreground colour string.
        this.setmcalSeq(calendarCategory.getAccount());
        this.setcalType(CalendarItem.CALTYPE_GOOGLE);
        this.setcalTypeSeq(calendarCategory.getId());
        this.setcalTitle(calendarCategory.getSummary());
        this.setcalColor(calendarCategory.getStrForegroundColor());
        this.setinsertRwGbn("w");
    }

    /**
     * 구글 계정(account) => calendarItem 변환
     * @param calendarAccount
     */
    public CalendarItem(CalendarAccount calendarAccount) {
        // Only the type, the title (the account string) and write permission are set. mcalSeq
        // stays null here, unlike category items, which carry the account in mcalSeq.
        this.setcalType(CalendarItem.CALTYPE_GOOGLE_ACCOUNT);
        this.setcalTitle(calendarAccount.getAccount());
        this.setinsertRwGbn("w");
    }
}
