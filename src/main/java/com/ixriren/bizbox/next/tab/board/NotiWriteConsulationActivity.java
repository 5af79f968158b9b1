/*
 * Form for writing a new consultation post, built on BoardBaseActivity, which supplies sendData,
 * catRemark, catRemarks and sContext. After the base setup succeeds, the title is filled from
 * sendData and the writer from the logged-in employee name, and a click handler is wired to the
 * category bar. When board options load, the category bar is hidden unless the board allows
 * directories. The category picker's result is parsed and applied to sendData and the label.
 * validateInput checks writer, password, title and contents in that order, stopping at the first
 * empty field and copying each valid value into sendData.
 */
package com.ixriren.bizbox.next.tab.board;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ixriren.bizbox.next.common.helper.dialog.DialogHelper;
import com.ixriren.bizbox.next.common.helper.dialog.DismissCallback;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.common.util.IntentFactory;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.board.data.BoardOption;
import com.ixriren.bizbox.next.tab.board.data.CatRemarkData;

public class NotiWriteConsulationActivity extends BoardBaseActivity {

	/**
	 * Request code that onActivityResult matches to recognise the category picker's result.
	 */
	private static final int REQUEST_CODE_CATEGORY = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreateWithLayout(savedInstanceState, R.layout.activity_noti_write_consulation);
		// If base initialisation fails, the method returns before any view is filled.
		if (!super.initWithActivity(this)) return;
		initViews();
	}

	private void initViews() {
		setTitleField();
		setWriterField();
		setupCategoryClick();
	}

	@Override
	protected void onBoardOptionLoaded(BoardOption boardOption) {
		// Any value other than exactly "Y", including null, hides the category bar.
		if (!"Y".equals(boardOption.getDirectory_yn())) {
			findViewById(R.id.ll_category_bar).setVisibility(View.GONE);
		}
	}

	private void setTitleField() {
		EditText et_title = (EditText) findViewById(R.id.et_title);
		et_title.setText(sendData.getArt_title());
	}

	private void setWriterField() {
		EditText et_writer = (EditText) findViewById(R.id.et_writer);
		// The writer field starts with the employee name but stays editable; validateInput stores
		// whatever it holds as the nickname.
		et_writer.setText(sContext.getEmpName());
	}

	private void setupCategoryClick() {
		ViewGroup ll_category_bar = (ViewGroup) findViewById(R.id.ll_category_bar);

		ll_category_bar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The current category list goes to the picker as JSON. If serialisation fails,
				// the extra is left out and the picker still opens.
				Intent intent = IntentFactory.createIntent(true, IntentActions.BOARD_CATEGORY);
                try {
                    intent.putExtra("cat_remark", JsonUtils.toJson(catRemarks));
                } catch (Exception e) {
					e.printStackTrace();
				}
				startActivityForResult(intent, REQUEST_CODE_CATEGORY);
			}
		});
	}

	private void applyCategory(CatRemarkData data) {
		// A null result leaves the previous category and label in place.
		if (data == null)
			return;

		catRemark = data;

		// Only the remark number goes into sendData; the label shows the category's remark text.
		sendData.setRemark_no(catRemark.getRemark_no());

		TextView tv_category = (TextView) findViewById(R.id.tv_category);
		tv_category.setText(catRemark.getArt_remark());
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) return;

        if (requestCode == REQUEST_CODE_CATEGORY) {
            String dataJson = data.getStringExtra("data");
            // A parse failure is only logged, and the current category stays.
            try {
                applyCategory(JsonUtils.fromJson(dataJson, CatRemarkData.class));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

	/**
	 * Each empty field shows a dialog that refocuses that field on dismissal and returns false.
	 * Fields checked earlier have already been written to sendData. For example, with an empty
	 * password, mbr_nick is set but art_password, art_title and art_content are not.
	 */
	@Override
	protected boolean validateInput() {

		EditText et_writer = (EditText)findViewById(R.id.et_writer);
		String input = et_writer.getText().toString();
		if (!StringUtils.isNotEmpty(input)) {
			DialogHelper.showDialog(this, null, getString(R.string.noti_write_input, getString(R.string.noti_writer)), new DismissCallback() {
                @Override
                public void onDismiss() {
                    NotiWriteConsulationActivity.this.findViewById(R.id.et_writer).requestFocus();
                }
            });
			return false;
		}

		sendData.setMbr_nick(input);

		EditText et_password = (EditText)findViewById(R.id.et_password);
		input = et_password.getText().toString();
		if (!StringUtils.isNotEmpty(input)) {
			DialogHelper.showDialog(this, null, getString(R.string.noti_write_input, getString(R.string.password)), new DismissCallback() {
                @Override
                public void onDismiss() {
                    NotiWriteConsulationActivity.this.findViewById(R.id.et_password).requestFocus();
                }
            });
			return false;
		}

		sendData.setArt_password(input);

		EditText et_title = (EditText)findViewById(R.id.et_title);
		input = et_title.getText().toString();
		if (!StringUtils.isNotEmpty(input)) {
			DialogHelper.showDialog(this, null, getString(R.string.noti_write_title_input), new DismissCallback() {
                @Override
                public void onDismiss() {
                    NotiWriteConsulationActivity.this.findViewById(R.id.et_title).requestFocus();
                }
            });
			return false;
		}

		sendData.setArt_title(input);

		EditText et_contents = (EditText)findViewById(R.id.et_contents);
		input = et_contents.getText().toString();
		if (!StringUtils.isNotEmpty(input)) {
			DialogHelper.showDialog(this, null, getString(R.string.noti_write_contents_input), new DismissCallback() {
                @Override
                public void onDismiss() {
                    NotiWriteConsulationActivity.this.findViewById(R.id.et_contents).requestFocus();
                }
            });
			return false;
		}

		sendData.setArt_content(input);

		return true;
	}

}
