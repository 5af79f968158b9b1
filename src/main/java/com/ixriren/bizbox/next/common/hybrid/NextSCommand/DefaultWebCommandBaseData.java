/*
 * Holds the command performer that a BaseWebView needs before loading, plus optional web root and
 * download root paths. Once constructed, the performer is never null. The path getters that return
 * File give null when the path is unset or empty.
 */
package com.ixriren.bizbox.next.common.hybrid.NextSCommand;

import android.app.Activity;

import java.io.File;

public class DefaultWebCommandBaseData {
    private NextSCommandBase onDefaultWebCommandPerformer;
    private String webRootPath, fileDownloadRootPath;

    public DefaultWebCommandBaseData(NextSCommandBase onDefaultWebCommandPerformer) {
        this.setOnDefaultWebCommandPerformer(onDefaultWebCommandPerformer);
    }

    public Activity getActivity() {
        if (this.onDefaultWebCommandPerformer == null)
            return null;
        return this.onDefaultWebCommandPerformer.getActivity();
    }

    public void setOnDefaultWebCommandPerformer(final NextSCommandBase onDefaultWebCommandPerformer) {
        // Rejects null at once, so a DefaultWebCommandBaseData built through this class always
        // passes loadUrlInternal's performer check.
        if (onDefaultWebCommandPerformer == null)
            throw new NullPointerException("onDefaultWebCommandPerformer is null~!");
        this.onDefaultWebCommandPerformer = onDefaultWebCommandPerformer;
    }

    public NextSCommandBase getOnDefaultWebCommandPerformer() {
        return this.onDefaultWebCommandPerformer;
    }

    public void setWebRootPath(String webRootPath) {
        this.webRootPath = webRootPath;
    }

    public String getWebRootPath() {
        return this.webRootPath;
    }

    public File getWebRoot() {
        // An empty string counts as unset, so "" gives null rather than a File for the current
        // directory.
        if (this.webRootPath == null || this.webRootPath.length() == 0)
            return null;
        return new File(this.webRootPath);
    }

    public void setFileDownloadRootPath(String fileDownloadRootPath) {
        this.fileDownloadRootPath = fileDownloadRootPath;
    }

    public String getFileDownloadRootPath() {
        return this.fileDownloadRootPath;
    }

    public File getFileDownloadRoot() {
        if (this.fileDownloadRootPath == null || this.fileDownloadRootPath.length() == 0)
            return null;
        return new File(this.fileDownloadRootPath);
    }


}
