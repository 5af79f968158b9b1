/*
 * Holds a message push as plain fields with setters and getters and reports EventType.MESSAGE; the
 * accessor names keep each field's lowercase first letter, as in getmsgId.
 */
package com.ixriren.bizbox.next.tab.push.data;

public class PushMessage extends BasePushData
{
	@Override
	public EventType getEventType()
	{
		return EventType.MESSAGE;
	}

	private String msgId;
	private String content;
	/**
	 * A primitive long, so it reads 0 until settimeStamp is called, while the String fields start
	 * as null.
	 */
	private long timeStamp;
	private String secuYn;
	private String msgType;
	private String systemYn;

	public void setmsgId(String msgId)
	{
		this.msgId = msgId;
	}

	public String getmsgId()
	{
		return this.msgId;
	}

	public void setcontent(String content)
	{
		this.content = content;
	}

	public String getcontent()
	{
		return this.content;
	}

	public void settimeStamp(long timeStamp)
	{
		this.timeStamp = timeStamp;
	}

	public long gettimeStamp()
	{
		return this.timeStamp;
	}

	public void setsecuYn(String secuYn)
	{
		this.secuYn = secuYn;
	}

	public String getsecuYn()
	{
		return this.secuYn;
	}

	public void setmsgType(String msgType)
	{
		this.msgType = msgType;
	}

	public String getmsgType()
	{
		return this.msgType;
	}

	public void setsystemYn(String systemYn)
	{
		this.systemYn = systemYn;
	}

	public String getsystemYn()
	{
		return this.systemYn;
	}
}
