/*
 * Sends local files to a server as a multipart/form-data POST on a background thread, reporting
 * start, per-file, progress, error and completion events to an UploadListener. Each constructor
 * fixes the upload target (path kind, file id, chat room, mail address or fax data) and at once
 * encodes it, with session values from the context, into a query string and a header map.
 * startUpload keeps only regular files, creates a MultiPartConnection and starts a thread whose
 * run calls executeUpload. executeUpload precomputes every part so it can set a fixed content
 * length, streams the files, then parses the JSON reply and checks its result code. The uploading
 * flag refuses a new start while a run is active.
 */
package com.ixriren.bizbox.next.tab.core.http.uploader;

import android.graphics.Bitmap;

import com.ixriren.bizbox.next.common.constant.LoginConstants;
import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.AppLog;
import com.ixriren.bizbox.next.tab.attachfile.data.AttFileInfo;
import com.ixriren.bizbox.next.tab.attachfile.data.FilePathSeq;
import com.ixriren.bizbox.next.tab.chatting.data.ChatContentType;
import com.ixriren.bizbox.next.tab.chatting.data.SendChatLocalUploadFile;
import com.ixriren.bizbox.next.tab.core.http.uploader.data.UploadFileInfo;
import com.ixriren.bizbox.next.tab.core.http.uploader.exception.UploadException;
import com.ixriren.bizbox.next.tab.fax.data.FaxData;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.json.JSONObject;

/**
 * 첨부 파일 업로드 관리 클래스
 */
public class MultiPartUploader implements Runnable {

	private static final String TAG = MultiPartUploader.class.getSimpleName();
	
	/**
	 * Chosen in run to decide whether faxData is passed to executeUpload; only the fax constructor
	 * switches to MODE_FAX.
	 */
	private static final int MODE_NORMAL 	= 0;
	private static final int MODE_FAX		= 3;
	
	private int mode = MODE_NORMAL;
	
	public static final String BOUNDARY = "";
	public static final String UTF8_CHARSET = "UTF-8";
	
	
	/**
	 * 비트맵 캐시
	 */
	private Hashtable<String, Bitmap> bitmapCache = null;
	
	/** 업로드 파일 리스트 */
	private ArrayList<File> files;
	
	/** 첨부 파일 업로드 리스너 */
	private UploadListener uploadListener;

	/** 첨부 파일 업로드 정보 */
	private UploadFileInfo uploadInfo;
	
	/** 업로드 진행 상태 */
	private boolean uploading;

	/** 업로드 연결 */
	private MultiPartConnection connection;
	
	/**
	 * pathSeq, fileId, roomId, contentType and the two email fields are read by buildQueryString,
	 * so every constructor must assign them before building the query string.
	 */
	private FilePathSeq pathSeq;
	private String fileId;
	private String roomId;         
	private String contentType;
	
	/** 업로드 QueryString */
	private String queryString;
	/** 업로드 Header 정보 */
	private HashMap<String, String> headers;
	
	private ArrayList<AttFileInfo> attachFiles = null;
	
	private String emailAddr;
	private String emailDomain;
	
	/** FAX 전송용 */
	private FaxData faxData;
	
	/**
	 * 생성자
	 * @param context - 접속 정보
	 * @param pathSeq - 업로드 폴더 구분 변수
	 * @param fileId 업로드 파일 구분자값
	 */
	public MultiPartUploader(final NextSContext context, final FilePathSeq pathSeq, final String fileId) {
		// Fields are assigned first because buildQueryString, called next, copies them into the
		// query string.
		this.pathSeq = pathSeq;
		this.fileId = fileId;
		roomId = null;    
		contentType = null;
		queryString = buildQueryString(context);
		headers = buildHeaders(context);
	}
	
