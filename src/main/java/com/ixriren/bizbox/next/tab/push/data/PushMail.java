/*
 * Holds a mail push event as a Jackson-bound bean: sender, title, content, a receiver list and an
 * attachment list, plus two request values, mailUid and mailBoxSeq, that are kept out of JSON. The
 * lookup helpers each scan recvList for the first receiver whose empSeq equals the one given, and
 * return that receiver or one of its fields. getTimeLineFileList uses the same lookup. It turns
 * that receiver's bar-separated paramStr into query parameters, merges each attachment URL's own
 * query over them, and writes the result back into the attachment objects, so the list it returns
 * shares its items with fileList.
 */
package com.ixriren.bizbox.next.tab.push.data;

import com.ixriren.bizbox.next.common.util.FileUtil;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.attachfile.data.AttFileInfo;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * 푸쉬 - 메일 data 
 * @file PushMail.java
 */
public class PushMail extends BasePushData
{
	@Override
	public EventType getEventType()
	{
		return EventType.MAIL;
	}
	
	// Json Object Name String Define
	private static final String JSON_FIELD_FILEID   		= "fileId";
	private static final String JSON_FIELD_MAILSEQ  		= "mailSeq";    
	private static final String JSON_FIELD_TITLE  			= "title";      
	private static final String JSON_FIELD_SENDNAME 		= "sendName";  
	private static final String JSON_FIELD_sendEmail		= "sendEmail";
	private static final String JSON_FIELD_CONTENT 			= "content";
	private static final String JSON_FIELD_RECVLIST			= "recvList";	
	private static final String JSON_FIELD_FILELIST			= "fileList";	
	
	//인스턴스 변수.
	private String fileId	= null; // 파일 아이디
	private String mailSeq	= null; // 메일 시퀀스
	private String title	= null; // 제목
	private String sendName	= null; // 발송자명
	private String sendEmail= null; // 보낸사람 이메일
	private String content	= null; // 메일내용
	
	private ArrayList< Receiver > recvList	= null; // 받는사람 목록
	private ArrayList< AttFileInfo > fileList= null; // 첨부파일 목록.
	
	/**
	 * Each getter and setter pair below is bound to the same key constant, so changing a constant
	 * renames the field for both parsing and serializing.
	 */
	@JsonProperty(JSON_FIELD_FILEID)
	public String getFileId() {
		return fileId;
	}
	@JsonProperty(JSON_FIELD_FILEID)
	public void setFileId(String fileId) {
		this.fileId = fileId;
	}
	@JsonProperty(JSON_FIELD_MAILSEQ)
	public String getMailSeq() {
		return mailSeq;
	}
	@JsonProperty(JSON_FIELD_MAILSEQ)
	public void setMailSeq(String mailSeq) {
		this.mailSeq = mailSeq;
	}
	@JsonProperty(JSON_FIELD_TITLE)
	public String getTitle() {
		return title;
	}
	@JsonProperty(JSON_FIELD_TITLE)
	public void setTitle(String title) {
		this.title = title;
	}
	@JsonProperty(JSON_FIELD_SENDNAME)
	public String getSendName() {
		return sendName;
	}
	@JsonProperty(JSON_FIELD_SENDNAME)
	public void setSendName(String sendName) {
		this.sendName = sendName;
	}
	@JsonProperty(JSON_FIELD_sendEmail)
	public String getSendEmail() {
		return sendEmail;
	}
	@JsonProperty(JSON_FIELD_sendEmail)
	public void setSendEmail(String sendEmail) {
		this.sendEmail = sendEmail;
	}
	@JsonProperty(JSON_FIELD_CONTENT)
	public String getContent() {
		return content;
	}
	@JsonProperty(JSON_FIELD_CONTENT)
	public void setContent(String content) {
		this.content = content;
	}
	@JsonProperty(JSON_FIELD_RECVLIST)
	public ArrayList<Receiver> getRecvList() {
		return recvList;
	}
	@JsonProperty(JSON_FIELD_RECVLIST)
	public void setRecvList(ArrayList<Receiver> recvList) {
		this.recvList = recvList;
	}
	@JsonProperty(JSON_FIELD_FILELIST)
	public ArrayList<AttFileInfo> getFileList() {
		return fileList;
	}
	@JsonProperty(JSON_FIELD_FILELIST)
	public void setFileList(ArrayList<AttFileInfo> fileList) {
		this.fileList = fileList;
	}
	
