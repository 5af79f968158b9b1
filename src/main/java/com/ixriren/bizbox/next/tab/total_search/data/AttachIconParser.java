/*
 * Classifies an attachment by its file extension and picks a drawable for it. Callers set the
 * extension with setFileExt, then ask for a category (image, document, multimedia or other) or for
 * an icon. The image check goes through Android's MimeTypeMap. The document and multimedia checks
 * and the icon choice each compare against their own fixed extension lists, so categories and
 * icons are decided separately. The instance holds only the extension, so one parser can be reused
 * by calling setFileExt again.
 */
package com.ixriren.bizbox.next.tab.total_search.data;

import android.webkit.MimeTypeMap;

import com.ixriren.bizbox.next.tab.R;

public class AttachIconParser {

	/**
	 * Drawable resource ids, one per recognised extension; getIconRes returns one of these, with
	 * icon_etc as the fallback for anything else.
	 */
	static public int icon_7z	= R.drawable.ico_filename_7z;
	static public int icon_ai	= R.drawable.ico_filename_ai;
	static public int icon_alz	= R.drawable.ico_filename_alz;
	static public int icon_asf	= R.drawable.ico_filename_asf;
	static public int icon_avi	= R.drawable.ico_filename_avi;
	static public int icon_bmp	= R.drawable.ico_filename_bmp;
	static public int icon_doc	= R.drawable.ico_filename_doc;
	static public int icon_docx	= R.drawable.ico_filename_docx;
	static public int icon_etc	= R.drawable.ico_filename_etc;
	static public int icon_flv	= R.drawable.ico_filename_flv;
	static public int icon_gif	= R.drawable.ico_filename_gif;
	static public int icon_gul	= R.drawable.ico_filename_gul;
	static public int icon_htm	= R.drawable.ico_filename_htm;
	static public int icon_html	= R.drawable.ico_filename_html;
	static public int icon_hwp	= R.drawable.ico_filename_hwp;
	static public int icon_jpeg	= R.drawable.ico_filename_jpeg;
	static public int icon_jpg	= R.drawable.ico_filename_jpg;
	static public int icon_los	= R.drawable.ico_filename_los;
	static public int icon_mov	= R.drawable.ico_filename_mov;
	static public int icon_mp3	= R.drawable.ico_filename_mp3;
	static public int icon_mp4	= R.drawable.ico_filename_mp4;
	static public int icon_mpeg	= R.drawable.ico_filename_mpeg;
	static public int icon_mpg	= R.drawable.ico_filename_mpg;
	static public int icon_pdf	= R.drawable.ico_filename_pdf;
	static public int icon_png	= R.drawable.ico_filename_png;
	static public int icon_ppt	= R.drawable.ico_filename_ppt;
	static public int icon_pptx	= R.drawable.ico_filename_pptx;
	static public int icon_psd	= R.drawable.ico_filename_psd;
	static public int icon_rtf	= R.drawable.ico_filename_rtf;
	static public int icon_tar	= R.drawable.ico_filename_tar;
	static public int icon_tif	= R.drawable.ico_filename_tif;
	static public int icon_txt	= R.drawable.ico_filename_txt;
	static public int icon_wav	= R.drawable.ico_filename_wav;
	static public int icon_wma	= R.drawable.ico_filename_wma;
	static public int icon_wmv	= R.drawable.ico_filename_wmv;
	static public int icon_xls	= R.drawable.ico_filename_xls;
	static public int icon_xlsx	= R.drawable.ico_filename_xlsx;
    static public int icon_zip  = R.drawable.ico_filename_zip;

	/**
	 * Stored exactly as given; lowercasing happens on each read, in getFileExt and in the category
	 * checks, not here.
	 */
	private String fileExt;
	private String mimeType;

	public void setFileExt(String ext) {
		this.fileExt = ext;
	}

	/**
	 * Returns null when no extension was set, otherwise the lowercased extension, so 'JPG' and
	 * 'jpg' compare the same for every caller that goes through this getter.
	 */
	public String getFileExt() {
		if (this.fileExt == null) {
			return null;
		}
		return this.fileExt.toLowerCase();
	}

    public String getMimeType() {
		String mimeType = null;
		// A missing extension returns null here rather than asking MimeTypeMap about a null key.
		if (getFileExt() == null) {
			return null;
		}
		// This passes the lowercased value, so the lookup does not depend on the case the
		// extension was set in.
		mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(getFileExt());

		// Null when MimeTypeMap has no entry for the extension, for example an unknown or
		// misspelled one.
		return mimeType;
	}

	/**
	 * 이미지 여부를 리턴한다.
	 */
	public boolean isImageFile() {
		String type = getMimeType();
		// Any MIME type containing 'image' counts, so a 'png' extension mapped to 'image/png'
		// gives true; an unset or unmapped extension gives a null type and therefore false.
		return type != null && type.contains("image");
	}

