/*
 * Lists the notification setting entries and handles taps on them. Each time the screen resumes,
 * setupList rebuilds the adapter from createCategories. That always adds the alarm-settings and
 * screen-wake entries, and adds the alarm-inhibit entry only when the context supports protocol
 * P405 and passes the 1348 setup version check. Tapping either sub-setting opens its fragment in
 * the host activity's detail frame. Tapping the wake entry flips the stored wakelock preference
 * and that row's switch in place.
 */
package com.ixriren.bizbox.next.tab.setting;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.auth.PreferenceStore;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.core.base.BaseFragment;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.setting.category.SettingCategoryAdapter;
import com.ixriren.bizbox.next.tab.setting.data.SettingCategoryData;

import java.util.ArrayList;
import java.util.List;

/**
 * 설정>알림설정
 *
 */
public class SettingNotiFragment extends BaseFragment {

    public SettingNotiFragment() {
        setFragmentTag(IntentActions.TAG_SETTING_NOTI);
    }

    @Override
    public void onCreate2(Bundle savedInstanceState) {
        super.onCreate2(savedInstanceState);
        // Reuses the generic sub-category list layout; setupList fills its rv_list.
        setContentView(R.layout.fragment_setting_sub_category);

        getTitleView().setTitleText(getString(R.string.setting_noti));

    }

    @Override
    public void onInitData(Bundle savedInstanceState) {

    }

    @Override
    public void onRequestStarted(BaseRequest request) {

    }

    @Override
    public void onRequestSuccess(BaseRequest request, GatewayResponse response) {

    }

    @Override
    public void onScreenResumed() {
        super.onScreenResumed();

        // The list is built only when this fragment resumes, so the adapter is
        // recreated each time that happens.
        setupList();
    }

    /**
     * Needs the layout from onCreate2, since it looks up rv_list. It replaces the layout manager,
     * adapter and listener on every call.
     */
    private void setupList() {

        RecyclerView rv_list = (RecyclerView) findView(R.id.rv_list);

        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        final SettingCategoryAdapter settingCategoryAdapter = new SettingCategoryAdapter(createCategories());

        rv_list.setLayoutManager(linearLayoutManager);
        rv_list.setAdapter(settingCategoryAdapter);

        // The listener captures this adapter instance, so the wakelock case updates the same list
        // that is on screen.
        settingCategoryAdapter.setOnItemClickListener(new SettingCategoryAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, SettingCategoryData item, int position) {

                if (item == null) return;

                SettingMainActivity settingMainActivity = null;
                // The sub-setting cases need a SettingMainActivity host, because they add their
                // fragment to its detail frame.
                if (getActivity() instanceof SettingMainActivity) {
                    settingMainActivity = (SettingMainActivity) getActivity();
                }

                // Only entries built with view type 0 respond; createCategories builds all of them
                // with 0.
                if (item.getViewType() == 0) {

                    switch (item.getSettingId()) {

                        case NOTI_SUB_ALARM_SETTING:
                            // 설정>알림>알림설정
                            SettingAlarmFragment settingAlarmFragment = new SettingAlarmFragment();
                            settingMainActivity.addToDetailFrame(settingAlarmFragment, true, settingAlarmFragment.getFragmentTag());
                            break;

                        case NOTI_SUB_ALARM_INHIBIT:
                            // 설정>알림>알람금지시간
                            AlarmInhibitFragment alarmInhibitFragment = new AlarmInhibitFragment();
                            settingMainActivity.addToDetailFrame(alarmInhibitFragment, true, alarmInhibitFragment.getFragmentTag());
                            break;

                        case NOTI_WAKELOCK:

                            // The new value is the inverse of the item's current state. Example:
                            // with the switch on, flag becomes false, so the preference is stored
                            // off and the row is redrawn off.
                            boolean flag = !item.isTurnOn();

                            PreferenceStore.getInstance(getActivity()).setPushWakelock(flag);

                            // The row is fetched by position and updated in the adapter before
                            // notifyDataSetChanged redraws the list.
                            SettingCategoryData data = settingCategoryAdapter.getCategory(position);
                            data.setUseSwitch(flag);
                            settingCategoryAdapter.updateCategory(data);
                            settingCategoryAdapter.notifyDataSetChanged();

                            break;

                        default:
                            break;

                    }// switch


                }// if
            }

        });
    }

    /**
     * Entries are added in display order.
     */
    public List<SettingCategoryData> createCategories() {

        List<SettingCategoryData> list = new ArrayList<>();
        SettingCategoryData data;

        // 설정>알림>알림설정
        data = new SettingCategoryData(0, SettingCategoryData.SETTING_ID.NOTI_SUB_ALARM_SETTING, R.drawable.sett_icon_noti, getString(R.string.setting_noti_set_alarm), true);
        data.setHasUnderline(true);
        list.add(data);

        // 설정>알림>알람금지시간
        if(nextSContext != null && nextSContext.isProtocolUrl("P405") && nextSContext.isSetUpVersionCheck(1348)) {
            data = new SettingCategoryData(0, SettingCategoryData.SETTING_ID.NOTI_SUB_ALARM_INHIBIT, R.drawable.sett_icon_noti_none, getString(R.string.setting_alarm_inhibit_time), true);
            data.setHasUnderline(true);
            list.add(data);
        }

        // 설정>알림>알림시 화면켜기
        data = new SettingCategoryData(0, SettingCategoryData.SETTING_ID.NOTI_WAKELOCK, R.drawable.sett_icon_screen, getString(R.string.setting_noti_wakelock), false);
        // Read from PreferenceStore each time the list is built, so a resumed screen shows the
        // stored wakelock value.
        data.setUseSwitch(PreferenceStore.getInstance(getActivity()).isPushWakelock());
        data.setHasUnderline(true);
        list.add(data);

        return list;

    }


}