	/**
	 * Returns the first receiver whose empSeq equals the argument, skipping null entries. A null
	 * or empty argument, a missing or empty list, or no match all give null. The match uses exact
	 * String.equals, so "007" does not find a receiver with "7".
	 */
	@JsonIgnore
	public Receiver getReceiver(String empSeq) {
		
		Receiver retReceiver = null;
		
		if(empSeq == null || empSeq.length() == 0) {
			return null;
		}
		
		if(recvList == null || recvList.isEmpty()) {
			return null;
		}
		
		String tmp;
		
		for(Receiver item : recvList) {
			
			if(item != null) {
				
				tmp = item.getEmpSeq();
				
				if( empSeq.equals(tmp) ) {
					retReceiver = item;
					break;
				}
			}
		}
		
		return retReceiver;	
	}
	

	// Start : 타임라인 내용 표시
	
	/**
	 * 타임 라인 표시를 위해서 첨부파일 정보에서 디테일 API호출 파라메터를 조립한 파일 목록 반환.
	 * @param empSeq
	 * @return 디테일 정보를 조회하기 위한 파라메터가 조립된 첨부파일 정보 목록.
	 */
	public ArrayList< AttFileInfo > getTimeLineFileList(String empSeq) {
		
		// Null is returned when empSeq is empty, either list is empty, no receiver matches, or the
		// matched receiver has no paramStr. Past those checks a list is always returned, and it
		// can be empty.
		ArrayList< AttFileInfo > retList	= null;
		
		if(empSeq == null || empSeq.length() == 0) {
			return null;
		}
		
		if(recvList == null || recvList.isEmpty()) {
			return null;
		}
		
		if(fileList == null || fileList.isEmpty()) {
			return null;
		}
		
		Receiver selReceiver	= null;
		String paramStr			= null; 
		String[] shortcutArr	= null;
		Map receiverClsObjMap	= null; // 수신자 클래스 객체를 Map형태로.
		
		String fileUrl		= null; // 첨부파일 URL
		String query		= null;
		
		String key		= null;
		String value	= null;
		
		// 1. 단축 파라메터를 이용하여, 해당 수신자의 파라메터를 조립.
		// 1-1. 수신자 정보가 존재하는지 확인.
		for(Receiver item : recvList) {
			
			if(item == null) {
				continue;
			}
			
			String tmp = item.getEmpSeq();
			
			if( empSeq.equals(tmp) ) {
				selReceiver = item;
				break;
			}
		}
		
		if(selReceiver == null) {
			return null;
		}
		
		// 1-2. 수신자의 파라메터 정보.
		paramStr = selReceiver.getParamStr();
		
		if(paramStr == null || paramStr.length() == 0) {
			return null;
		}
		
		// 1-3. 수신자 정보를 Map형태로 전환.
		receiverClsObjMap = JsonUtils.convertValue(selReceiver, HashMap.class);
		
		// Leading or doubled bars give empty names, which are skipped below, and split drops
		// trailing empties, so "empSeq||muid|" gives the names empSeq and muid.
		shortcutArr = paramStr.split("\\|"); // vertical bar ' | ' 로 split하기위해서는 정규 표현식 사용해야함.
		
		retList = new ArrayList< AttFileInfo >();
		
		for(AttFileInfo item : fileList) {
			
			if(item == null) {
				continue;
			}
			
			fileUrl = item.getFileUrl();
			
			if(fileUrl == null || fileUrl.length() == 0) {
				continue;
			}
			
			// A malformed URL is caught below, its stack trace is printed and that attachment is
			// left out; the other attachments are still processed.
			try {
				// 1-4. 디테일 조회를 위한 파라메터 값 설정.
				URL url = new URL(fileUrl);
				
				// Built fresh for each attachment. Insertion order puts the paramStr names first,
				// in their order, then any new query keys, and this is the order of the final
				// fileId string. A name that the receiver map lacks gets an empty value.
				Map<String,String> tmpMap = new LinkedHashMap<String,String>();
				
				for(String oneItem : shortcutArr) {
					
					if(oneItem != null && oneItem.length() != 0) {
						if(receiverClsObjMap != null && receiverClsObjMap.containsKey(oneItem)) {
							tmpMap.put(oneItem, (String)receiverClsObjMap.get(oneItem) );
						} else {
							tmpMap.put(oneItem, "");
						}
					}
				}
					
				query = url.getQuery(); // 해당 파일의 정보를 조회하기 위한 파라메터.
				
				// An attachment whose URL has no query is neither changed nor added to the result.
				if(query == null || query.length() == 0) {
					continue;
				}
				
				// Each pair splits at its first '=', so "a=b=c" gives key a and value b=c, and
				// pieces without '=' are dropped. Values stay as raw query text and are not
				// URL-decoded. A key already taken from the receiver is overwritten but keeps its
				// earlier position.
				String[] arr = query.split("&"); 
				for(String oneItem : arr) {
					
					int tmpIdx = oneItem.indexOf("=");
					if(tmpIdx >= 0) {
						key = oneItem.substring(0,tmpIdx);
						value = oneItem.substring(tmpIdx + 1);
						// 기존 값은 지우고 새로운 값을 넣어줌.
						tmpMap.put(key, value);
					}
				}
				
				// 1-6. 첨부파일 리스트의 리스트에 전체 정보를 넣어줌.
				item.setFileSize( tmpMap.get("length") ); // 파일 사이즈 설정 ( 사이즈 표시용 )
				
				// Every returned attachment gets the serial "0". The size set just above is the
				// raw length query value, or null when the URL has none.
				item.setFileSn("0"); // key값을 임의대로 넣어줌.
			
				// 2. 파일 정보를 item에 삽입.
				
				Set keys = tmpMap.keySet();
				Iterator keyItr = null; 
				StringBuffer queryStr = new StringBuffer();
				
				String tmp = tmpMap.get("filename");
				String extStr= null;
				
				// Runs only when the query has a filename. For report.pdf with extension pdf, the
				// stored name becomes report and the extension pdf; a name that does not end with
				// the dotted extension is stored whole.
				if( tmp != null && tmp.length() > 0) {
					
					extStr = FileUtil.getExtension(tmp); // 확장자 추출
					
					// extention이 존재하는데 파일명에 extention이 붙어 있는 경우 제거.
					String dotExtStr;
					if(extStr != null && extStr.length() != 0) {
						dotExtStr = "." + extStr;
					} else {
						dotExtStr = null;
					}
					
					if(dotExtStr != null) {
						if(tmp.endsWith(dotExtStr)) {
							int posEx = tmp.lastIndexOf(dotExtStr);
							if(posEx >= 0) {
								tmp = tmp.substring(0,posEx);
							}
						}
					}
					
					item.setOriginalFileName(tmp);
					item.setFileExtsn(extStr);
				}
				
				if(keys != null && !keys.isEmpty()) {
				
					keyItr = keys.iterator();
					
					while( keyItr.hasNext() ) {
						key = (String)keyItr.next();
						if(key != null && key.length() != 0 ) {
							if(queryStr.length() > 0) { queryStr.append("&");}
							queryStr.append(key);
							queryStr.append("=");
							queryStr.append(tmpMap.get(key));
						}
					}
				}
				
				// Example: paramStr empSeq|muid, receiver values E1 and M9, and the URL query
				// filename=a.pdf&length=10 give empSeq=E1&muid=M9&filename=a.pdf&length=10. The
				// item in fileList itself is changed, so a later call with another empSeq
				// overwrites these values.
				item.setFileId(queryStr.toString()); // fileid, API 호출 시점에 사용하기 위하여 미리 넣어 둔다.
				
				retList.add(item);
			} catch(MalformedURLException e) {
				e.printStackTrace();
			}
		}
		
		return retList;
	}
	
