/*
 * Takes content shared into the app from other apps and hands it to the app's mail or messenger
 * screens. onCreate picks a path by action and MIME type. Plain text goes through a chooser dialog
 * to moveToBizbox. Files go through uriToPath, then saveFile, which copies them into an external
 * cache directory, then attachFiles, which turns them into a JSON list. Both paths check for a
 * NextSContext session to choose between a redirect and a direct launch, then finish the activity.
 * The static and private helpers at the end build outgoing plain-text share intents.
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
import android.provider.MediaStore;
import android.widget.Toast;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.AppLog;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.attachfile.data.AttFileInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AlphaSharedMessageActivity extends Activity {
	/**
	 * Kept in a field so finish can dismiss the chooser dialog, which stops the dialog outliving
	 * the activity.
	 */
	private AlertDialog dialog = null;
	private static final String logTag = AlphaSharedMessageActivity.class.getSimpleName();
	/**
	 * Each lifecycle callback delegates to a hook, so subclasses change behaviour by overriding
	 * getResult, callProgressUpdate or callPostExecute. doInBackground returns whatever getResult
	 * returns.
	 */
	public class BackgroundTask extends AsyncTask<String, Void, String> {
		public String result;
		
		@Override
		protected void onProgressUpdate(Void... values) {
			callProgressUpdate(values);
		}
		
		@Override
		protected void onPostExecute(String result) {
			
			callPostExecute(result);
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
		@Override
		protected String doInBackground(String... params) {
			return getResult(params);
		}
		/**
		 * By default this returns the public result field, which is null unless set before
		 * execute.
		 */
		protected String getResult(String... params) {	
			return result;
		}
		
		protected void callProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
		}
		
		protected void callPostExecute(String result) {
			super.onPostExecute(result);
		}
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent oIntent = null;
        oIntent = getIntent();
        if(oIntent == null) {
        	finish();
        	return;
        }
        String action = oIntent.getAction();
        String type = oIntent.getType();
        
        AppLog.log(logTag, "onCreate() getIntent:" + oIntent.toString());
        
        // SEND needs a MIME type. Only the exact type "text/plain" is treated as text; any other
        // type, such as "image/jpeg", is read as a file stream. SEND_MULTIPLE is handled whatever
        // its type. Any other action finishes at once with no UI.
        if(Intent.ACTION_SEND.equals(action) && type != null) {
        	if("text/plain".equals(type)) {
        		handleSendText(oIntent);
        	} else {
        		handleSendFile(oIntent);
        	}
        } else if(Intent.ACTION_SEND_MULTIPLE.equals(action)) {
        	handleSendMultiple(oIntent);
        } else {
        	finish();
        }
    }

	@Override
	public void finish() {
		// The dialog is dismissed before super.finish so that no open window is left behind.
		if(dialog != null) {
			dialog.dismiss();
		}
		super.finish();
	}

	/** Share Text Notification **/
    private void handleSendText(Intent oIntent) {
    	final String strSharedText = oIntent.getStringExtra(Intent.EXTRA_TEXT);
    	// The dialog is built only when EXTRA_TEXT is present.
    	if (strSharedText != null) {
    		AppLog.log(logTag, "handleSendText() strSharedText:" + strSharedText);
			// The array order is the index contract with moveToBizbox's switches: position 0 maps
			// to mail and position 1 to messenger.
			String[] arrSharedMode = new String[] {
				getString(R.string.menu_mail),		// 0 : 메일
				getString(R.string.menu_msg)		// 1 : 메신저
			};

    		AlertDialog.Builder oBuilder = new AlertDialog.Builder(this);
    		oBuilder.setIcon(R.drawable.ic_launcher);
    		oBuilder.setTitle(getString(R.string.btn_share));
    	    // -1 means no item is preselected. One tap dismisses the dialog and forwards the index
    	    // straight away, with no confirm button.
    	    oBuilder.setSingleChoiceItems(arrSharedMode, -1, new DialogInterface.OnClickListener() {
    	        public void onClick(DialogInterface dialog, int nSelectIndex) {
    	        	dialog.dismiss();
    	        	moveToBizbox(strSharedText, nSelectIndex);
    	        }
    	     });

			dialog = oBuilder.create();
			dialog.show();
    	}
    }

    private void moveToBizbox(String strSharedText, int nSelectIndex) {
		AppLog.log(logTag, "onMoveBizboxAlphaWithText() strSharedText:" + strSharedText + ", nSelectIndex:" + nSelectIndex);
		// Stays empty if the index is neither 0 nor 1.
		String ACTION = "";
		Bundle bundle = new Bundle();
		switch(nSelectIndex) {
			case 0: {	// 0 : 메일
				ACTION = IntentActions.ACTION_MAIL;
				break;
			}
			case 1: {	// 1 : 메신저
				ACTION = IntentActions.ACTION_MESSENGER_SHARE;
				break;
			}
		}

		bundle.putString("redirect_action", ACTION);
		NextSContext oContext = ((BizboxNextApplication) getApplicationContext()).getNextSContext();
		// With no session, the text is nested under "data3" inside "redirect_bundle_data", and
		// "redirect_action" records where to go, so the redirect can carry both through. With a
		// session, "data3" goes directly into the top-level bundle, and messenger maps to the chat
		// action instead of the share action.
		if(oContext == null) {
			Bundle redirectBundle = new Bundle();
			switch(nSelectIndex) {
				case 0: {	// 0 : 메일
					redirectBundle.putString("data3", strSharedText);
					break;
				}
				case 1: {	// 1 : 메신저
					redirectBundle.putString("data3", strSharedText);
					break;
				}
			}
			bundle.putBundle("redirect_bundle_data", redirectBundle);
			IntentActions.startRedirect(AlphaSharedMessageActivity.this, false, bundle);
		} else {
			// Reset so that ACTION takes the logged-in mapping rather than the one stored in
			// "redirect_action" above.
			ACTION = "";
			switch(nSelectIndex) {
				case 0: {	// 0 : 메일
					ACTION = IntentActions.ACTION_MAIL;
					bundle.putString("data3", strSharedText);
					break;
				}
				case 1: {	// 1 : 메신저
					ACTION = IntentActions.ACTION_MESSENGER_CHAT;
					bundle.putString("data3", strSharedText);
					break;
				}
			}
			IntentActions.startRedirectWithAction(AlphaSharedMessageActivity.this, ACTION, bundle);
		}
		finish();
    }

    /** Attach File Notification **/
    private void handleSendFile(Intent intent) {
    	// If EXTRA_STREAM is missing, nothing happens. If the copy fails, the activity finishes.
    	Uri metaStreamUri = (Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM);
        if (metaStreamUri != null) {
        	File file = saveFile(uriToPath(metaStreamUri));
        	if(file != null) {
        		ArrayList<File> aFiles = new ArrayList<File>();
        		aFiles.add(file);
        		attachFiles(aFiles);
        	} else {
        		finish();
        	}
        }
    }

    /** Attach Multiple Files Notification **/
    private void handleSendMultiple(Intent intent) {
        // A URI that is null or fails to copy is skipped. If every URI fails, attachFiles receives
        // an empty list and finishes.
        ArrayList<Uri> metaStreamUris = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        if (metaStreamUris != null && metaStreamUris.isEmpty() == false) {
        	ArrayList<File> aFiles = new ArrayList<File>();
            for (Uri u : metaStreamUris) {
            	if(u != null) {
                	File file = saveFile(uriToPath(u));
                	if(file != null) {
                		aFiles.add(file);
                	}
            	}
            }

            attachFiles(aFiles);
        }
    }

    private void attachFiles(ArrayList<File> aFiles) {
    	if(aFiles == null || aFiles.isEmpty()) {
        	finish();
        	return;
    	}

		try {
			// A validation exception aborts the whole share, not just the offending file.
			JsonUtils.validateFiles(aFiles);
		} catch(Exception e) {
			e.printStackTrace();
        	finish();
        	return;
		}

    	Bundle bundle = new Bundle();
    	ArrayList<AttFileInfo> infoList = new ArrayList<AttFileInfo>();
    	for(File file : aFiles) {
    		// saveFile returns its target even when the original file does not exist and nothing
    		// was copied. This isFile check drops such entries.
    		if(file != null && file.isFile()) {
    			infoList.add(new AttFileInfo(file));
    		}	
    	}

		String json = null;
		try {
			json = JsonUtils.toJson(infoList);
		} catch(Exception e) {
			e.printStackTrace();
		}
		if(json == null) { return; }
		
        // The JSON list goes in "data2", always with the messenger share action, whatever the
        // number of files.
        bundle.putString("data2", json);
        bundle.putString("redirect_action", IntentActions.ACTION_MESSENGER_SHARE);
		NextSContext oContext = ((BizboxNextApplication) getApplicationContext()).getNextSContext();
		if(oContext == null) {
			IntentActions.startRedirect(this, false, bundle);
		} else {
			IntentActions.startRedirectLoggedIn(this, bundle);
		}
		finish();
    }

    private File saveFile(String strOriginalFilePath) {
    	if(StringUtils.isEmpty(strOriginalFilePath)) { return null; }
    	AppLog.log(logTag, "saveFile() strOriginalFilePath:" + strOriginalFilePath);

    	FileInputStream is = null;
    	FileOutputStream os = null;
    	File oOrgFile = new File(strOriginalFilePath);
    	// Shared paths inside the app's own private data directory are refused, so they are never
    	// copied out to the external cache.
    	if(isInAppDataDir(oOrgFile)) { return null; }
    	File cacheWriteDir =  BizboxNextApplication.getExternalCachePath(AlphaSharedMessageActivity.this, 12);
    	if(!cacheWriteDir.exists()) {
    		cacheWriteDir.mkdirs();
    	}

    	File oSaveFile = new File(cacheWriteDir.getAbsolutePath() + File.separator + oOrgFile.getName());
    	AppLog.log(logTag, "saveFile() 000 file:" + oSaveFile.getAbsolutePath());
		// 동일한 이름에 파일이 존재 할경우에는 해당 파일을 사용하면안된다.
		if(oSaveFile.exists()) {
			oSaveFile = getPhysicalFile(oSaveFile);
		}
		AppLog.log(logTag, "saveFile() 111 file:" + oSaveFile.getAbsolutePath());

		if (oOrgFile.exists()) {
        	try {
            	// The target is deleted and recreated so that the copy starts from an empty file.
            	if (oSaveFile.exists()) oSaveFile.delete();
            	oSaveFile.createNewFile();
            	is = new FileInputStream(oOrgFile);
            	os = new FileOutputStream(oSaveFile);
            	byte buffer[]= new byte[8192];
            	int count = 0;
            	// read returns -1 only at end of stream, so the loop copies every chunk, up to
            	// 8192 bytes at a time.
            	while ( (count = is.read(buffer)) > -1 ) {
            		os.write(buffer, 0, count);
            	}
            	os.flush();
            	os.close();
            	is.close();
        	} catch (IOException e) {
        		e.printStackTrace();
            	// A partial copy is removed and null is returned, so callers skip this file.
            	if (oSaveFile.isFile()) oSaveFile.delete();
        		return null;
            } finally {
            	// The finally block closes the streams again to cover early exits; closing an
            	// already closed stream is allowed, and close errors are ignored.
            	if (is != null) try { is.close(); } catch (IOException e) { }
            	if (os != null) try { os.close(); } catch (IOException e) { }
            }
        }
        return oSaveFile;
    }
    
    /**
     * Canonical paths resolve ".." and symbolic links before the comparison. Appending the
     * separator stops a sibling directory such as ".../app2" from matching ".../app". An
     * IOException counts as inside, so the file is refused.
     */
    private boolean isInAppDataDir(File oFile) {
    	try {
    		String strDataDir = new File(getApplicationInfo().dataDir).getCanonicalPath();
    		String strFilePath = oFile.getCanonicalPath();
    		return strFilePath.equals(strDataDir) || strFilePath.startsWith(strDataDir + File.separator);
    	} catch (IOException e) {
    		return true;
    	}
    }

    /**
     * A content URI is looked up through its DATA column, and a file URI gives its path directly.
     * Any other scheme yields null. Any exception is shown as a toast and also yields null.
     */
    private String uriToPath(Uri metaStreamUri) {
    	if(metaStreamUri == null) return null;
		String strFilePath =  null;
		try {
			AppLog.log(logTag, "uriToPath() Uri:" + metaStreamUri.toString());
			String strScheme = metaStreamUri.getScheme();
			if( strScheme.equalsIgnoreCase(ContentResolver.SCHEME_CONTENT) ){   
				// Files.FileColumns.DATA and Images.Media.DATA both name the "_data" column, so
				// the projection and the lookup match.
				String[] arrProjection = {MediaStore.Files.FileColumns.DATA};  
				Cursor oCursor = getContentResolver().query( metaStreamUri, arrProjection, null, null, null );  
				if(oCursor.getCount() > 0){
					oCursor.moveToFirst();
					int fileColumn = oCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					strFilePath = oCursor.getString(fileColumn);
				} else {
					strFilePath = null;
				}
				oCursor.close();
			} else {
				if(metaStreamUri.getScheme().equalsIgnoreCase("file")){
					strFilePath = metaStreamUri.getPath();
				}
			}
		} catch (Exception e) {
			Toast.makeText(AlphaSharedMessageActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
			strFilePath = null;
		}
		return strFilePath;
	}
    
    /**
     * The name is split at its last dot, and "(1)" to "(999)" are tried until a free name is
     * found; if all are taken, the method returns null. For example, "a.tar.gz" becomes
     * "a.tar(1).gz", "notes" becomes "notes(1)", and ".profile" becomes "(1).profile".
     */
    private static File getPhysicalFile(File oFile) {
    	String strAbsoluteFilePath = oFile.getAbsolutePath();
    	String strFilePath = strAbsoluteFilePath.substring(0, strAbsoluteFilePath.lastIndexOf(File.separator) + 1);
    	String strFileName = oFile.getName();
    	String strFileExt  = "";
    	if(strFileName.indexOf(".") > -1) {
    		strFileExt  = strFileName.substring(strFileName.lastIndexOf("."));
    		strFileName = strFileName.substring(0, strFileName.lastIndexOf("."));
    	}
		AppLog.log(logTag, "getPhysicalFileName() strFilePath:" + strFilePath + ", strFileName:" + strFileName + ", strFileExt:" + strFileExt);

    	for(int i=1; 1000 > i; i++) {
    		File oFileTemp = new File(strFilePath + strFileName + "(" + i + ")" + strFileExt);
    		if(oFileTemp.exists() == false) {
    			return oFileTemp;
    		}
    	}
    	return null;
    }
    
    /**
     * 공유하기!!!!
     */
    public static void shareText(Context ctx, String subject, String str, String title){
        // The plain-text SEND intent is wrapped in the system chooser, titled with the given
        // title.
        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("text/plain");
        i.putExtra(Intent.EXTRA_SUBJECT, subject);
        i.putExtra(Intent.EXTRA_TEXT, str);
        ctx.startActivity(Intent.createChooser(i, title));
    }
    
    /**
     * The method queries activities that accept plain-text SEND and picks the first whose
     * lowercased package or class name contains pkgName. Only the candidate side is lowercased, so
     * a pkgName containing capitals never matches. It returns an intent pinned to that package, or
     * null when nothing matches.
     */
    private Intent createShareIntent(String pkgName, String subject, String str) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		
    	PackageManager packageManager = getPackageManager();
    	
		List<ResolveInfo> activityList = packageManager.queryIntentActivities(intent, 0);
		if(activityList == null || activityList.size() == 0) {
			return null;
		} else {
			boolean bExist = false;
	    	for (ResolveInfo app : activityList) {
	    		if((app.activityInfo.packageName.toLowerCase().contains(pkgName))
	                    || (app.activityInfo.name.toLowerCase().contains(pkgName))) {
					bExist = true;
					intent.putExtra(Intent.EXTRA_SUBJECT, subject);
					intent.putExtra(Intent.EXTRA_TEXT, str);
					intent.setPackage(app.activityInfo.packageName);
	    			break;
	    		}
	    	}
	    	if(bExist) {
	    		return intent;
	    	} else {
	    		return null;
			}
		}
	};
	
	// 임의의 ContentI 스키마 Uri를 File Uri로 변환해주는 메소드
	public static Uri toFileUri(Context context, Uri sourceUri) {
	    Cursor cursor = null;
	    try {
	        cursor = context.getContentResolver().query(sourceUri, null, null, null, null);
	         
		    // Only the first row is read, and its "_data" column is wrapped as a file Uri. The
		    // cursor is closed in finally, even if an exception occurs.
		    cursor.moveToNext();
		    String path = cursor.getString(cursor.getColumnIndex("_data"));
		     
		    return Uri.fromFile(new File(path));
	    } finally {
	        if (cursor != null) cursor.close();
	    }    
	}
	
	public static void notifyShare(final Context ctx, final String subject, final String str, final String title) {
	}
}
