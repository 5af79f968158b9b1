/*
 * Decides whether an attachment download needs a confirmation dialog and builds it. checkFileSize
 * returns null when no dialog is needed, a TYPE_LIMIT dialog for files of 100 MB or more, or a
 * TYPE_WARNING dialog when the user's data-alert preference is on. onCreate sets the message and
 * hides the "do not show again" option for limits. Each button, and cancelling, reports to the
 * ActionCallback given through setListener; with no listener set, the buttons only dismiss.
 */
package com.ixriren.bizbox.next.tab.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixriren.bizbox.next.common.helper.dialog.ActionCallback;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.auth.PreferenceStore;

public class FileSizeAlertDialog extends Dialog {

	/** 타입 - 경고 */
	public static final int TYPE_WARNING = 1;
	/** 타입 - 제한 */
	public static final int TYPE_LIMIT = 2;

	private ActionCallback listener;
	/**
	 * Set only by the constructor. A value other than the two type constants leaves the message
	 * and the "do not show again" views as the layout defines them.
	 */
	private int type = -1;

	public FileSizeAlertDialog(Context context, int type) {
        super(context);
		this.type = type;
	}

	/**
	 * <pre>
	 * 파일 사이즈를 체크하여 경고 혹은 제한 다이얼로그를 반환한다.
	 * @param context
	 * @param size : byte 단위 숫자 문자열
	 * @return 생성 객체 or null
	 * </pre>
	 */
	public static FileSizeAlertDialog checkFileSize(Context context, String size) {
		int networkType = BizboxNextApplication.getNetworkType(context);
		// Any network type other than 0 skips both checks and returns null, so no dialog is built.
		if (networkType != 0) {
			return null;
		}

		// A null or unparseable size stays 0, which is under the limit, so the result then depends
		// only on the alert preference.
		double byteFileSize = 0;
		if (size != null) {
			try {
				byteFileSize = Double.parseDouble(size);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		int dialogType = -1;
		// The limit is 1024 * 1024 * 100 = 104,857,600 bytes. For example, "104857600" gives
		// TYPE_LIMIT, while "5000" gives TYPE_WARNING only if the alert preference is on, and null
		// otherwise.
		if (Double.compare(byteFileSize , (1024 * 1024 * 100)) >= 0) { // 파일 크기가 제한이 넘었을 경우
			dialogType = TYPE_LIMIT;
		} else if (PreferenceStore.getInstance(context).isAttachFileDataAlert()) { // 경고창 표시 설정이 켜져 있을 경우
			dialogType = TYPE_WARNING;
		}

		if (dialogType != -1) {
			return new FileSizeAlertDialog(context, dialogType);
		}
		return null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.dialog_filesizecheck_alert);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		getWindow().setDimAmount(0.6f);
		getWindow().setGravity(Gravity.CENTER);

		TextView messageTv = (TextView) this.findViewById(R.id.txt_message);
		LinearLayout doNotSeeLayout = (LinearLayout) findViewById(R.id.ll_do_not_see);
		doNotSeeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Turning the preference off makes later checkFileSize calls return null for files
				// under the limit; the click itself still counts as consent through onPositive.
				PreferenceStore.getInstance(getContext()).setAttachFileDataAlert(false);
				if (listener != null) {
					listener.onPositive();
				}
				dismiss();
			}
		});
		TextView doNotSeeTV = (TextView) findViewById(R.id.txt_do_not_see);
		SpannableString spanString = new SpannableString(getContext().getText(R.string.btn_do_not_see));
		spanString.setSpan(new UnderlineSpan(), 0, spanString.length(), 0);
		doNotSeeTV.setText(spanString);
		View doNotSeeLine = findViewById(R.id.ll_do_not_see_line);

		// 숨김과 위의 텍스트를 경고일때와 파일 사이즈 제한일때 변경함
		if (type == TYPE_WARNING) {
			messageTv.setText(R.string.alert_attach_file_download_size);
			doNotSeeLayout.setVisibility(View.VISIBLE);
			doNotSeeLine.setVisibility(View.VISIBLE);
		} else if (type == TYPE_LIMIT) {
			messageTv.setText(R.string.alert_attach_file_download_size_100M);
			doNotSeeLayout.setVisibility(View.GONE);
			doNotSeeLine.setVisibility(View.GONE);
		}

		// 레이아웃 설정
		RelativeLayout leftLayout = (RelativeLayout) this.findViewById(R.id.rl_cancel);
		TextView leftTv = (TextView) this.findViewById(R.id.tv_cancel);
		RelativeLayout rightLayout = (RelativeLayout) this.findViewById(R.id.rl_confirm);
		TextView rightTv = (TextView) this.findViewById(R.id.tv_confirm);
		leftLayout.setBackgroundResource(R.drawable.bg_button_left_selector);
		leftLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (listener != null) {
					listener.onNegative();
				}
				dismiss();
			}
		});
		rightLayout.setBackgroundResource(R.drawable.bg_button_right_selector);
		rightLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (listener != null) {
					// For a limit dialog the confirm button still reports onNegative, so a file
					// over the limit is never accepted from this dialog.
					if (type == TYPE_LIMIT) {
						listener.onNegative();
					} else {
						listener.onPositive();
					}
				}
				dismiss();
			}
		});

		// Back press or an outside touch reports onNegative. The buttons call dismiss(), which
		// does not fire this cancel listener, so each path reports exactly once.
		this.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				if (listener != null) {
					listener.onNegative();
				}
			}
		});
	}

    public void setListener(ActionCallback listener) {
        this.listener = listener;
    }
}
