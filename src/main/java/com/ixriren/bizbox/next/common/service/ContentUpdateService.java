/*
 * Brings the app's downloaded web content in line with a server content list. startUpdate clears
 * the temp and old work folders under filesDir/NextS, diffs the list against the versions saved in
 * SharedPreferences (or marks everything ADD on a total update), and starts an AsyncTask if
 * anything changed. The task downloads and unzips each ADD or UPDATE entry into temp, then
 * applyChanges parks replaced content in old, moves new content into the live web folder, deletes
 * REMOVE entries, switches the web folder and saves the new versions. Progress, completion and
 * errors reach the RequestCallback on the UI thread.
 */
package com.ixriren.bizbox.next.common.service;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Build;

import com.ixriren.bizbox.next.common.NextLog;
import com.ixriren.bizbox.next.common.exception.NextException;
import com.ixriren.bizbox.next.common.helper.http.ConnectionHelper;
import com.ixriren.bizbox.next.common.helper.http.ConnectionHelperFactory;
import com.ixriren.bizbox.next.common.helper.http.ConnectionListener;
import com.ixriren.bizbox.next.common.helper.http.DownloadResult;
import com.ixriren.bizbox.next.common.hybrid.WebPathHelper;
import com.ixriren.bizbox.next.common.model.common.ContentVersion;
import com.ixriren.bizbox.next.common.util.FileCopyUtil;
import com.ixriren.bizbox.next.common.util.FileUtil;
import com.ixriren.bizbox.next.common.util.StringUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 컨텐츠(웹컨텐츠) 업데이트 서비스 
 */
public class ContentUpdateService {

	private final static String TAG = "ContentService";
	private Activity activity;
	/**
	 * Changes found by collectVersionChanges; read by the download loop, by applyChanges and for
	 * the change count in onPreExecute and onPostExecute.
	 */
	private List<ContentVersionInfo> versionInfos;
	/**
	 * Every entry of the server list, changed or not; this whole list is written to
	 * SharedPreferences once the changes are applied.
	 */
	private List<ContentVersion> contentVersions;
	private RequestCallback listener;
	private String baseDir;
	/**
	 * Name of the web folder under baseDir that receives the content; set in startUpdate only for
	 * a total update, otherwise looked up in applyChanges, and wiped on error when set.
	 */
	private String versionDir = null;

	private enum ProgressStage {
		START, PROGRESS, FINISH
	}

	/**
	 * One progress event passed from the background thread to onProgressUpdate; index is 1-based,
	 * total counts all changes including REMOVE ones, percent carries a size (content length plus
	 * a tenth), and path carries the URL hash.
	 */
	private class ProgressInfo {
		ProgressStage stage;
		int total;
		int index;
		long percent;
		String path;
		long bytesDone;
	}

	public ContentUpdateService( Activity activity, RequestCallback listener ) {
		this.activity = activity;
		this.listener = listener;
		// Ends with a separator so that temp, old and the web folder name can be appended
		// directly.
		baseDir = activity.getFilesDir().getAbsolutePath() + File.separator + "NextS" + File.separator;
	}

	private enum ChangeType {
		UPDATE, ADD, REMOVE
	};

	/**
	 * Resolves both paths canonically and accepts path only if it lands in dir or below it. Path
	 * is appended without a separator, so it is expected to start with one: dir /d/temp with
	 * /a/x.html gives /d/temp/a/x.html and passes, while /../x resolves to /d/x and fails. Any
	 * IOException counts as outside.
	 */
	private static boolean isWithinDir( String dir, String path ) {
		try {
			String base = new File( dir ).getCanonicalPath();
			String target = new File( dir + path ).getCanonicalPath();
			return target.equals( base ) || target.startsWith( base + File.separator );
		} catch ( IOException e ) {
			return false;
		}
	}

	private class ContentVersionInfo {
		ChangeType flag;
		ContentVersion contentVersion;
	}

