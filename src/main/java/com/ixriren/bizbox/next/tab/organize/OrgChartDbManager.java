/*
 * Downloads the organisation chart database, then encrypts it and swaps it in for the live
 * database file. startDownload posts an OrgChartDownloadTask on the handler, and that task streams
 * the file into cacheDir under tempFile's name. On a non-empty completion it starts a
 * DbEncryptTask on the thread pool, which unzips the file if needed, encrypts it and backs up the
 * current database. It then renames the new file into place, and on the main thread it stores the
 * chart keys in preferences and notifies the listeners. The downloading flag and the singleton's
 * monitor are shared by every step, so only one download runs at a time.
 */
package com.ixriren.bizbox.next.tab.organize;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.widget.Toast;

import com.ixriren.bizbox.next.common.constant.LoginConstants;
import com.ixriren.bizbox.next.common.helper.http.ConnectionListener;
import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.common.service.FileRequestTask;
import com.ixriren.bizbox.next.common.util.FileUtil;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.AppLog;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.auth.PreferenceStore;
import com.ixriren.bizbox.next.tab.core.base.BaseFragment;
import com.ixriren.bizbox.next.tab.organize.database.OrganizeHelper;
import com.ixriren.bizbox.next.tab.utils.SqlCipherHelper;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Random;

import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipFile;

public class OrgChartDbManager {
	private static final String TAG = "e";
	private static final String thumbsDbName = "Thumbs.db";
	/**
	 * Fixed name that every download is written under and that the encrypt step reads, so a second
	 * download reuses the same path.
	 */
	private File tempFile;
	/**
	 * Directory that receives both the raw download and any unzipped entries.
	 */
	private File cacheDir;
	
	private DownloadListener2 downloadListener;
	private FailureListener failureListener;
	private OrgChartDownloadTask downloadTask;
	/**
	 * Created with the no-argument constructor, so it posts to the looper of whichever thread made
	 * the singleton.
	 */
	private Handler handler;
	/**
	 * Guards startDownload against overlapping runs; it is cleared by completion, error, cancel,
	 * cancel() or a failed run().
	 */
	private boolean downloading;
	
	/**
	 * Holds only the first context given to getInstance; later calls ignore their context
	 * argument.
	 */
	private Context context;
	/**
	 * Lazily created without locking, and also used as the monitor by the download callbacks and
	 * the encrypt step.
	 */
	private static OrgChartDbManager instance;
	