	// End : 타임라인 내용 표시.
	
	@JsonIgnore
	public String getMailBoxSeq(String empSeq)
	{
		// Returns the boxSeq of the first receiver whose empSeq matches, or null when none does.
		// Unlike getReceiver, an empty empSeq is not rejected before the scan.
		String retStr	= null;
		if(recvList == null || recvList.size() == 0 || empSeq == null) {
			return null;
		}
		
		String tmpSeq;
		
		for(Receiver item : recvList) {
			tmpSeq = item.getEmpSeq();
			if( empSeq.equals(tmpSeq) ) {
				retStr = item.getBoxSeq();
				break;
			}
		}
		
		return retStr;
	}
	
	@JsonIgnore
	public String getMailMuid(String empSeq)
	{
		// Same first-match scan as getMailBoxSeq, returning that receiver's muid instead.
		String retStr	= null;
		if(recvList == null || recvList.size() == 0 || empSeq == null) {
			return null;
		}
		
		String tmpSeq;
		
		for(Receiver item : recvList) {
			tmpSeq = item.getEmpSeq();
			if(empSeq.equals(tmpSeq)) {
				retStr = item.getMuid();
				break;
			}
		}
		return retStr;
	}
	
	
// 메일 상세 정보 조회 - request
	
	private String mailUid = null; // muid(문서 번호)
	private String mailBoxSeq = null; // boxseq(폴더 아이디)
	