	private void collectVersionChanges( List<Map<String, Object>> contents, boolean totalUpdate ) {
		versionInfos = new ArrayList<ContentVersionInfo>();
		contentVersions = new ArrayList<ContentVersion>();
		if ( totalUpdate ) {
			for ( Map<String, Object> map : contents ) {
				ContentVersion contentVersion = new ContentVersion( map );
				contentVersions.add( contentVersion );

				ContentVersionInfo changeInfo = new ContentVersionInfo();
				changeInfo.flag = ChangeType.ADD;
				changeInfo.contentVersion = contentVersion;
				versionInfos.add( changeInfo );
			}
		} else {
			// Entries are removed from this map as they are matched, so what remains after the
			// loop are the paths no longer on the server list.
			Map<String, ContentVersion> beforeMap = ContentVersion.readFromSharedPreferences( activity );

			for ( Map<String, Object> map : contents ) {

				ContentVersion contentVersion = new ContentVersion( map );
				contentVersions.add( contentVersion );

				ContentVersion before = beforeMap.remove( contentVersion.getPath() );

				if ( before == null ) {
					ContentVersionInfo changeInfo = new ContentVersionInfo();
					changeInfo.flag = ChangeType.ADD;
					changeInfo.contentVersion = contentVersion;
					versionInfos.add( changeInfo );
				} else {
					// Same path with equal version strings yields no entry at all, so unchanged
					// content is neither downloaded nor touched.
					if ( !before.getVersion().equals( contentVersion.getVersion() ) ) {
						ContentVersionInfo changeInfo = new ContentVersionInfo();
						changeInfo.flag = ChangeType.UPDATE;
						changeInfo.contentVersion = contentVersion;
						versionInfos.add( changeInfo );
					}
				}
			}

			// REMOVE entries are appended after every ADD and UPDATE, which the download loop
			// relies on when it stops at the first REMOVE.
			for ( ContentVersion deleted : beforeMap.values() ) {
				ContentVersionInfo changeInfo = new ContentVersionInfo();
				changeInfo.flag = ChangeType.REMOVE;
				changeInfo.contentVersion = deleted;
				versionInfos.add( changeInfo );
			}
		}
	}

