/*
 * Holds one project node for schedule screens: its id, its parent's id, its level, its name, its
 * path and the calendar number tied to it. All values are plain strings that the setters store as
 * given, with no check linking parent, level and path. toString gives a multi-line dump for
 * logging.
 */
package com.ixriren.bizbox.next.tab.schedule_new.data;

/**
 * <pre>
 * com.ixriren.bizbox.next.tab.schedule_new.data
 *   |_ MtProj.java
 *
 * </pre>
 */
public class MtProj
{
	private String gbnCode;                   //프로젝트타입
	private String prjSeq;                    //프로젝트고유번호
	private String parentPrjSeq;              //프로젝트부모고유번호
	private String prjName;                   //프로젝트명
	private String prjLevel;                  //레벨
	private String mcalSeq;                   //프로젝트캘린더번호
	/**
	 * Starts null, the same as the other fields, until setprjPath is called.
	 */
	private String prjPath = null;                  //프로젝트경로

	public void setgbnCode (String gbnCode) {
		this.gbnCode = gbnCode;
	}

	public String getgbnCode () {
		return this.gbnCode;
	}
	public void setprjSeq (String prjSeq) {
		this.prjSeq = prjSeq;
	}

	public String getprjSeq () {
		return this.prjSeq;
	}
	public void setparentPrjSeq (String parentPrjSeq) {
		this.parentPrjSeq = parentPrjSeq;
	}

	public String getparentPrjSeq () {
		return this.parentPrjSeq;
	}
	public void setprjName (String prjName) {
		this.prjName = prjName;
	}

	public String getprjName () {
		return this.prjName;
	}

	public void setprjLevel (String prjLevel) {
		this.prjLevel = prjLevel;
	}

	public String getprjLevel () {
		return this.prjLevel;
	}

	public void setmcalSeq (String mcalSeq) {
		this.mcalSeq = mcalSeq;
	}

	public String getmcalSeq () {
		return this.mcalSeq;
	}

	public void setprjPath (String prjPath) {
		this.prjPath = prjPath;
	}

	public String getprjPath () {
		return this.prjPath;
	}

	/**
	 * Begins with a newline, then writes one "this.field : value" line per field, so a prjSeq of
	 * "12" yields "this.prjSeq : 12". A null field prints as "null". mcalSeq is not included in
	 * the output.
	 */
	@Override
	public String toString () {
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append("\n");
		stringBuffer.append("this.gbnCode : ").append(this.gbnCode).append("\n");
		stringBuffer.append("this.prjSeq : ").append(this.prjSeq).append("\n");
		stringBuffer.append("this.parentPrjSeq : ").append(this.parentPrjSeq).append("\n");
		stringBuffer.append("this.prjName : ").append(this.prjName).append("\n");
		stringBuffer.append("this.prjLevel : ").append(this.prjLevel).append("\n");
		stringBuffer.append("this.prjPath : ").append(this.prjPath).append("\n");
		return stringBuffer.toString();
	}
}
