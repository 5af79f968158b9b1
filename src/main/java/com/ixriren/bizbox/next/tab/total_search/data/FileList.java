/*
 * Represents one file hit from the total search and supplies its list-row text, icon, thumbnail
 * and display file name. Alongside the file fields it carries a raw keys value, and setKeys passes
 * that value and the current jobType to FileListDirectMoveKeys. That inner class parses the keys
 * as a JSON object and fills at most one typed list item, for example a BoardGeneralList for
 * "board-1", holding the identifiers of the record the file belongs to. Because setKeys reads
 * jobType when it runs, jobType must already be set, or no branch matches and the typed data stays
 * null. Icon and thumbnail methods derive their results from fileExtsn, fileId, fileSn and pathSeq
 * on each call.
 */
package com.ixriren.bizbox.next.tab.total_search.data;

import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.attachfile.data.AttFileInfo;
import com.ixriren.bizbox.next.tab.attachfile.data.ImgSizeType;
import com.fasterxml.jackson.annotation.JsonIgnore;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The list methods and every derived helper below carry JsonIgnore, so Jackson does not expose
 * these computed values as properties.
 */
public class FileList implements DefineViewElement {
	/**
	 * Non-static inner class, so each instance keeps a reference to the enclosing FileList; its
	 * fields are set only in the constructor, from jobType and keys, and have no setters.
	 */
	public class FileListDirectMoveKeys {
		/** board - 1 * */
		private BoardGeneralList	boardGeneralList;
		/** board - 2 * */
		private BoardSurveyList		boardSurveyList;
		/** board - 3 * */
		private BoardProjectList	boardProjectList;
		/** project - 1 * */
		private ProjectPrjList		projectPrjList;
		/** project - 2 * */
		private ProjectWorkList		projectWorkList;
		/** project - 3 * */
		private ProjectTodoList		projectTodoList;
		/** schedule - 1 * */
		private SchedulePrjList		schedulePrjList;
		/** schedule - 2 * */
		private ScheduleResList		scheduleResList;
		/** note * */
		private NoteList			noteList;
		/** report - 2 * */
		private ReportRegularList	reportRegularList;
		/** report - 1 * */
		private ReportDailyList		reportDailyList;
		private EapSignList			eapSignList;
		/** e-approval - 1 * */
		private EaEapList			eaEapList;
		private EaNonEapList		eaNonEapList;
		/** edms - 1 * */
		private EdmsDocList			edmsDocList;
		/** edms - 2 * */
		private EdmsEapList			edmsEapList;

		/** basic data * */
		private Object			fileListDirectMoveKeysData;