	@JsonIgnore
	public void setMailUid(String mailUid) {
		this.mailUid = mailUid;
	}
	@JsonIgnore
	public String getMailUid() {
		return mailUid;
	}
	@JsonIgnore
	public void setMailBoxSeq(String mailBoxSeq) {
		this.mailBoxSeq = mailBoxSeq;
	}
	@JsonIgnore
	public String getMailBoxSeq() {
		return mailBoxSeq;
	}
	
	/**
	 * PushMail data 내용 중 수신자(recveList) 정보 Data Class
	 */
	public static class Receiver {
		
		private String empName	= null; 
		private String email	= null; 
		private String empSeq	= null; 
		private String muid		= null; // 메일 고유번호
		private String paramStr	= null; // 서버에서 받는 이벤트에 해당 하는 파라메터 정보.
		private String boxSeq	= null; // 서버에서 받는 이벤트에 해당 하는 boxSeq 정보.
		
		@JsonProperty("empName")
		public String getEmpName() {
			return empName;
		}
		@JsonProperty("empName")
		public void setEmpName(String empName) {
			this.empName = empName;
		}
		@JsonProperty("email")
		public String getEmail() {
			return email;
		}
		@JsonProperty("email")
		public void setEmail(String email) {
			this.email = email;
		}
		@JsonProperty("empSeq")
		public String getEmpSeq() {
			return empSeq;
		}
		@JsonProperty("empSeq")
		public void setEmpSeq(String empSeq) {
			this.empSeq = empSeq;
		}
		/**
		 * Accepts an incoming "uid" key as a second name for muid. Output always uses "muid",
		 * since no getter is bound to uid.
		 */
		@JsonProperty("uid")
		public void setUid(String muid) {
			this.muid = muid;
		}
		@JsonProperty("muid")
		public String getMuid() {
			return muid;
		}
		@JsonProperty("muid")
		public void setMuid(String muid) {
			this.muid = muid;
		}
		@JsonProperty("paramStr")
		public String getParamStr() {
			return paramStr;
		}
		@JsonProperty("paramStr")
		public void setParamStr(String paramStr) {
			this.paramStr = paramStr;
		}
		@JsonProperty("boxSeq")
		public String getBoxSeq() {
			return boxSeq;
		}
		@JsonProperty("boxSeq")
		public void setBoxSeq(String boxSeq) {
			this.boxSeq = boxSeq;
		}
	}
}
