/*
 * Full-screen dimmed dialog that shows an animated drawable while an upload runs, then a success
 * or failure animation before it closes itself. show() starts the uploading animation. showSuccess
 * or showFailure swaps the image and posts a message, so the handler dismisses the dialog one
 * second later and then calls the optional DismissCallback carried in that message. cancel() is
 * overridden so that back or outside touches during an upload take the failure path instead of
 * closing at once.
 */
package com.ixriren.bizbox.next.tab.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixriren.bizbox.next.common.util.AppInfo;
import com.ixriren.bizbox.next.tab.R;

public class CircleProgressDialog extends Dialog {

	private static final int STATE_UPLOADING = 1;
	private static final int STATE_SUCCESS = 2;
	private static final int STATE_FAILURE = 3;

	private int state;
	private TextView messageView;
	private ImageView progressImage;
	/**
	 * Handler bound to the thread that constructs the dialog. Every message it receives dismisses
	 * the dialog; msg.obj, when set, must be a DismissCallback, which runs after the dismiss.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			dismiss();

			if (msg.obj != null) {
				((CircleProgressDialog.DismissCallback) msg.obj).onDismissed();
			}
		}
	};

	public CircleProgressDialog(Context context) {
		super(context);
	}

	public CircleProgressDialog(Context context, int themeResId) {
		super(context, themeResId);
	}

	protected CircleProgressDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Dialog#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.view_circle_progress);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		getWindow().setDimAmount(0.6f);

		// 전달 받은 context의 width, height 값을 이용해서 dialog window 크기를 동적으로 결정
		getWindow().setGravity(Gravity.CENTER);
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.width = AppInfo.getScreenWidth(getContext());
		params.height = AppInfo.getScreenHeight(getContext());
		getWindow().setAttributes(params);

		this.messageView = (TextView) this.findViewById(R.id.message);
		this.progressImage = (ImageView) this.findViewById(R.id.progress_image);
	}

	/**
	 * Must run after onCreate has set progressImage, and each chosen drawable must be an
	 * AnimationDrawable or the cast throws ClassCastException. The state it records is what
	 * cancel() checks.
	 */
	private void setState(int state) {
		this.state = state;

		int resId = 0;
		switch (this.state) {
			case CircleProgressDialog.STATE_UPLOADING:
				resId = R.drawable.uploading_gif;
				break;
			case CircleProgressDialog.STATE_SUCCESS:
				resId = R.drawable.uploading_check_gif;
				break;
			case CircleProgressDialog.STATE_FAILURE:
				resId = R.drawable.uploading_failure_gif;
				break;
		}

		this.progressImage.setImageResource(resId);
		((AnimationDrawable) this.progressImage.getDrawable()).start();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Dialog#show()
	 */
	@Override
	public void show() {
		super.show();
		// super.show() runs onCreate on first display, so the views exist before the uploading
		// animation is started.
		this.setState(CircleProgressDialog.STATE_UPLOADING);
	}

	public void showSuccess() {
		this.setState(CircleProgressDialog.STATE_SUCCESS);
		// No callback is attached here, so the delayed message only dismisses the dialog.
		this.handler.sendEmptyMessageDelayed(0, 1000);
	}

	public void showFailure(CircleProgressDialog.DismissCallback callback) {
		this.setState(CircleProgressDialog.STATE_FAILURE);

		this.handler.sendMessageDelayed(Message.obtain(this.handler, 0, callback), 1000);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Dialog#cancel()
	 */

	@Override
	public void cancel() {
		// super.cancel() is never called. Cancelling while uploading shows the failure animation
		// and dismisses after one second; cancelling in the success or failure state does nothing.
		if (this.isShowing() && this.state == CircleProgressDialog.STATE_UPLOADING) {
			this.showFailure(null);
		}
	}

	public interface DismissCallback {

		void onDismissed();
	}
}
