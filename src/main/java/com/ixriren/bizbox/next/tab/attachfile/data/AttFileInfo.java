/*
 * Describes one attached file, either a file on the device or one on the server, filled from JSON
 * through Jackson annotations, from a database cursor row or from a File. The name and the
 * extension are held apart, and getOriginalFileName and getFullFileName put them together.
 * isLocalFile decides how getFilePath, getFileData, getSaveFile, getMapKey and getFilePathSeq
 * behave. Several getters change state on first call: getFilePath can build a download URL and
 * store it in filePath, and getUniqueFname and getFilePathSeq cache the values they derive.
 */
package com.ixriren.bizbox.next.tab.attachfile.data;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.AppLog;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.chatting.data.ChatContentType;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Set;

public class AttFileInfo {

	/**
	 * Appended as a suffix by getUniqueFname so that cached copies of files with the same name get
	 * different names.
	 */
	private String uniqueFildId;
	private String fileId;
	private String fileSn;
	private String originalFileName;
	private String fileExtsn;
	private String fileSize;
	private String fileUrl;
	private String filePath;
	private ChatContentType chatContentType;
	private ImgSizeType imgSizeType;
	/**
	 * Cached result of getUniqueFname; reset does not clear it, so the first computed name is
	 * kept.
	 */
	private String uniqueFname;
	private String filePathSeq;
	private String addParameter;
	private String chatId;
	
	/**
	 * 체크 여부
	 */
	private boolean isCheckItem;
	
	private String tifOriginalFileName;
	
	private boolean isFileDelYn = false;
	
	/**
	 * Cached result of getFileData; it is built once and not cleared by reset or by later path
	 * changes.
	 */
	protected File fileData;
	
	
	public AttFileInfo(){}
	/**
	 * Reads the nf_-prefixed columns of the current row, each of which must exist in the cursor;
	 * chatId, fileUrl and the other fields stay unset.
	 */
	public AttFileInfo(Cursor cursor){
		setUniqueFildId(cursor.getString(cursor.getColumnIndex("nf_uid")));
		setFileId(cursor.getString(cursor.getColumnIndex("nf_fileId")));
		setFileSn(cursor.getString(cursor.getColumnIndex("nf_fileSn")));
		setOriginalFileName(cursor.getString(cursor.getColumnIndex("nf_originalFileName")));
		setFileExtsn(cursor.getString(cursor.getColumnIndex("nf_fileExtsn")));
		setFileSize(cursor.getString(cursor.getColumnIndex("nf_fileSize")));
		setFilePath(cursor.getString(cursor.getColumnIndex("nf_filePath")));
	}
	public AttFileInfo(File fileLocal){
		this.setLocalFile(fileLocal);
	}
	
	@JsonIgnore
	public void reset(){
		uniqueFildId = null;
		fileId = null;
		fileSn = null;
		originalFileName = null;
		fileExtsn = null;
		fileSize = null;
		filePath = null;
		fileUrl = null;
		isFileDelYn = false;
	}
	
	@JsonIgnore
	public void setChatContentType(ChatContentType chatContentType){
		this.chatContentType = chatContentType;
	}
	@JsonProperty("chatContentType")
	public void setChatContentType(String type){
		this.chatContentType = ChatContentType.stringToChatContentType(type);
	}
	@JsonIgnore
	public ChatContentType getChatContentType(){
		return this.chatContentType;
	}
	@JsonProperty("chatContentType")
	public String getStrChatContentType(){
		return this.chatContentType==null?"":this.chatContentType.getValue();
	}
	