	/**
	 * Cleanup, diff and task start run on the caller's thread. When nothing changed it calls
	 * onComplete(0) synchronously and returns null; otherwise it returns the started task, which
	 * the caller can cancel.
	 */
	public AsyncTask<?, ?, ?> startUpdate( Map<String, Object> map, boolean totalUpdate ) {
		FileUtil.deleteRecursive( baseDir + "temp", false );
		FileUtil.deleteRecursive( baseDir + "old", false );

		// A total update empties the current web folder up front, since every entry will be added
		// into it again.
		if ( totalUpdate ) {
			versionDir = WebPathHelper.getSavedWebDir( activity );
			FileUtil.deleteRecursive( baseDir + versionDir, false );
		}

		// Unchecked cast: the map must hold a contentList of per-content maps, each of which the
		// ContentVersion constructor accepts.
		List<Map<String, Object>> contents = (List<Map<String, Object>>) map.get( "contentList" );

		collectVersionChanges( contents, totalUpdate );

		// 업데이트 대상이 없을경우 완료이벤트 처리후 종료
		if ( versionInfos.size() == 0 ) {
			NextLog.infoForced( TAG, "not exist updated content verion--------------------" );
			listener.onComplete( 0 );
			return null;
		}

		AsyncTask<String, ProgressInfo, Exception> contentTask = new AsyncTask<String, ProgressInfo, Exception>() {

			private final static String TAG = "ContentUpdateTask";

			protected void onPreExecute() {
				listener.onStep( versionInfos.size() );
			}

			// Returns any failure instead of throwing so that onPostExecute, on the UI thread, can
			// route it to onError; null means success or cancellation.
			protected Exception doInBackground( String... params ) {
				try {
					int total = versionInfos.size();

					int index = 1;
					for ( ContentVersionInfo info : versionInfos ) {

						// REMOVE entries need no download and all come last, so breaking here ends
						// the download phase; they are handled in applyChanges.
						if ( info.flag == ChangeType.REMOVE ) {
							break;
						}

						// Cancellation is checked before each download, after it and before
						// applying, each time discarding temp so no partial content is moved into
						// place.
						if ( isCancelled() ) {
							FileUtil.deleteRecursive( baseDir + "temp", false );
							NextLog.debugAlways( TAG, "[cancelled] " + baseDir + "temp" + " deleteDir" );
							return null;
						}

						String url = info.contentVersion.getUrl();
						String contentCachePath = StringUtils.getPathHash( url );
						// A URL that yields no hash is reported as a FileNotFoundException through
						// the normal error path, aborting the whole update.
						if ( contentCachePath == null ) {
							NextLog.debugPlain( TAG, "invalid content url - " + url );
							return new FileNotFoundException( "컨텐츠 URL이 잘못 되었습니다.(" + url + ")" );
						}

						// Rejects content paths that would escape temp, for example through ..
						// segments, before anything is written there.
						if ( !isWithinDir( baseDir + "temp", info.contentVersion.getPath() ) ) {
							NextLog.debugPlain( TAG, "invalid content path - " + info.contentVersion.getPath() );
							return new FileNotFoundException( "컨텐츠 경로가 잘못 되었습니다.(" + info.contentVersion.getPath() + ")" );
						}

						String path = baseDir + "temp" + info.contentVersion.getPath();

						NextLog.debugAlways( TAG, "download start - path=" + path + " " + info.contentVersion );

						DownloadResult result = download( url, path, total, contentCachePath, index );
						File file = result.getFile();

						NextLog.debugAlways( TAG,
								"download complete - path=" + path + ", file=" + file.getAbsolutePath() + " " + info.contentVersion );

						if ( isCancelled() ) {
							FileUtil.deleteRecursive( baseDir + "temp", false );
							NextLog.debugAlways( TAG, "[cancelled] " + baseDir + "temp" + " deleteDir" );
							return null;
						}
						extractFile( file, path );

						ProgressInfo progressInfo = new ProgressInfo();
						progressInfo.stage = ProgressStage.FINISH;
						progressInfo.total = total;
						progressInfo.path = contentCachePath;
						progressInfo.index = index;

						// The FINISH size is the content length plus a tenth with integer
						// division: 2000 bytes gives 2200, 15 gives 16. The same figure goes into
						// bytesDone, so done equals the total only after unzipping, while download
						// progress tops out at the bare length.
						long finalContentLength = result.getContentLength();
						progressInfo.percent = finalContentLength + (finalContentLength * 10 / 100);
						progressInfo.bytesDone = progressInfo.percent;
						publishProgress( progressInfo );

						NextLog.debugAlways( TAG, "unzip complete - path=" + path + ", file=" + file.getAbsolutePath() + " "
								+ info.contentVersion );

						index++;
					}

					if ( isCancelled() ) {
						FileUtil.deleteRecursive( baseDir + "temp", false );
						NextLog.debugAlways( TAG, "[cancelled] " + baseDir + "temp" + " deleteDir" );
						return null;
					}

					applyChanges( versionInfos );

					return null;
				} catch ( Exception e ) {
					NextLog.errorAlways( TAG, "process error", e );

					FileUtil.deleteRecursive( baseDir + "temp", false );
					NextLog.debugPlain( TAG, "[exception] " + baseDir + "temp" + " deleteDir" );

					return e;
				}

			}

			// Downloads one archive through a ConnectionHelper bound to this task and maps its
			// callbacks to progress events: size known becomes START, each chunk and completion
			// become PROGRESS with bytes done, and the start, error and cancel callbacks publish
			// nothing.
			private DownloadResult download( String url, final String path, final int total, final String cacheId, final int index )
					throws IOException, NextException {
				ConnectionHelper connectionHelper = ConnectionHelperFactory.create( url, this );
				return connectionHelper.download( path, cacheId, new ConnectionListener() {

					@Override
					public void onStarted( Object connectionHelper ) {

					}

					@Override
					public void onSizeKnown( Object connectionHelper, long contentLength ) {
						ProgressInfo progressInfo = new ProgressInfo();
						progressInfo.stage = ProgressStage.START;
						progressInfo.total = total;
						progressInfo.index = index;
						progressInfo.percent = contentLength + (contentLength * 10 / 100);
						progressInfo.path = cacheId;
						progressInfo.bytesDone = 0;
						publishProgress( progressInfo );
					}

					@Override
					public void onProgress( Object connectionHelper, long contentLength, long bytesDone, int percent ) {
						ProgressInfo progressInfo = new ProgressInfo();
						progressInfo.stage = ProgressStage.PROGRESS;
						progressInfo.total = total;
						progressInfo.index = index;
						progressInfo.percent = contentLength + (contentLength * 10 / 100);
						progressInfo.path = cacheId;
						progressInfo.bytesDone = bytesDone;
						publishProgress( progressInfo );
					}

					@Override
					public void onError( Object connectionHelper, Exception ex ) {

					}

					@Override
					public void onCancelled( Object connectionHelper ) {

					}

					@Override
					public void onComplete( Object connectionHelper, long contentLength, File file ) {
						ProgressInfo progressInfo = new ProgressInfo();
						progressInfo.stage = ProgressStage.PROGRESS;
						progressInfo.total = total;
						progressInfo.index = index;
						progressInfo.percent = contentLength + (contentLength * 10 / 100);
						progressInfo.path = cacheId;
						progressInfo.bytesDone = contentLength;
						publishProgress( progressInfo );
					}
				} );
			}

			// Unzips the archive into the content's temp folder, passing EUC-KR as the encoding
			// argument, then deletes the archive, falling back to deletion at VM exit.
			private void extractFile( File file, String path ) throws IOException {
				FileCopyUtil.unzip( file, new File( path ), "EUC-KR" );
				if ( !file.delete() ) {
					file.deleteOnExit();
				}
			}

			// Moves staged content into place; it must run only after every ADD and UPDATE entry
			// has been unzipped into temp, since each one is renamed from there.
			private void applyChanges( List<ContentVersionInfo> versionInfos ) {

				if ( versionDir == null ) {
					versionDir = WebPathHelper.getSavedWebDir( activity );
				}

				for ( ContentVersionInfo info : versionInfos ) {
					File targetFile = null;
					String path = info.contentVersion.getPath();
					// The path must lie inside the web folder, old and temp at once; an entry
					// failing any check is logged and skipped rather than applied.
					if ( !isWithinDir( baseDir + versionDir, path ) || !isWithinDir( baseDir + "old", path )
							|| !isWithinDir( baseDir + "temp", path ) ) {
						NextLog.debugAlways( TAG, "invalid content path - " + path );
						continue;
					}
					switch ( info.flag ) {
						case UPDATE:
							targetFile = new File( baseDir + versionDir + path );
							File bakFile = new File( baseDir + "old" + path );
							File bakFileParent = new File( bakFile.getParent() );
							if ( !bakFileParent.exists() ) {
								bakFileParent.mkdirs();
							}
							// The live copy is parked in old; a failed rename aborts only if the
							// file is still there, so an UPDATE for a missing file proceeds like
							// an ADD.
							boolean renamed = targetFile.renameTo( bakFile );
							NextLog.debugAlways( TAG, targetFile.getAbsolutePath() + " renmaeTo " + bakFile.getAbsolutePath() + " - "
									+ renamed );
							if ( !renamed && targetFile.exists() ) {
								throw new IllegalStateException( "rename failed - " + targetFile.getAbsolutePath() );
							}

							// fall trough to ADD case
						case ADD:
							// Non-null here only when coming from UPDATE, in which case the
							// target's parent folder is not created.
							if ( targetFile == null ) {
								targetFile = new File( baseDir + versionDir + path );
								File targetFileParent = new File( targetFile.getParent() );
								if ( !targetFileParent.exists() ) {
									targetFileParent.mkdirs();
								}
							}

							File srcFile = new File( baseDir + "temp" + path );
							// A failed move throws, which doInBackground catches and turns into
							// the error path that wipes temp, old and the web folder.
							boolean moved = srcFile.renameTo( targetFile );
							NextLog.debugAlways( TAG, srcFile.getAbsolutePath() + " renmaeTo " + targetFile.getAbsolutePath() + " - "
									+ moved );
							if ( !moved ) {
								throw new IllegalStateException( "rename failed - " + srcFile.getAbsolutePath() );
							}

							break;

						case REMOVE:
							targetFile = new File( baseDir + versionDir + path );
							// Clears the folder's contents first, then deletes the folder itself,
							// scheduling deletion at exit if that fails.
							FileUtil.deleteRecursive( targetFile, false );
							boolean deleted = targetFile.delete();
							NextLog.debugAlways( TAG, targetFile.getAbsolutePath() + " delete - " + deleted );
							if ( !deleted ) {
								targetFile.deleteOnExit();
							}
							break;
						default:
							continue;
					}
				}

				// Only after every entry is processed is the web folder switched and the full
				// server list stored as the new saved versions.
				WebPathHelper.switchWebDir( activity, baseDir, versionDir );
				ContentVersion.writeToSharedPreferences( activity, contentVersions );
				FileUtil.deleteRecursive( baseDir + "temp", false );
				NextLog.debugAlways( TAG, baseDir + "temp" + " deleteDir" );

				FileUtil.deleteRecursive( baseDir + "old", false );
				NextLog.debugAlways( TAG, baseDir + "old" + " deleteDir" );
			}

			@Override
			protected void onProgressUpdate( ProgressInfo... values ) {
				final ProgressInfo progress = values[0];
				switch ( progress.stage ) {
					case FINISH:

						listener.onProgress( progress.total, progress.index, progress.percent, progress.path );
						break;
					case START:
						listener.onData( progress.total, progress.index, progress.percent, progress.path );
						break;
					case PROGRESS:
						listener.onDataRange( progress.total, progress.index, progress.percent, progress.path, progress.bytesDone );

				}
			}

			// On failure everything this update could have written is removed and the saved
			// version record is cleared before onError is called.
			protected void onPostExecute( Exception exception ) {

				if ( isCancelled() ) {
					return;
				}

				if ( exception == null ) {
					listener.onComplete( versionInfos.size() );
				} else {
					FileUtil.deleteRecursive( baseDir + "temp", false );
					FileUtil.deleteRecursive( baseDir + "old", false );
					if ( versionDir != null ) {
						FileUtil.deleteRecursive( baseDir + versionDir, false );
					}
					ContentVersion.removeSharedPreferences( activity );

					listener.onError( exception );
				}
			}
		};

		// From API 11 on, the task runs on the shared thread pool instead of the default executor.
		if ( Build.VERSION.SDK_INT >= 11 ) {
			contentTask.executeOnExecutor( AsyncTask.THREAD_POOL_EXECUTOR, "" );
		} else {
			contentTask.execute( "" );
		}
		return contentTask;
	}

}
