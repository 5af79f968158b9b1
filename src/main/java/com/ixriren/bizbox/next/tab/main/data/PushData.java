/*
 * Carries one on/off push flag per notification category, mapped to JSON by Jackson. Each getter
 * and setter pair is annotated with the same KEY_ constant, so the JSON property names are those
 * upper-case strings, not the Java accessor or field names. Every flag starts as BOOLEAN.N, so a
 * category whose key is absent from the parsed JSON keeps N.
 */
package com.ixriren.bizbox.next.tab.main.data;

import com.ixriren.bizbox.next.tab.data.DefaultData.BOOLEAN;
import com.fasterxml.jackson.annotation.JsonProperty;

public class PushData 
{
    /**
     * These strings are the exact JSON names; changing one changes the wire format for both
     * reading and writing, since getter and setter share it.
     */
    public static final String KEY_MESSAGE = "MESSAGE";
    public static final String KEY_MESSAGE_PREVIEW = "MESSAGE_PREVIEW";
    public static final String KEY_EAPPROVAL = "EAPPROVAL";
    public static final String KEY_PROJECT = "PROJECT";
    public static final String KEY_BOARD = "BOARD";
    public static final String KEY_MAIL = "MAIL";
    public static final String KEY_FAX = "FAX";
    public static final String KEY_CALENDAR = "CALENDAR";
    public static final String KEY_REPORT = "REPORT";
    public static final String KEY_TALK = "TALK";
    public static final String KEY_TALK_SYSTEM = "TALK_SYSTEM";
    public static final String KEY_TALK_PREVIEW = "TALK_PREVIEW";
    /**
     * The PROJECT_TALK keys back accessors named TalkProject, TalkProjectSystem and
     * TalkProjectPreview, so search by constant rather than by method name.
     */
    public static final String KEY_PROJECT_TALK = "PROJECT_TALK";
    public static final String KEY_PROJECT_TALK_SYSTEM = "PROJECT_TALK_SYSTEM";
    public static final String KEY_PROJECT_TALK_PREVIEW = "PROJECT_TALK_PREVIEW";
    
    /**
     * Defaults apply to new instances and to keys missing from the input; each flag changes only
     * through its setter.
     */
    private BOOLEAN pMessage 			= BOOLEAN.N;
    private BOOLEAN pMessagePreview 	= BOOLEAN.N;
    private BOOLEAN pEapproval 			= BOOLEAN.N;
    private BOOLEAN pProject			= BOOLEAN.N;
    private BOOLEAN pBoard				= BOOLEAN.N;
    private BOOLEAN pMail				= BOOLEAN.N;
    private BOOLEAN pFax				= BOOLEAN.N;
    private BOOLEAN pCalendar			= BOOLEAN.N;
    private BOOLEAN pReport				= BOOLEAN.N;
    private BOOLEAN pTalk				= BOOLEAN.N;
    private BOOLEAN pTalkSystem			= BOOLEAN.N;
    private BOOLEAN pTalkPreview		= BOOLEAN.N;
    private BOOLEAN pTalkProject		= BOOLEAN.N;
    private BOOLEAN pTalkProjectSystem	= BOOLEAN.N;
    private BOOLEAN pTalkProjectPreview	= BOOLEAN.N;
    
    /**
     * Both accessors carry the same key; giving the getter and setter different names would split
     * this into two JSON properties, one only written and one only read.
     */
    @JsonProperty(KEY_MESSAGE)
	public BOOLEAN getMessage() {
		return pMessage;
	}

    @JsonProperty(KEY_MESSAGE)
	public void setMessage(BOOLEAN message) {
		this.pMessage = message;
	}

    @JsonProperty(KEY_MESSAGE_PREVIEW)
	public BOOLEAN getMessagePreview() {
		return pMessagePreview;
	}

    @JsonProperty(KEY_MESSAGE_PREVIEW)
	public void setMessagePreview(BOOLEAN messagePreview) {
		this.pMessagePreview = messagePreview;
	}

