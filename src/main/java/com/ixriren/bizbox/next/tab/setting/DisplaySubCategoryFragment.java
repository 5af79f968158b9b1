/*
 * Builds the display submenu. getCategoryList creates two rows: a main screen entry, and an
 * employee view entry whose info text comes from getEmpViewLabel. setupCategoryList binds those
 * rows to the RecyclerView through a new SettingCategoryAdapter. A click on a row of view type 0
 * opens MainDisplayFragment or EmpViewFragment in the detail frame of the hosting
 * SettingMainActivity. Nothing is kept in fields, so each rebuild starts from preference values
 * alone.
 */
package com.ixriren.bizbox.next.tab.setting;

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
import com.ixriren.bizbox.next.tab.setting.data.EmpViewType;
import com.ixriren.bizbox.next.tab.setting.data.SettingCategoryData;

import java.util.ArrayList;
import java.util.List;

/**
 * Display submenu listing the main screen and employee view settings; the list is built only when
 * this fragment resumes.
 */
public class DisplaySubCategoryFragment extends BaseFragment {

    /**
     * The tag is fixed at construction because callers read getFragmentTag right after new, before
     * the fragment is added, as the click handler below does for its child screens.
     */
    public DisplaySubCategoryFragment() {
        super();
        setFragmentTag(IntentActions.SETTING_DISPLAY);
    }

    @Override public void onCreate2(Bundle savedInstanceState) {
        super.onCreate2(savedInstanceState);
        // setupCategoryList later looks up rv_list inside this layout, so the content view has to
        // be set here first.
        setContentView(R.layout.fragment_setting_sub_category);

        getTitleView().setTitleText(getResString(R.string.setting_display));
    }

    @Override
    public void onInitData(Bundle savedInstanceState) {

    }

    @Override public void onScreenResumed() {
        super.onScreenResumed();
        // Building here rather than in onCreate2 rereads the employee view label each time the
        // fragment resumes, so it reflects a change just made in EmpViewFragment.
        setupCategoryList();
    }

    @Override public void onRequestStarted(BaseRequest request) {
    }

    @Override public void onRequestSuccess(BaseRequest request, GatewayResponse response) {

    }

    /**
     * Each call creates a new layout manager and adapter and replaces the previous ones, so the
     * rows show current preference values. The click listener is attached to this adapter only.
     */
    private void setupCategoryList() {
        RecyclerView rv_list = findView(R.id.rv_list);
        // Recycler 정렬방식 설정
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getBaseActivity());

        // RecyclerView Adapter 설정
        final SettingCategoryAdapter categoryAdapter = new SettingCategoryAdapter(getCategoryList());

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
                // Child screens are opened through SettingMainActivity's detail frame, so the host
                // is cast only when it is that type.
                if (getBaseActivity() instanceof SettingMainActivity) {
                    activity = (SettingMainActivity) getBaseActivity();
                }
                // Only rows of view type 0 navigate; both rows built in getCategoryList use 0.
                if (settingCategoryData.getViewType() == 0) {
                    switch (settingCategoryData.getSettingId()) {
                        case DISPLAY_SUB_MAIN_SETTING:
                            MainDisplayFragment      mainDisplayFragment = new MainDisplayFragment();
                            // Passing the child's own tag lets the detail frame identify the
                            // fragment by the tag fixed in its constructor.
                            activity.addToDetailFrame(mainDisplayFragment, true, mainDisplayFragment.getFragmentTag());
                            break;

                        case DISPLAY_SUB_EMP_VIEW:
                            // 직원 보기 설정
                            EmpViewFragment empViewFragment = new EmpViewFragment();
                            activity.addToDetailFrame(empViewFragment, true, empViewFragment.getFragmentTag());
                            break;

                        default:
                            break;

                    }
                }
            }
        });
    }

    /**
     * Builds the rows in display order: the main screen setting first, then employee view. The
     * fifth constructor argument is true for the first row and false for the second, and both rows
     * get an underline.
     */
    public List<SettingCategoryData> getCategoryList() {
        List<SettingCategoryData> list = new ArrayList<>();

        SettingCategoryData settingCategoryData = new SettingCategoryData
                (0, SettingCategoryData.SETTING_ID.DISPLAY_SUB_MAIN_SETTING,
                        R.drawable.sett_icon_maindis, getResString(R.string.setting_display_set_main), true);
        settingCategoryData.setHasUnderline(true);
        list.add(settingCategoryData);

        settingCategoryData = new SettingCategoryData(0,
                SettingCategoryData.SETTING_ID.DISPLAY_SUB_EMP_VIEW, R.drawable.sett_icon_staff_view, getResString(R.string
                .title_setting_emp_view), false);
        settingCategoryData.setHasUnderline(true);
        // Only this row carries info text. It is empty when the stored type is neither Position
        // nor Duty, or when reading it fails.
        settingCategoryData.setInfo(getEmpViewLabel());
        list.add(settingCategoryData);

        return list;
    }

    /**
     * Maps the stored EmpViewType to a localized label: "Position" gives the position string,
     * "Duty" the duty string, and anything else an empty string. Any exception while reading, for
     * example a null stored value whose getType call throws, is printed and also yields an empty
     * string.
     */
    private String getEmpViewLabel() {
        String info  = "";
        try {
            EmpViewType empViewType = PreferenceStore.getInstance(getBaseActivity()).getEmpViewType();
            // The literal is on the left, so a null type falls through to the empty label instead
            // of throwing.
            if ("Position".equals(empViewType.getType())) {
                info = getResString(R.string.setting_emp_view_type_position);
            } else if ("Duty".equals(empViewType.getType())) {
                info = getResString(R.string.setting_emp_view_type_duty);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return info;
    }
}
