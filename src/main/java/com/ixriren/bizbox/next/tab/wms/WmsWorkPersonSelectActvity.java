/*
 * Lets the user pick one work owner of a project and hands the choice back to the caller. onCreate
 * reads the project and an optional preselected person from JSON extras, builds the list, and
 * requests the project's owners; the reply (id P156) replaces the list contents. Each row shows
 * the name from the local organization data when the employee is found there, and a check mark on
 * the preselected person. Tapping a row returns that person as JSON under EXTRA_PERSON_INFO with
 * RESULT_OK. Cancel, or dismissing a request error, closes the screen without setting a result
 * here.
 */
package com.ixriren.bizbox.next.tab.wms;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixriren.bizbox.next.common.helper.dialog.DialogHelper;
import com.ixriren.bizbox.next.common.helper.dialog.DismissCallback;
import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.core.activity.BaseContentActivity;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.organize.data.EmployeeInfo;
import com.ixriren.bizbox.next.tab.organize.database.OrganizeHelper;
import com.ixriren.bizbox.next.tab.view.BaseListAdapter;
import com.ixriren.bizbox.next.tab.view.CommonTitleView;
import com.ixriren.bizbox.next.tab.wms.request.ProjectSeqRequest;
import com.ixriren.bizbox.next.tab.wms.response.WmsWorkPersonListResponse;
import com.ixriren.bizbox.next.tab.wms.data.WmsProjectDetailData;
import com.ixriren.bizbox.next.tab.wms.data.WmsWorkPersonData;

import java.util.ArrayList;
import java.util.List;

public class WmsWorkPersonSelectActvity extends BaseContentActivity {
	private WmsProjectDetailData projectDetail;
	/**
	 * Person marked as chosen. It starts from the incoming extra and drives the check marks in
	 * bindView.
	 */
	private WmsWorkPersonData selectedPerson;
	/**
	 * Key used both for the preselected person passed in and for the chosen person passed back.
	 */
	public static final String EXTRA_PERSON_INFO = "extra_person_info";
	private PersonListAdapter adapter;
	private ListView listView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wms_work_personselect);

		// If the session check fails, nothing else is set up: no list is built and no request is
		// sent.
		if (!((BizboxNextApplication) getApplicationContext()).checkSessionData(this)) {
			return;
		}

		// Without the project data, projectDetail stays null and the request step dereferences
		// it; a parse failure is swallowed and leaves the same state.
		if (getIntent().hasExtra(EXTRA_PERSON_INFO)) {
			try {
				// A malformed extra is ignored, and the list then shows no check mark.
				selectedPerson = JsonUtils.fromJson(getIntent().getStringExtra(EXTRA_PERSON_INFO),
						WmsWorkPersonData.class);
			} catch (Exception e) {
			}
		}
		try {
			projectDetail = JsonUtils.fromJson(getIntent().getStringExtra("data"), WmsProjectDetailData.class);
		} catch (Exception e) {
		}

		// The adapter must exist before the request goes out, because the reply is loaded into it.
		setupListView();
		requestPersonList();

	}

	private void setupListView() {
		adapter = new PersonListAdapter(this, R.layout.view_list_wms_work_personselect, new ArrayList<WmsWorkPersonData>());
		listView = (ListView) findViewById(R.id.list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				selectPerson(adapter.getItem(position));
			}
		});

	}

	@Override
	public void onTitleButtonClick(int tag) {
		if (tag == CommonTitleView.TYPE_CANCEL) {
			finish();
		}
	}

	/**
	 * Asks for the owners of the project's sequence; the reply is handled in onRequestSuccess
	 * under P156.
	 */
	private void requestPersonList() {

		sendUniqueRequest(new ProjectSeqRequest(sContext, projectDetail.getPrjSeq()));
	}

	/**
	 * Refreshes the rows, then packs the person as JSON. If serialization throws, RESULT_OK is
	 * still set, but with no extra.
	 */
	public void selectPerson(WmsWorkPersonData person) {
		adapter.notifyDataSetChanged();
		selectedPerson = person;
		Intent intent = new Intent();
		try {
			intent.putExtra(EXTRA_PERSON_INFO, JsonUtils.toJson(selectedPerson));
		} catch (Exception e) {
		}
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * bindView treats a null result as not found and falls back to the name carried in the list
	 * data.
	 */
	public EmployeeInfo findEmployeeInfo(String id) {
		return OrganizeHelper.getInstance(this).getEmployee(id, true);
	}

	public class PersonListAdapter extends BaseListAdapter<WmsWorkPersonData> {

		public PersonListAdapter(Context context, int item, List<WmsWorkPersonData> itemList) {
			super(context, item, itemList);
		}

		@Override
		public void bindView(int position, WmsWorkPersonData item, View view, ViewGroup parent) {
			TextView tvPersonName = (TextView) view.findViewById(R.id.tv_person_name);
			ImageView ivCheck = (ImageView) view.findViewById(R.id.iv_wmsperson_check);

			// The name is chosen in this order: the local employee's custom name, then the owner
			// name from the reply, then the generic unknown text. For example, an owner who is
			// absent locally and has an empty name shows the unknown string.
			String placeHoderText = getString(R.string.unknown);
			if (StringUtils.isNotEmpty(item.getOwnerEmpName())) {
				placeHoderText = item.getOwnerEmpName();
			}
			EmployeeInfo info = findEmployeeInfo(item.getOwnerEmpSeq());
			tvPersonName.setText((info != null) ? info.getCustomName(getContext(), true) : placeHoderText);
			// Rows are matched by owner employee sequence, so only the row equal to the chosen
			// person is checked, and every other row is set unchecked on each bind.
			if (selectedPerson != null) {
				if (item.getOwnerEmpSeq().equals(selectedPerson.getOwnerEmpSeq())) {
					ivCheck.setSelected(true);
				} else {
					ivCheck.setSelected(false);
				}
			} else {
				ivCheck.setSelected(false);
			}
		}

	}

	@Override
	protected void onRequestStarted(BaseRequest request) {
		super.onRequestStarted(request);
		// Shows a progress indicator while the owner list loads.
		showProgressIfActive(this);
	}

	@Override
	protected void onRequestError(BaseRequest request, final GatewayResponse response) {
		// A null response shows nothing and leaves the screen open.
		if (response == null) {
			return;
		}

		String result = response.getResultMessage();
		Exception e = response.getException();
		// When the response holds an exception, DialogHelper's message for it replaces the
		// server's result message.
		if (e != null) {
			result = DialogHelper.getErrorMessage(this, e);
		}

		final String errorMessage = result;
		// The screen closes once the error dialog is dismissed.
		DialogHelper.showError(this, errorMessage, new DismissCallback() {
			@Override
			public void onDismiss() {
				finish();
			}
		});
	}

	@Override
	protected void onRequestSuccess(BaseRequest request, GatewayResponse response) {
		super.onRequestSuccess(request, response);
		reset(true);

		// The owner list replaces whatever was shown before.
		if (request.getPid().equals("P156")) {
			WmsWorkPersonListResponse res = (WmsWorkPersonListResponse) response;
			ArrayList<WmsWorkPersonData> list = res.getProjectOwnerList();
			adapter.clear();
			adapter.addAll(list);
			adapter.notifyDataSetChanged();
		}
	}

}
