/*
 * Maps a file, or a bare extension when no file is set, to a MIME type through Android's
 * MimeTypeMap, then to a color plus small and large icon resource ids for download thumbnails. It
 * also sorts files into image, video, PDF, TIFF, document and HWP kinds, and renders the first PDF
 * page as a bitmap. Almost every check goes through getFileExt, which prefers the set file's
 * extension over the constructor's extension, and then through getFileMimeType, which looks that
 * extension up. The lookup table is filled by the constructors and keyed by real MIME types plus
 * four internal category keys used for fallbacks.
 */
package com.ixriren.bizbox.next.tab.download.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.webkit.MimeTypeMap;

import com.ixriren.bizbox.next.common.util.FileUtil;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.core.activity.pdf.PdfPageRenderer;
import com.ixriren.bizbox.next.tab.utils.DateUtils;
import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;

public class ThumbnailFileList {

	/**
	 * Holds one color id and two drawable ids; one instance is shared by several MIME keys of the
	 * same family.
	 */
	class FileTypeResource {

		private int colorRes;
		private int smallIconRes;
		private int largeIconRes;

		FileTypeResource(int colorRes, int smallIconRes, int largeIconRes) {
			this.colorRes = colorRes;
			this.smallIconRes = smallIconRes;
			this.largeIconRes = largeIconRes;
		}

		public int getColor() {
			return colorRes;
		}

		public int getSmallIcon() { return smallIconRes; }

		public int getLargeIcon() {
			return largeIconRes;
		}
	}

	/**
	 * Internal table keys, not MIME strings; they hold no slash, so they cannot clash with the
	 * real MIME keys stored beside them.
	 */
	private static final String KEY_MIMETYPE_IMAGE = "mimetype_image";
	private static final String KEY_MIMETYPE_MEDIA = "mimetype_media";
	private static final String KEY_MIMETYPE_PSD = "mimetype_psd";
	private static final String KEY_MIMETYPE_AI = "mimetype_ai";

	private File file;
	/**
	 * Read only when file is null; the no-argument constructor leaves it null, so getFileExt then
	 * yields "".
	 */
	private String fakeExt;
	private HashMap<String, FileTypeResource> hmMimeTypeResourceInfo = new HashMap<String, FileTypeResource>();

	public ThumbnailFileList() {

		FileTypeResource fileWordType = new FileTypeResource(R.color.ext_color_word, R.drawable.down_thumnail_icon_word_s, R.drawable.down_thumnail_icon_word);
		hmMimeTypeResourceInfo.put("application/msword", fileWordType);
		hmMimeTypeResourceInfo.put("application/vnd.openxmlformats-officedocument.wordprocessingml.document", fileWordType);
		hmMimeTypeResourceInfo.put("application/hwp", fileWordType);

		FileTypeResource fileWordTypePpt = new FileTypeResource(R.color.ext_color_ppt, R.drawable.down_thumnail_icon_ppt_s, R.drawable.down_thumnail_icon_ppt);
		hmMimeTypeResourceInfo.put("application/vnd.ms-powerpoint", fileWordTypePpt);
		hmMimeTypeResourceInfo.put("application/x-mspowerpoint", fileWordTypePpt);
		hmMimeTypeResourceInfo.put("application/vnd.openxmlformats-officedocument.presentationml.presentation", fileWordTypePpt);

		FileTypeResource fileWordTypeExcel = new FileTypeResource(R.color.ext_color_excel, R.drawable.down_thumnail_icon_xls_s, R.drawable.down_thumnail_icon_xls);
		hmMimeTypeResourceInfo.put("application/vnd.ms-excel", fileWordTypeExcel);
		hmMimeTypeResourceInfo.put("application/x-msexcel", fileWordTypeExcel);
		hmMimeTypeResourceInfo.put("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", fileWordTypeExcel);

		hmMimeTypeResourceInfo.put("application/pdf", new FileTypeResource(R.color.ext_color_pdf, R.drawable.down_thumnail_icon_pdf_s, R.drawable.down_thumnail_icon_pdf));

		FileTypeResource fileZipTypeZip = new FileTypeResource(R.color.ext_color_zip, R.drawable.down_thumnail_icon_zip_s, R.drawable.down_thumnail_icon_zip);
		hmMimeTypeResourceInfo.put("application/zip", fileZipTypeZip);
		hmMimeTypeResourceInfo.put("multipart/x-gzip",fileZipTypeZip);
		hmMimeTypeResourceInfo.put("multipart/x-zip",fileZipTypeZip);

		hmMimeTypeResourceInfo.put(KEY_MIMETYPE_IMAGE, new FileTypeResource(R.color.ext_color_image, R.drawable.down_thumnail_icon_image_s, R.drawable.down_thumnail_icon_image));
		hmMimeTypeResourceInfo.put(KEY_MIMETYPE_MEDIA, new FileTypeResource(R.color.ext_color_media, R.drawable.down_thumnail_icon_media_s, R.drawable.down_thumnail_icon_media));
		hmMimeTypeResourceInfo.put(KEY_MIMETYPE_PSD, new FileTypeResource(R.color.ext_color_psd, R.drawable.down_thumnail_icon_psd_s, R.drawable.down_thumnail_icon_psd));
		hmMimeTypeResourceInfo.put(KEY_MIMETYPE_AI, new FileTypeResource(R.color.ext_color_ai, R.drawable.down_thumnail_icon_ai_s, R.drawable.down_thumnail_icon_ai));
	}

