/*
 * Lets the user pick a bank from a list fetched from the server and returns it as JSON. onCreate
 * checks the session, wires an empty adapter to the list, then sends the bank code request. The
 * request callbacks show progress and reset it, and a successful P138 response replaces the
 * adapter's contents. Tapping a row sets RESULT_OK with the item as JSON under "data" and
 * finishes.
 */
package com.ixriren.bizbox.next.tab.account;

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
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.account.data.BankCodeInfo;
import com.ixriren.bizbox.next.tab.account.data.BankIconFactory;
import com.ixriren.bizbox.next.tab.account.request.BankCodeListRequest;
import com.ixriren.bizbox.next.tab.account.response.BankCodeListResponse;
import com.ixriren.bizbox.next.tab.core.activity.BaseContentActivity;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.view.BaseListAdapter;

import java.util.ArrayList;

/**
 * 은행선택 액티비티입니다.<br>
 * (Not Use Class)
 */
@Deprecated
public class AccountSelectBankActivity extends BaseContentActivity {

    /**
     * Created in initListView and filled only by onRequestSuccess, so it must exist before any
     * response arrives.
     */
    private BankCodeAdapter bankAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if ( ! ((BizboxNextApplication) getApplicationContext()).checkSessionData(this)) return;

        this.setContentView(R.layout.activity_account_select_bank);

        // The list and adapter are set up before the request is sent, because the success callback
        // writes into bankAdapter.
        this.initListView();
        this.requestBankCodeList();
    }

    private void initListView() {
        ListView listView = (ListView) findViewById(R.id.lv_list);
        // The adapter starts with an empty list, so nothing shows until the server answers.
        bankAdapter = new BankCodeAdapter(this, R.layout.view_list_row_account_bank, new ArrayList<BankCodeInfo>());
        listView.setAdapter(bankAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                try {
                    // If serialization fails, RESULT_OK is still returned, only without the "data"
                    // extra.
                    intent.putExtra("data", JsonUtils.toJson(parent.getItemAtPosition(position)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
    }

    private void requestBankCodeList() {
        // The request is built from sContext, which this class does not declare itself.
        BankCodeListRequest bankCodeRequest = new BankCodeListRequest(sContext);
        this.sendUniqueRequest(bankCodeRequest);
    }

    @Override
    protected void onRequestStarted(BaseRequest request) {
        super.onRequestStarted(request);
        // Shows a progress indicator while the request runs; the success and error callbacks below
        // then call reset.
        this.showProgressIfActive(this);
    }

    @Override
    protected void onRequestSuccess(BaseRequest request, final GatewayResponse response) {
        super.onRequestSuccess(request, response);
        // reset runs for every successful request before the pid check: with true here and with
        // false on error.
        this.reset(true);

        // Only the bank code query with pid P138 fills the list. Any other successful request
        // leaves the list as it is.
        if ("P138".equals(request.getPid())) { // 은행코드조회
            BankCodeListResponse bankCodeResponse = (BankCodeListResponse) response;
            // Existing rows are cleared first, so a repeated response replaces the list instead of
            // appending duplicates. notifyDataSetChanged then redraws it.
            if (!bankAdapter.isEmpty()) bankAdapter.clear();
            bankAdapter.addAll(bankCodeResponse.getBankCodeList());
            bankAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onRequestError(BaseRequest request, GatewayResponse response) {
        super.onRequestError(request, response);
        this.reset(false);
    }

    /**
     * 은행코드 어댑터
     */
    class BankCodeAdapter extends BaseListAdapter<BankCodeInfo> {
        public BankCodeAdapter(Context context, int resource, ArrayList<BankCodeInfo> objects) {
            super(context, resource, objects);
        }

        @Override
        public void bindView(int position, BankCodeInfo data, View view, ViewGroup parent) {
            ImageView bankIcon = (ImageView) view.findViewById(R.id.bank_icon);
            TextView bankName = (TextView) view.findViewById(R.id.bank_name);

            // The bank icon is looked up by cbCode through the shared BankIconFactory instance, as
            // on the account list rows.
            bankIcon.setImageResource(BankIconFactory.getInstance().getBankIcon(data.getCbCode()));
            bankName.setText(data.getCbName());
        }
    }

}
