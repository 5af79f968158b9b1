/*
 * Lets the user set three options for a new message: a receipt-confirm flag and a security flag,
 * each kept as "Y" or "N", and a reserved send time kept as a yyyyMMddHHmmss string that is empty
 * when off. The values arrive in the intent extras data, data2 and data3. initViews normalizes
 * them and mirrors them onto selectable buttons, and the click handlers toggle each button
 * together with its field. The finish title button returns all three under the same keys with
 * RESULT_OK.
 */
package com.ixriren.bizbox.next.tab.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.core.activity.BaseContentActivity;
import com.ixriren.bizbox.next.tab.dialog.datewheel.DateWheelDialog;
import com.ixriren.bizbox.next.tab.utils.DateUtils;
import com.ixriren.bizbox.next.tab.view.CommonTitleView;

import java.util.Calendar;
import java.util.Locale;

/**
 * 새 쪽지 작성의 옵션 변경 Activity
 * 
 * MsgOptionActivity.java
 */
@Deprecated
public class MsgOptionActivity extends BaseContentActivity {

    private String receiveConfirm;
    private String securityEnabled;
    private String reservationDate;

    /**
     * This is the storage and exchange format for reservationDate, used both in the extras and in
     * the dialog callback. The date shown on screen uses the msg_option_date string instead.
     */
    private final String DATE_FORMAT = "yyyyMMddHHmmss";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_msg_option);
        BizboxNextApplication app = (BizboxNextApplication) getApplicationContext();
        // setContentView has already run at this point, but on a failed session check the fields
        // stay unset and the views are never initialized.
        if (!app.checkSessionData(this)) {
            return;
        }
       
        // Reads the three options from the incoming intent; it must run before
        // initViews, which reads these fields.
        loadIntentData();
        initViews();
    }

    /**
     * 타이틀 버튼 클릭 리스너
     * 
     * @param targetId
     */
    @Override
    public void onTitleButtonClick(int targetId) {
        super.onTitleButtonClick(targetId);
        
        // save click
        if (targetId == CommonTitleView.TYPE_FINISH) {
            Intent intent = new Intent();
            intent.putExtra("data", receiveConfirm);
            intent.putExtra("data2", securityEnabled);
            intent.putExtra("data3", reservationDate);

            setResult(RESULT_OK, intent);
            finish();
        }
    }
    
    private void loadIntentData() {
        Intent intent = getIntent();
        receiveConfirm = intent.getStringExtra("data");
        securityEnabled = intent.getStringExtra("data2");
        reservationDate = intent.getStringExtra("data3");
    }

    private void initViews() {
        // 수신 확인 요청
        ImageView btnReceiveConfirm = (ImageView) findViewById(R.id.btn_msg_option_receive_confirm);
        // A non-blank value selects the button only when it is exactly "Y". Any other text, such
        // as "y", leaves the button unselected but is kept and returned unchanged. A blank value
        // becomes "N".
        if (StringUtils.isNotBlank(receiveConfirm)) {
            btnReceiveConfirm.setSelected(receiveConfirm.equals("Y"));
        } else {
            btnReceiveConfirm.setSelected(false);
            receiveConfirm = "N";
        }

        // 보안 설정
        ImageView btnSecurityEnable = (ImageView) findViewById(R.id.btn_msg_option_security_enable);
        if (StringUtils.isNotBlank(securityEnabled)) {
            btnSecurityEnable.setSelected(securityEnabled.equals("Y"));
        } else {
            btnSecurityEnable.setSelected(false);
            securityEnabled = "N";
        }

        // 예약 전송
        ImageView btnReservationEnable = (ImageView) findViewById(R.id.btn_msg_option_reservation_enable);
        // A stored time is displayed after converting it from DATE_FORMAT to the msg_option_date
        // pattern in the saved locale. A blank value becomes an empty string, so data3 is never
        // null once this has run.
        if (StringUtils.isNotBlank(reservationDate)) {
            btnReservationEnable.setSelected(true);
            TextView tvDate = (TextView) findViewById(R.id.tv_msg_option_reservation_date);
            tvDate.setText(StringUtils.convertDateFormat(BizboxNextApplication.getSavedLocale(this), reservationDate, DATE_FORMAT, getString(R.string.msg_option_date)));
        } else {
            btnReservationEnable.setSelected(false);
            reservationDate = "";
        }
    }

    public void onReceiveConfirmClick(View view) {
        ImageView btnReceiveConfirm = (ImageView) findViewById(R.id.btn_msg_option_receive_confirm);
        btnReceiveConfirm.setSelected(!btnReceiveConfirm.isSelected());
        // The field follows the new button state: selected gives "Y", unselected gives "N".
        receiveConfirm = btnReceiveConfirm.isSelected()?"Y":"N";
    }

    public void onSecurityClick(View view) {
        ImageView btnSecurityEnable = (ImageView) findViewById(R.id.btn_msg_option_security_enable);
        btnSecurityEnable.setSelected(!btnSecurityEnable.isSelected());
        securityEnabled = btnSecurityEnable.isSelected()?"Y":"N";
    }

    public void onReservationClick(View view) {
        ImageView btnReservationEnable = (ImageView) findViewById(R.id.btn_msg_option_reservation_enable);
        // The button is toggled before it is checked. Turning reservation on therefore opens the
        // picker, and turning it off clears both the date and its label.
        btnReservationEnable.setSelected(!btnReservationEnable.isSelected());

        if (btnReservationEnable.isSelected()) {
            final DateWheelDialog dialog = new DateWheelDialog(this);
            if (StringUtils.isNotBlank(reservationDate)) {
                // 초(ss) 부분 제외
                String time = reservationDate.substring(0, reservationDate.length() - 2);
                dialog.setDate(R.string.msg_option_reserve_send, 3, -1, DateUtils.parseDate(time));
            } else {
                dialog.setDate(R.string.msg_option_reserve_send, 3, -1, System.currentTimeMillis());
            }
            
            dialog.setCallback(new DateWheelDialog.DateWheelCallback() {

                @Override
                public void onConfirm(long time) {
                    Calendar c = Calendar.getInstance(Locale.getDefault());
                    c.setTimeInMillis(time);
                    // The picked time is kept in DATE_FORMAT for the result, while the label shows
                    // it in the display pattern.
                    reservationDate = DateUtils.formatCalendar(getApplicationContext(), DATE_FORMAT, c);
                    TextView tvDate = (TextView) findViewById(R.id.tv_msg_option_reservation_date);
                    tvDate.setText(DateUtils.formatCalendar(getApplicationContext(), getString(R.string.msg_option_date), c));
                }

                @Override
                public void onCancel() {
                }
                
            });
            dialog.show();
        } else {
            reservationDate = "";
            TextView tvDate = (TextView) findViewById(R.id.tv_msg_option_reservation_date);
            tvDate.setText(reservationDate);
        }
    }


}
