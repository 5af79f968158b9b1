/*
 * Shows the message settings menu as a RecyclerView that currently holds a single text size row.
 * The list is rebuilt in onScreenResumed rather than in onCreate2. Coming back from
 * TextSizeFragment2, the row's info text therefore shows the scale just saved there. Tapping the
 * row opens TextSizeFragment2 in the detail frame of SettingMainActivity.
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
import com.ixriren.bizbox.next.tab.setting.data.SettingCategoryData;

import java.util.ArrayList;
import java.util.List;

public class SettingCategoryFragment extends BaseFragment {

    /**
     * Replaced with a new adapter on every resume; the click listener only checks it for null
     * before opening the detail screen.
     */
    private SettingCategoryAdapter categoryAdapter;

    public SettingCategoryFragment() {
        setFragmentTag(IntentActions.FRAGMENT_TAG_SETTING_MSG);
    }

    @Override
    public void onCreate2(Bundle savedInstanceState) {
        super.onCreate2(savedInstanceState);
        setContentView(R.layout.fragment_setting_sub_category);
        getTitleView().setTitleText(getString(R.string.setting_msg));
    }

    @Override
    public void onScreenResumed() {
        super.onScreenResumed();

        // Rebuilding here reads the stored scale again each time the screen comes back.
        setupRecyclerView();
    }

    private void setupRecyclerView() {
        final RecyclerView rvList = (RecyclerView) findView(R.id.rv_list);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());

        categoryAdapter = new SettingCategoryAdapter(getCategories());

        rvList.setLayoutManager(layoutManager);
        rvList.setAdapter(categoryAdapter);

        categoryAdapter.setOnItemClickListener(new SettingCategoryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final View v, final SettingCategoryData data, final int position) {
                if (data == null) {
                    return;
                }

                // only item rows (view type 0) are selectable
                if (data.getViewType() != 0) {
                    return;
                }

                // Only MESSAGE_TEXT_SIZE is handled; any other setting id does nothing.
                switch (data.getSettingId()) {
                    case MESSAGE_TEXT_SIZE: {

                        if (categoryAdapter == null) {
                            return;
                        }

                        // Outside SettingMainActivity the tap is ignored, since addToDetailFrame
                        // is reached through that activity.
                        if (getActivity() instanceof SettingMainActivity) {
                            final SettingMainActivity activity = (SettingMainActivity) getActivity();

                            final TextSizeFragment2 frag = new TextSizeFragment2();

                            activity.addToDetailFrame(frag, true, frag.getFragmentTag());
                        }
                    }
                    break;
                }
            }
        });
    }

    /**
     * Builds the rows from PreferenceStore. The stored scale is matched exactly against 1.0, 1.25
     * and 1.5, the values TextSizeFragment2 writes. Any other value keeps the small label, the
     * same as 1.0; for example, 1.25 gives the middle label.
     */
    public List<SettingCategoryData> getCategories() {
        final PreferenceStore pref = PreferenceStore.getInstance(getActivity());

        List<SettingCategoryData> categories = new ArrayList<>();

        SettingCategoryData data;

        float contentScale = pref.getMsgContentScale();
        int info = R.string.setting_text_size_small;
        if (contentScale == 1.0f) {
            info = R.string.setting_text_size_small;
        } else if (contentScale == 1.25f) {
            info = R.string.setting_text_size_middle;
        } else if (contentScale == 1.5f) {
            info = R.string.setting_text_size_big;
        }

        // The leading 0 is the view type, and the click listener accepts only rows of type 0, so
        // this row is selectable.
        data = new SettingCategoryData(0, SettingCategoryData.SETTING_ID.MESSAGE_TEXT_SIZE, R.drawable.sett_icon_txt, getString(R.string.setting_msg_text_size), false);
        data.setHasUnderline(true);
        data.setInfo(getString(info));
        categories.add(data);

        return categories;
    }

    @Override
    public void onInitData(Bundle savedInstanceState) {

    }

    @Override
    public void onRequestStarted(BaseRequest request) {

    }

    @Override
    protected void onRequestError(BaseRequest request, GatewayResponse response) {

    }

    @Override
    public void onRequestSuccess(BaseRequest request, GatewayResponse response) {

    }

}
