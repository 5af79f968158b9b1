/*
 * Carries five int counts of a count answer, three for talk rooms and two for messages, through
 * plain getters and setters with no logic or checks between them.
 */
package com.ixriren.bizbox.next.tab.home.data;

/**
 * Counts of the main count answer (P014): unread talk rooms (normal, marked, project) and
 * messages (received, reserved).
 */
public class MainCountData {

	/**
	 * Every count starts at 0, so a count the answer leaves out reads as zero rather than failing,
	 * and any value given is stored unchecked.
	 */
	private int normalCnt;
	private int talkMarkCnt;
	private int projectCnt;
	private int messageCnt;
	private int reserveMessageCnt;

	public int getNormalCnt() {
		return normalCnt;
	}

	public void setNormalCnt(int normalCnt) {
		this.normalCnt = normalCnt;
	}

	public int getTalkMarkCnt() {
		return talkMarkCnt;
	}

	public void setTalkMarkCnt(int talkMarkCnt) {
		this.talkMarkCnt = talkMarkCnt;
	}

	public int getProjectCnt() {
		return projectCnt;
	}

	public void setProjectCnt(int projectCnt) {
		this.projectCnt = projectCnt;
	}

	public int getMessageCnt() {
		return messageCnt;
	}

	public void setMessageCnt(int messageCnt) {
		this.messageCnt = messageCnt;
	}

	public int getReserveMessageCnt() {
		return reserveMessageCnt;
	}

	public void setReserveMessageCnt(int reserveMessageCnt) {
		this.reserveMessageCnt = reserveMessageCnt;
	}
}
