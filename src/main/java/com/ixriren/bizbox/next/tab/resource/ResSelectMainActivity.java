/*
 * Runs a tabbed resource picker in which the all, favorite and confirm tabs each show their own
 * fragment in one content area. The current picks live in the static selectedItems map, keyed by
 * resSeq, so they outlive tab switches and can be read without an instance. onCreate seeds the map
 * from a JSON list in the select_confirm_data extra, then shows the fragment for the intent
 * action. The finish title button serializes the picks back to JSON under the same key and returns
 * RESULT_OK. openSearch starts a search screen and, on success, asks the fragment that opened it
 * to reload.
 */
package com.ixriren.bizbox.next.tab.resource;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixriren.bizbox.next.common.util.IntentFactory;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.core.activity.BaseContentActivity;
import com.ixriren.bizbox.next.tab.core.base.BaseFragment;
import com.ixriren.bizbox.next.tab.resource.data.ResourceListData;
import com.ixriren.bizbox.next.tab.view.CommonTitleView;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

public class ResSelectMainActivity extends BaseContentActivity {

    protected static final int DEFAULT_TAB = 0;

    /**
     * Tab indices understood by updateTabSelection; any other value leaves the button states
     * unchanged.
     */
    public static final int TAB_ALL = 0;
    public static final int TAB_FAVORITE = 1;
    public static final int TAB_CONFIRM = 2;

    public static final String SELECT_CONFIRM_DATA_KEY = "select_confirm_data"; // 선택 화면에서 확인을 누른 경우 데이터를 전달 할 intent key

    // 선택된 자원 목록 (resSeq 기준)
    public static HashMap<String, ResourceListData> selectedItems = new HashMap<>();

    /**
     * The fragment that called openSearch, reloaded when the search activity returns RESULT_OK for
     * request code 0.
     */
    private BaseFragment pendingFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        BizboxNextApplication app = (BizboxNextApplication) getApplicationContext();
        if (!app.checkSessionData(this)) {
            return;
        }

        setContentView(R.layout.activity_res_select_main);

        String action = getIntent().getAction();

        // The map is static, so picks left by an earlier instance are cleared before seeding from
        // this intent.
        if (!selectedItems.isEmpty()) {
            selectedItems.clear();
        }

        try {
            String strResult = getIntent().getStringExtra(SELECT_CONFIRM_DATA_KEY);

            // A null result is skipped and any conversion exception is printed, so the picker then
            // starts empty. Duplicate resSeq values keep the last item.
            ArrayList<ResourceListData> resultList = JsonUtils.convertValue((Object) strResult, new TypeReference<ArrayList<ResourceListData>>() {
            });

            if (resultList != null) {
                for (ResourceListData item : resultList) {
                    selectedItems.put(item.getresSeq(), item);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        showTabFragment(action);
        initTabButtons();
    }

    private void showTabFragment(String action) {

        // A null action falls back to the select action, so the all tab is shown and highlighted.
        if (action == null) {
            action = IntentActions.ACTION_RES_SELECT;
        }

        BaseFragment contentFragment = null;
        if (IntentActions.ACTION_RES_SELECT.equals(action)) {
            contentFragment = new ResSelectTreeFragment();
            updateTabSelection(TAB_ALL);
        } else if (IntentActions.ACTION_RES_SELECT_ALL.equals(action)) {
            contentFragment = new ResSelectTreeFragment();
            updateTabSelection(TAB_ALL);
        } else if (IntentActions.ACTION_RES_SELECT_FAVORITE.equals(action)) {
            contentFragment = new ResSelectFavoriteFragment();
            updateTabSelection(TAB_FAVORITE);
        } else if (IntentActions.ACTION_RES_SELECT_CONFIRM.equals(action)) {
            contentFragment = new ResSelectConfirmFragment();
            updateTabSelection(TAB_CONFIRM);
        } else {
            // An unknown action shows the tree fragment but leaves tab highlighting as it was.
            contentFragment = new ResSelectTreeFragment();
        }
        // Each switch creates a fresh fragment instance, so this activity keeps no per-tab view
        // state.
        switchContent(contentFragment, R.id.layout_res_child_content, false, contentFragment.getFragmentTag());
    }

    private void initTabButtons() {
        findViewById(R.id.btn_tab_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTabFragment(IntentActions.ACTION_RES_SELECT_ALL); // 전체
            }
        });

        findViewById(R.id.btn_tab_favorite).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTabFragment(IntentActions.ACTION_RES_SELECT_FAVORITE); // 즐겨찾기
            }
        });

        findViewById(R.id.btn_tab_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTabFragment(IntentActions.ACTION_RES_SELECT_CONFIRM); // 선택완료
            }
        });
    }

    private void updateTabSelection(int tabIndex) {
        switch (tabIndex) {
            case TAB_ALL:
                findViewById(R.id.btn_tab_all).setSelected(true);
                findViewById(R.id.btn_tab_favorite).setSelected(false);
                findViewById(R.id.btn_tab_confirm).setSelected(false);
                break;
            case TAB_FAVORITE:
                findViewById(R.id.btn_tab_all).setSelected(false);
                findViewById(R.id.btn_tab_favorite).setSelected(true);
                findViewById(R.id.btn_tab_confirm).setSelected(false);
                break;
            case TAB_CONFIRM:
                findViewById(R.id.btn_tab_all).setSelected(false);
                findViewById(R.id.btn_tab_favorite).setSelected(false);
                findViewById(R.id.btn_tab_confirm).setSelected(true);
                break;
        }
    }

    @Override
    public void onTitleButtonClick(int resId) {
        if (resId == CommonTitleView.TYPE_FINISH) {
            // 선택한 아이템 정보를 넘겨주고 activity 종료.
            ArrayList<ResourceListData> selectedItems = getSelectedList();

            Intent intent = new Intent();
            try {
                // If serialization fails the extra is left out, but RESULT_OK is still returned.
                String strResult = JsonUtils.toJson(selectedItems);
                intent.putExtra(SELECT_CONFIRM_DATA_KEY, strResult);
            } catch (Exception e) {
                e.printStackTrace();
            }

            setResult(RESULT_OK, intent);
            finish();
        }

        // The base handler still runs after finish, including for the finish button.
        super.onTitleButtonClick(resId);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Canceled or failed results are ignored.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case 0:
                if (pendingFragment != null) {
                    // The fragment reloads with no arguments; request codes other than 0 are
                    // ignored.
                    pendingFragment.onInitData((Bundle) null);
                }
                break;
        }
    }

    /**
     * Builds a fresh list from the map's values and skips null entries, so callers can change it
     * without altering the selection. An empty map yields an empty list, never null. Order follows
     * HashMap iteration, not the order of selection.
     */
    public static ArrayList<ResourceListData> getSelectedList() {

        ArrayList<ResourceListData> selectedItem = new ArrayList<ResourceListData>();
        if (selectedItems != null && !selectedItems.isEmpty()) {

            Collection<ResourceListData> items = selectedItems.values();

            if (items != null && !items.isEmpty()) {
                for (ResourceListData item : items) {
                    if (item == null) {
                        continue;
                    }

                    selectedItem.add(item);
                }
            }
            return selectedItem;
        }
        return selectedItem;
    }

    /**
     * Stores the fragment before starting the search so onActivityResult can reload it; a later
     * call replaces the earlier fragment.
     */
    public void openSearch(BaseFragment fragment) {
        pendingFragment = fragment;

        Intent intent = IntentFactory.createDetailIntent(true, IntentActions.ACTION_RES_SELECT_REQUEST);
        startActivityForResult(intent, 0);
    }
}
