/*
 * Drives the activity's progress overlay from messages whose what is a drawable resource id and
 * whose obj is an optional DismissCallback. The uploading id shows the overlay and starts that
 * animation. The check and failure ids play once through a ProgressFrameDrawable, which hides the
 * overlay and runs the callback when it ends. Any other what, such as the 0 that removeProgress
 * sends, hides the overlay at once.
 */
package com.ixriren.bizbox.next.tab.core.activity;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.dialog.CircleProgressDialog.DismissCallback;

class ProgressHandler extends Handler {
    final SlidingContentActivity activity;
    
    ProgressHandler(SlidingContentActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void handleMessage(Message msg) {
        // Without the image view inside the overlay, the message is dropped and no callback runs.
        ImageView progressImageView = (ImageView) activity.progressView.findViewById(R.id.progress_image);
        if (progressImageView == null) {
            return;
        }

        boolean isCheckOrFailure = true;
        // Holds the resource id passed to getDrawable below, or 0, which means close immediately.
        int duration = msg.what;
        final DismissCallback dismissCallback = (DismissCallback) msg.obj;
        
        switch (msg.what) {
        case R.drawable.uploading_check_gif:
            break;
        case R.drawable.uploading_failure_gif:
            break;
        case R.drawable.uploading_gif:
            isCheckOrFailure = false;
            break;
        default:
            // 그 외의 메시지는 애니메이션 없이 바로 닫는다.
            duration = 0;
            break;
        }
        
        if (isCheckOrFailure) {
            if (duration <= 0) {
                dismissProgressView(dismissCallback);
                return;
            }
        } else {
            // 만약 progress 가 visible이 아닌 경우 visible 처리.
            showProgressView();
        }
        
        // Only one of the three known ids gets here, because the 0 case has already returned
        // above.
        AnimationDrawable drawable = (AnimationDrawable) activity.getResources().getDrawable(duration);
        
        if (isCheckOrFailure) {
            drawable = new ProgressFrameDrawable(this, drawable, dismissCallback);
            progressImageView.setImageDrawable(drawable);
            drawable.start();
        }
        
        else {
            progressImageView.setImageDrawable(drawable);
            drawable.start();
        }
        
    }

    /**
     * The overlay is hidden before the callback is notified, so the callback sees it gone; a null
     * callback is allowed.
     */
    final void dismissProgressView(final DismissCallback dismissCallback) {
        activity.findViewById(R.id.activity_progress).setVisibility(View.GONE);
        if (dismissCallback != null) {
            dismissCallback.onDismissed();
        }
    }
    
    private void showProgressView() {
        View progressView = activity.findViewById(R.id.activity_progress);
        if (progressView == null) {
            return;
        }
        if (progressView.getVisibility() == View.VISIBLE) {
            return;
        }
        progressView.setVisibility(View.VISIBLE);
    }
    
    
}
