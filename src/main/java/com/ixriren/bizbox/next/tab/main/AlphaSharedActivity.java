/*
 * Receives share intents from other apps and hands their content to this app's mail, message or
 * file-share screens. Plain text opens a chooser between mail and message. One or more shared
 * streams are first copied into an external cache directory and passed on as JSON. When the
 * application's getNextSContext() is null, the target action and data are packed into a redirect
 * bundle for IntentActions.startIntro; otherwise IntentActions.startAction is called directly. The
 * dialog field links handleSharedText with finish(), which dismisses it.
 */
package com.ixriren.bizbox.next.tab.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.AppLog;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class AlphaSharedActivity extends Activity {
	
	private static final String LOG_TAG;
	static {
		LOG_TAG = "AlphaSharedActivity";
	}
	
	/**
	 * Set only when a text share shows the mail/message chooser; stays null for stream shares.
	 */
	private AlertDialog dialog = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		final Intent intent = getIntent();
		if (intent == null) {
			finish();
			return;
		}
		
		final String strAction = intent.getAction();
		final String strType = intent.getType();
		AppLog.logVerbose(LOG_TAG, "onCreate() getIntent:" + intent.toString());
		
		// Only the exact MIME type "text/plain" takes the text path. Any other non-null type, such
		// as "image/jpeg", is treated as a stream. A SEND intent without a type falls through to
		// finish(). SEND_MULTIPLE is handled whatever its type.
		if( Intent.ACTION_SEND.equals(strAction) && strType != null ) {
			if( "text/plain".equals(strType) ) {
				handleSharedText(intent);
			} else {
				handleSharedStream(intent);
			}
		} else if( Intent.ACTION_SEND_MULTIPLE.equals(strAction) ) {
			handleSharedStreams(intent);
		} else {
			finish();
		}
	}
	
	@Override
	public void finish() {
		
		// Dismisses the chooser before the activity closes so it does not stay attached to the
		// closing window.
		if( dialog != null ) {
			dialog.dismiss();
		}
		
		super.finish();
	}
	
	private void handleSharedText(Intent intent) {
		final String strSharedText = intent.getStringExtra(Intent.EXTRA_TEXT);
		if( strSharedText != null ) {
			AppLog.logVerbose(LOG_TAG, "handleSendText() strSharedText:" + strSharedText);
			
			//Share 옵션 선택 다이얼로그 (메일, 메신저 중 선택)
			final String[] strDIALOG_LIST = {getString(R.string.menu_mail), getString(R.string.menu_msg)};
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setIcon(R.drawable.ic_launcher);
			builder.setTitle(getString(R.string.btn_share));
			// Checked item -1 means nothing is preselected. Index 0 is mail and 1 is message,
			// matching the order of strDIALOG_LIST and both switches in openAlphaWithText.
			builder.setSingleChoiceItems(strDIALOG_LIST, -1, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dlgInterface, int nSelectIndex) {
					dlgInterface.dismiss();
					openAlphaWithText(strSharedText, nSelectIndex);
				}
			});
			// Back or an outside touch cancels the chooser and ends the activity. A selection
			// instead ends it through openAlphaWithText.
			builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dlgInterface) {
					finish();
				}
			});
			dialog = builder.create();
			dialog.show();
		}
	}
	
	private void handleSharedStream(Intent intent) {
		final Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
		if( uri != null ) {
			// A null result means the copy failed or the path was refused, so there is nothing to
			// forward.
			final File file = copyUriToFile(uri);
			if( file == null ) {
				finish();
				return;
			}
			final ArrayList<File> arrFiles = new ArrayList<File>();
			arrFiles.add(file);
			openAlphaWithFiles(arrFiles);
		}
	}
	
	private void handleSharedStreams(Intent intent) {
		final ArrayList<Uri> arrUris = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
		if( arrUris != null && ! arrUris.isEmpty() ) {
			final ArrayList<File> arrFiles = new ArrayList<File>();
			// Null URIs and failed copies are skipped, so the list can be shorter than the input.
			// If every copy fails, openAlphaWithFiles receives an empty list and finishes.
			for( Uri uri : arrUris ) {
				if( uri != null ) {
					final File file = copyUriToFile(uri);
					if( file != null ) {
						arrFiles.add(file);
					}
				}
			}
			openAlphaWithFiles(arrFiles);
		}
	}
	
	private void openAlphaWithText(final String strSharedText, final int nSelectIndex) {
		
		AppLog.logVerbose(LOG_TAG, "onMoveBizboxAlphaWithText() strSharedText:"+strSharedText + ", nSelectIndex:"+nSelectIndex);
		
		String strAction = "";
		final Bundle bundle = new Bundle();
		
		switch( nSelectIndex ) {
		case 0:
			strAction = IntentActions.ACTION_MAIL;
			break;
		case 1:
			strAction = IntentActions.ACTION_MESSAGE;
			break;
		}
		bundle.putString("redirect_action", strAction);
		
		final BizboxNextApplication bna = (BizboxNextApplication)getApplicationContext();
		// With no context, the text goes under "data3" inside a nested "redirect_bundle_data"
		// bundle for the intro screen. Otherwise it is placed under "data3" at the top level. For
		// index 1, the intro path redirects to ACTION_MESSAGE, while the direct path starts
		// ACTION_MESSAGE_WRITE.
		if( bna.getNextSContext() == null ) {
			final Bundle bundleSub = new Bundle();
			switch( nSelectIndex ) {
			case 0:
				bundleSub.putString("data3", strSharedText);
				break;
			case 1:
				bundleSub.putString("data3", strSharedText);
				break;
			}
			bundle.putBundle("redirect_bundle_data", bundleSub);
			IntentActions.startIntro(this, false, bundle);
		} else {
			// Reassigns strAction for the direct start only. The bundle still carries the
			// "redirect_action" value written above.
			switch (nSelectIndex) {
				case 0:
					strAction = IntentActions.ACTION_MAIL;
					bundle.putString("data3", strSharedText);
					break;
				case 1:
					strAction = IntentActions.ACTION_MESSAGE_WRITE;
					bundle.putString("data3", strSharedText);
					break;
			}
			IntentActions.startAction(this, strAction, bundle);
		}
		finish();
	}
	
	private void openAlphaWithFiles(ArrayList<File> p_arrFiles) {
		
		if( p_arrFiles == null || p_arrFiles.isEmpty() ) {
			finish();
			return;
		}
		
		String strJsonFileData = null;
		try {
			// If the list cannot be serialized, the activity ends without forwarding anything.
			strJsonFileData = JsonUtils.filesToJson(p_arrFiles);
		} catch (Exception e) {
			e.printStackTrace();
			finish();
			return;
		}
		
		final Bundle bundle = new Bundle();
		bundle.putString("redirect_data", strJsonFileData);
		
		final BizboxNextApplication bna = (BizboxNextApplication)getApplicationContext();
		// Both paths carry the JSON under "redirect_data". The intro path also needs
		// "redirect_action" to know where to go afterwards, while startAction receives the action
		// directly.
		if( bna.getNextSContext() == null ) {
			bundle.putString("redirect_action", IntentActions.ACTION_FILE_SHARE);
			IntentActions.startIntro(this, false, bundle);
		} else {
			IntentActions.startAction(this, IntentActions.ACTION_FILE_SHARE, bundle);
		}
		finish();
	}
	
	/**
	 * Copies a local file path into the same cache directory used by copyUriToFile. It returns
	 * null for an empty path or on IOException. If the source does not exist, nothing is written,
	 * but the chosen target File is still returned.
	 */
	private File saveFile(String p_strOriginalFilePath) {
		if( StringUtils.isEmpty(p_strOriginalFilePath) ) {
			return null;
		}
		AppLog.logVerbose(LOG_TAG, "saveFile() strOriginalFilePath:"+p_strOriginalFilePath);
		InputStream in = null;
		OutputStream out = null;
		File file = null;
		boolean b_OK = true;
		try {
			final File oldFile = new File(p_strOriginalFilePath);
			File tmpPathFile = BizboxNextApplication.getExternalCachePath(this, 12);
			if( ! tmpPathFile.exists() ) {
				tmpPathFile.mkdirs();
			}
			file = new File(tmpPathFile.getAbsolutePath() + File.separator + oldFile.getName());
			AppLog.logVerbose(LOG_TAG, "saveFile() 000 file:"+file.getAbsolutePath());
			// A clash with an existing cached file gets a numbered name, such as "a(1).txt",
			// instead of overwriting it.
			if( file.exists() ) {
				file = getPhysicalFileName(file);
			}
			AppLog.logVerbose(LOG_TAG, "saveFile() 111 file:"+file.getAbsolutePath());
			if( oldFile.exists() ) {
				if( file.exists() ) {
					file.delete();
				}
				file.createNewFile();
				in = new FileInputStream(oldFile);
				out = new FileOutputStream(file);
				final byte[] fileArray = new byte[8 * 1024];//8kb
				int bytesReadCount = 0;
				// read returns -1 at end of stream, which ends the loop. Each chunk of up to 8 KB
				// is written with its actual length, so a short final read is not padded.
				while (true) {
					bytesReadCount = in.read(fileArray);
					if( bytesReadCount < 0 ) {
						break;
					}
					out.write(fileArray, 0, bytesReadCount);
				}
				out.flush();
				out.close();
				in.close();
			}
		} catch (IOException e1) {
			e1.printStackTrace();
			// Removes a partly written copy so no truncated file remains in the cache.
			if( file != null && file.isFile() ) {
				file.delete();
			}
			b_OK = false;
		} finally {
			// Closes the streams again in case an exception skipped the closes inside the try.
			// Errors while closing are ignored.
			if( in != null ) {
				try {
					in.close();
				} catch (IOException e) {}
			}
			if( out != null ) {
				try {
					out.close();
				} catch (IOException e) {}
			}
		}
		if( b_OK ) {
			return file;
		} else {
			return null;
		}
	}
	
	
	
	//##########################################
	//GETTER (파일에 관련된 기능들)
	//##########################################
	private String uriToPath(Uri p_uri) {
		// For a content URI, the path is read from the "_data" column of the first row, and an
		// empty cursor gives null. For a file URI, the URI's own path is used. Any other scheme
		// leaves the path null. Any exception shows its message in a toast and returns null.
		String strPath = null;
		if( p_uri == null ) {
			return null;
		}
		Cursor cursor = null;
		try {
			AppLog.logVerbose(LOG_TAG, "uriToPath() Uri:"+p_uri.toString());
			if (p_uri.getScheme().equalsIgnoreCase("content")) {
				String[] projection = {"_data"};
				cursor = getContentResolver().query(p_uri, projection, null, null, null);
				int columnIndex = -1;
				if (cursor.getCount() > 0) {
					cursor.moveToFirst();
					columnIndex = cursor.getColumnIndexOrThrow("_data");
					strPath = cursor.getString(columnIndex);
				} else {
					return null;
				}
			} else if (p_uri.getScheme().equalsIgnoreCase("file")) {
				strPath = p_uri.getPath();
			} 
			return strPath;
		} catch (Exception e) {
			Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
		}
	}
	
	private File copyUriToFile(Uri p_uri) {
		
		if( p_uri == null ) {
			return null;
		}
		
		InputStream in = null;
		OutputStream out = null;
		File file = null;
		boolean b_OK = false;
		try {
			String strSourceFilePath = null;
			String strSourceFileName = null;
			String strScheme = p_uri.getScheme();
			if( ContentResolver.SCHEME_CONTENT.equals(strScheme) ) {
				ContentResolver contentResolver = getContentResolver();
				Cursor cursor = contentResolver.query(p_uri, null, null, null, null);
				if (cursor != null && cursor.moveToFirst()) {
					final int index = cursor.getColumnIndex("_data");
					if (index > -1) {
						strSourceFilePath = cursor.getString(index);
					}
					cursor.close();
				}
				if( StringUtils.isEmpty(strSourceFilePath) ) {
					strSourceFilePath = p_uri.getPath();
				}
				final File sourceFile = new File(strSourceFilePath);
				strSourceFileName = sourceFile.getName();
				in = contentResolver.openInputStream(p_uri);
			} else if( ContentResolver.SCHEME_FILE.equals(strScheme) ) {
				strSourceFilePath = p_uri.getPath();
				// Canonicalising resolves "..", "." and links, so the check below judges where the
				// path really points rather than how it is spelled.
				final File sourceFile = new File(strSourceFilePath).getCanonicalFile();
				// Files inside this app's own data directory are refused, so the method returns
				// null without copying.
				if( isInsideAppDataDir(sourceFile) ) {
					AppLog.debug(LOG_TAG, "uriToPath() not shareable path:"+strSourceFilePath);
					return null;
				}
				strSourceFileName = sourceFile.getName();
				in = new FileInputStream(sourceFile);
			} else {
				AppLog.debug(LOG_TAG, "uriToPath() Scheme을 정의해야 하나??? ");
				return null;
			}
			AppLog.debug(LOG_TAG, "uriToPath() strSourceFilePath:"+strSourceFilePath+", strSourceFileName:"+strSourceFileName);
			File tmpPathFile = BizboxNextApplication.getExternalCachePath(AlphaSharedActivity.this, 12);
			if( ! tmpPathFile.exists() ) {
				tmpPathFile.mkdirs();
			}
			file = new File(tmpPathFile.getAbsolutePath() + File.separator + strSourceFileName);
			if( file.exists() ) {
				file = getPhysicalFileName(file);
			}
			file.createNewFile();
			out = new FileOutputStream(file);
			final byte[] fileArray = new byte[8 * 1024];//8kb
			int bytesReadCount = 0;
			while( true ) {
				bytesReadCount = in.read(fileArray);
				if( bytesReadCount < 0 ) {
					break;
				}
				out.write(fileArray, 0, bytesReadCount);
			}
			out.flush();
			out.close();
			in.close();
			// Set only after the whole copy and both closes succeed. Any exception on the way
			// leaves it false.
			b_OK = true;
		} catch (Exception e) {
			// Catches every exception: it shows the message as a toast and deletes any partly
			// written copy before returning null.
			Toast.makeText(AlphaSharedActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
			if( file != null && file.isFile() ) {
				file.delete();
			}
		} finally {
			if( in != null ) {
				try {
					in.close();
				} catch (IOException e) {}
			}
			if( out != null ) {
				try {
					out.close();
				} catch (IOException e) {}
			}
		}
		if( b_OK ) {
			return file;
		} else {
			return null;
		}
	}
	
	/**
	 * Compares canonical paths. A file matches if it is the data directory itself or lies under
	 * it. For a data directory "/d/pkg", "/d/pkg/files/a" matches, but "/d/pkg2/a" does not,
	 * because a separator is appended before the prefix test.
	 */
	private boolean isInsideAppDataDir(File p_file) throws IOException {
		final String strDataDir = new File(getApplicationInfo().dataDir).getCanonicalPath();
		final String strFilePath = p_file.getCanonicalPath();
		return strFilePath.equals(strDataDir) || strFilePath.startsWith(strDataDir + File.separator);
	}
	
	/**
	 * Builds a free name in the same directory by inserting "(n)" before the last extension,
	 * trying n from 1 to 999 and returning null if all are taken. The first dot only tests whether
	 * any dot exists. For example, "report.tar.gz" gives "report.tar(1).gz", "README" gives
	 * "README(1)", and ".profile" gives "(1).profile".
	 */
	public static File getPhysicalFileName(File file) {
		final String strFilePath = file.getAbsolutePath();
		final int nSeparatorLastIdx = strFilePath.lastIndexOf(File.separator);
		final String strPath = strFilePath.substring(0, nSeparatorLastIdx + 1);
		final String strOrgFileName = file.getName();
		final int nDotFirstIdx = strOrgFileName.indexOf(".");
		final int nDotLastIdx = strOrgFileName.lastIndexOf(".");
		String strFileName;
		String strFileExt;
		if( nDotFirstIdx > -1 ) {
			strFileExt = strOrgFileName.substring(nDotLastIdx);
			strFileName = strOrgFileName.substring(0, nDotLastIdx);
		} else {
			strFileName = strOrgFileName;
			strFileExt = "";
		}
		AppLog.logVerbose(LOG_TAG, "getPhysicalFileName() strFilePath:"+strPath+", strFileName:"+strFileName+", strFileExt:"+strFileExt);
		for( int n=1; 1000 > n; n++ ) {
			final String strNewPath = strPath + strFileName + "(" +n+")" + strFileExt;
			final File newFile = new File(strNewPath);
			if( ! newFile.exists() ) {
				return newFile;
			}
		}
		return null;
	}

	
	//##########################################
	//STATIC METHODS (공유하기, 화면이동 등등)
	//##########################################
	public static void shareTextStub(final Context p_context, final String p_strSubject, final String p_strShareText, final String p_strDialogTitle) {
	}
	
	/**
	 * Sends plain text with a subject through the system chooser, titled p_strDialogTitle, so the
	 * user picks the receiving app.
	 */
	public static void shareText(Context p_context, String p_strSubject, String p_strShareText, String p_strDialogTitle) {
		Intent share = new Intent(android.content.Intent.ACTION_SEND);
		share.setType("text/plain");
		share.putExtra(Intent.EXTRA_SUBJECT, p_strSubject);
		share.putExtra(Intent.EXTRA_TEXT, p_strShareText);
		p_context.startActivity(Intent.createChooser(share, p_strDialogTitle));
	}
	
	/**
	 * Looks through activities that accept a plain-text SEND. The first whose package or class
	 * name, lowercased, contains the keyword gets the subject and text, and the intent is pinned
	 * to its package. Because the keyword itself is not lowercased, it must be given in lowercase
	 * to match. Returns null when no activity matches.
	 */
	private Intent findShareIntent(final String p_strKeyword, final String p_strSubject, final String p_strShareText) {
		final Intent sendIntentFb = new Intent(Intent.ACTION_SEND);
		sendIntentFb.setType("text/plain");
		boolean found = false;
		final PackageManager packageManager = getPackageManager();
		final List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(sendIntentFb, 0);
		if( resolveInfos == null || resolveInfos.size() == 0 ) {
			return null;
		}
		for( final ResolveInfo info : resolveInfos ) {
			if( info.activityInfo.packageName.toLowerCase().contains(p_strKeyword) || info.activityInfo.name.toLowerCase().contains(p_strKeyword) ) {
				sendIntentFb.putExtra(Intent.EXTRA_SUBJECT, p_strSubject);
				sendIntentFb.putExtra(Intent.EXTRA_TEXT, p_strShareText);
				sendIntentFb.setPackage(info.activityInfo.packageName);
				found = true;
				break;
			}
		}
		if( ! found ) {
			return null;
		}
		return sendIntentFb;
	}
	
	/**
	 * Reads the "_data" path from the first row of the content query and wraps it as a file URI.
	 * Exceptions reach the caller, and the cursor is still closed in the finally block.
	 */
	public static Uri toFileUri(Context context, Uri contentUri) {
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(contentUri, null, null, null, null);
			cursor.moveToNext();
			String path = cursor.getString(cursor.getColumnIndex("_data"));
			File file = new File(path);
			return Uri.fromFile(file);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
	
	
	//##########################################
	//MEMBER CLASSS
	//##########################################
	public class StringTask extends AsyncTask<String, Void, String> {

		/**
		 * Returned unchanged by doInBackground through getResult, which ignores the params. It
		 * must be assigned before execution for the task to yield anything. onPostExecute routes
		 * the value through showResult.
		 */
		public String result;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
		@Override
		protected String doInBackground(String... params) {
			return getResult(params);
		}
		
		protected String getResult(String... params) {
			return result;
		}
		
		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
		}
		
		@Override
		protected void onPostExecute(String result) {
			showResult(result);
		}
		
		protected void showResult(String result) {
			super.onPostExecute(result);
		}
	}
	
}
