/*
 * Lets the user pick one project from a list given by the caller, narrowing it by a search word.
 * onCreate decodes the full list from the "data2" JSON extra and an optional preselected project
 * from "data", whose name prefills the search box. setupViews wires the box, list and adapter and
 * shows every project. Searching keeps the projects whose path contains the word, and clearing
 * restores all of them. Tapping a row returns that project as JSON under "data" with RESULT_OK.
 */
package com.ixriren.bizbox.next.tab.schedule_new;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.core.activity.BaseContentActivity;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.schedule_new.data.MtProj;
import com.ixriren.bizbox.next.tab.utils.KeyboardUtils;
import com.ixriren.bizbox.next.tab.view.BaseListAdapter;
import com.ixriren.bizbox.next.tab.view.CommonSwipeListView;
import com.ixriren.bizbox.next.tab.view.EditClearTextBox;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class ScheNewProjSearchListActivity extends BaseContentActivity {

    private EditClearTextBox searchBox;
    private ProjectSearchAdapter adapter;

    /**
     * Full list decoded from "data2". It stays null if decoding throws.
     */
    private ArrayList<MtProj> allProjects;
    /**
     * Reused buffer for search matches. It is cleared before each search and when the box is
     * cleared.
     */
    private ArrayList<MtProj> filteredProjects = new ArrayList<MtProj>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout is set before the session check, so the views exist even when onCreate
        // returns early.
        setContentView(R.layout.activity_schenew_project_search_list);

        BizboxNextApplication app = (BizboxNextApplication) getApplicationContext();
        boolean connected = app.checkSessionData(this);
        if (!connected) {
            return;
        }

        Intent intent = getIntent();
        String searchWord = "";

        if (intent != null) {
            try {
                if (intent.hasExtra("data")) {
                    MtProj proj = JsonUtils.fromJson(intent.getStringExtra("data"), MtProj.class);
                    if (proj != null) {
                        // The preselected name only prefills the box. No filtering runs until the
                        // user submits a search.
                        searchWord = proj.getprjName();
                    }
                }
                allProjects = JsonUtils.fromJson(intent.getStringExtra("data2"), new TypeReference<ArrayList<MtProj>>() {
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        setupViews(searchWord);
    }

    private void setupViews(String searchWord) {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        searchBox = (EditClearTextBox) findViewById(R.id.tv_project_search_word);
        searchBox.setTextString(searchWord);
        searchBox.setOnSearchBoxListener(new EditClearTextBox.SearchBoxListener() {
            @Override
            public void onSearchTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void onSearchAction(int actionId) {
                // Submitting hides the soft keyboard, then filters against the text now in the
                // box.
                KeyboardUtils.setSoftInputVisible(getWindow(), false);
                filterProjects();

            }

            @Override
            public void onClearClicked() {
                // Clearing the box drops any matches and shows the full list again.
                filteredProjects.clear();
                adapter.clear();
                adapter.addAll2(allProjects);
                adapter.notifyDataSetChanged();
            }
        });

        adapter = new ProjectSearchAdapter(this);

        CommonSwipeListView listTree = (CommonSwipeListView) findViewById(R.id.lv_project_search_result);
        listTree.setEmptyViewEnabled(true);
        listTree.setListAdapter(adapter);

        listTree.setOnCommonSwipeListListener(new CommonSwipeListView.OnCommonSwipeListListener() {

            @Override
            public void onItemClick(AdapterView<?> ada, View v, int position, long itemId) {
                Intent i = new Intent();
                try {
                    // The tapped row's project is serialized to JSON under "data". If
                    // serialization fails, the result is still RESULT_OK but without that extra.
                    i.putExtra("data", JsonUtils.toJson(ada.getItemAtPosition(position)));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                setResult(Activity.RESULT_OK, i);
                finish();
            }

            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
            }
        });

        adapter.addAll2(allProjects);
        adapter.notifyDataSetChanged();
    }

    /**
     * Rebuilds the adapter contents from allProjects. A non-empty word keeps projects whose path
     * contains it, and an empty word shows all. Matching uses prjPath, not the name shown in the
     * box, and is case-sensitive: "Dev" keeps path "HQ/Dev/App" but not "HQ/dev".
     */
    protected void filterProjects() {
        String searchWord = searchBox.getTextString();
        filteredProjects.clear();
        adapter.clear();

        if (StringUtils.isNotEmpty(searchWord)) {
            // 검색어는 정규식이 아닌 문자 그대로 포함 여부를 검사한다.
            String filter = ".*" + Pattern.quote(searchWord) + ".*";

            for (int i = 0; allProjects.size() > i; i++) {
                MtProj p = allProjects.get(i);
                String path = p.getprjPath();
                // Projects with an empty or null path never match.
                if (StringUtils.isNotEmpty(path) && path.matches(filter)) {
                    filteredProjects.add(p);
                }
            }

            adapter.addAll2(filteredProjects);
            adapter.notifyDataSetChanged();
        } else {
            adapter.addAll2(allProjects);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRequestStarted(BaseRequest request) {

    }

    @Override
    public void onRequestSuccess(BaseRequest request, GatewayResponse result) {

    }

    @Override
    protected void onRequestError(BaseRequest request, GatewayResponse result) {
        super.showRequestError(request, result, this);
    }

    /**
     * Row adapter that shows each project's name and full path.
     */
    public class ProjectSearchAdapter extends BaseListAdapter<MtProj> {
        public ProjectSearchAdapter(Context context) {
            super(context, R.layout.view_list_row_project_search);
        }

        @Override
        public void bindView(int position, MtProj item, View view, ViewGroup parent) {
            ((TextView) view.findViewById(R.id.tv_title)).setText(item.getprjName());
            ((TextView) view.findViewById(R.id.tv_path)).setText(item.getprjPath());
        }
    }

}