	/**
	 * Fills the same table as the no-argument constructor, entry for entry, so a mapping changed
	 * in one constructor must also be changed here.
	 */
	public ThumbnailFileList(String fileFakeExt) {

		FileTypeResource fileWordType = new FileTypeResource(R.color.ext_color_word, R.drawable.down_thumnail_icon_word_s, R.drawable.down_thumnail_icon_word);
		hmMimeTypeResourceInfo.put("application/msword", fileWordType);
		hmMimeTypeResourceInfo.put("application/vnd.openxmlformats-officedocument.wordprocessingml.document", fileWordType);
		hmMimeTypeResourceInfo.put("application/hwp", fileWordType);

		FileTypeResource fileWordTypePpt = new FileTypeResource(R.color.ext_color_ppt, R.drawable.down_thumnail_icon_ppt_s, R.drawable.down_thumnail_icon_ppt);
		hmMimeTypeResourceInfo.put("application/vnd.ms-powerpoint", fileWordTypePpt);
		hmMimeTypeResourceInfo.put("application/x-mspowerpoint", fileWordTypePpt);
		hmMimeTypeResourceInfo.put("application/vnd.openxmlformats-officedocument.presentationml.presentation", fileWordTypePpt);

		FileTypeResource fileWordTypeExcel = new FileTypeResource(R.color.ext_color_excel, R.drawable.down_thumnail_icon_xls_s, R.drawable.down_thumnail_icon_xls);
		hmMimeTypeResourceInfo.put("application/vnd.ms-excel", fileWordTypeExcel);
		hmMimeTypeResourceInfo.put("application/x-msexcel", fileWordTypeExcel);
		hmMimeTypeResourceInfo.put("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", fileWordTypeExcel);

		hmMimeTypeResourceInfo.put("application/pdf", new FileTypeResource(R.color.ext_color_pdf, R.drawable.down_thumnail_icon_pdf_s, R.drawable.down_thumnail_icon_pdf));

		FileTypeResource fileZipTypeZip = new FileTypeResource(R.color.ext_color_zip, R.drawable.down_thumnail_icon_zip_s, R.drawable.down_thumnail_icon_zip);
		hmMimeTypeResourceInfo.put("application/zip", fileZipTypeZip);
		hmMimeTypeResourceInfo.put("multipart/x-gzip",fileZipTypeZip);
		hmMimeTypeResourceInfo.put("multipart/x-zip",fileZipTypeZip);

		hmMimeTypeResourceInfo.put(KEY_MIMETYPE_IMAGE, new FileTypeResource(R.color.ext_color_image, R.drawable.down_thumnail_icon_image_s, R.drawable.down_thumnail_icon_image));
		hmMimeTypeResourceInfo.put(KEY_MIMETYPE_MEDIA, new FileTypeResource(R.color.ext_color_media, R.drawable.down_thumnail_icon_media_s, R.drawable.down_thumnail_icon_media));
		hmMimeTypeResourceInfo.put(KEY_MIMETYPE_PSD, new FileTypeResource(R.color.ext_color_psd, R.drawable.down_thumnail_icon_psd_s, R.drawable.down_thumnail_icon_psd));
		hmMimeTypeResourceInfo.put(KEY_MIMETYPE_AI, new FileTypeResource(R.color.ext_color_ai, R.drawable.down_thumnail_icon_ai_s, R.drawable.down_thumnail_icon_ai));

		this.fakeExt = fileFakeExt;
	}