	/**
	 * 생성자 - 메일 주소 포함
	 * @param context
	 * @param pathSeq
	 * @param fileId
	 * @param emailAddr
	 * @param emailDomain
	 */
	public MultiPartUploader(final NextSContext context, final FilePathSeq pathSeq, final String fileId, final String emailAddr, final String emailDomain) {
		this.pathSeq = pathSeq;
		this.fileId = fileId;
		this.emailAddr = emailAddr;
		this.emailDomain = emailDomain;
		roomId = null;    
		contentType = null;
		// Only the MAIL path uses the hand-built encoding, which leaves fileId unencoded.
		if (FilePathSeq.MAIL == pathSeq) {
			queryString = buildQueryString(context, true);
		}
		else {
			queryString = buildQueryString(context);
		}
		headers = buildHeaders(context);
	}
	
	/**
	 * 메신저 첨부 파일 업로드.
	 * @param context
	 * @param file roomId 정보가 필요함.
	 */
	public MultiPartUploader(final NextSContext context, final SendChatLocalUploadFile file) {
		this.pathSeq = FilePathSeq.MESSENGER;
		this.fileId = null;
		roomId = file.getRoomId();    
		// A null or empty room id is rejected before any query string or header is built.
		if (roomId == null || roomId.length() == 0) {
			throw new IllegalArgumentException("roomId wrong~!! (roomId : "+ roomId +")");
		}
		ChatContentType chatType = file.getChatContentType();
		if (chatType != null) {
			contentType = chatType.getValue();
		}
		
		queryString = buildQueryString(context);
		headers = buildHeaders(context);
	}
	
	/**
	 * 멀티파트 Fax 전송용
	 * @param context
	 * @param faxData
	 */
	public MultiPartUploader(final NextSContext context, final FaxData faxData) {
		// The constructor throws on a null faxData, so a fax uploader never exists without fax
		// data.
		mode = MODE_FAX;
		this.faxData = faxData;
		this.pathSeq = FilePathSeq.FAX;
		this.fileId = null;
		if (faxData == null) {
			throw new IllegalArgumentException("faxData is null...");
		}
		// Sent as the contentType query parameter for every fax upload.
		this.contentType = "1";
		
		queryString = buildQueryString(context);
		headers = buildHeaders(context);
	}

	/**
	 * 첨부 파일 업로드 리스너 설정
	 * @param uploadListener 첨부 파일 업로드 리스너
	 */
	public void setUploadListener(UploadListener uploadListener) {
		this.uploadListener = uploadListener;
	}

	/**
	 * 첨부 파일 업로드 리스너 반환
	 * @return 첨부 파일 업로드 리스너
	 */
	public UploadListener getUploadListener() { return this.uploadListener; }

	/**
	 * 업로드 QueryString 정보 생성
	 * @param context 접속 정보
	 * @return 업로드 QueryString 정보
	 */
	private String buildQueryString(final NextSContext context) {
		return buildQueryString(context, false);
	}
	