		/**
		 * Dispatches on jobType with case-sensitive equals, so a null or unrecognized jobType
		 * matches no branch and every field, including fileListDirectMoveKeysData, stays null.
		 */
		public FileListDirectMoveKeys(String jobType, Object keys) {
			// Each branch converts keys to text with String.valueOf and parses it as a JSON
			// object; a null keys becomes the text "null", which is not a JSON object, so the
			// JSONException is caught and printed and nothing is assigned.
			if ("board-1".equals(jobType)) {
				try {
					JSONObject jobj = new JSONObject(String.valueOf(keys));
					boardGeneralList = new BoardGeneralList();
					boardGeneralList.setJobType(jobType);
					// Each key is copied only when present, so an absent key leaves that property
					// null instead of failing the parse; Android's JSONObject.getString returns a
					// number as its text, for example boardNo 12 becomes "12".
					if (jobj.has("cat_type")) boardGeneralList.setCatType(jobj.getString("cat_type"));
					if (jobj.has("boardNo")) boardGeneralList.setCatSeqNo(jobj.getString("boardNo"));
					if (jobj.has("artNo")) boardGeneralList.setArtSeqNo(jobj.getString("artNo"));
					if (jobj.has("textPassword")) boardGeneralList.setArtPassword(jobj.getString("textPassword"));

					// Assigned only after every key has been copied; a failure in the JSONObject
					// constructor happens before the item is created, so both the typed field and
					// this generic reference stay null.
					fileListDirectMoveKeysData = boardGeneralList;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if ("board-2".equals(jobType)) {
				try {
					JSONObject jobj = new JSONObject(String.valueOf(keys));
					boardSurveyList = new BoardSurveyList();
					boardSurveyList.setJobType(jobType);
					if (jobj.has("cat_type")) boardSurveyList.setCatType(jobj.getString("cat_type"));
					if (jobj.has("boardNo")) boardSurveyList.setSurveyNo(jobj.getString("boardNo"));
					if (jobj.has("artNo")) boardSurveyList.setSurveyNo(jobj.getString("artNo"));

					fileListDirectMoveKeysData = boardSurveyList;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if ("board-3".equals(jobType)) {
				try {
					JSONObject jobj = new JSONObject(String.valueOf(keys));
					boardProjectList = new BoardProjectList();
					boardProjectList.setJobType(jobType);
					if (jobj.has("cat_type")) boardProjectList.setCatType(jobj.getString("cat_type"));
					// Reads the same boardNo and artNo keys as board-1, into catSeqNo and
					// artSeqNo, but no password key.
					if (jobj.has("boardNo")) boardProjectList.setCatSeqNo(jobj.getString("boardNo"));
					if (jobj.has("artNo")) boardProjectList.setArtSeqNo(jobj.getString("artNo"));

					fileListDirectMoveKeysData = boardProjectList;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if ("project-1".equals(jobType)) {
				try {
					JSONObject jobj = new JSONObject(String.valueOf(keys));
					projectPrjList = new ProjectPrjList();
					projectPrjList.setJobType(jobType);
					// The project branches build on each other: project-1 reads prjSeq, project-2
					// adds workSeq, and project-3 adds jobSeq.
					if (jobj.has("prjSeq")) projectPrjList.setPrjSeq(jobj.getString("prjSeq"));

					fileListDirectMoveKeysData = projectPrjList;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if ("project-2".equals(jobType)) {
				try {
					JSONObject jobj = new JSONObject(String.valueOf(keys));
					projectWorkList = new ProjectWorkList();
					projectWorkList.setJobType(jobType);
					if (jobj.has("prjSeq")) projectWorkList.setPrjSeq(jobj.getString("prjSeq"));
					if (jobj.has("workSeq")) projectWorkList.setWorkSeq(jobj.getString("workSeq"));

					fileListDirectMoveKeysData = projectWorkList;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if ("project-3".equals(jobType)) {
				try {
					JSONObject jobj = new JSONObject(String.valueOf(keys));
					projectTodoList = new ProjectTodoList();
					projectTodoList.setJobType(jobType);
					if (jobj.has("prjSeq")) projectTodoList.setPrjSeq(jobj.getString("prjSeq"));
					if (jobj.has("workSeq")) projectTodoList.setWorkSeq(jobj.getString("workSeq"));
					if (jobj.has("jobSeq")) projectTodoList.setJobSeq(jobj.getString("jobSeq"));

					fileListDirectMoveKeysData = projectTodoList;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if ("schedule-1".equals(jobType)) {
				try {
					JSONObject jobj = new JSONObject(String.valueOf(keys));
					schedulePrjList = new SchedulePrjList();
					schedulePrjList.setJobType(jobType);
					if (jobj.has("schSeq")) schedulePrjList.setSchSeq(jobj.getString("schSeq"));

					fileListDirectMoveKeysData = schedulePrjList;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if ("schedule-2".equals(jobType)) {
				try {
					JSONObject jobj = new JSONObject(String.valueOf(keys));
					scheduleResList = new ScheduleResList();
					scheduleResList.setJobType(jobType);
					// The resource entry is identified by resSeq together with startDate, both
					// copied as text.
					if (jobj.has("resSeq")) scheduleResList.setResSeq(jobj.getString("resSeq"));
					if (jobj.has("startDate")) scheduleResList.setStartDate(jobj.getString("startDate"));

					fileListDirectMoveKeysData = scheduleResList;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if ("note".equals(jobType)) {
				try {
					JSONObject jobj = new JSONObject(String.valueOf(keys));
					noteList = new NoteList();
					noteList.setJobType(jobType);
					if (jobj.has("noteSeq")) noteList.setNoteSeq(jobj.getString("noteSeq"));

					fileListDirectMoveKeysData = noteList;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if ("report-1".equals(jobType)) {
				try {
					JSONObject jobj = new JSONObject(String.valueOf(keys));
					reportDailyList = new ReportDailyList();
					reportDailyList.setJobType(jobType);
					// report-1 and report-2 read the same four keys and differ only in the target
					// type, ReportDailyList versus ReportRegularList.
					if (jobj.has("reportSeq")) reportDailyList.setReportSeq(jobj.getString("reportSeq"));
					if (jobj.has("createSeq")) reportDailyList.setCreateSeq(jobj.getString("createSeq"));
					if (jobj.has("targetEmpSeq")) reportDailyList.setTargetEmpSeq(jobj.getString("targetEmpSeq"));
					if (jobj.has("openYn")) reportDailyList.setOpenYn(jobj.getString("openYn"));

					fileListDirectMoveKeysData = reportDailyList;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if ("report-2".equals(jobType)) {
				try {
					JSONObject jobj = new JSONObject(String.valueOf(keys));
					reportRegularList = new ReportRegularList();
					reportRegularList.setJobType(jobType);
					if (jobj.has("reportSeq")) reportRegularList.setReportSeq(jobj.getString("reportSeq"));
					if (jobj.has("createSeq")) reportRegularList.setCreateSeq(jobj.getString("createSeq"));
					if (jobj.has("targetEmpSeq")) reportRegularList.setTargetEmpSeq(jobj.getString("targetEmpSeq"));
					if (jobj.has("openYn")) reportRegularList.setOpenYn(jobj.getString("openYn"));

					fileListDirectMoveKeysData = reportRegularList;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if ("eapproval-1".equals(jobType)) {
				try {
					JSONObject jobj = new JSONObject(String.valueOf(keys));
					eaEapList = new EaEapList();
					eaEapList.setJobType(jobType);
					// Keys are matched exactly, and doc_id is snake_case while formId and migYn
					// are camelCase, so a change in a key's spelling or case drops that value
					// silently.
					if (jobj.has("doc_id")) eaEapList.setDocId(jobj.getString("doc_id"));
					if (jobj.has("formId")) eaEapList.setFormId(jobj.getString("formId"));
					if (jobj.has("migYn")) eaEapList.setMigYn(jobj.getString("migYn"));

					fileListDirectMoveKeysData = eaEapList;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if ("edms-1".equals(jobType)) {
				try {
					JSONObject jobj = new JSONObject(String.valueOf(keys));
					edmsDocList = new EdmsDocList();
					edmsDocList.setJobType(jobType);
					// edms-1 stores dir_cd as wDirCd on EdmsDocList, while edms-2 below stores the
					// same key as bDirCd on EdmsEapList.
					if (jobj.has("dir_cd")) edmsDocList.setwDirCd(jobj.getString("dir_cd"));
					if (jobj.has("dir_type")) edmsDocList.setDirType(jobj.getString("dir_type"));
					if (jobj.has("art_seq_no")) edmsDocList.setArtSeqNo(jobj.getString("art_seq_no"));

					fileListDirectMoveKeysData = edmsDocList;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if ("edms-2".equals(jobType)) {
				try {
					JSONObject jobj = new JSONObject(String.valueOf(keys));
					edmsEapList = new EdmsEapList();
					edmsEapList.setJobType(jobType);
					// The job type set here equals EdmsEapList.JOB_TYPE, so the rebuilt item
					// reports the same type as a direct edms-2 search hit.
					if (jobj.has("dir_cd")) edmsEapList.setbDirCd(jobj.getString("dir_cd"));
					if (jobj.has("dir_type")) edmsEapList.setDirType(jobj.getString("dir_type"));
					if (jobj.has("art_seq_no")) edmsEapList.setArtSeqNo(jobj.getString("art_seq_no"));

					fileListDirectMoveKeysData = edmsEapList;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		}


		/**
		 * Returns the same instance as the one typed getter whose branch matched, typed as Object;
		 * null when no branch matched or parsing failed.
		 */
		public Object getFileListDirectMoveKeysData() {
			return fileListDirectMoveKeysData;
		}


		public BoardGeneralList getBoardGeneralList() {
			return boardGeneralList;
		}


		public BoardSurveyList getBoardSurveyList() {
			return boardSurveyList;
		}


		public BoardProjectList getBoardProjectList() {
			return boardProjectList;
		}


		public ProjectPrjList getProjectPrjList() {
			return projectPrjList;
		}


		public ProjectWorkList getProjectWorkList() {
			return projectWorkList;
		}


		public ProjectTodoList getProjectTodoList() {
			return projectTodoList;
		}


		public SchedulePrjList getSchedulePrjList() {
			return schedulePrjList;
		}


		public ScheduleResList getScheduleResList() {
			return scheduleResList;
		}


		public NoteList getNoteList() {
			return noteList;
		}


		public ReportRegularList getReportRegularList() {
			return reportRegularList;
		}


		public ReportDailyList getReportDailyList() {
			return reportDailyList;
		}


		public EapSignList getEapSignList() {
			return eapSignList;
		}


		public EaEapList getEaEapList() {
			return eaEapList;
		}


		public EaNonEapList getEaNonEapList() {
			return eaNonEapList;
		}


		public EdmsDocList getEdmsDocList() {
			return edmsDocList;
		}


		public EdmsEapList getEdmsEapList() {
			return edmsEapList;
		}

	}


	/** Seq * */
	private String					pkSeq;
	/** job type. * */
	private String					jobType;
	/** job grp. seq. * */
	private String					groupSeq;
	/** perm. list. * */
	private String					permList;
	/** Title of the list. * */
	private String					title;
	/** file id. * */
	private String					fileId;
	/** file sequence. * */
	private String					fileSn;
	/** file name. * */
	private String					fileName;
	/** file content. * */
	private String					fileContent;
	/** file extension. * */
	private String					fileExtsn;
	/** file size. * */
	private String					fileSize;
	/** path sequence. * */
	private String					pathSeq;
	/** image size type. * */
	private String					imgSizeType;
	/** original file name. * */
	private String					originalFileName;
	/** time stamp. * */
	private String					timeStamp;
	/** date. * */
	private String					createDate;
	/** path and file name. * */
	private String					filePath;
	/** sync. time. * */
	private String					syncTime;

	/** file - empty * */
	public static final String		JOB_TYPE					= "";

	/** direct move keys. */
	private Object					keys;
	/** direct move keys. */
	private FileListDirectMoveKeys	fileListDirectMoveKeys;


	@Override
	@JsonIgnore
	public String getListTitle(Context context) {
		// Returns title unchanged, with no directory prefix or fallback, so a null title stays
		// null.
		return getTitle();
	}


	@Override
	@JsonIgnore
	public String getListContent(Context context) {
		// Null or empty content gives "" instead of null; otherwise surrounding whitespace is
		// removed, for example "  memo \n" becomes "memo".
		if (StringUtils.isNotEmpty(getFileContent())) {
			return getFileContent().trim();
		} else {
			return "";
		}
	}


	@Override
	@JsonIgnore
	public String getListDate(Context context) {
		// The date cell is only the formatted creation date, with no label or second line.
		return getCreateDate(context);
	}


	@Override
	@JsonIgnore
	public String getListSyncTime() {
		return getSyncTime();
	}


	public String getPkSeq() {
		return pkSeq;
	}


	public void setPkSeq(String pkSeq) {
		this.pkSeq = pkSeq;
	}


	public String getJobType() {
		return jobType;
	}


	public void setJobType(String jobType) {
		this.jobType = jobType;
	}


	public String getGroupSeq() {
		return groupSeq;
	}


	public void setGroupSeq(String groupSeq) {
		this.groupSeq = groupSeq;
	}


	public String getPermList() {
		return permList;
	}


	public void setPermList(String permList) {
		this.permList = permList;
	}


	public String getTitle() {
		return title;
	}


	public void setTitle(String title) {
		this.title = title;
	}


	public String getFileId() {
		return fileId;
	}


	public void setFileId(String fileId) {
		this.fileId = fileId;
	}


	public String getFileSn() {
		return fileSn;
	}


	public void setFileSn(String fileSn) {
		this.fileSn = fileSn;
	}


	public String getFileName() {
		return fileName;
	}


	public void setFileName(String fileName) {
		this.fileName = fileName;
	}


	public String getFileContent() {
		return fileContent;
	}


	public void setFileContent(String fileContent) {
		this.fileContent = fileContent;
	}


	public String getFileExtsn() {
		return fileExtsn;
	}


	public void setFileExtsn(String fileExtsn) {
		this.fileExtsn = fileExtsn;
	}


	public String getFileSize() {
		return fileSize;
	}


	public void setFileSize(String fileSize) {
		this.fileSize = fileSize;
	}


	public String getPathSeq() {
		return pathSeq;
	}


	public void setPathSeq(String pathSeq) {
		this.pathSeq = pathSeq;
	}


	public String getImgSizeType() {
		return imgSizeType;
	}


	public void setImgSizeType(String imgSizeType) {
		this.imgSizeType = imgSizeType;
	}


	public String getOriginalFileName() {
		return originalFileName;
	}


	public void setOriginalFileName(String originalFileName) {
		this.originalFileName = originalFileName;
	}


	public String getTimeStamp() {
		return timeStamp;
	}


	public void setTimeStamp(String timeStamp) {
		this.timeStamp = timeStamp;
	}


	public String getCreateDate(Context context) {
		// Formats the raw createDate through DisplayDateUtil.getTSearchDisplayDate2, a different
		// helper from the one EdmsEapList uses for its write date; the setter below takes the raw
		// string.
		return DisplayDateUtil.getTSearchDisplayDate2(context, createDate, "yyyy-MM-dd kk:mm:ss");
	}


	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}


	public String getFilePath() {
		return filePath;
	}


	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}


	public String getSyncTime() {
		return syncTime;
	}


	public void setSyncTime(String syncTime) {
		this.syncTime = syncTime;
	}


	public Object getKeys() {
		// Returned exactly as stored, in whatever form it was given to setKeys.
		return keys;
	}


	/**
	 * Every call rebuilds the move keys with the jobType held at that moment; a later setJobType
	 * does not rebuild them, so they keep the earlier job type until setKeys runs again.
	 */
	public void setKeys(Object keys) {
		this.keys = keys;

		// rebuild the job-type specific move keys from the raw keys
		setFileListDirectMoveKeys(new FileListDirectMoveKeys(getJobType(), this.keys));
	}


	/**
	 * Excluded from serialization because it is derived from keys and jobType and is rebuilt
	 * through setKeys.
	 */
	@JsonIgnore
	public FileListDirectMoveKeys getFileListDirectMoveKeys() {
		return fileListDirectMoveKeys;
	}


	/**
	 * Private, so the move keys can only be replaced through setKeys and always match the keys
	 * value given there.
	 */
	@JsonIgnore
	private void setFileListDirectMoveKeys(FileListDirectMoveKeys fileListDirectMoveKeys) {
		this.fileListDirectMoveKeys = fileListDirectMoveKeys;
	}


	@JsonIgnore
	public int getIconRes() {
		// A fresh AttachIconParser is built from fileExtsn on every call, so a changed extension
		// is reflected at once.
		AttachIconParser attachIconParser = new AttachIconParser();
		attachIconParser.setFileExt(getFileExtsn());

		return attachIconParser.getIconRes();
	}


	@JsonIgnore
	public boolean hasThumbnail() {
		// Uses the same extension parser as getIconRes; a thumbnail is offered only when the
		// parser classes the extension as an image.
		AttachIconParser attachIconParser = new AttachIconParser();
		attachIconParser.setFileExt(getFileExtsn());
		return attachIconParser.isImageFile();
	}


	@JsonIgnore
	public boolean hasContent() {
		// Whitespace-only content counts as no content, which matches getListContent returning an
		// empty string for it after trimming.
		return (getFileContent() != null && getFileContent().trim().length() > 0);
	}


	@JsonIgnore
	public Bitmap getThumbnailBitmap(Context context) {
		// A temporary AttFileInfo carries fileId and fileSn so that its getFilePath can build the
		// thumbnail-size path together with pathSeq.
		AttFileInfo fileInfo = new AttFileInfo();
		fileInfo.setFileId(getFileId());
		fileInfo.setFileSn(getFileSn());
		// ImageLoader.loadImageSync blocks the calling thread until the image has been loaded and
		// decoded or the load has ended.
		return ImageLoader.getInstance().loadImageSync(fileInfo.getFilePath(context, getPathSeq(), ImgSizeType.thum));
	}


	@JsonIgnore
	public String getThumbnailUrl(Context context) {
		AttFileInfo fileInfo = new AttFileInfo();
		fileInfo.setFileId(getFileId());
		fileInfo.setFileSn(getFileSn());
		// Builds the same path as getThumbnailBitmap but returns it without loading, for callers
		// that load the image themselves.
		return fileInfo.getFilePath(context, getPathSeq(), ImgSizeType.thum);
	}


	@JsonIgnore
	public String getFileNameExt() {
		// Chooses a display name in priority order: a non-empty originalFileName wins; otherwise
		// fileName is kept when it already ends with the extension, the extension is appended when
		// it does not, and the result is null when fileName is null or fileExtsn is empty.
		String fileName = getFileName();
		if (StringUtils.isNotEmpty(getOriginalFileName())) {
			return getOriginalFileName();
		} else if (fileName == null) {
			return null;
		} else if (StringUtils.isNotEmpty(getFileExtsn()) && fileName.toLowerCase().endsWith("." + getFileExtsn().toLowerCase())) {
			// Takes the text after the last dot, "PDF" for "report.PDF", and compares it with
			// fileExtsn again ignoring case before returning the name unchanged.
			String ext = fileName.substring(fileName.lastIndexOf(".") + 1, fileName.length());
			if (StringUtils.isNotEmpty(ext) && StringUtils.isNotEmpty(getFileExtsn()) && ext.toLowerCase().equals(getFileExtsn().toLowerCase())) {
				return getFileName();
			}
		} else if (StringUtils.isNotEmpty(getFileExtsn())) {
			// For example, fileName "report" with fileExtsn "pdf" gives "report.pdf", and
			// "report.txt" with "pdf" gives "report.txt.pdf".
			return getFileName() + "." + getFileExtsn();
		}

		// Reached when fileExtsn is null or empty, or when the extension recheck in the branch
		// above does not match.
		return null;
	}


	/**
	 * Prints the raw keys value but not the parsed move keys built from it.
	 */
	@Override
	public String toString() {
		// @formatter:off
	    return "======== FileList ========"
            +"\npkSeq : " +pkSeq
            +"\njobType : " +jobType
            +"\ngroupSeq : " +groupSeq
            +"\npermList : " +permList
            +"\ntitle : " +title
            +"\nfileId : " +fileId
            +"\nfileSn : " +fileSn
            +"\nfileName : " +fileName
            +"\nfileContent : " +fileContent
            +"\nfileExtsn : " +fileExtsn
            +"\nfileSize : " +fileSize
            +"\npathSeq : " +pathSeq
            +"\nimgSizeType : " +imgSizeType
            +"\noriginalFileName : " +originalFileName
            +"\ntimeStamp : " +timeStamp
            +"\ncreateDate : " +createDate
            +"\nfilePath : " +filePath
            +"\nsyncTime : " +syncTime
            +"\nkeys : " +keys
            +"\n========EndOfToString========";
		// @formatter:on
	}

}