	public File getFile() {
		return file;
	}

	public void setFile(File file) {
		this.file = file;
	}

	public String getFileName() {
		return (file != null) ? file.getName() : null;
	}

	/**
	 * Never returns null, only a lowercased extension or "". For example, a set file "Report.PDF"
	 * gives "pdf" if FileUtil reports "PDF"; with no file and fakeExt "XLSX" it gives "xlsx"; with
	 * neither it gives "".
	 */
	public String getFileExt() {
		String fileName = (file != null) ? FileUtil.getExtension(file.getName()) : fakeExt;
		if (fileName != null) {
			fileName = fileName.toLowerCase();
		}
		if (StringUtils.isNotEmpty(fileName)) {
			return fileName;
		}
		return "";
	}

	public String getFilePath() {
		return (file != null) ? file.getAbsolutePath() : null;
	}

	/**
	 * The date pattern comes from a string resource, so the output follows the app's locale
	 * resources; null when no file is set.
	 */
	public String getModifyDate(Context con) {
		if (file != null) {
			return DateUtils.formatTimeMillis(con, con.getString(R.string.download_modify_date), file.lastModified());
		}
		return null;
	}

	/**
	 * Order of checks is exact MIME match first, then any "image" prefix, then "video", "audio" or
	 * "mp3" prefixes, then the psd and ai extensions, else the untitled default. Example:
	 * "photo.jpg" resolves to "image/jpeg", which is not a key, so the image entry is used;
	 * "a.docx" hits its exact key and gets the word entry.
	 */
	public FileTypeResource getMimeTypeResource() {
		// Built fresh on every call, so callers always get an object back.
		FileTypeResource defaultResource = new FileTypeResource(R.color.ext_color_none, R.drawable.down_thumnail_icon_untitle_s, R.drawable.down_thumnail_icon_untitle);
		String mimeType = getFileMimeType();
		// Null when the extension is empty or unknown to the platform map; in that case even psd
		// or ai files get the default, since the extension checks below are never reached.
		if (mimeType == null) {
			return defaultResource;
		}

		String hashKey = null;

		if(hmMimeTypeResourceInfo != null && hmMimeTypeResourceInfo.containsKey(mimeType)) {
			return hmMimeTypeResourceInfo.get(mimeType);
		}else if (getFileMimeType().startsWith("image")) {
			hashKey = KEY_MIMETYPE_IMAGE;
		} else if (getFileMimeType().startsWith("video") || getFileMimeType().startsWith("audio") || getFileMimeType().startsWith("mp3")) {
			hashKey = KEY_MIMETYPE_MEDIA;
		} else if (getFileExt().equalsIgnoreCase("psd")) {
			hashKey = KEY_MIMETYPE_PSD;
		} else if (getFileExt().equalsIgnoreCase("ai")) {
			hashKey = KEY_MIMETYPE_AI;
		}

		// The category key is checked against the table again, so a removed category entry falls
		// back to the default instead of returning null.
		boolean isExistTypedKey = hashKey != null && hmMimeTypeResourceInfo.containsKey(hashKey);
		FileTypeResource fileResource = isExistTypedKey ? hmMimeTypeResourceInfo.get(hashKey) : defaultResource;
		return fileResource;
	}

	/**
	 * Repeats the whole MIME lookup on each call; the same holds for the two icon getters below.
	 */
	public int getFileBarColor() {
		FileTypeResource fileTypeResource = getMimeTypeResource();
		if(fileTypeResource == null) {
			return R.color.ext_color_none;
		}
		return fileTypeResource.getColor();
	}

	public int getFileImageResLarge() {
		FileTypeResource fileTypeResource = getMimeTypeResource();
		if(fileTypeResource == null) {
			return R.drawable.down_thumnail_icon_untitle;
		}
		return fileTypeResource.getLargeIcon();
	}

	public int getFileImageResSmall() {
		FileTypeResource fileTypeResource = getMimeTypeResource();
		if(fileTypeResource == null) {
			return R.drawable.down_thumnail_icon_untitle_s;
		}
		return fileTypeResource.getSmallIcon();
	}