	/**
	 * 문서 여부를 리턴한다.
	 */
	public boolean isDocumentFile() {
		// Reads the field directly rather than through getFileExt, so setFileExt must have been
		// given a non-null value first; the comparison is case-insensitive, e.g. 'PDF' matches
		// 'pdf'.
		if (fileExt.toLowerCase().equals("pdf")
				|| fileExt.toLowerCase().equals("ppt")
				|| fileExt.toLowerCase().equals("pptx")
				|| fileExt.toLowerCase().equals("xls")
				|| fileExt.toLowerCase().equals("xlsx")
				|| fileExt.toLowerCase().equals("doc")
				|| fileExt.toLowerCase().equals("docx")
				|| fileExt.toLowerCase().equals("ptf")
				|| fileExt.toLowerCase().equals("hwp")
				|| fileExt.toLowerCase().equals("gul")
				|| fileExt.toLowerCase().equals("txt")) {
			return true;
		}
		return false;
	}

	/**
	 * 멀티미디어 파일 여부
	 */
	public boolean isMultimediaFile() {
		// Same precondition as isDocumentFile: the extension must be set, and it is matched
		// case-insensitively against a fixed list of video and audio extensions.
		if (fileExt.toLowerCase().equals("mp4")
				|| fileExt.toLowerCase().equals("mov")
				|| fileExt.toLowerCase().equals("avi")
				|| fileExt.toLowerCase().equals("asf")
				|| fileExt.toLowerCase().equals("wmv")
				|| fileExt.toLowerCase().equals("mpeg")
				|| fileExt.toLowerCase().equals("mpg")
				|| fileExt.toLowerCase().equals("mp3")
				|| fileExt.toLowerCase().equals("wma")
				|| fileExt.toLowerCase().equals("wmv")
				|| fileExt.toLowerCase().equals("flv")) {
			return true;
		}
		return false;
	}

	/**
	 * 기타 파일 여부
	 */
	public boolean isEtcFile() {
		// True only when all three checks fail, so it inherits the non-null extension precondition
		// of the document and multimedia checks; e.g. 'zip' is in neither fixed list and its MIME
		// type is not an image type, so it counts as other.
		return !isImageFile() && !isDocumentFile() && !isMultimediaFile();
	}

	/**
	 * 파일 확장자명별 아이콘 리턴
	 */
	public int getIconRes() {
		// Compares the lowercased extension against each known name in turn and returns the first
		// match, so the extension must be non-null. The match is exact: 'PDF' yields icon_pdf, but
		// '.pdf' with a leading dot falls through to icon_etc.
		if (getFileExt().equals("7z")) {
			return icon_7z;
		} else if (getFileExt().equals("ai")) {
			return icon_ai;
		} else if (getFileExt().equals("alz")) {
			return icon_alz;
		} else if (getFileExt().equals("asf")) {
			return icon_asf;
		} else if (getFileExt().equals("avi")) {
			return icon_avi;
		} else if (getFileExt().equals("bmp")) {
			return icon_bmp;
		} else if (getFileExt().equals("doc")) {
			return icon_doc;
		} else if (getFileExt().equals("docx")) {
			return icon_docx;
		} else if (getFileExt().equals("flv")) {
			return icon_flv;
		} else if (getFileExt().equals("gif")) {
			return icon_gif;
		} else if (getFileExt().equals("gul")) {
			return icon_gul;
		} else if (getFileExt().equals("htm")) {
			return icon_htm;
		} else if (getFileExt().equals("html")) {
			return icon_html;
		} else if (getFileExt().equals("hwp")) {
			return icon_hwp;
		} else if (getFileExt().equals("jpeg")) {
			return icon_jpeg;
		} else if (getFileExt().equals("jpg")) {
			return icon_jpg;
		} else if (getFileExt().equals("los")) {
			return icon_los;
		} else if (getFileExt().equals("mov")) {
			return icon_mov;
		} else if (getFileExt().equals("mp3")) {
			return icon_mp3;
		} else if (getFileExt().equals("mp4")) {
			return icon_mp4;
		} else if (getFileExt().equals("mpeg")) {
			return icon_mpeg;
		} else if (getFileExt().equals("mpg")) {
			return icon_mpg;
		} else if (getFileExt().equals("pdf")) {
			return icon_pdf;
		} else if (getFileExt().equals("png")) {
			return icon_png;
		} else if (getFileExt().equals("ppt")) {
			return icon_ppt;
		} else if (getFileExt().equals("pptx")) {
			return icon_pptx;
		} else if (getFileExt().equals("psd")) {
			return icon_psd;
		} else if (getFileExt().equals("rtf")) {
			return icon_rtf;
		} else if (getFileExt().equals("tar")) {
			return icon_tar;
		} else if (getFileExt().equals("tif")) {
			return icon_tif;
		} else if (getFileExt().equals("txt")) {
			return icon_txt;
		} else if (getFileExt().equals("wav")) {
			return icon_wav;
		} else if (getFileExt().equals("wma")) {
			return icon_wma;
		} else if (getFileExt().equals("wmv")) {
			return icon_wmv;
		} else if (getFileExt().equals("xls")) {
			return icon_xls;
		} else if (getFileExt().equals("xlsx")) {
			return icon_xlsx;
        } else if (getFileExt().equals("zip")) {
            return icon_zip;
        }

		// Fallback for any extension without its own drawable, e.g. 'exe'.
		return icon_etc;
	}
}
