/*
 * Declares the callbacks a request reports through over its lifecycle: start, numbered steps, data
 * and progress by position and file token, then error or completion.
 */
package com.ixriren.bizbox.next.common.service;

public interface RequestCallback {

    void onStart();

    void onStep(int step);

    void onData(int size, int count, long pos, String fileToken);

    void onDataRange(int size, int count, long pos, String fileToken, long length);

    void onError(Exception e);

    void onComplete(int count);

    void onProgress(int count, int index, long pos, String fileToken);
}