	private OrgChartDbManager(Context context) {
		tempFile = null;
		cacheDir = null;

		downloadListener = null;
		failureListener = null;
		downloadTask = null;
        handler = null;
        downloading = false;
		
        this.context = context;
		cacheDir = BizboxNextApplication.getAppDataPath(context, 15);
        try {
            if (!cacheDir.isDirectory()) {
                cacheDir.mkdirs();
            }
            // Creating and then deleting the temp file reserves a unique name in cacheDir without
            // leaving an empty file, so the downloader can write to that name fresh.
            tempFile = File.createTempFile("temp", ".tmp", cacheDir);
            tempFile.delete();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Because the handler binds to the current looper, the first getInstance call must come
        // from a thread that has one, such as the main thread.
        handler = new Handler();
	}

	public static OrgChartDbManager getInstance(Context context) {
		if (instance == null) {
			instance = new OrgChartDbManager(context);
		}
		return instance;
	}

	public void setDownloadListener(DownloadListener2 listener) {
		this.downloadListener = listener;
	}
	
	public void setFailureListener(FailureListener listener) {
	    failureListener = listener;
	}

	/**
	 * Synchronized on the singleton, the same monitor the callbacks use, so the downloading check
	 * and set cannot interleave with a callback. It is a no-op while a download is pending or
	 * running, or when downloadUrl is null or empty.
	 */
	public synchronized void startDownload(Context context, final NextSContext nextContext, String primaryKey, String downloadUrl, boolean isZiped) {
		if (downloading) {
			return;
		}
		
		if (downloadUrl == null || downloadUrl.length() == 0) {
			return;
		}
		
		
		downloadTask = new OrgChartDownloadTask(context, nextContext, primaryKey, downloadUrl, isZiped);

		// When a database already exists, the start is spread over a random delay; for example
		// nextInt returning 7 waits 7000 ms, and the maximum is 29000 ms. A first download, with
		// no database yet, starts at once.
		long delay = OrganizeHelper.getInstance(this.context).isDbFileReady() ? new Random().nextInt(30) * 1000 : 0;
		
		handler.postDelayed(downloadTask, delay);
		// Set right after posting, so a second call during the random delay is rejected as well.
		downloading = true;
	}
	
	/**
	 * Clears the flag first, so a new startDownload is allowed even if no task exists.
	 */
	public void cancel() {
		downloading = false;
		
		if (downloadTask == null) {
			return;
		}
		
		// Removing the callback stops a task that is still waiting out its delay; cancelDownload
		// then stops one that has already started its transfer.
		handler.removeCallbacks(downloadTask);
		downloadTask.cancelDownload();
		downloadTask = null;
	}
	
	/**
	 * Runnable run on the handler's thread that builds a FileRequestTask with the session cookie
	 * and wires its callbacks to the listeners and to DbEncryptTask.
	 */
	class OrgChartDownloadTask implements Runnable {
		private Context context;
		private NextSContext nextContext;
		private String downloadUrl;
		private FileRequestTask downloader;
		private String primaryKey;
		private boolean useBackup;
		
		private OrgChartDownloadTask(Context context, NextSContext nextContext, String primaryKey, String downloadUrl, boolean isZiped) {
			this.context = context;
			this.nextContext = nextContext;
			this.primaryKey = primaryKey;				// 조직도 DB를 최초 다운로드 시 PREFERENCES에 넣어주는 값
			this.downloadUrl = downloadUrl; 			// 조직도 DB 파일을 받아 올 ZIP파일 URL
			this.useBackup = isZiped;				// 조직도 DB 파일을 ZIP파일 로 받아올껀지 원본 imdb파일로 받아올껀지 구분하는 플래그값
		}
		
		/**
		 * Does nothing if run() has not yet created the downloader.
		 */
		public void cancelDownload() {
			if (downloader != null) {
				downloader.cancel(true);				
			}
		}

		@Override
		public void run() {
			// If setup throws, the flag is cleared so a later startDownload can retry; no listener
			// is told.
			try {
				downloader = new FileRequestTask();
				downloader.setCookie(LoginConstants.getSessionKey());
				downloader.setListener(new ConnectionListener() {
					// Set by onError or onCancelled and reset by onSizeKnown, so that a completion
					// after a failure is treated as a failure and no extra toast is shown.
					private boolean failed = false;

					@Override
					public void onSizeKnown(Object from, long length) {
						// Each callback locks the singleton so that flag and listener updates stay
						// ordered with startDownload and with the encrypt step.
						synchronized (instance) {
							AppLog.trace(TAG, "(orgChartDbFile.onStart) FileLength  : " + length);
							downloading = true;
							failed = false;
							if (downloadListener != null) {
								downloadListener.onStart(length);
							}
						}
					}

					@Override
					public void onProgress(Object from, long total, long downloaded, int progress) {
						synchronized (instance) {
							AppLog.trace(TAG, "(orgChartDbFile.onProgress) FileLength  : " + total + ", DownloadLength : " + downloaded + ", Percent : " + progress);
							downloading = true;
							if (downloadListener != null) {
								downloadListener.onProgress(total, downloaded, progress);
							}
						}
					}

					@Override
					public void onStarted(Object from) {
						synchronized (instance) {
							AppLog.trace(TAG, "(orgChartDbFile.onPreStart)");
						}
					}

					@Override
					public void onComplete(Object from, long totalSize, File downloadFile) {
						synchronized (instance) {
							downloading = false;
							String filePath = downloadFile != null ? downloadFile.getAbsolutePath() : "";
							AppLog.trace(TAG, "(orgChartDbFile.onFinish) FileLength : " + from + ", " + totalSize + ", " + filePath);
							// Completion counts as failure when an error or cancel was seen, when
							// there is no file, or when the file is empty. The partial file is
							// deleted, or marked for deletion on exit. The zero-length toast is
							// shown only when no error was reported, and downloadListener gets
							// onFailure in either case.
							if (failed || downloadFile == null || !(downloadFile.length() > 0)) {
								try {
									if (downloadFile != null) {
										if (!downloadFile.delete()) {
											downloadFile.deleteOnExit();
										}
									}
								} catch (Exception e) {
								    e.printStackTrace();
								}
								if (!failed) {
									Toast.makeText(OrgChartDbManager.this.context, OrgChartDbManager.this.context.getResources().getString(R.string.org_download_file_length_zero), Toast.LENGTH_LONG).show();
								}
								if (downloadListener != null) {
									downloadListener.onFailure();
								}
							} else {
								// 조직도 DB를 받아 온 후 암호화,백업,교체와 같은 마무리작업을 처리함~!!
								new DbEncryptTask(OrgChartDbManager.this.context, nextContext, primaryKey, downloadUrl, useBackup).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[] {});

							}
						}
					}

					@Override
					public void onError(Object from, Exception e) {
						synchronized (instance) {
							downloading = false;
							AppLog.logWithException(TAG, "(orgChartDbFile.onError)", e);
							failed = true;
							e.printStackTrace();
							if (downloadListener != null) {
								downloadListener.onFailure();
							}
						}
					}

					@Override
					public void onCancelled(Object from) {
						synchronized (instance) {
							AppLog.logWithException(TAG, "(orgChartDbFile.onCancel)", null);
							downloading = false;
							failed = true;
							if (downloadListener != null) {
								downloadListener.onCancel();
							}
						}
					}
				});
				
				AppLog.logMessage("ORG CHART DOWNLOAD URL : " + downloadUrl);
				
				// Writes into cacheDir under tempFile's name, which is the path DbEncryptTask
				// later reads.
				downloader.executeTask(downloadUrl, cacheDir.getPath(), tempFile.getName());
			} catch (Exception e) {
                e.printStackTrace();
				downloading = false;
			}
		}
	}
	
	
	/**
	 * Turns the downloaded file into the live encrypted database off the main thread, then reports
	 * one of the RESULT codes on the main thread. Here secondaryKey is the download URL.
	 */
	public class DbEncryptTask extends AsyncTask<Void, Integer, Integer> {
	    /**
	     * Result codes returned by encryptDownloadedDb and dispatched in handleResult.
	     */
	    private static final int RESULT_ZIP_FAIL = 0;
        private static final int RESULT_SUCCESS = 1;
        private static final int RESULT_ENCRYPT_FAIL = 2;
        private static final int RESULT_BACKUP_RENAME_FAIL = 3;
        private static final int RESULT_RENAME_FAIL = 4;
        private static final int RESULT_EMPTY_DOWNLOAD = 5;
        private static final int RESULT_NOT_FOUND = 6;