	@JsonProperty("fileId")
	public void setFileId(String fileId){
		this.fileId = fileId;
	}
	@JsonProperty("fileId")
	public String getFileId() {
		return this.fileId;
	}
	@JsonProperty("fileSn")
	public void setFileSn(String fileSn){
		this.fileSn = fileSn;
	}
	@JsonProperty("fileSn")
	public String getFileSn() {
		return this.fileSn;
	}
	@JsonProperty("originalFileName")
	public void setOriginalFileName(String originalFileName) {
		this.originalFileName = originalFileName;
	}
	@JsonProperty("originalFileName")
	public String getOriginalFileName() {
		// Strips the extension when the stored name ends with it. Example: name "report.pdf" and
		// extension "pdf" become ".pdf" and return "report"; name "report" is returned unchanged.
		// A null or empty name gives null.
		String result = null;
		if(this.originalFileName==null || this.originalFileName.length()==0) return result;
		result = this.originalFileName;
		String originalExtension = null;
		if(this.fileExtsn!=null && this.fileExtsn.length()!=0){
			originalExtension = this.fileExtsn;
		}
		if(originalExtension!=null && !originalExtension.startsWith(".")){
			originalExtension = "." + originalExtension;
		}
		if(originalExtension!=null && this.originalFileName.endsWith(originalExtension)){
			int index = this.originalFileName.lastIndexOf(originalExtension);
			if(index<0){
				result = this.originalFileName;
			}else{
				result = this.originalFileName.substring(0, index);
			}
		}
		return result;
	}
	@JsonProperty("fileExtsn")
	public void setFileExtsn(String fileExtsn) {
		this.fileExtsn = fileExtsn;
	}
	@JsonProperty("fileExtsn")
	public String getFileExtsn() {
		return (fileExtsn==null)?"":fileExtsn;
	}
	@JsonIgnore
	public String getFullFileName(){
		// getFileExtsn never returns null, so the check only skips an empty extension. Example:
		// "report" and "pdf" give "report.pdf"; with no extension the bare name is returned.
		String fileExtsn = this.getFileExtsn();
		String originalFileName = this.getOriginalFileName();
		String result = originalFileName;
		if(fileExtsn!=null && fileExtsn.length()!=0){
			result = result + "." + fileExtsn;
		}
		return result;
	}
	@JsonProperty("fileSize")
	public void setFileSize(String fileSize) {
		this.fileSize = fileSize;
	}
	@JsonProperty("fileSize")
	public String getFileSize() {
		// A null or empty size reads as "0", so map keys and clones carry "0" rather than an empty
		// value.
		return (fileSize==null || fileSize.length()==0)?"0":fileSize;
	}
	
	@JsonProperty("fileUrl")
	public void setFileUrl(String fileUrl) {
		this.fileUrl = fileUrl;
	}
	@JsonProperty("fileUrl")
	public String getFileUrl() {
		return this.fileUrl;
	}
	