	/**
	 * 업로드 QueryString 정보 생성
	 * @param context 접속 정보
	 * @param isMail 메일 업로드 여부
	 * @return 업로드 QueryString 정보
	 */
	private String buildQueryString(final NextSContext context, boolean isMail) {
		// Order matters: token is added first, so the log lines below drop it with subList(1,
		// size).
		final List<NameValuePair> requestParam = new ArrayList<NameValuePair>();
		
		requestParam.add(new BasicNameValuePair("token", context.getToken()));
		requestParam.add(new BasicNameValuePair("", context.getEmpSeq()));	// 그룹웨어 사용자 일련번호
		
		requestParam.add(new BasicNameValuePair("pathSeq", pathSeq.value())); 	// 파일 저장 경로 구분
		requestParam.add(new BasicNameValuePair("roomId", (roomId != null ? roomId : "")));
		requestParam.add(new BasicNameValuePair("contentType", (contentType != null ? contentType : "")));
		requestParam.add(new BasicNameValuePair("fileId", (fileId != null ? fileId : "")));
		requestParam.add(new BasicNameValuePair("emailAddr", (emailAddr != null ? emailAddr : "")));
		requestParam.add(new BasicNameValuePair("emailDomain", (emailDomain != null ? emailDomain : "")));
		requestParam.add(new BasicNameValuePair("groupSeq", context.getGroupSeq()));
		requestParam.add(new BasicNameValuePair("mobileId", context.getMobileId()));

		// Builds name=value& for each pair, URL-encoding every value except fileId, so the result
		// ends with '&'. For example, an emailAddr of "a b" becomes "emailAddr=a+b&";
		// parseQueryString ignores the trailing empty piece because split drops it.
		if (isMail){
			StringBuffer uri = new StringBuffer();
			for(NameValuePair key : requestParam){
				if(key.getName().equals("fileId")){
					uri.append(key.getName());
					uri.append("=");
					uri.append(key.getValue());
					uri.append("&");
				}else {
					try {
						uri.append(key.getName());
						uri.append("=");
						uri.append(URLEncoder.encode(key.getValue(), "utf-8"));
						uri.append("&");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
			}
			// token 은 로그에서 제외
			AppLog.info(TAG, "(MailOnly)Parameter : " + URLEncodedUtils.format(requestParam.subList(1, requestParam.size()), UTF8_CHARSET));
			return uri.toString();
		}

		// token 은 로그에서 제외
		AppLog.info(TAG, "(Not MailOnly)Parameter : " + URLEncodedUtils.format(requestParam.subList(1, requestParam.size()), UTF8_CHARSET));
		// The non-mail form encodes every name and value and joins the pairs with '&', with no
		// trailing separator.
		return URLEncodedUtils.format(requestParam, UTF8_CHARSET);
	}
	
	/**
	 * 첨부 파일 업로드 - 1
	 * 업로드 대상 파일 설정
	 * @param connectUrl 접속 주소
	 * @param file 업로드 대상 파일
	 */
	public void uploadFile(final String connectUrl, final File file) {
		// Wraps the single file in a list so all entry points share startUpload.
		final List<File> files = new ArrayList<File>();
		files.add(file);
		uploadFiles(connectUrl, files);
	}
	
	/**
	 * 첨부 파일 업로드 - 2
	 * 업로드 대상 파일 그룹 설정
	 * @param connectUrl 접속 주소
	 * @param files 업로드 대상 파일 그룹
	 */
	public void uploadFiles(final String connectUrl, final List<File> files) {
		startUpload(connectUrl, files, null);
	}

	/**
	 * 첨부 파일 업로드 - 3
	 * 정의한 업로드 정보대로 업로드 설정
	 * @param info 정의된 업로드 정보
	 */
	public void startUpload(final String connectUrl, final List<File> files, final UploadFileInfo info) {
		AppLog.debug(TAG, "[execUpload]connectUrl : " + connectUrl);
		

		try {
			// A malformed URL throws here; the catch below reports it through onError and then
			// onUploadComplete.
			final URI connectUri = URI.create(connectUrl);
			// uploading is set only inside executeUpload on the worker thread, so this rejects a
			// start while a previous run is still active.
			if (uploading) {
				throw new UploadException("");
			}
			
			// The list is reused, so clearing it drops the files of the previous run.
			if (this.files == null) {
				this.files = new ArrayList<File>();
			} 
			else {
				this.files.clear();
			}
			
			if (files != null && !files.isEmpty()) {
				for (File file : files) {
					// Directories and missing paths are skipped silently; if none remain,
					// executeUpload reports error -100.
					if (!file.isFile()) {
						continue;
					}

					AppLog.debug(TAG, "[execUpload]upload file add : " + file.getAbsolutePath());
					this.files.add(file);
				}
			}
			this.connection = new MultiPartConnection(connectUri, BOUNDARY);
			// A non-null info marks a retry: executeUpload keeps it instead of creating a fresh
			// UploadFileInfo.
			this.uploadInfo = info;
			// Returns at once; results arrive only through listener callbacks on the new thread.
			new Thread(this).start();
		} catch (Exception e) {
			e.printStackTrace();

			if (uploadListener != null) {
				UploadException ex = new UploadException(e.getMessage());
				uploadListener.onError(this, ex);
				uploadListener.onUploadComplete(this, info);
			}

		}
	}

	/**
	 * 첨부 파일 업로드.
	 *
	 */
	private synchronized void executeUpload(final MultiPartConnection urlConn, final HashMap<String, String> headers, final String parameterStr, final FaxData faxInfo) {
		// The method is synchronized, so two threads started from the same uploader run one after
		// the other.
		boolean retry = false; 									// 재시도
		long fileTotalSize = 0L;
		BufferedOutputStream outstream = null;
		FileInputStream fis = null;
		InputStream responseInStream = null;
		ArrayList<TargetMutiPartUploadData> targetUploadDatas = null;
		final int fileCount = files.size();	// 파일 수를 미리 저장
		StringBuffer uploadsb = null;
		
		long contentLength = 0;

		MultiPartConnection multiPartconn = null;
		
		try {
			
			uploading = true;
			
			if (urlConn == null) {
				throw new NullPointerException("urlConn is null~!!");
			}

			if (files == null || files.size() == 0) {
				throw new UploadException(-100, uploadInfo);
			}

			AppLog.verbose(TAG, "[execUpload]fileCount : " + fileCount);

			if (uploadInfo != null) {
				retry = true;
			}

			// The encoded query string is decoded back into pairs, which become plain form fields
			// in each file part.
			List<NameValuePair> values = parseQueryString(parameterStr); 

			uploadsb = new StringBuffer();
			
			// For a fax, one JSON part is built whose header holds the request pairs and whose
			// body is faxData serialized by Jackson.
			if ( faxInfo != null){
				// fax 정보 파트 (header: 요청 파라미터, body: fax 정보)
				JSONObject j = new JSONObject();

				for (int i = 0; i < values.size(); i++) {
					j.put(values.get(i).getName(), values.get(i).getValue());
				}

				ObjectMapper mapper = new ObjectMapper();
				ObjectNode jsonMail = mapper.createObjectNode();

				jsonMail.put("header", mapper.readValue(j.toString(), ObjectNode.class));
				jsonMail.put("body", mapper.valueToTree(faxInfo));
				String faxJson = jsonMail.toString();

				uploadsb.append("--").append(BOUNDARY);
				uploadsb.append("\r\n");
				uploadsb.append("Content-Disposition: form-data; name=\"faxData\"");
				uploadsb.append("\r\n");
				uploadsb.append("Content-Type: text/plain;charset="+UTF8_CHARSET);
				uploadsb.append("\r\n");
				uploadsb.append("Content-Length: ");
				uploadsb.append( faxJson.length());
				uploadsb.append("\r\n");
				uploadsb.append("\r\n");
				uploadsb.append( faxJson );
				uploadsb.append("\r\n");

			}
			// The closing delimiter follows the optional fax part; the whole buffer is written
			// after all file parts.
			uploadsb.append("--").append(BOUNDARY).append("--").append("\r\n").append("\r\n");

			final byte[] boundaryStart = uploadsb.toString().getBytes(UTF8_CHARSET);
			
			// contentLength is the trailer bytes plus, per file, header bytes, file length and
			// newline. For example, a 10-byte trailer plus one 300-byte header, a 5000-byte file
			// and CRLF gives 5312. It must equal the bytes written, because the length is fixed.
			contentLength += boundaryStart.length;

			targetUploadDatas = new ArrayList<TargetMutiPartUploadData>();
			TargetMutiPartUploadData uploadData = null;
			for (int i = 0 ; i < files.size() ; i++) {	
				uploadData = new TargetMutiPartUploadData(i, files.get(i), values, faxInfo, "\r\n");

				targetUploadDatas.add(uploadData);
				fileTotalSize += uploadData.getFileLength();
				contentLength += uploadData.getFileDataTotalLength();
				
			}

			// A fresh info uses a block size of 8192, the same size as buf below.
			if (!retry) {
				uploadInfo = new UploadFileInfo();
				uploadInfo.setBlockSize(8192);
				uploadInfo.setTotalFileCount(fileCount);
			}

			AppLog.verbose(TAG, "[execUpload]contentLength : "+contentLength);
			AppLog.verbose(TAG, "[execUpload]fileTotalSize : "+fileTotalSize);
			AppLog.verbose(TAG, "[execUpload]isRetry : "+retry);

			if (uploadListener != null) {
				uploadListener.onUploadStart(this, uploadInfo);
			}

			multiPartconn = urlConn.connect(true);

			// Content-Type entries in the header map are skipped; every other header is copied
			// onto the connection.
			if (headers != null && !headers.isEmpty()) {
				String headerName = null;
				final Set<String> headerNames = headers.keySet();
				for (final Iterator<String> i = headerNames.iterator(); i.hasNext();) {
					headerName = i.next();
					if (headerName != null && !headerName.equals(HTTP.CONTENT_TYPE)) {
						multiPartconn.setHeader(headerName, headers.get(headerName));
					}
				}
			}

			// The total is cast to int, so the fixed length must fit in int range.
			multiPartconn.setFixedLength((int) contentLength);
			

			outstream = new BufferedOutputStream(multiPartconn.getOutputStream());

			long uploadSize = 0L;
			
			byte[] buf = new byte[8192];
			
			// For each file, the order is: close any previous stream, open the file, notify the
			// listener, write the part, close the stream.
			for (final Iterator<TargetMutiPartUploadData> its = targetUploadDatas.iterator(); its.hasNext();) {
				final TargetMutiPartUploadData data = its.next();
				if (data == null) {
					continue;
				}
				
				final File file = data.getFile();
				AppLog.verbose(TAG, "[execUpload]uploadSize : " + uploadSize);
				
				if (fis != null) try { fis.close(); } catch (Exception e) {}
				fis = new FileInputStream(file);
				
				uploadInfo.setFileIndex(data.getFileIndex());
				uploadInfo.setCurrentFile(file);

				if (uploadListener != null) {
					uploadListener.onFileAdded(uploadInfo);
				}

				// uploadSize carries across files, so progress percentages cover all files
				// together, not the current one.
				uploadSize = data.write(fis, outstream, buf, uploadSize, fileTotalSize, uploadListener);

				try { fis.close(); } catch (IOException e) {}
				fis = null;

				if (uploadListener != null) {
					uploadListener.onFileCancelled(uploadInfo);
				}

			} 

			// The trailer goes last, after every file part, matching the length counted above.
			outstream.write(boundaryStart);
			AppLog.verbose(TAG, "[execUpload]upload boundary end : " + boundaryStart.length);

			try { outstream.flush(); } catch (IOException e) {}
			try { outstream.close(); } catch (IOException e) {}
			outstream = null;

			AppLog.debug(TAG, "MultiPartUploader.uploadExecuteMultiPartPost() =" + multiPartconn.getResponseCode() + " uploadSize-=" + uploadSize);
			// Any status other than 200 becomes error -101 carrying the HTTP status code.
			if (multiPartconn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				AppLog.debug(TAG, "MultiPartUploader.uploadExecuteMultiPartPost() =" + multiPartconn.getResponseMessage());
				throw new UploadException(-101, multiPartconn.getResponseCode(), uploadInfo);
			}

			responseInStream = multiPartconn.getInputStream();

			StringBuffer result = new StringBuffer();
			if (responseInStream.available() < 0) {
				throw new IOException("Response Read Fail");
			}
			else {
				int read;
				// Reads until read returns zero or less, decoding each chunk as UTF-8 separately.
				while ((read = responseInStream.read(buf)) > 0) {
					result.append(new String(buf, 0, read, UTF8_CHARSET));
				}
			}

			// raw Stream에 기록된 자료를 읽기위해 사용된 객체들을 닫아줍니다.
			if (responseInStream != null) {
				try { responseInStream.close(); } catch (IOException e) {}
				responseInStream = null;
			}

			AppLog.verbose(TAG, "MultiPartUploader result.toString()==> " + result.toString());

			// 서버로 부터 정상적으로 응답 받았으면 서버 응답에 최종 결과가 있는지 확인한다.
			final UploadResponse rm = JsonUtils.fromJson(result.toString(), UploadResponse.class);	
			uploadInfo.setMultipartResponseMessage(rm);
			
			// A result code of "0" means success; any other code triggers resultListener.onFailure
			// and error -104 with the server's code and message.
			if (!"0".equals(rm.getResultCode())) {
				if (resultListener != null) {
					resultListener.onFailure();
				}
				throw new UploadException(-104, rm.getResultCode(), rm.getResultMessage(), uploadInfo);
			}
			if (resultListener != null) {
				resultListener.onSuccess();
			}
		} catch (final Exception e) {
			e.printStackTrace();
			
			// Errors map as follows: an UploadException passes through unchanged, an IOException
			// becomes -102, and anything else becomes -103. Nothing is reported when no listener
			// is set.
			if (uploadListener != null) {
				UploadException ex = null;
				if (e instanceof UploadException) {
					ex = (UploadException)e;
					uploadListener.onError(this, ex);
				} else if (e instanceof IOException) {
					ex = new UploadException(-102, uploadInfo);
					uploadListener.onError(this, ex);
				} else {
					ex = new UploadException(-103, uploadInfo);
					uploadListener.onError(this, ex);
				}
			}
		} finally {
			if (outstream != null) {
				try { outstream.flush(); } catch (IOException e) {}
				try { outstream.close(); } catch (IOException e) {}
			}
			if (responseInStream != null) {
				try { responseInStream.close(); } catch (final IOException e) {}
			}
			if (fis != null) {
				try { fis.close(); } catch (final IOException e) {}
			}

			if (multiPartconn != null) {
				multiPartconn.disconnect();
			}

			try {
				// onUploadComplete fires here only when a server response was parsed into
				// uploadInfo.
				if (uploadListener != null && uploadInfo.getMultipartResponseMessage() != null) {
					uploadListener.onUploadComplete(this, uploadInfo);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// Resetting both fields allows the next startUpload and forces a fresh UploadFileInfo
			// unless the next call passes one.
			uploading = false;
			uploadInfo = null;
		}
		
	}

	/**
	 * 업로드 Header 정보 생성
	 * @param context 접속 정보
	 * @return  업로드 Header 정보
	 */
	private HashMap<String, String> buildHeaders(final NextSContext context) {
		// Adds the session cookie when present, the device id, and the token only when it is
		// non-empty.
		final HashMap<String, String> result = new HashMap<String, String>();
        
        String viclCookie = LoginConstants.getSessionKey();
        if (viclCookie != null) {
            result.put("Cookie", viclCookie);
        }
        result.put("URL_DEVICEID", context.getDeviceId());
        if (context != null) {
            String token = context.getToken();
            if (token != null && token.length() > 0) {
                result.put("URL_TOKEN", token);
            }
        }
		return result;
	}
	
	/**
	 * 업로드 QueryString 을 List 형태로 변환
	 * @param qs 업로드 QueryString
	 * @return  업로드 QueryString 정보
	 */
	private List<NameValuePair> parseQueryString(final String qs) throws UnsupportedEncodingException {
		// Drops anything up to '?', splits on '&' then '=', and URL-decodes the value. For
		// example, "a=1&b=" yields (a,"1") and (b,""), because a piece without a value gets an
		// empty string.
		final List<NameValuePair> result = new ArrayList<NameValuePair>();
		int index = qs.indexOf("?");
		final String[] params = index == -1 ? qs.split("&") : qs.substring(index + 1).split("&");
		for (int i = 0; i < params.length; i++) {
			final String[] value = params[i].split("=");
			if (value.length < 2) {
				result.add(new BasicNameValuePair(value[0], ""));
				continue;
			}
			result.add(new BasicNameValuePair(value[0], URLDecoder.decode(value[1], UTF8_CHARSET)));
		}
		return result;
	}
	
	/**
	 * 업로드 작업 - 연결 해제
	 */
	public void disconnect() {
		// Acts only on the connection from the latest startUpload; before any start, nothing
		// happens.
		if (connection != null) {
			connection.disconnect();
		}
	}	
	
	/**
	 * 업로드 작업 - 시간 설정
	 * @param timeout 작업시간
	 */
	public void setTimeout(int timeout) {
		if ( connection == null ) return;
		connection.setTimeout(timeout);
	}

	@Override
	public void run() {
		// Both modes share executeUpload; only fax mode passes faxData, which adds the JSON part
		// and changes the part layout.
		switch (mode) {
		case MODE_NORMAL:
			executeUpload(connection, headers, queryString, null);
			break;
		case MODE_FAX:
			executeUpload(connection, headers, queryString, faxData);
			break;
			
		default:
			break;
		}
	}
	
	/*
	 * [멀티파트 구조화 하기 위한 멤버 클래스]
	 * 파일 별 멀티파트 데이터 묶음 설정 클래스
	 */
	class TargetMutiPartUploadData{
		
		/**
		 * Both defaults are overwritten by the constructor's newLine argument.
		 */
		private String STR_NEWLINE = "\r\n";
		private byte[] byteNEWLINE = STR_NEWLINE.getBytes();

		private File file;
		private int fileIndex;
		/**
		 * Built once in the constructor, so its length can be counted into the fixed content
		 * length before anything is written.
		 */
		private byte[] byteMultiPartStrData;

		private TargetMutiPartUploadData(int index, File file, List<NameValuePair> values, String newLine) {
			this(index, file, values, null, newLine);
		}
		
		private TargetMutiPartUploadData(int index, File file, List<NameValuePair> values, FaxData faxInfo, String newLine) {
			this.STR_NEWLINE = newLine;
			this.byteNEWLINE = newLine.getBytes();

			this.file = file;
			this.fileIndex = index;

			setByteMultiPartStrData(this.fileIndex, this.file, values, faxInfo);
		}

		
		private void setByteMultiPartStrData(int i, File file, List<NameValuePair> values, FaxData faxInfo) {
			StringBuffer uploadsb = new StringBuffer();
			
			// In fax mode, only the token pair becomes a form field. The file part is named file1,
			// takes its filename from the first file of the outer list, and is sent as a zip type.
			if( faxInfo != null){

				// fax의 경우 token 파라미터와 첫 번째 파일 파트만 사용함.
				uploadsb.append("--").append(BOUNDARY).append(STR_NEWLINE);
				for(int y=0; y < values.size(); y += 1)
				{
					String name = values.get(y).getName();
					String value = values.get(y).getValue();
					
					if( name !=null && name.equals("token") ){
						uploadsb.append("Content-Disposition: form-data; name=\"");
						uploadsb.append(name);
						uploadsb.append("\"").append(STR_NEWLINE);
						uploadsb.append("Content-Type: text/plain;charset="+UTF8_CHARSET).append(STR_NEWLINE);
						uploadsb.append("Content-Length: ").append(value.length()).append(STR_NEWLINE);
						uploadsb.append(STR_NEWLINE);
						uploadsb.append(value).append(STR_NEWLINE);
						uploadsb.append("--").append(BOUNDARY).append(STR_NEWLINE);
						break;
					}
				}

				
				uploadsb.append("Content-Disposition: form-data; name=\"").append("file1").append("\"; ");
				uploadsb.append("filename=\"").append( files.get(0).getName() ).append("\"").append(STR_NEWLINE);
				uploadsb.append("Content-Type: application/x-zip-compressed");
				uploadsb.append(STR_NEWLINE).append("Content-Length:" + file.length()).append(STR_NEWLINE).append(STR_NEWLINE);
			} else {
				// Otherwise, every pair becomes a text part, followed by an octet-stream file part
				// whose name ends in the file index; index 2 gives "fieldNameHere2".
				uploadsb.append("--").append(BOUNDARY).append(STR_NEWLINE);
				for(int y=0; y < values.size(); y += 1)
				{
					String name = values.get(y).getName();
					String value = values.get(y).getValue();
					uploadsb.append("Content-Disposition: form-data; name=\"");
					uploadsb.append(name);
					uploadsb.append("\"").append(STR_NEWLINE);
					uploadsb.append("Content-Type: text/plain;charset="+UTF8_CHARSET).append(STR_NEWLINE);
					uploadsb.append("Content-Length: ").append(value.length()).append(STR_NEWLINE);
					uploadsb.append(STR_NEWLINE);
					uploadsb.append(value).append(STR_NEWLINE);
					uploadsb.append("--").append(BOUNDARY).append(STR_NEWLINE);
				}
		
				uploadsb.append("Content-Disposition: form-data; name=\"").append("fieldNameHere").append(i).append("\"; ");
				uploadsb.append("filename=\"").append(file.getName()).append("\"").append(STR_NEWLINE);
				uploadsb.append("Content-Type: Application/octet-stream");
				uploadsb.append(STR_NEWLINE).append("Content-Length:" + file.length()).append(STR_NEWLINE).append(STR_NEWLINE);
			}
			
			// If encoding fails, the array stays null and getMultiPartStrDataLength counts it as
			// zero bytes.
			try {
				byteMultiPartStrData = uploadsb.toString().getBytes(UTF8_CHARSET);
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
		}
		
		
		/*   
	     * 해당 파일 업로드 시작
	     */
		public long write(FileInputStream fis, BufferedOutputStream outstream, byte[] buf, long uploadSize, long fileTotalSize, UploadListener uploadListener) throws IOException {
			
	        // Writes the part header, copies the file in buf-sized chunks and ends with a newline,
	        // returning the running byte count.
	        if (outstream == null) {
	            throw new NullPointerException("outstream is null~!");
	        }
			outstream.write(byteMultiPartStrData);
			AppLog.verbose(TAG, "[execUpload]upload boundary start : " + file.getName());

			int len;
			while ((len = fis.read(buf)) != -1) {
				outstream.write(buf, 0, len);
				uploadSize += len;

				// The percentage is over all files: 4096 bytes sent of 16384 in total gives 25.
				// When every file is empty, read returns -1 at once, so this division never runs.
				int percent = (int) (uploadSize * 100 / fileTotalSize);
				if (uploadListener != null) {
					uploadListener.onProgress(percent);
				}
			}
			outstream.write(byteNEWLINE);
			return uploadSize;
		}
		
		
		
		public byte[] getMultiPartStrData() {
			return byteMultiPartStrData;
		}

		
		public long getMultiPartStrDataLength() {
			if (byteMultiPartStrData == null) {
				return 0;
			}
			return byteMultiPartStrData.length;
		}
		
		public long getFileLength() {
			if(file == null){
				return 0;
			}
			return file.length();
		}
		
		public long getFileDataTotalLength() {
			// This total matches exactly what write emits: header, file bytes, then newline.
			return getMultiPartStrDataLength() + getFileLength() +byteNEWLINE.length;
		}

		public File getFile() {
			return this.file;
		}
		
		public boolean isFile() {
			// True only for an existing regular file with at least one byte.
			return file != null && file.isFile() && file.length() != 0;
		}
		
		public int getFileIndex() {
			return this.fileIndex;
		}
	}
	
	/**
	 * Called only after the server's JSON reply is parsed: onSuccess when the result code is "0",
	 * onFailure otherwise.
	 */
	public ResultListener resultListener;

	public void setResultListener(ResultListener resultListener) {
		this.resultListener = resultListener;
	}

	public interface ResultListener {
		
		public void onSuccess();
		
		public void onFailure();
	}
	
}