	    private Context context;
	    private NextSContext nextContext;
        private String primaryKey;
        private String secondaryKey;
        private boolean zipped;
	    
	    public DbEncryptTask(Context context, NextSContext nextContext, String primaryKey, String secondaryKey, boolean zipped) {
	        this.context = context;
	        this.nextContext = nextContext;
	        this.primaryKey = primaryKey;
	        this.secondaryKey = secondaryKey;
	        this.zipped = zipped;
	    }
	    
        /**
         * Runs under the singleton's lock so it cannot overlap with download callbacks. Each early
         * return leaves the existing database file untouched, except the rename failure path,
         * which tries to restore it from the backup.
         */
        protected Integer encryptDownloadedDb(Void ... params) {
            synchronized (instance) {
                File fOrgDbFile = null;

                // 조직도 파일받아올때 ZIP버전을 받던지 원본 IMDB파일을 받던지 분기처리
                if (zipped) {
                    try {
                        // WE KNOW IT IS A ZIP
                        AppLog.trace(TAG, "UNZIP start -------------------------\u003E");
                        // Unzip
                        List<File> unzipFileList = unzip(tempFile, cacheDir, null);

                        AppLog.trace(TAG, "<---------------------------------UNZIP end");

                        // ORG database(zip) entry를 하나만 들어있어서 무조건 하나만 나와야 됨~!
                        if (unzipFileList.isEmpty()) {
                            AppLog.debug(TAG, "unzipFileList.size() is Empty~!");
                            return RESULT_ZIP_FAIL;
                        } else if (unzipFileList.size() > 1) {
                            AppLog.debug(TAG, "unzipFileList.size() is wrong~!(" + unzipFileList.size() + ")");
                            return RESULT_ZIP_FAIL;
                        }

                        fOrgDbFile = unzipFileList.get(0);
                    } catch (IOException exception) {
                        exception.printStackTrace();
                        return RESULT_ZIP_FAIL;
                    } finally {
                        // The finally clause deletes the zip whether extraction succeeded or not;
                        // the extracted file is a separate path.
                        if (tempFile != null && tempFile.isFile()) {
                            boolean del = tempFile.delete();
                            AppLog.logMessage(TAG, "(Zip)mDbTempFile : " + tempFile.getAbsolutePath());
                            AppLog.logMessage(TAG, "(Zip)mDbTempFile is delete (" + del + ")");
                        }
                    }
                } else {
                    // NORMAL IMDB
                    fOrgDbFile = tempFile;
                }

                // In the plain case this path is tempFile, so these checks catch a download that
                // was removed or emptied after completion.
                if (fOrgDbFile == null) {
                    AppLog.debug(TAG, "fOrgDbFile is null~!");
                    return RESULT_NOT_FOUND;
                }

                // 실제 조직도 파일 다운로드 작업이 완료 된 후 체크구분~!
                if (!fOrgDbFile.isFile()) {
                    AppLog.debug(TAG, "fOrgDbFile is not File~!");
                    return RESULT_NOT_FOUND;
                }

                if (fOrgDbFile.length() <= 0) {
                    AppLog.debug(TAG, "fOrgDbFile size is wrong~!(" + fOrgDbFile.length() + ")");
                    return RESULT_EMPTY_DOWNLOAD;
                }

                /* * 다운로드 받은 조직도 DB에 대하여 암호화를 시한다~!! */
                OrganizeHelper helper = OrganizeHelper.getInstance(context);
                try {
                    // Encrypts the file in place with the helper's key before it replaces
                    // anything, so a failure here returns with the current database unchanged.
                    SqlCipherHelper.encryptDatabaseFile(fOrgDbFile, helper.getDbKey());
                    AppLog.trace(TAG, " Encrypt SUCCESS(UNZIP File) ~~~~~~~~~~~~~~~~~~~~~~~~~~~~");
                } catch (Exception e) {
                    e.printStackTrace();
                    return RESULT_ENCRYPT_FAIL;
                }

                // 기존에 저장되어있는 DB가 오픈되어있다면 CLOSE시켜주고 새로운 DB로 RENAME 시도합니다.!
                if (helper.isDatabaseOpen()) {
                    // The open database is closed so that its file can be renamed away;
                    // handleResult reopens it on every path when a database file exists.
                    helper.closeDatabase();
                }

                // ORIGINAL BACKUP START...>..............
                AppLog.trace(TAG, "Original DB BackUp(delete) Start !!");
                File backupFolder;
                File dbFile = helper.getDbFile();

                // 기존 DB 백업되어 담길 폴더 생성 및 기존 백업 파일 삭제~!
                backupFolder = new File(dbFile.getParentFile().getPath() + "/tempFolder");
                // Only one backup is kept: any earlier backups in tempFolder are deleted before
                // the new one is made.
                if (!backupFolder.exists()) {
                    backupFolder.mkdirs();
                } else {
                    File[] backupFileList = backupFolder.listFiles();
                    if (backupFileList != null) {
                        for (int i = 0; i < backupFileList.length; i++) {
                            backupFileList[i].delete();
                        }
                    }
                }

                // 기존 DB 백업 파일 경로
                File backupFile = new File(backupFolder.getAbsolutePath() + "/" + System.currentTimeMillis());

                // 기존 백업 실패시 다운로드 받아온 DB로 넘어가지 않도록 한다.
                if (dbFile.isFile()) {
                    // Moving the current database to a backup named by the current millisecond
                    // time frees the target path. If this rename fails, the method stops before
                    // the new file is moved in.
                    if (!dbFile.renameTo(backupFile)) {
                        return RESULT_BACKUP_RENAME_FAIL;
                    }
                }
                // 기존 DB 파일 없앤 후 새롭게 생성된 DB RENAME 실행
                AppLog.trace(TAG, "NEW DB Rename Start -------------------------\u003E Original DB Exist --\u003E" + helper.isDbFileReady());
                // The encrypted file is renamed onto the helper's database path. On success the
                // backup is dropped and the database is reopened right away.
                if (fOrgDbFile.renameTo(helper.getDbFile())) {
                    AppLog.trace(TAG, "<------------------------- NEW DB Rename SUCCESS");
                    // RENAME SUCCESS 후 임시파일 백업 파일 삭제 작업~!
                    if (backupFile.exists()) {
                        backupFile.delete();
                    }

                    // 다시 조직도 DB를 오픈
                    AppLog.trace(TAG, "New openDb start -------------------------\u003E Backup DB Exist --\u003E" + (backupFile.exists() ? true : false));
                    // The open check avoids a second open if the helper already reopened the
                    // database.
                    if (!helper.isDatabaseOpen()) {
                        helper.openDatabase();
                    }
                    AppLog.trace(TAG, "<-------------------------New openDb End ");

                    // DbEncrypt 완료 후 임시 DB 파일 삭제~!?
                    if (fOrgDbFile != null && fOrgDbFile.isFile()) {
                        boolean del = fOrgDbFile.delete();
                        AppLog.logMessage(TAG, "fDownloadOrgDbFile : " + fOrgDbFile.getAbsolutePath());
                        AppLog.logMessage(TAG, "fDownloadOrgDbFile is delete (" + del + ")");
                    }

                    // 정상적으로 모든 로직을 통과하였으면 정상 처리되었다는 SUCCESS 값 반환
                    return RESULT_SUCCESS;

                } else {

                    // RENAME FAIL 하였을 시 원본 DB를 다시 백업해 줌
                    AppLog.trace(TAG, "<------------------------- NEW DB Rename FAIL");
                    // On failure the backup is moved back, with a copy as fallback when the rename
                    // fails, so the device keeps the previous chart database.
                    if (backupFile.exists()) {
                        boolean rst = backupFile.renameTo(helper.getDbFile());
                        if (!rst) {
                            rst = FileUtil.copyFile(backupFile, helper.getDbFile().getAbsolutePath());
                        }
                        AppLog.trace(TAG, "Original DB backup ::: " + rst);
                    }
                    return RESULT_RENAME_FAIL;
                }
            }
        }