	@JsonProperty("filePath")
	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}
	@JsonProperty("filePath")
	public String getFilePath() {
		return filePath;
	}
	
	@JsonProperty("isCheckItem")
	public void setCheckItem(boolean isCheckItem) {
		this.isCheckItem = isCheckItem;
	}
	@JsonProperty("isCheckItem")
	public boolean isCheckItem() {
		return this.isCheckItem;
	}
	
	@JsonProperty("uniqueFildId")
	public String getUniqueFildId(){
		return this.uniqueFildId;
	}
	@JsonProperty("uniqueFildId")
	public void setUniqueFildId(String uniqueFildId){
		this.uniqueFildId = uniqueFildId;
	}
	
	@JsonProperty("chatId")
	public void setChatId(String id){
		this.chatId = id;
	}
	@JsonProperty("chatId")
	public String getChatId(){
		return this.chatId == null ? "" : this.chatId;
	}
	
	@JsonProperty("imgSizeType")
	public ImgSizeType getImgSizeType(){
		return this.imgSizeType;
	}
	@JsonProperty("imgSizeType")
	public void setImgSizeType(ImgSizeType imgSizeType){
		this.imgSizeType = imgSizeType;
	}
	
	
	
	@JsonProperty("fileDelYn")
	public void setFileDelYn(String fileDelYn){
		// Only "Y", in either case, marks the file deleted; null, empty or any other text clears
		// the flag.
		if(fileDelYn==null || fileDelYn.length()==0){
			isFileDelYn = false;
		}else{
			isFileDelYn = (fileDelYn.toUpperCase().equals("Y"));
		}
	}
	@JsonProperty("fileDelYn")
	public String getFileDelYn(){
		return isFileDelYn?"Y":"N";
	}
	@JsonIgnore
	public void setFileDelYn(boolean isFileDelYn){
		this.isFileDelYn = isFileDelYn;
	}
	@JsonIgnore
	public boolean isFileDelYn(){
		return this.isFileDelYn;
	}
	
	@JsonIgnore
	public boolean isLocalFile() {
		// A file with a server id is never local. Otherwise it counts as local when it has no path
		// or a path starting with "/". A path such as an http URL therefore marks it as a server
		// file.
		if(this.fileId!=null) return false;
		return (this.filePath==null || this.filePath.startsWith("/"));
	}
	
	@JsonIgnore
	public void setLocalFile(File file){
		// reset runs first so that server fields from a previous file do not linger. The name is
		// split at its last dot: "a.b.jpg" gives name "a.b" and extension "jpg", and a name
		// without a dot gets an empty extension.
		if(file==null) throw new NullPointerException("file is null~!!");
		this.reset();
		this.originalFileName = file.getName();
		if(this.originalFileName!=null && this.originalFileName.length()>0){
			int idx = this.originalFileName.lastIndexOf(".");
			if(idx!=-1){
				this.fileExtsn = this.originalFileName.substring(idx+1);
				this.originalFileName = this.originalFileName.substring(0, idx);
			}else{
				this.fileExtsn  = "";
			}
			this.fileSize = String.valueOf(file.length());
			this.filePath = file.getAbsolutePath();
		}else{
			this.fileExtsn = null;
			this.fileSize = null;
			this.filePath = null;
		}
	}
	
	@JsonIgnore
	public File getFileData(Context context){
		// A local file maps to its path, and a local file without a path yields null. A server
		// file maps to the getUniqueFname name inside the directory from
		// BizboxNextApplication.getExternalCachePath. Because the result is cached, later path
		// changes are ignored.
		if(this.fileData==null){
			if(this.isLocalFile()){
				if(this.filePath!=null && this.filePath.length()>0){
					this.fileData = new File(this.filePath);
				}
			}else{
				this.fileData = new File(BizboxNextApplication.getExternalCachePath(context, 12), this.getUniqueFname());
			}
		}
		return this.fileData;
	}
	
	@JsonIgnore
	public String getUniqueFname() {
		// Built once and stored. A missing name is first replaced by the current time in
		// milliseconds, which also sets originalFileName. With an id, the id goes before the last
		// dot. Example: name "report" and id "42" give "report_42", and name "v1.2" gives
		// "v1_42.2". Without an id, the name is used as is.
		if(uniqueFname==null){
			if(this.originalFileName == null){
				this.originalFileName = String.valueOf(System.currentTimeMillis());
			}
			String fullFileName = this.originalFileName;
			if(uniqueFildId == null){
				uniqueFname = fullFileName;
			}else{
				int extensionIndex = fullFileName.lastIndexOf(".");
				if(extensionIndex > -1 && extensionIndex < fullFileName.length()){
					String fname = fullFileName.substring(0, extensionIndex);
					String extension = fullFileName.substring(extensionIndex);
					uniqueFname = String.format("%s_%s%s", fname, uniqueFildId, extension);
				}else{
					uniqueFname = String.format("%s_%s", fullFileName, uniqueFildId);
				}
			}
			// toPlainFileName keeps only the last path segment, so the result has no directory
			// part. An empty result, "." or ".." falls back to the current time.
			uniqueFname = toPlainFileName(uniqueFname);
			if(uniqueFname == null){
				uniqueFname = String.valueOf(System.currentTimeMillis());
			}
		}
		return uniqueFname;
	}
	
	private static String toPlainFileName(String name){
		if(name == null) return null;
		String result = new File(name).getName();
		if(result.length() == 0 || ".".equals(result) || "..".equals(result)) return null;
		return result;
	}
	
	@JsonIgnore
	public File getSaveFile(Context context){
		File result = null;
		if(this.isLocalFile()){
			String filePath = this.getFilePath(context, null);
			if(filePath!=null && filePath.length()>0){
				result = new File(this.filePath);
			}
		}else{
			String originalName = this.getFullFileName();
			if(originalName != null && originalName.length()>0){
				result = new File(BizboxNextApplication.getExternalCachePath(context, 12), this.getUniqueFname());
			}
		}
		return result;
	}
	
	/**
	 * 파일저장 및 관리를 위한
	 * local이면 L:FilePath_FileSize 형식으로 key 반환
	 * 아니면  R:FilePath_FileSize 형식으로 반환한다.
	 * @param context
	 * @param defalutPathSeq
	 * @return
	 */
	@JsonIgnore
	public String getMapKey(Context context, String defalutPathSeq){
		// Example: a local file at "/sdcard/a.jpg" of 1024 bytes gives "L:/sdcard/a.jpg_1024". For
		// a server file the path comes from getFilePath with the given pathSeq, which may rewrite
		// filePath as a side effect.
		String mapKey;
		if(isLocalFile()){
			mapKey = "L:" + getFilePath(context, null) + "_" + getFileSize();
		}else{
			mapKey = "R:" + getFilePath(context, defalutPathSeq) + "_" + getFileSize();
		}
		return mapKey;
	}
	
	@JsonIgnore
	public String getFilePath(Context context, String defalutPathSeq) {
		return this.getFilePath(context, defalutPathSeq, null, ImgSizeType.none);
	}
	
	@JsonIgnore
	public String getFilePath(Context context, String defalutPathSeq, ImgSizeType imgSizeType) {
		return this.getFilePath(context, defalutPathSeq, null, imgSizeType);
	}
	
	/**
	 * 서버 파일이면 pathSeq가 있을 때 다운로드 URL을 만들어 filePath에 저장하고,
	 * 없으면 http 경로에 mobileId를 붙여 반환한다.
	 * @param context
	 * @param defalutPathSeq
	 * @param chatId
	 * @param imgSizeType
	 * @return
	 */
	@JsonIgnore
	public String getFilePath(Context context, String defalutPathSeq, String chatId, ImgSizeType imgSizeType){
		// A local file returns its stored path unchanged. Without a context or a pathSeq, an http
		// path gets a mobileId query parameter unless it already has one, and filePath is left
		// alone. With both, a P018 protocol URL is built and stored into filePath, so later calls
		// see that URL.
		if(this.isLocalFile()){
			return this.filePath;
		}
		
		// The application context must be a BizboxNextApplication, or this cast fails; a null
		// context yields no session, and mobileId is then sent empty.
		BizboxNextApplication saaS_GCM = context==null?null:(BizboxNextApplication)context.getApplicationContext();
		NextSContext nextSContext = saaS_GCM==null?null:saaS_GCM.getNextSContext();
		
		String result = this.filePath;
		if(context==null || !StringUtils.isNotEmpty(defalutPathSeq)){
		 // The check ignores case, so https paths match as well.
		 if(this.filePath!=null && this.filePath.toLowerCase().startsWith("http")){
			Uri uri = Uri.parse(result);
			 Set<String> queryNames = uri.getQueryParameterNames();
			 if(queryNames==null || !queryNames.contains("mobileId")){
				 Uri.Builder builder = uri.buildUpon();
				 builder.appendQueryParameter("mobileId", nextSContext==null?"":nextSContext.getMobileId());
				 result = builder.build().toString();
			 }
		 		}
		}else{
			StringBuffer sb = new StringBuffer();
			sb.append(BizboxNextApplication.buildProtocolUrl(context, "P018"));
			// Mail paths URL-encode fileId and always append an empty imgSizeType. Other paths
			// send fileId as is, add imgSizeType only when it is not none, and add chatId when one
			// is given.
			if(FilePathSeq.MAIL.value().equals(defalutPathSeq)){
				sb.append("&pathSeq=").append(defalutPathSeq);
				sb.append("&fileId=").append(this.encodeURIComponent(this.fileId));
				sb.append("&fileSn=").append(this.fileSn);
				sb.append("&imgSizeType=");
			} else {
				sb.append("&pathSeq=").append(defalutPathSeq);
				sb.append("&fileId=").append(this.fileId);
				sb.append("&fileSn=").append(this.fileSn);
				if(imgSizeType != ImgSizeType.none)
					sb.append("&imgSizeType=").append(imgSizeType.name());
				 if(chatId!=null){
					sb.append("&chatId=").append(chatId);
				 }
			}
			// addParameter goes last, with a leading & added if it lacks one; getAddParameter maps
			// empty to null, so nothing is added then.
			String addParameter = this.getAddParameter();
			if(!StringUtils.isEmpty(addParameter)){
				if(!addParameter.startsWith("&")){
					sb.append("&");
				}
				sb.append(addParameter);
			}
			result = sb.toString();
			this.filePath = result;
		}
		AppLog.log("AttFileInfo", "getFilePath:"+result);
		return result;
	}
	@JsonProperty("filePathSeq")
	public void setFilePathSeq(String filePathSeq){
		this.filePathSeq = filePathSeq;
	}
	@JsonIgnore
	public String getFilePathSeq(String defalutPathSeq) {
		if(this.isLocalFile()){
			return "";
		}
		if(StringUtils.isNotEmpty(this.filePathSeq)){
			return this.filePathSeq;
		}
		if(StringUtils.isNotEmpty(this.filePath)){
			String temp = "pathSeq=";
			int index = this.filePath.indexOf(temp);
			if(index!=-1){
				String startStr = this.filePath.substring(index+temp.length());
				index = startStr.indexOf("&");
				if(index==-1) index = startStr.length();
				this.filePathSeq = startStr.substring(0, index);
			}
		}
		if(!StringUtils.isNotEmpty(this.filePathSeq)){
			this.filePathSeq = defalutPathSeq;
		}
		return this.filePathSeq;
	}
	@JsonProperty("filePathSeq")
	public String getFilePathSeq(){
		return this.getFilePathSeq("");
	}
	
	@JsonIgnore
	public String encodeURIComponent(String s)
    {
        String result = null;
        try
        {
            result = URLEncoder.encode(s, "UTF-8").replaceAll("\\+", "%20").replaceAll("\\%21", "!").replaceAll("\\%27", "'").replaceAll("\\%28", "(").replaceAll("\\%29", ")").replaceAll("\\%7E", "~");
        }
        catch (UnsupportedEncodingException e)
        {
            result = s;
        }
        return result;
    }
	
	@JsonIgnore
	public boolean isEmptyData(){
		return !(StringUtils.isNotEmpty(fileId)
				|| StringUtils.isNotEmpty(fileSize)
				|| StringUtils.isNotEmpty(originalFileName) 
				|| StringUtils.isNotEmpty(fileExtsn)
				|| StringUtils.isNotEmpty(filePath));
	}
	
	@Override
	@JsonIgnore
	public Object clone() {
		AttFileInfo attFileInfo = new AttFileInfo();
		attFileInfo.setUniqueFildId(this.getUniqueFildId());
		attFileInfo.setFileId(this.getFileId());
		attFileInfo.setFileSn(this.getFileSn());
		attFileInfo.setOriginalFileName(this.originalFileName);
		attFileInfo.setFileExtsn(this.getFileExtsn());
		attFileInfo.setFileSize(this.getFileSize());
		attFileInfo.setFilePath(this.getFilePath());
		attFileInfo.setFileUrl(this.getFileUrl());
		attFileInfo.setFilePathSeq(this.filePathSeq);
		attFileInfo.setFileDelYn(this.isFileDelYn);
		attFileInfo.setTifOriginalFileName(this.getTifOriginalFileName());
		attFileInfo.setAddParameter(this.getAddParameter());
		return attFileInfo;
	}
	
	@Override
	@JsonIgnore
	public String toString() {
		StringBuffer result = new StringBuffer();
		result.append("\n");
		result.append("this.fileId : ").append(this.fileId).append("\n");
		result.append("this.fileSn : ").append(this.fileSn).append("\n");
		result.append("this.originalFileName : ").append(this.originalFileName).append("\n");
		result.append("this.fileExtsn : ").append(this.fileExtsn).append("\n");
		result.append("this.fileSize : ").append(this.fileSize).append("\n");
		result.append("this.fileUrl : ").append(this.fileUrl).append("\n");
		result.append("this.filePath : ").append(this.filePath).append("\n");
		result.append("this.uniqueFname : ").append(this.uniqueFname).append("\n");
		result.append("this.uniqueFildId : ").append(this.uniqueFildId).append("\n");
		result.append("this.filepathSeq : ").append(this.filePathSeq).append("\n");
		result.append("this.isFileDelYn : ").append(this.isFileDelYn).append("\n");
		result.append("this.addParameter : ").append(this.addParameter).append("\n");
		
		return result.toString();
	}
	@JsonIgnore
	public String getTifOriginalFileName() {
		return tifOriginalFileName;
	}
	@JsonIgnore
	public void setTifOriginalFileName(String tifOriginalFileName) {
		this.tifOriginalFileName = tifOriginalFileName;
	}
	@JsonProperty("addParameter")
	public String getAddParameter() {
		// Empty strings come back as null, both for JSON output and for getFilePath.
		return (this.addParameter==null || this.addParameter.length()==0)?null:this.addParameter;
	}
	@JsonProperty("addParameter")
	public void setAddParameter(String addParameter) {
		this.addParameter = addParameter;
	}
}