	public boolean isImageFile() {
		if(getFileMimeType() == null) {
			return false;
		}
		return getFileMimeType().startsWith("image");
	}

	/**
	 * Matches only the exact "video/mp4" type, so other video types return false here though they
	 * still get the media icon.
	 */
	public boolean isVideoFile() {
		if(getFileMimeType() == null) {
			return false;
		}
		return getFileMimeType().equals("video/mp4");
	}

	/**
	 * The extension test runs only after the platform has given some MIME type for the extension,
	 * because a null type returns false first.
	 */
	public boolean isPdfFile() {
		if(getFileMimeType() == null) {
			return false;
		}
		return getFileMimeType().equals("application/pdf") || getFileExt().equalsIgnoreCase("pdf");
	}

	/**
	 * The "tif" extension is tested directly; other spellings such as "tiff" pass only through the
	 * "image/tiff" MIME type.
	 */
	public boolean isTifFile() {
		if(getFileMimeType() == null) {
			return false;
		}
		boolean getPdfUrl = getFileExt().equalsIgnoreCase("tif");
		return getFileMimeType().equals("image/tiff") || getPdfUrl;
	}

	/**
	 * Decides by extension alone, with no MIME lookup, so it works even when the platform knows no
	 * type; the list covers eight word processor, slide and spreadsheet extensions and excludes
	 * pdf.
	 */
	public boolean isDocumentFile() {
		String fileExt = getFileExt();
		if(StringUtils.isNotEmpty(fileExt)) {
			fileExt = fileExt.trim().toLowerCase();
			return fileExt.equals("hwp") || fileExt.equals("hwpx") || fileExt.equals("doc") || fileExt.equals("docx") || fileExt.equals("ppt") || fileExt.equals("pptx") || fileExt.equals("xls") || fileExt.equals("xlsx");
		}
		return false;
	}

	/**
	 * A substring test, so "hwpx", and any extension that contains "hwp", also matches; the second
	 * test is already covered by the first.
	 */
	public boolean isHwpFile() {
		String fileExt = getFileExt();
		if(StringUtils.isNotEmpty(fileExt)) {
			fileExt = fileExt.toLowerCase();
			return fileExt.contains("hwp") || fileExt.contains("hwpx");
		}
		return false;
	}

	/**
	 * MimeTypeMap expects a lowercase extension without the dot, which getFileExt supplies; the
	 * map is queried twice, and null means the type is unknown.
	 */
	public String getFileMimeType() {
		MimeTypeMap mime = MimeTypeMap.getSingleton();
		if(mime.getMimeTypeFromExtension(getFileExt()) != null) {
			return mime.getMimeTypeFromExtension(getFileExt());
		}
		return null;
	}

	/**
	 * Renders from the sourceFile argument, not the file field. On API levels below Lollipop, or
	 * when opening or parsing throws an IOException, it returns the decoded large PDF icon
	 * instead.
	 */
	public Bitmap getPdfThumbnailImageBitmap(Context  con, File sourceFile, int thumWidth, int thumbHeight) {
		// ParcelFileDescriptor-based rendering is attempted only on Lollipop and later; older
		// devices go straight to the icon.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			ParcelFileDescriptor pfd = null;
			PdfiumCore pdfiumCore = null;
			PdfDocument pdfDocument = null;
			try {
				// Opened read-only, so creating the thumbnail cannot change the downloaded file.
				pfd = ParcelFileDescriptor.open(sourceFile, ParcelFileDescriptor.MODE_READ_ONLY);

				pdfiumCore = new PdfiumCore(con);
				pdfDocument = pdfiumCore.newDocument(pfd);
				// Page index 0 is the first page; the finally block runs after the bitmap is
				// produced, so the bitmap must not depend on the document staying open.
				return PdfPageRenderer.getInstance().renderPage(pdfDocument, pdfiumCore, 0);

			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// The document is closed before the descriptor it was opened from, and only if it
				// was created, so a failure in newDocument skips this step.
				if (pdfDocument != null) {
					pdfiumCore.closeDocument(pdfDocument);
				}
				// The descriptor is closed on every path, including a failed parse, and an error
				// while closing is only logged, so the call still returns a result.
				if (pfd != null) {
					try {
						pfd.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		// Fallback to the generic PDF icon when the page cannot be rendered
		return BitmapFactory.decodeResource(con.getResources(), R.drawable.down_thumnail_icon_pdf);
	}

}