        @Override
        protected Integer doInBackground(Void ... params) {
            return encryptDownloadedDb(params);
        }

        @Override
        protected void onPostExecute(Integer resultCode) {
            handleResult(resultCode);
        }

        /**
         * Runs on the main thread via onPostExecute and does cleanup that applies to every result
         * code before it dispatches on that code.
         */
        protected void handleResult(Integer resultCode) {
            super.onPostExecute(resultCode);

            AppLog.trace(TAG, "DbEncryptTask  RESULT Code ::: " + resultCode);

            OrganizeHelper helper = OrganizeHelper.getInstance(context);

            // Reopens the database on failure paths where encryptDownloadedDb closed it but left a
            // file in place.
            if (helper.isDbFileReady() && !helper.isDatabaseOpen()) {
                helper.openDatabase();
            }

            // 만약 로직 중간에 어떤 문제로 위의 임시 DB 파일 삭제작업이 수행되지 못했다면.....?
            if (tempFile != null && tempFile.exists()) {
                // Catches a download file left behind by an early return, such as an empty or
                // failed plain download; after a plain success the file has already been renamed
                // away.
                boolean del = tempFile.delete();
                AppLog.logMessage(TAG, "onPostExecute  Finish!!!! mDbTempFile exists is delete (" + del + ") deletePath=" + tempFile.getAbsolutePath());
            }


            // downloadListener gets onSuccess only for RESULT_SUCCESS. Zip failure also calls
            // failureListener and shows a toast, and encrypt failure shows a toast; the other
            // codes are only logged.
            switch (resultCode) {
                case RESULT_ZIP_FAIL:
                    AppLog.debug(TAG, "resultCode : ENCRYPT_ZIP_FAIL");
                    if (failureListener != null) {
                        failureListener.onZipFailure();
                    }

                    Toast.makeText(context, context.getString(R.string.org_download_unzip_failed), Toast.LENGTH_SHORT).show();
                    break;
                case RESULT_EMPTY_DOWNLOAD:
                    AppLog.debug(TAG, "resultCode : ENCRYPT_EMPTY_DOWNLOAD_ORG_FILE");
                    break;
                case RESULT_NOT_FOUND:
                    AppLog.debug(TAG, "resultCode : ENCRYPT_NOTFOUND_DOWNLOAD_ORG_FILE");
                    break;

                case RESULT_BACKUP_RENAME_FAIL:
                    AppLog.debug(TAG, "resultCode : ENCRYPT_BACKUP_RENAME_FAIL");
                    break;
                case RESULT_RENAME_FAIL:
                    AppLog.debug(TAG, "resultCode : ENCRYPT_RENAME_FAIL");
                    break;
                case RESULT_SUCCESS: {
                    AppLog.logMessage(TAG, "resultCode : ENCRYPT_SUCCESS");
                    // 조직도 DB 파일을 성공적으로 받아 왔으면 PreferenceStore 에 해당 조직도JOB관련코드 및 URL 정보를 저장해준다.
                    PreferenceStore prefs = PreferenceStore.getInstance(context);
                    boolean hasPrimary = StringUtils.hasValue(primaryKey);
                    boolean hasSecondary = StringUtils.hasValue(secondaryKey);
                    // Each key is stored only when StringUtils says it has a value. The URL goes
                    // to the zip or plain slot according to how the file was fetched.
                    if (hasPrimary) {
                        prefs.setOrgChartDate(primaryKey);
                    }
                    if (hasSecondary) {
                        if (zipped) {
                            prefs.setOrgChartZipUrl(secondaryKey);
                        } else {
                            prefs.setOrgChartUrl(secondaryKey);
                        }
                    }

                    if (downloadListener != null) {
                        downloadListener.onSuccess();
                    }

                    BaseFragment.requestNetworkLog(context, nextContext);
                    break;
                }
                case RESULT_ENCRYPT_FAIL:
                    AppLog.debug(TAG, "resultCode : ENCRYPT_FAIL");
                    Toast.makeText(context, "Encrypt Fail~!", Toast.LENGTH_SHORT).show();
                    break;

                default:
                    break;
            }
        }
	}

