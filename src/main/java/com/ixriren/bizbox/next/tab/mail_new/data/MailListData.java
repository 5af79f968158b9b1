/*
 * Holds one row of a mail list, filled by Jackson from server JSON under the JsonProperty names
 * and tagged NORMAL through the parent's list type. It also keeps two client-only values that
 * Jackson ignores: the selection flag and a Calendar parsed lazily from rfc822Date.
 * getDispSendDate compares that calendar with a caller-supplied current time and picks one of
 * three date-format strings. getMailAddressTextColor maps the receipt type to a colour.
 */
package com.ixriren.bizbox.next.tab.mail_new.data;

import android.content.Context;
import android.graphics.Color;

import com.ixriren.bizbox.next.tab.R;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class MailListData extends MailListViewDefine {

	/**
	 * 수신 확인，1-번째。미확인 / 2-번째。1개 이상의 미확인, 나머지 확인 / 3-번째。모두 확인 / 0 은 아무런 표시를 하지 않는다.
	 */
	public static final int RECEIPT_NONE = 0;
	/**
	 * These are the values expected in receiptNotificType. getMailAddressTextColor gives each
	 * non-zero value its own colour and leaves RECEIPT_NONE at the caller's default.
	 */
	public static final int RECEIPT_ALL_NOT_CHECK = 1;
	public static final int RECEIPT_1MORE_NOT_CHECK = 2;
	public static final int RECEIPT_ALL_CHECK = 3;

    /**
     * getDispSendDate parses rfc822Date with this pattern. A string in any other shape fails to
     * parse and yields no display date.
     */
    private final String DATEFORMAT_FROM_SERVER = "yyyy-MM-dd HH:mm:ss"; //서버에서 날아오는 포맷.
    private String subject; //제목
    private int flagged;
    private int seen;
    private long mailTime; //메일 시간.
    private long muid; //메일 번호
    private int size; //사이즈
    private int answered;
    private String to; //받는 사람
    private String from; //보내는 사람
    private int forward; //전달 확인.
    private boolean attach; //첨부 유무.
    private String rfc822Date; //보낸날자
    private String context; //내용
    
    //수신 확인.
    private int receiptNotific; //수신 확인 체크 유무 0:체크 안함, 1: 체크.
    private int receiptNotificType; //수신 확인 표시 종류. RECEIPT_* 값.
    
    /**
     * Filled on the first successful getDispSendDate call and reused afterwards. Setting it
     * directly skips parsing altogether.
     */
    private Calendar sendDateCalendar; //보낸 날자 Calendar. rfc822Date를 가지고 설정해줌.
    
    private boolean isCheckItem; //해당 항목 선택 됨
    
	/**
	 * Every instance starts as NORMAL, so getJsonString serializes it through the MailListData
	 * cast.
	 */
	public MailListData() {
		super(MailListType.NORMAL);
	}

    @Override
    @JsonProperty("mailListType")
    public void setMailListType(MailListType mailListType) {
        super.setMailListType(mailListType);
    }

    /**
     * KEY_MAIL_LIST_TYPE equals "mailListType", so the getter and setter share one JSON key.
     */
    @Override
    @JsonProperty(KEY_MAIL_LIST_TYPE)
    public MailListType getMailListType() {
        return super.getMailListType();
    }

    @JsonProperty("receiptNotificType")
	public int getReceiptNotificType() {
		return receiptNotificType;
	}
    
    @JsonProperty("receiptNotificType")
	public void setReceiptNotificType(int receiptNotificType) {
		this.receiptNotificType = receiptNotificType;
	}
    
    @JsonProperty("receiptNotific")
	public int getReceiptNotific() {
		return receiptNotific;
	}

    @JsonProperty("receiptNotific")
	public void setReceiptNotific(int receiptNotific) {
		this.receiptNotific = receiptNotific;
	}

	@Override
    @JsonProperty("subject")
    public String getSubject() {
        return subject;
    }

    @JsonProperty("subject")
    public void setSubject(String subject) {
        this.subject = subject;
    }

    @JsonProperty("flagged")
    public int getFlagged() {
        return flagged;
    }

    @JsonProperty("flagged")
    public void setFlagged(int flagged) {
        this.flagged = flagged;
    }

    @Override
    @JsonProperty("seen")
    public int getSeen() {
        return seen;
    }
    
    @Override
    @JsonProperty("seen")
    public void setSeen(int seen) {
		this.seen = seen;
	}

	@Override
    @JsonProperty("mailTime")
    public long getMailTime() {
        return mailTime;
    }

	@JsonProperty("mailTime")
	public void setMailTime(long mailTime) {
		this.mailTime = mailTime;
	}
	
    @Override
    @JsonProperty("muid")
    public long getMuid() {
        return muid;
    }
    
    @JsonProperty("muid")
    public void setMuid(long muid) {
        this.muid = muid;
    }

    @JsonProperty("size")
    public int getSize() {
        return size;
    }

    @JsonProperty("size")
    public void setSize(int size) {
        this.size = size;
    }

    @JsonProperty("answered")
    public int getAnswered() {
        return answered;
    }

    @JsonProperty("answered")
    public void setAnswered(int answered) {
        this.answered = answered;
    }

    @Override
    @JsonProperty("to")
    public String getTo() {
        return to;
    }

    @JsonProperty("to")
    public void setTo(String to) {
        this.to = to;
    }

    @Override
    @JsonProperty("from")
    public String getFrom() {
        return from;
    }

    @JsonProperty("from")
    public void setFrom(String from) {
        this.from = from;
    }

    @JsonProperty("forward")
    public int getForward() {
        return forward;
    }

    @JsonProperty("forward")
    public void setForward(int forward) {
        this.forward = forward;
    }

    @Override
    @JsonProperty("attach")
    public boolean isAttach() {
        return attach;
    }

    @JsonProperty("attach")
    public void setAttach(boolean attach) {
        this.attach = attach;
    }

    @JsonProperty("rfc822Date")
    public String getRfc822Date() {
        return rfc822Date;
    }

    @JsonProperty("rfc822Date")
    public void setRfc822Date(String rfc822Date) {
        this.rfc822Date = rfc822Date;
    }

    @Override
    @JsonProperty("context")
	public String getContext() {
		return context;
	}

    @JsonProperty("context")
	public void setContext(String context) {
		this.context = context;
	}
	
    @JsonIgnore
	public Calendar getSendDateCalendar() {
		return sendDateCalendar;
	}
	
    @JsonIgnore
	public void setSendDateCalendar(Calendar sendDateCalendar) {
		this.sendDateCalendar = sendDateCalendar;
	}

	@Override
    @JsonIgnore
    public String getDispSendDate(Context context, Calendar nowCalendar) {
    	// Without a reference time nothing can be compared, so null is returned even when a
    	// calendar is already cached.
    	if(nowCalendar == null){
    		return null;
    	}
    	
		if(sendDateCalendar == null){
			if(getRfc822Date() == null){
				return null;
			}
			// A new formatter is built on each parse and uses the device's default locale and time
			// zone.
			SimpleDateFormat formatter = new SimpleDateFormat(DATEFORMAT_FROM_SERVER);
			sendDateCalendar = Calendar.getInstance();
			try {
				// A null rfc822Date never reaches parse; it returns null above and leaves no
				// calendar cached.
				sendDateCalendar.setTime(formatter.parse(getRfc822Date()));
			} catch (ParseException e) {
				e.printStackTrace();
				// Calendar.getInstance() started at the current time, so the cache is cleared to
				// avoid showing that time as the send date. The next call then tries parsing
				// again.
				sendDateCalendar = null;
				return null;
			}
		}
		
		// If the years differ, format 1 is used. If the year, month and day all match, format 2 is
		// used. Anything else in the same year uses format 3.
		if(nowCalendar.get(Calendar.YEAR) != sendDateCalendar.get(Calendar.YEAR)){
			// 올해가 아니면
			return (String) android.text.format.DateFormat.format(context.getString(R.string.mail_list_date1), sendDateCalendar);
		}else{
			//올해 이다. 
			if(nowCalendar.get(Calendar.MONTH) == sendDateCalendar.get(Calendar.MONTH) &&
					nowCalendar.get(Calendar.DAY_OF_MONTH) == sendDateCalendar.get(Calendar.DAY_OF_MONTH)){
				//같은 달 같은 일 
				
				return (String) android.text.format.DateFormat.format(context.getString(R.string.mail_list_date2), sendDateCalendar);
			}else{
				// The same year but a different month or day ends up here, including the same day
				// number in another month.
				return (String) android.text.format.DateFormat.format(context.getString(R.string.mail_list_date3), sendDateCalendar);
			}
		}
	}
	
	
	@Override
	public int getMailAddressTextColor(Context context, int colorBlack) {
		// The context is not used otherwise; a null context simply gives the default colour.
		if(context == null){
			return colorBlack;
		}
		int color = colorBlack;
		// RECEIPT_NONE and any unknown value both give colorBlack. For example, type 2 gives
		// #be64c8 and type 3 gives #fa8c00.
		switch (receiptNotificType) {
		case RECEIPT_NONE:
			return color;
			
		case RECEIPT_ALL_NOT_CHECK:
			color =  Color.parseColor("#41aa1e");
			break;
			
		case RECEIPT_1MORE_NOT_CHECK:
			color = Color.parseColor("#be64c8");
			break;
			
		case RECEIPT_ALL_CHECK:
			color = Color.parseColor("#fa8c00");
			break;

		default:
			color = colorBlack;
			break;
		}
		
		return color;
	}

	@Override
	@JsonIgnore
	public boolean isCheckItem() {
		return isCheckItem;
	}
	
	@Override
	@JsonIgnore
	public void setCheckItem(boolean isCheckItem) {
		this.isCheckItem = isCheckItem;
	}
}
