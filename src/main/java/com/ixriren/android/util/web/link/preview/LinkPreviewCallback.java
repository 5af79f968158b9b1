/*
 * Gets a finished preview, or word that its load was cancelled.
 */
package com.ixriren.android.util.web.link.preview;

/**
 * 링크 미리보기 결과 (UI 스레드에서 호출)
 */
public interface LinkPreviewCallback {

    void onResult(LinkPreviewResult result, boolean isCancelled);

    void onCancel();
}
