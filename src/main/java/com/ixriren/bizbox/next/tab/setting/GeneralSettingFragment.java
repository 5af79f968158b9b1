/*
 * Shows a single switch row for the alert on attachment downloads. setupCategoryList builds the
 * row from PreferenceStore through getCategoryList, and keeps the adapter in a field so the click
 * handler can reach it. A click inverts the row's displayed state, writes the new value to
 * PreferenceStore, and pushes the same value back into the adapter's row. The switch then redraws
 * without a full rebuild.
 */
package com.ixriren.bizbox.next.tab.setting;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.auth.PreferenceStore;
import com.ixriren.bizbox.next.tab.core.base.BaseFragment;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.setting.category.SettingCategoryAdapter;
import com.ixriren.bizbox.next.tab.setting.data.SettingCategoryData;

import java.util.ArrayList;
import java.util.List;

/**
 * General settings screen with a single switch controlling the alert when downloading attachments;
 * the list is built each time this fragment resumes.
 */
public class GeneralSettingFragment extends BaseFragment {

    private static final int REQUEST_CODE = 1000;
    /**
     * Kept as a field because the click listener reads and updates rows through it. It is replaced
     * with a new adapter on every resume.
     */
    private SettingCategoryAdapter categoryAdapter;

    public GeneralSettingFragment() {
        super();
        setFragmentTag(IntentActions.SETTING_GENERAL);
    }

    @Override public void onCreate2(Bundle savedInstanceState) {
        super.onCreate2(savedInstanceState);
        setContentView(R.layout.fragment_setting_sub_category);

        getTitleView().setTitleText(getResString(R.string.setting_general_setting));
    }

    @Override
    public void onInitData(Bundle savedInstanceState) {

    }

    @Override public void onScreenResumed() {
        super.onScreenResumed();
        // Rebuilding here rereads isAttachFileDataAlert, so the switch matches the stored value
        // after returning from another screen.
        setupCategoryList();
    }

    @Override public void onRequestStarted(BaseRequest request) {
    }

    @Override public void onRequestSuccess(BaseRequest request, GatewayResponse response) {

    }


    private void setupCategoryList() {
        RecyclerView rv_list = findView(R.id.rv_list);
        // Recycler 정렬방식 설정
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getBaseActivity());

        // RecyclerView Adapter 설정
        categoryAdapter = new SettingCategoryAdapter(getCategoryList());

        rv_list.setLayoutManager(layoutManager);
        rv_list.setAdapter(categoryAdapter);

        categoryAdapter.setOnItemClickListener(new SettingCategoryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, SettingCategoryData settingCategoryData, int position) {
                // A null row is ignored instead of reaching the switch on its setting id.
                if (settingCategoryData == null) {
                    return;
                }
                // 하위 카테고리
                SettingMainActivity activity = null;
                if (getBaseActivity() instanceof SettingMainActivity) {
                    activity = (SettingMainActivity) getBaseActivity();
                }
                // Only rows of view type 0 react, and the single row built by getCategoryList uses
                // 0.
                if (settingCategoryData.getViewType() == 0) {
                    switch (settingCategoryData.getSettingId()) {
                        case GENERAL_SUB_DATA_NOTI:
                            // 파일 다운로드 시 알림
                            boolean isAttachFileDataAlert = !settingCategoryData.isTurnOn();
                            // The new value is the inverse of the clicked row's displayed state,
                            // so on becomes off and off becomes on. It is stored before the row is
                            // updated.
                            PreferenceStore.getInstance(getBaseActivity()).setAttachFileDataAlert(isAttachFileDataAlert);
                            // The row is fetched from the adapter by position and given the same
                            // value with setUseSwitch, the setter getCategoryList uses for the
                            // stored value. The shown switch therefore agrees with the preference
                            // once notifyDataSetChanged redraws it.
                            SettingCategoryData settingCategoryData_temp = categoryAdapter.getCategory(position);
                            settingCategoryData_temp.setUseSwitch(isAttachFileDataAlert);
                            categoryAdapter.updateCategory(settingCategoryData_temp);
                            categoryAdapter.notifyDataSetChanged();
                            break;

                        default:
                            break;

                    }
                }
            }
        });
    }

    /**
     * Builds the one row, reading its switch value from PreferenceStore on each call, so a rebuilt
     * list starts from the stored setting.
     */
    public List<SettingCategoryData> getCategoryList() {
        List<SettingCategoryData> list = new ArrayList<>();

        SettingCategoryData settingCategoryData = new SettingCategoryData(0,
                SettingCategoryData.SETTING_ID.GENERAL_SUB_DATA_NOTI, R.drawable.sett_icon_data, getResString(R.string
                .setting_alert_attach_file_download_size), false);
        settingCategoryData.setHasUnderline(true);
        settingCategoryData.setUseSwitch(PreferenceStore.getInstance(getBaseActivity()).isAttachFileDataAlert());
        list.add(settingCategoryData);

        return list;
    }

    /**
     * Only forwards to the base class; no result is handled here.
     */
    @Override public void onActivityResult2(int requestCode, int resultCode, Intent data) {
        super.onActivityResult2(requestCode, resultCode, data);
    }
}
