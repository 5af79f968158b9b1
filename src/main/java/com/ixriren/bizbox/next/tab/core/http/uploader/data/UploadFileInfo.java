/*
 * Holds mutable progress state for a chunked multi-file upload: the block size, the file and part
 * counts with their current indices, the file being sent, and a stored upload response. Callers
 * update it through plain setters. clear() resets the counters and the file but leaves the
 * response in place.
 */
package com.ixriren.bizbox.next.tab.core.http.uploader.data;

import com.ixriren.bizbox.next.tab.core.http.uploader.UploadResponse;

import java.io.File;

public class UploadFileInfo {

    private long mBlockSize;
    private int mTotalFileCount;
    private int mFileIndex;
    private int mTotalFilePartCount; // part file count.
    private int mFilePartIndex;

    private File mCurrentFile = null;

    private UploadResponse mResponse;

    /**
     * Zeroes every counter and nulls the current file. mResponse is not reset, so a response set
     * earlier survives clear().
     */
    public void clear() {
        mBlockSize = 0;
        mTotalFileCount = 0;
        mFileIndex = 0;
        mTotalFilePartCount = 0;
        mFilePartIndex = 0;
        mCurrentFile = null;
    }

    public void setBlockSize(long blockSize) {
        mBlockSize = blockSize;
    }

    public long getBlockSize() {
        return mBlockSize;
    }

    public void setTotalFileCount(int totalFileCount) {
        mTotalFileCount = totalFileCount;
    }

    public int getTotalFileCount() {
        return mTotalFileCount;
    }

    public void setFileIndex(int fileIndex) {
        mFileIndex = fileIndex;
    }

    public int getFileIndex() {
        return mFileIndex;
    }

    public void setTotalFilePartCount(int totalFilePartCount) {
        mTotalFilePartCount = totalFilePartCount;
    }

    public int getTotalFilePartCount() {
        return mTotalFilePartCount;
    }

    public void setFilePartIndex(int filePartIndex) {
        mFilePartIndex = filePartIndex;
    }

    public int getFilePartIndex() {
        return mFilePartIndex;
    }

    public void setCurrentFile(File currentFile) {
        mCurrentFile = currentFile;
    }

    public File getCurrentFile() {
        return mCurrentFile;
    }

    public void setMultipartResponseMessage(UploadResponse response) {
        mResponse = response;
    }

    public UploadResponse getMultipartResponseMessage() {
        return mResponse;
    }

    @Override
    public String toString() {
        // Builds a debug dump with one line per counter and the file's absolute path. A null file
        // prints "null" instead of throwing, and the response is not included.
        StringBuffer sb = new StringBuffer();
        sb.append("-mBlockSize : " + mBlockSize).append("\n");
        sb.append("-mTotalFileCount : " + mTotalFileCount).append("\n");
        sb.append("-mFileIndex : " + mFileIndex).append("\n");
        sb.append("-mTotalFilePartCount : " + mTotalFilePartCount).append("\n");
        sb.append("-mFilePartIndex : " + mFilePartIndex).append("\n");
        sb.append("-mCurrentFile : " + (mCurrentFile == null ? "null" : mCurrentFile.getAbsoluteFile())).append("\n");
        return sb.toString();
    }

}
