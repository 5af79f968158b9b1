/*
 * Lets the user choose the main screen style from a grid with a white and a blue option.
 * initGridView fills the adapter with cloud or non-cloud variants depending on
 * nextSContext.isCloud(). syncDisplaySelection then marks the entry matching the stored
 * MAIN_DISPLAY. Tapping a cell runs a listener set in the adapter's bindView: it checks only that
 * cell, saves it through applyDisplay, and shows a confirmation dialog whose dismissal finishes
 * the fragment.
 */
package com.ixriren.bizbox.next.tab.setting;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixriren.bizbox.next.common.helper.dialog.DialogHelper;
import com.ixriren.bizbox.next.common.helper.dialog.DismissCallback;
import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.auth.PreferenceStore;
import com.ixriren.bizbox.next.tab.core.base.BaseFragment;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.setting.data.DisplayData;
import com.ixriren.bizbox.next.tab.setting.data.MAIN_DISPLAY;
import com.ixriren.bizbox.next.tab.view.BaseListAdapter;

import java.util.ArrayList;
import java.util.List;

public class MainDisplayFragment extends BaseFragment {

    /**
     * Assigned in syncDisplaySelection during onCreate2 and used later by applyDisplay, so it is
     * set before any cell can be tapped.
     */
    private PreferenceStore settingPreferences;

    private MainDisplayAdapter adapter;

    public MainDisplayFragment() {
        setFragmentTag(IntentActions.SETTING_DISPLAY);
    }

    @Override public void onCreate2(Bundle savedInstanceState) {
        super.onCreate2(savedInstanceState);
        setContentView(R.layout.fragment_setting_display);

        // The adapter must be filled before syncDisplaySelection walks its items.
        initGridView();

        syncDisplaySelection();
    }

    @Override public void onInitData(Bundle savedInstanceState) {
    }

    private void initGridView() {
        GridView gridView = findView(R.id.grid);

        adapter = new MainDisplayAdapter(getBaseActivity(), R.layout.view_list_row_setting_display, new ArrayList<DisplayData>());

        // Cloud and non-cloud setups offer different MAIN_DISPLAY values and images for the same
        // white and blue choices. White is added first in both branches.
        if (nextSContext.isCloud()) {
            adapter.add(new DisplayData(MAIN_DISPLAY.CloudWhiteTango, getResString(R.string.setting_display_buttonWhite), getResString
                    (R.string.setting_display_button_msg), R.drawable.main_set_c01));
            adapter.add(new DisplayData(MAIN_DISPLAY.CloudBlueTango, getResString(R.string.setting_display_buttonBlue), getResString(R
                    .string.setting_display_button_msg), R.drawable.main_set_c02));
        } else {
            adapter.add(new DisplayData(MAIN_DISPLAY.BgWhiteTango, getResString(R.string.setting_display_buttonWhite), getResString(R
                    .string.setting_display_button_msg), R.drawable.main_set_04));
            adapter.add(new DisplayData(MAIN_DISPLAY.BgBlueTango, getResString(R.string.setting_display_buttonBlue), getResString(R.string
                    .setting_display_button_msg), R.drawable.main_set_05));
        }


        gridView.setAdapter(adapter);
    }


    /**
     * Preference에 지정된 메인화면 설정값 조회
     */
    private void syncDisplaySelection() {
        settingPreferences = PreferenceStore.getInstance(getFragmentContext());
        MAIN_DISPLAY display = settingPreferences.getMainDisplay();
        // A stored non-cloud value is mapped to its cloud counterpart so it still matches a grid
        // item: BgBlueTango becomes CloudBlueTango, and BgWhiteTango becomes CloudWhiteTango.
        // Outside the cloud nothing is mapped, so a stored cloud value matches no cell there.
        if (nextSContext.isCloud()) {
            if (display == MAIN_DISPLAY.BgBlueTango) {
                display = MAIN_DISPLAY.CloudBlueTango;
            } else if (display == MAIN_DISPLAY.BgWhiteTango) {
                display = MAIN_DISPLAY.CloudWhiteTango;
            }
        }

        // Every item's flag is set, and the grid values are distinct, so at most one cell ends up
        // checked. A null stored value leaves every cell unchecked, because equals returns false.
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i).getMainDisplay().equals(display)) {
                adapter.getItem(i).setChecked(true);
            } else {
                adapter.getItem(i).setChecked(false);
            }
        }
    }

    /**
     * Saves only when the item is non-null and checked, which the click handler ensures by
     * checking it first. The dialog is shown in every case, and closing it finishes the fragment.
     */
    private void applyDisplay(DisplayData item) {
        if (item != null && item.isChecked()) {
            settingPreferences.setMainDisplay(item.getMainDisplay());
        }

        DialogHelper.showDialog(getBaseActivity(), null, getResString(R.string.setting_popup_msg_main_display_change_success), new
                DismissCallback() {
                    @Override
                    public void onDismiss() {
                        finishFragment();
                    }
                });
    }

    @Override public void onRequestStarted(BaseRequest request) {

    }

    @Override public void onRequestSuccess(BaseRequest request, GatewayResponse response) {
    }


    /**
     * Renders each DisplayData cell and attaches a click listener to the row view itself instead
     * of using a grid item listener.
     */
    class MainDisplayAdapter extends BaseListAdapter<DisplayData> {

        public MainDisplayAdapter(Context context, int resId, List<DisplayData> items) {
            super(context, resId, items);
        }

        @Override public void bindView(final int position, final DisplayData item, View view, ViewGroup parent) {
            TextView  textView_name    = view.findViewById(R.id.tv_name);
            TextView  textView_message = view.findViewById(R.id.tv_message);
            ImageView imageView_image  = view.findViewById(R.id.iv_image);
            ImageView imageView_check  = view.findViewById(R.id.iv_check);

            textView_name.setText(item.getName());
            textView_message.setText(item.getMessage());
            imageView_image.setImageResource(item.getImageRes());
            imageView_check.setSelected(item.isChecked());
            // The listener is set again on every bind, so a reused view acts on the item it
            // currently shows.
            view.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    // Unchecking every item first leaves the tapped one as the only checked cell.
                    for (int i = 0; i < adapter.getCount(); i++) {
                        adapter.getItem(i).setChecked(false);
                    }

                    item.setChecked(true);
                    MainDisplayAdapter.this.notifyDataSetChanged();

                    applyDisplay(item);
                }
            });
        }
    }
}