    @JsonProperty(KEY_EAPPROVAL)
	public BOOLEAN getEapproval() {
		return pEapproval;
	}

    @JsonProperty(KEY_EAPPROVAL)
	public void setEapproval(BOOLEAN eapproval) {
		this.pEapproval = eapproval;
	}

    @JsonProperty(KEY_PROJECT)
	public BOOLEAN getProject() {
		return pProject;
	}

    @JsonProperty(KEY_PROJECT)
	public void setProject(BOOLEAN project) {
		this.pProject = project;
	}
    
    @JsonProperty(KEY_BOARD)
	public BOOLEAN getBoard() {
		return pBoard;
	}

    @JsonProperty(KEY_BOARD)
	public void setBoard(BOOLEAN board) {
		this.pBoard = board;
	}

    @JsonProperty(KEY_MAIL)
	public BOOLEAN getMail() {
		return pMail;
	}

    @JsonProperty(KEY_MAIL)
	public void setMail(BOOLEAN mail) {
		this.pMail = mail;
	}

    @JsonProperty(KEY_FAX)
	public BOOLEAN getFax() {
		return pFax;
	}

    @JsonProperty(KEY_FAX)
	public void setFax(BOOLEAN fax) {
		this.pFax = fax;
	}

    @JsonProperty(KEY_CALENDAR)
	public BOOLEAN getCalendar() {
		return pCalendar;
	}

    @JsonProperty(KEY_CALENDAR)
	public void setCalendar(BOOLEAN calendar) {
		this.pCalendar = calendar;
	}

    @JsonProperty(KEY_REPORT)
	public BOOLEAN getReport() {
		return pReport;
	}

    @JsonProperty(KEY_REPORT)
	public void setReport(BOOLEAN report) {
		this.pReport = report;
	}
    
    @JsonProperty(KEY_TALK)
	public BOOLEAN getTalk() {
		return pTalk;
	}
    
    @JsonProperty(KEY_TALK)
	public void setTalk(BOOLEAN talk) {
		this.pTalk = talk;
	}
    
    @JsonProperty(KEY_TALK_SYSTEM)
	public BOOLEAN getTalkSystem() {
		return pTalkSystem;
	}
    
    @JsonProperty(KEY_TALK_SYSTEM)
	public void setTalkSystem(BOOLEAN talkSystem) {
		this.pTalkSystem = talkSystem;
	}
    
    @JsonProperty(KEY_TALK_PREVIEW)
	public BOOLEAN getTalkPreview() {
		return pTalkPreview;
	}
    
    @JsonProperty(KEY_TALK_PREVIEW)
	public void setTalkPreview(BOOLEAN talkPreview) {
		this.pTalkPreview = talkPreview;
	}
    
    /**
     * Backs PROJECT_TALK even though the accessor reads TalkProject; the system and preview pairs
     * below follow the same swap.
     */
    @JsonProperty(KEY_PROJECT_TALK)
	public BOOLEAN getTalkProject() {
		return pTalkProject;
	}
    
    @JsonProperty(KEY_PROJECT_TALK)
	public void setTalkProject(BOOLEAN talkProject) {
		this.pTalkProject = talkProject;
	}
    
    @JsonProperty(KEY_PROJECT_TALK_SYSTEM)
	public BOOLEAN getTalkProjectSystem() {
		return pTalkProjectSystem;
	}
    
    @JsonProperty(KEY_PROJECT_TALK_SYSTEM)
	public void setTalkProjectSystem(BOOLEAN talkProjectSystem) {
		this.pTalkProjectSystem = talkProjectSystem;
	}
    
    @JsonProperty(KEY_PROJECT_TALK_PREVIEW)
	public BOOLEAN getTalkProjectPreview() {
		return pTalkProjectPreview;
	}
    
    @JsonProperty(KEY_PROJECT_TALK_PREVIEW)
	public void setTalkProjectPreview(BOOLEAN talkProjectPreview) {
		this.pTalkProjectPreview = talkProjectPreview;
	}
}