	/**
	 * Extracts every regular-file entry of archive into outputDir and returns the written files in
	 * entry order. A missing archive throws FileNotFoundException; any later error, including one
	 * from a single entry, stops extraction and returns what was written so far.
	 */
	public static List<File> unzip(File archive, File outputDir, String password) throws FileNotFoundException {
		List<File> unzipedFileList = new ArrayList<File>();
		if (!outputDir.exists()) {
			outputDir.mkdirs();
		}

		if (!archive.exists() || !archive.isFile()) {
			throw new FileNotFoundException(archive + " not found");
		}

		byte buffer[] = new byte[4096];
		int readedBytes = 0;
		BufferedOutputStream destStream;
		InputStream inputStream = null;
		ZipFile zFile = null;
		destStream = null;

		try {
			// A non-null password selects the two-argument ZipFile constructor; callers here pass
			// null.
			if (password == null) {
				zFile = new ZipFile(archive);
			} else {
				zFile = new ZipFile(archive, password);
			}

			Enumeration<ZipEntry> zipFileEntries = zFile.getEntries();
			do {
				if (!zipFileEntries.hasMoreElements()) {
					break;
				}
				ZipEntry entry = zipFileEntries.nextElement();
				String currentEntry = entry.getName();
				File destFile = new File(outputDir, currentEntry);

				// Entries that resolve outside outputDir are skipped; for example an entry named
				// ../x.db under /data/cache resolves to /data/x.db and is not written.
				if (!isInsideDir(outputDir, destFile)) {
					continue;
				}

				// Skips any entry whose path contains the Thumbs.db name, anywhere in that path.
				if (currentEntry.indexOf(thumbsDbName) != -1) {
					continue;
				}

				// Directory entries produce no files and are not added to the result.
				if (entry.isDirectory()) {
					destFile.exists();
				} else {
					destFile.getParentFile().exists();

					// write the current file to the destination
					inputStream = zFile.getInputStream(entry);

					destStream = new BufferedOutputStream(new FileOutputStream(destFile));

					// Copies in 4096-byte chunks until read returns -1; a zero-length entry still
					// creates an empty file and is listed.
					while ((readedBytes = inputStream.read(buffer)) >= 0) {
						destStream.write(buffer, 0, readedBytes);
					}

					inputStream.close();
					// close the stream
					destStream.flush();
					destStream.close();
					destStream = null;

					// Only files written completely are added, since an exception above jumps to
					// the catch before this line.
					unzipedFileList.add(destFile);
				}

			} while (true);

		} catch (Throwable throwable) {
			// extraction errors are swallowed; the files extracted so far are returned
		} finally {
			// The finally clause closes any stream left open by an error in the middle of an
			// entry; destStream is nulled after a normal close so it is not closed twice.
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (Exception e) {
				}
			}
			if (destStream != null) {
				try {
					destStream.close();
				} catch (Exception e) {
				}
			}

			if (zFile != null) {
				try {
					zFile.close();

				} catch (Exception e) {
				}
			}

		}

		return unzipedFileList;
	}

	/**
	 * Compares canonical paths, so ../ segments and symbolic links are resolved before the check.
	 */
	private static boolean isInsideDir(File dir, File file) throws IOException {
		String base = dir.getCanonicalPath();
		String path = file.getCanonicalPath();
		// Adding the separator stops sibling prefixes from matching; for example base /data/cache
		// does not accept /data/cache2/a.
		String prefix = base.endsWith(File.separator) ? base : base + File.separator;
		return path.equals(base) || path.startsWith(prefix);
	}

	/**
	 * Receives the download lifecycle. onStart and onProgress come from the transfer, onFailure
	 * comes from an error or an empty completion, onCancel comes from cancellation, and onSuccess
	 * comes only after the swap succeeds.
	 */
	public interface DownloadListener2 {
		public void onSuccess();
		public void onStart(long length);
		public void onProgress(long total, long downloaded, int progress);
		public void onFailure();
		public void onCancel();
	}
	
	/**
	 * Told only when the zip step fails, i.e. on RESULT_ZIP_FAIL.
	 */
	public interface FailureListener {
	    public void onZipFailure();
    }
}
