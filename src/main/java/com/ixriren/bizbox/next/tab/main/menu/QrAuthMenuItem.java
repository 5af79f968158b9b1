/*
 * Menu entry for QR authentication under FunctionCode QR_AUTH, adding only bottom-bar icon
 * variants to the base resources. Launch ignores the passed intent and builds a new one from the
 * action alone.
 */
package com.ixriren.bizbox.next.tab.main.menu;

import android.content.Context;
import android.content.Intent;

import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.main.data.FunctionCode;

public class QrAuthMenuItem extends MenuItem {
	
	private String qrCode = null;
	
	public QrAuthMenuItem() {
		super(R.string.menu_qr_auth, R.drawable.menu_icon_20, R.drawable.btn_timeline_20_selector);
		setBottomWhiteRes(R.drawable.btn_main_bott_qr_auth_white);
		setBottomBlueRes(R.drawable.btn_main_bott_qr_auth_blue);
		setBottomBlueCloudRes(R.drawable.btn_main_bott_qr_auth_blue_cloud);
		setBottomWhiteCloudRes(R.drawable.btn_main_bott_qr_auth_white_cloud);
		setCode(FunctionCode.QR_AUTH.name());
	}

	public void setQrCode(String qrCode) {
		this.qrCode = qrCode;
	}
	
	@Override
	protected void launch(final Context context, final Intent intent) {
		Intent qrIntent = new Intent(IntentActions.ACTION_QR_AUTH);
		// FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an Activity, such as
		// an application context.
		qrIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(qrIntent);
	}
}
