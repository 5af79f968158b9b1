/*
 * Performs folder and file operations on local storage and reports each outcome as one of the
 * RESULT_ integer codes instead of throwing. Without an explicit directory, the root is the
 * application's external cache path; only createFolder uses that root, and the other methods act
 * on the files passed in. moveFile builds on copyFile and deleteFile: it tries a rename first and
 * falls back to copy, then delete.
 */
package com.ixriren.bizbox.next.tab.download;

import android.content.Context;

import com.ixriren.bizbox.next.tab.BizboxNextApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileManager {

    /**
     * Result codes shared by every method; callers compare against these instead of catching
     * exceptions.
     */
    public static final int RESULT_SUCCESS = 0;
    public static final int RESULT_FAILED = 1;
    public static final int RESULT_EXISTS = 2;
    public static final int RESULT_NOT_DIRECTORY = 3;
    public static final int RESULT_INVALID_NAME = 4;

    private Context context;
    private File rootDir;

    public FileManager(Context context) {
        this(context, BizboxNextApplication.getExternalCachePath(context, 12));
    }

    public FileManager(Context context, File rootDir) {
        this.context = context;
        this.rootDir = rootDir;
    }

    public int createFolder(String folderName) {

        // Null, empty or whitespace-only names are rejected before the disk is touched.
        if ( folderName == null || folderName.trim().equals("") ) {
            return RESULT_INVALID_NAME;
        }

        // The name is resolved against rootDir; if it contains separators, mkdirs also creates the
        // intermediate folders.
        File newFolder = new File(rootDir, folderName);

        if(newFolder.exists()) {
            return RESULT_EXISTS;
        }

        if(newFolder.mkdirs()) {
            return RESULT_SUCCESS;
        } else {
           return RESULT_FAILED;
        }
    }

    public int deleteDirectory(File dir) {
        if( dir == null || !dir.isDirectory() ) {
            return RESULT_NOT_DIRECTORY;
        }

        File[] files = dir.listFiles();

        // Works depth first: subfolders are emptied and removed recursively before the folder
        // itself, since a folder can only be deleted once it is empty. The results of the
        // recursive calls are ignored.
        for(int i = 0; i < files.length; i++) {
            if(files[i].isDirectory()) {
                deleteDirectory(files[i]);
            } else {
                // A file that cannot be deleted now is scheduled for deletion when the JVM exits,
                // and the method still reports success.
                if (!files[i].delete()) {
                    files[i].deleteOnExit();
                }
            }
        }
        if ( !dir.delete() ) {
            dir.deleteOnExit();
        }

        return RESULT_SUCCESS;
    }

    public int deleteFile(File file) {
        if( file == null || file.isDirectory() ) {
            return RESULT_NOT_DIRECTORY;
        }

        if ( !file.delete() ) {
            file.deleteOnExit();
        }

        return RESULT_SUCCESS;
    }

    public int renameFile(File oldName, String newName) {
        int result = RESULT_FAILED;
        File newFile;


        // Only an existing directory passes this check; the new name is placed in the same parent
        // folder.
        if( oldName == null || !oldName.isDirectory() ) {
            return RESULT_NOT_DIRECTORY;
        }

        newFile = new File(oldName.getParent(), newName);

        boolean isSuccess = oldName.renameTo(newFile);

        if(isSuccess) {
            result = RESULT_SUCCESS;
        } else {
            result = RESULT_FAILED;
        }

        return result;
    }

    public int moveFile(File src, File destDir) {
        if(src == null || src.isDirectory() ||
           destDir == null) {
            return RESULT_NOT_DIRECTORY;
        }

        // 이름 변경으로 옮기지 못하면 복사한 뒤 원본을 삭제한다.
        if ( !src.renameTo(new File(destDir, src.getName())) ) {
            // A rename can fail, for example across file systems. In that case the file is copied
            // into destDir and the source is deleted only after the copy succeeds.
            if ( copyFile(src, destDir) == RESULT_SUCCESS ) {
                deleteFile(src);
            } else {
                return RESULT_FAILED;
            }
        }

        // Returns FAILED when the copy failed and the source was left in place.
        return RESULT_SUCCESS;
    }

    public int copyFile(File source, File dest) {
        if(source == null || source.isDirectory() ||
           dest == null || !dest.isDirectory() ) {
            return RESULT_NOT_DIRECTORY;
        }

        if( !dest.exists() ) {
            dest.mkdirs();
        }

        FileInputStream inputStream = null;
        FileOutputStream outputStream = null;
        try {
            inputStream = new FileInputStream(source);
            outputStream = new FileOutputStream(new File(dest, source.getName()));

            // Copies in 1024-byte chunks until read returns -1. A 2500-byte file takes three
            // reads: 1024, 1024 and 452 bytes.
            byte[] buffer = new byte[1024];
            int len;
            while ((len = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, len);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return RESULT_FAILED;
        } finally {
            if( outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if( inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return RESULT_SUCCESS;
    }
}
