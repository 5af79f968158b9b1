/*
 * Lists the user's companies with a check on the current one and lets the user pick another. In
 * normal mode, a pick returns the company to the host activity as a result at once. In
 * default-company mode, only entries that OrganizeHelper.isMainDept accepts are listed, and
 * picking a different company sends a CompanyDetailRequest; its P021 success saves the company
 * through MainDataHelper before returning it. selectedCompSeq and selectedDeptSeq, set once in
 * setupCompanyList, decide which row starts checked and whether a request is needed.
 */
package com.ixriren.bizbox.next.tab.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.tab.AppLog;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.auth.PreferenceStore;
import com.ixriren.bizbox.next.tab.core.base.BaseFragment;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.main.data.CompanyData;
import com.ixriren.bizbox.next.tab.main.helper.MainDataHelper;
import com.ixriren.bizbox.next.tab.organize.database.OrganizeHelper;
import com.ixriren.bizbox.next.tab.setting.request.CompanyDetailRequest;
import com.ixriren.bizbox.next.tab.view.BaseListAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CompanyChangeFragment extends BaseFragment {
	private static final String TAG = "f";
	/**
	 * Key under which the chosen CompanyData is put into the result intent.
	 */
	public static final String EXTRA_RETURN_SELECTED_COMPANY_DATA = "extra_return_selected_company_data";
	/**
	 * Argument key; true switches the screen to default-company mode.
	 */
	public static final String EXTRA_IS_DEFAULT_COMPANY_CHANGE = "extra_is_default_company_chagne";

	private ListView companyListView;
	private CompanyAdapter companyAdapter;

	private boolean isDefaultCompany = false; // 대표 회사 변경 여부
	// 선택된 회사 정보
	private String selectedCompSeq;
	private String selectedDeptSeq;

	public CompanyChangeFragment() {
		setFragmentTag(IntentActions.SETTING_CHANGE_COMPANY);
	}

	@Override
	public void onCreate2(Bundle savedInstanceState) {
		super.onCreate2(savedInstanceState);
		setContentView(R.layout.fragment_setting_change_company);

		setupCompanyList();
	}

	@Override
	public void onInitData(Bundle savedInstanceState) {

	}

	private void setupCompanyList() {
		// 읽어들인 회사 정보 설정
		Bundle b = getArguments();
		// Without arguments the screen stays in normal mode.
		if (b != null) {
			isDefaultCompany = b.getBoolean(EXTRA_IS_DEFAULT_COMPANY_CHANGE, false);
		}

		if (isDefaultCompany) { // 대표회사 변경
			PreferenceStore ps = PreferenceStore.getInstance(getActivity());
			// Default mode starts from the stored default company; normal mode starts from the
			// company and department now active in nextSContext.
			CompanyData company = ps.getDefaultCompanyData();

			selectedCompSeq = company.getCompSeq();
			selectedDeptSeq = company.getDeptSeq();
		}
		else {
			selectedCompSeq = nextSContext.getCompSeq();// 선택한 컴퍼니 시퀀스
			selectedDeptSeq = nextSContext.getDeptSeq();// 선택한 부서 시퀀스
		}

		// 리스트 뷰 생성
		companyListView = (ListView) findView(R.id.list);
		companyAdapter = new CompanyAdapter(getActivity(), R.layout.view_list_row_change_company, new ArrayList<CompanyData>());
		companyListView.setAdapter(companyAdapter);
		companyListView.setClickable(true);

		companyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
				// A click on the already checked row does nothing. Otherwise every row is
				// unchecked, the clicked one is checked and the list redrawn, and then
				// changeCompany runs.
				final CompanyData clickedCompany = (CompanyData) parent.getItemAtPosition(position);

				if (clickedCompany.isSelect() == false) {
					Iterator<CompanyData> it = companyAdapter.getItems().iterator();
					while (it.hasNext()) {
						CompanyData data = it.next();
						data.setSelect(false);
					}
					clickedCompany.setSelect(true);
					companyAdapter.notifyDataSetChanged();

					changeCompany(clickedCompany);
				}

			};
		});

		// 회사 시퀀스, 부서 시퀀스, 사원 시퀀스 데이터 설정
		List<CompanyData> companies = MainDataHelper.parseCompanyList(nextSContext);
		OrganizeHelper organizeHelper = OrganizeHelper.getInstance(getActivity());

		for (CompanyData co : companies) {
			if (co == null)
				continue;

			if (isDefaultCompany) {
				if (organizeHelper.isMainDept(co.getCompSeq(), co.getDeptSeq(), nextSContext.getEmpSeq(), false)) {
					companyAdapter.add(co);

					// 선택한 회사 정보가 있을경우 체크 처리
					if (selectedCompSeq.equals(co.getCompSeq()) && selectedDeptSeq.equals(co.getDeptSeq())) {
						co.setSelect(true);
					}
				}

			}
			else {
				companyAdapter.add(co);

				// 선택한 회사 정보가 있을경우 체크 처리
				if (selectedCompSeq.equals(co.getCompSeq()) && selectedDeptSeq.equals(co.getDeptSeq())) {
					co.setSelect(true);
				}
			}
		}

		// One redraw after all rows are added shows the check marks that were set after each add.
		companyAdapter.notifyDataSetChanged();
	}

	private void changeCompany(CompanyData newComp) {
		if (newComp == null) {
			AppLog.debug(TAG, "changeCompany newComp == null");
			return;
		}

		// In default mode only a different company seq triggers the request. Example: with company
		// 10 and department 3 selected, clicking company 10 with department 5 sends nothing and
		// leaves the screen open.
		if (isDefaultCompany) {
			// 대표 회사 변경
			if (!selectedCompSeq.equals(newComp.getCompSeq())) {
				// 회사가 다른 경우에만 회사정보 갱신
				requestChangeCompany(newComp);
			}
		}
		else {
			// Normal mode returns the pick immediately, with no server call.
			finishWithResult(newComp);
		}

	}

	/**
	 * Puts the company in the result intent and sets RESULT_OK on the host activity, then closes
	 * the fragment. A null company closes the fragment without setting a result.
	 */
	private void finishWithResult(CompanyData data) {
		if (data != null) {
			Intent intent = new Intent();

			try {
				intent.putExtra(EXTRA_RETURN_SELECTED_COMPANY_DATA, data);
			}
			catch (Exception e) {
				e.printStackTrace();
			}

			getActivity().setResult(Activity.RESULT_OK, intent);
		}

		closeFragment();

	}

	private void requestChangeCompany(CompanyData company) {
		requestWithProgress(new CompanyDetailRequest(nextSContext, company));
	}

	@Override
	protected void onRequestError(BaseRequest request, GatewayResponse response) {
		// Responses are routed through the fragment, so the P021 result comes back in
		// onRequestSuccess.
		super.handleResponseWithFragment(request, response, this);
	}

	@Override
	public void onRequestStarted(BaseRequest request) {

	}

	@Override
	public void onRequestSuccess(BaseRequest request, GatewayResponse response) {

		if ("P021".equals(request.getPid())) {
			// 대표회사 설정후 갱신된 context data로 갱신.
			CompanyDetailRequest comRequest = (CompanyDetailRequest) request;
			// The company comes from the request object that was sent, not from the response body.
			CompanyData company = comRequest.getCompany();

			MainDataHelper.saveCompany(getActivity(), nextSContext, company);

			finishWithResult(company);
		}
	}

	/**
	 * Binds the company name, the department name and the check image's selected state from each
	 * CompanyData. The select flag is kept on the data itself, so redraws keep the checks.
	 */
	class CompanyAdapter extends BaseListAdapter<CompanyData> {

		public CompanyAdapter(Context context, int layoutResource, List<CompanyData> dataList) {
			super(context, layoutResource, dataList);
		}

		@Override
		public void bindView(int position, CompanyData data, View convertView, ViewGroup parent) {
			TextView companyName = (TextView) convertView.findViewById(R.id.tv_company_name);
			TextView partPath = (TextView) convertView.findViewById(R.id.tv_part_path);
			ImageView checkbox = (ImageView) convertView.findViewById(R.id.cb_company_select);

			companyName.setText(data.getCompName());
			partPath.setText(data.getDeptName());

			if (data.isSelect())
				checkbox.setSelected(true);
			else
				checkbox.setSelected(false);
		}
	}
}
