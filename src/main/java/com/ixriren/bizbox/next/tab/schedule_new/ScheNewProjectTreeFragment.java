/*
 * Loads the project list, builds it into a tree and lets the user pick one project to return to
 * the calling activity. onCreate2 sends the list request, and onRequestSuccess passes the response
 * to initProjectTree. initProjectTree finds the root and recursively attaches children by parent
 * sequence, preselecting the project named in the "data" argument. ProjectTreeAdapter draws each
 * row, and the checkbox on "P" rows sets selectedProject. A search activity can also move the
 * highlighted node. Pressing the finish title button turns selectedProject into a CalendarItem
 * result and closes the activity.
 */
package com.ixriren.bizbox.next.tab.schedule_new;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.AppLog;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.core.base.BaseFragment;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.organize.data.TreeInfoSet;
import com.ixriren.bizbox.next.tab.schedule_new.response.ProjectListResponse;
import com.ixriren.bizbox.next.tab.schedule_new.data.CalendarItem;
import com.ixriren.bizbox.next.tab.schedule_new.data.MtProj;
import com.ixriren.bizbox.next.tab.schedule_new.request.ProjectListRequest;
import com.ixriren.bizbox.next.tab.utils.DateUtils;
import com.ixriren.bizbox.next.tab.view.Common3StateCheckBox;
import com.ixriren.bizbox.next.tab.view.CommonSwipeTreeView;
import com.ixriren.bizbox.next.tab.view.CommonTitleView;
import com.ixriren.bizbox.next.tab.view.OnCheckClickListener;
import com.ixriren.bizbox.next.tab.view.treeview.TreeFlattener;
import com.ixriren.bizbox.next.tab.view.treeview.TreeNode;
import com.ixriren.bizbox.next.tab.view.treeview.TreeNodeAdapter;
import com.ixriren.bizbox.next.tab.view.treeview.TreeView;

import java.util.ArrayList;

public class ScheNewProjectTreeFragment extends BaseFragment implements TreeView.TreeViewCallback {

    private static final String TAG = ScheNewProjectTreeFragment.class.getSimpleName();
    /**
     * Request code for the search activity; onActivityResult acts only on results carrying this
     * code.
     */
    public static final int REQUEST_SEARCH = 111;
    private ProjectTreeAdapter adapter;
    /**
     * Every TreeNode created by initProjectTree, in depth-first pre-order; onActivityResult scans
     * it to find the node for a searched project.
     */
    private ArrayList<TreeNode<TreeInfoSet>> nodes;
    /**
     * The project whose checkbox is checked; onTitleButtonClick turns it into the result, and
     * while it is null finishing sets no result.
     */
    private MtProj selectedProject = null;
    /**
     * prjSeq to preselect, first taken from the "data" argument; addChildNodes compares each child
     * against it while the tree is built.
     */
    private String selectedPrjSeq = null;
    /**
     * Flat project list from the list response; addChildNodes scans all of it once for every node
     * it visits.
     */
    private ArrayList<MtProj> projects;
    private CommonSwipeTreeView treeView;

    public ScheNewProjectTreeFragment() {
        super();
        setFragmentTag(IntentActions.SCHENEW_PROJECT_TREE);
    }

    @Override
    public void onInitData(Bundle savedInstanceState) {

    }

    @Override
    public void onCreate2(Bundle savedInstanceState) {
        super.onCreate2(savedInstanceState);

        // The layout must be set before findView can locate the tree view below.
        setContentView(R.layout.fragment_schenew_project_tree);

        // The "data" argument holds the prjSeq of a previously chosen project, used only to
        // preselect it once the tree exists.
        Bundle bundle = getArgs();
        if (bundle != null) {
            if (bundle.containsKey("data")) {
                selectedPrjSeq = bundle.getString("data");
            }
        }

        // The adapter starts with no flattener; initProjectTree later supplies the tree through
        // setTreeViewBuilder.
        adapter = new ProjectTreeAdapter(getActivity(), null);
        treeView = (CommonSwipeTreeView) findView(R.id.lv_project_tree);
        treeView.setAdapter(adapter);
        treeView.setTreeViewCallback(this);
        treeView.setOnClickSearch(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search screen receives the current selection under "data" and the whole list
                // under "data2", both as JSON; its answer returns through onActivityResult with
                // REQUEST_SEARCH.
                Intent i = new Intent(getActivity(), ScheNewProjSearchListActivity.class);
                // A serialization failure is only printed, and the search activity still starts,
                // possibly without these extras.
                try {
                    if (selectedProject != null) {
                        i.putExtra("data", JsonUtils.toJson(selectedProject));
                    }
                    i.putExtra("data2", JsonUtils.toJson(projects));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                startActivityForResult(i, REQUEST_SEARCH);
            }
        });
        // The list request starts as soon as the view is created. The tree is filled in later by
        // initProjectTree when the response arrives.
        ProjectListRequest projectListRequest = new ProjectListRequest(nextSContext);
        // The request carries the device's default date pattern, taken from DateUtils.
        projectListRequest.setDatePattern(DateUtils.getDefaultDatePattern(getActivity()));
        requestWithProgress(projectListRequest);
    }

    @Override
    public void onTitleButtonClick(int btnFlag) {
        // finish button
        if (btnFlag == CommonTitleView.TYPE_FINISH) {
            AppLog.log(TAG, "onClickTitleButton() TITLE_BUTTON_FINISH");
            // With no checked project no result is set, so the caller gets the activity's default
            // result code.
            if (selectedProject != null)
                try {
                    AppLog.log(TAG, "onClickTitleButton() TITLE_BUTTON_FINISH  --- m_SelectProjectInfo:" + selectedProject.toString());
                    // The chosen project is wrapped as a calendar item of type "P", with its
                    // prjSeq as the type sequence and its name as the title, and returned as JSON
                    // under "data_item".
                    CalendarItem item = new CalendarItem();
                    item.setmcalSeq(selectedProject.getmcalSeq());
                    item.setcalType("P");
                    item.setcalTypeSeq(selectedProject.getprjSeq());
                    item.setcalTitle(selectedProject.getprjName());
                    Intent data = new Intent();
                    data.putExtra("data_item", JsonUtils.toJson(item));
                    getActivity().setResult(Activity.RESULT_OK, data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            // The activity finishes whether or not a result was set or serialization threw.
            getActivity().finish();
        } else {
            super.onTitleButtonClick(btnFlag);
        }
    }

    @Override
    protected void onRequestError(BaseRequest request, GatewayResponse response) {
        super.handleResponseWithFragment(request, response, this);
    }

    @Override
    public void onRequestStarted(BaseRequest request) {
    }

    @Override
    public void onRequestSuccess(BaseRequest request, GatewayResponse response) {
        String pid = request.getPid();
        // The project list for "P321" is taken from this callback; the tree is built here
        // only when the list is non-empty, otherwise the view stays empty.
        if ("P321".equals(pid)) {
            // The cast relies on responses to pid "P321" always being ProjectListResponse
            // instances.
            ProjectListResponse data = (ProjectListResponse) response;
            projects = data.getProjects();
            if (projects != null && !projects.isEmpty()) {
                initProjectTree();
            }
        }
    }

    private void initProjectTree() {
        AppLog.debug(TAG, "InitSchProjTree()");

        // The list is recreated on each build, so a search result is matched only against nodes
        // from the latest response.
        nodes = new ArrayList();
        // The root is the first project whose prjLevel is "0"; if there is none, no tree is
        // attached and the view stays empty.
        MtProj rootPoj = findRootProject(projects);
        if (rootPoj == null) {
            AppLog.debug(TAG, "InitSchProjTree() Root is NULL !!!");
            return;
        }

        // The root's path is just its name, and each child extends its parent's path with " > ".
        // For example, root "A", child "B" and grandchild "C" give "A > B > C".
        String root_path = rootPoj.getprjName();
        rootPoj.setprjPath(root_path);

        // The root starts expanded so its direct children are visible at once.
        TreeNode rootNode = new TreeNode(null, new TreeInfoSet(rootPoj));
        rootNode.setExpanded(true);
        nodes.add(rootNode);

        addChildNodes(rootNode, projects);

        TreeFlattener flattener = new TreeFlattener(rootNode, false);
        treeView.setTreeViewBuilder(flattener);
        // addChildNodes has already marked the preselected node, if one matched. Expanding it and
        // its ancestors makes it visible, and a null node leaves the tree unchanged.
        TreeNode selectNode = adapter.getSelectedNode();
        expandParents(selectNode);
        adapter.notifyDataSetChanged();
    }

    /**
     * Builds the subtree depth-first: each call scans the whole list for entries whose
     * parentPrjSeq equals this parent's prjSeq and recurses into each match. This costs one full
     * pass over the list per node.
     */
    private void addChildNodes(TreeNode<TreeInfoSet> nodeParent, ArrayList<MtProj> projects) {
        MtProj poj = (MtProj) (nodeParent.getData().getInfo());
        int nCnt = projects.size();
        for (int i = 0; nCnt > i; i++) {
            MtProj _poj = projects.get(i);
            // The comparison is made from the parent's side, so a child whose parentPrjSeq is null
            // never matches and is left out of the tree.
            if (poj.getprjSeq().equals(_poj.getparentPrjSeq())) {
                StringBuilder path = new StringBuilder();
                path.append(poj.getprjPath()).append(" > ");
                path.append(_poj.getprjName());
                String str_path = path.toString();
                // The path must be set before the recursion below, because grandchildren build
                // theirs from it.
                _poj.setprjPath(str_path);
                TreeNode node = new TreeNode(nodeParent, new TreeInfoSet(_poj));
                node.setExpanded(false);
                // A preselected match becomes selectedProject, so its checkbox draws as checked,
                // and the adapter highlights its node. The root itself is never checked here.
                if (StringUtils.isNotEmpty(selectedPrjSeq) && selectedPrjSeq.equals(_poj.getprjSeq())) {
                    selectedProject = _poj;
                    adapter.setSelectedNode(node);
                }
                nodes.add(node);
                nodeParent.addChild(node);
                addChildNodes(node, projects);
            }
        }
    }

    /**
     * Returns the first project with level "0" in list order, or null for a null or empty list or
     * when no such project exists.
     */
    private MtProj findRootProject(ArrayList<MtProj> projects) {
        if (projects == null || projects.isEmpty()) {
            return null;
        }
        int projectsCnt = projects.size();
        for (int i = 0; i < projectsCnt; i++) {
            if (projects.get(i).getprjLevel().equals("0")) {
                return projects.get(i);
            }
        }
        return null;
    }

    @Override
    public void onNodeClick(TreeNode<?> node) {
        // A row click only records the prjSeq and redraws; selectedProject, which decides the
        // result, changes only through the checkbox.
        TreeInfoSet treeInfoSet = (TreeInfoSet) node.getData();
        selectedPrjSeq = ((MtProj) treeInfoSet.getInfo()).getprjSeq();
        AppLog.log(TAG, "onNodeClick()   --- MtProj:" + ((MtProj) treeInfoSet.getInfo()).toString());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onNodeLongClick(TreeNode<?> node) {
        AppLog.log(TAG, "onNodeLongClick()   --- ");
    }

    @Override
    public void onNodeExpandChanged(TreeNode<?> node, boolean isExpanded) {
        AppLog.log(TAG, "onNodeExpandedOrCollapsed() --- ");
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // The search screen returns the chosen project as JSON under "data". The first node in
        // nodes with the same prjSeq becomes the selected node.
        if (requestCode == REQUEST_SEARCH && data != null) {
            try {
                MtProj p = JsonUtils.fromJson(data.getStringExtra("data"), MtProj.class);
                selectedPrjSeq = p.getprjSeq();
                // If no node matches, the adapter keeps its previous selection, which is then
                // expanded and redrawn.
                TreeNode node = null;
                for (int i = 0; nodes.size() > i; i++) {
                    node = nodes.get(i);
                    TreeInfoSet treeInfoSet = (TreeInfoSet) node.getData();
                    MtProj poj = (MtProj) treeInfoSet.getInfo();
                    if (selectedPrjSeq.equals(poj.getprjSeq())) {
                        adapter.setSelectedNode(node);
                        break;
                    }
                }
                expandParents(adapter.getSelectedNode());
                adapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Expands the given node and then every ancestor up to the root. For example, selecting C
     * under A > B expands C, B and A.
     */
    private void expandParents(TreeNode<TreeInfoSet> node) {
        if (node != null) {
            node.setExpanded(true);
            if (node.getParent() != null) {
                expandParents(node.getParent());
            }
        }
    }

    /**
     * Two view layers: getView builds the wrapper row with the select bar and toggle icon, and
     * createNodeView fills in the project name and checkbox.
     */
    private class ProjectTreeAdapter extends TreeNodeAdapter<TreeInfoSet> {
        public ProjectTreeAdapter(Context context, TreeFlattener<TreeInfoSet> treeView) {
            super(context, treeView);
        }

        @Override
        public View createNodeView(ViewGroup parent, View convertView, TreeNode<TreeInfoSet> node) {
            if (convertView == null) {
                LayoutInflater inflate = LayoutInflater.from(getContext());
                convertView = inflate.inflate(R.layout.view_list_row_project_tree, parent, false);
            }

            TreeInfoSet treeInfoSet = node.getData();
            // A node without project data gets the inflated row back unbound.
            MtProj treeNodeInfo = (treeInfoSet == null) ? null : (MtProj) treeInfoSet.getInfo();
            if (treeNodeInfo == null) {
                return convertView;
            }
            TextView titleTxtView = (TextView) convertView.findViewById(R.id.tv_project_tree_name);
            titleTxtView.setText(treeNodeInfo.getprjName());

            Common3StateCheckBox cBox = (Common3StateCheckBox) convertView.findViewById(R.id.ch_project_tree_check);
            cBox.setVisibility(View.VISIBLE);
            // Only rows with gbnCode "P" get a usable checkbox. Other rows hide it with INVISIBLE,
            // so their layout keeps the same spacing.
            if (treeNodeInfo.getgbnCode().equals("P")) {
                cBox.setTag(treeNodeInfo);
                // Clearing the listener first means setting this row's state does not run a
                // listener bound to a project that this recycled view showed before.
                cBox.setOn3StateCheckedChangeListener(null);
                // A single selection is kept: only the row whose prjSeq equals selectedProject's
                // is checked.
                if (selectedProject != null && selectedProject.getprjSeq().equals(treeNodeInfo.getprjSeq())) {
                    cBox.setChecked(Common3StateCheckBox.CheckState.CHECKED);
                } else {
                    cBox.setChecked(Common3StateCheckBox.CheckState.NONE);
                }
                cBox.setOn3StateCheckedChangeListener(new OnCheckClickListener() {
                    @Override
                    public void onCheckClick(View rowView, Common3StateCheckBox.CheckState state) {
                        if (Common3StateCheckBox.CheckState.CHECKED == state) {
                            // The tag holds this row's MtProj. Checking a second row replaces the
                            // selection, and the redraw then unchecks the first row.
                            selectedProject = (MtProj) rowView.getTag();
                        } else if (Common3StateCheckBox.CheckState.NONE == state) {
                            selectedProject = null;
                        }
                        notifyDataSetChanged();
                    }
                });
            } else {
                cBox.setVisibility(View.INVISIBLE);
            }
            return convertView;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The holder stored in the row's tag spares repeated findViewById calls when a row is
            // reused.
            ViewHolder rowHolder = null;
            View row = convertView;
            if (row != null) {
                rowHolder = (ViewHolder) row.getTag();
            } else {
                rowHolder = new ViewHolder();
                LayoutInflater inflater = LayoutInflater.from(context);
                row = inflater.inflate(R.layout.wrapper_treeview_node, parent, false);
                rowHolder.row = (LinearLayout) row.findViewById(R.id.dotted_block);
                rowHolder.iconView = (ImageView) row.findViewById(R.id.iv_tree_selectbar);
                rowHolder.toggleView = (ImageView) row.findViewById(R.id.ic_expand_collapse);
                rowHolder.clickArea = (FrameLayout) row.findViewById(R.id.wrapper_content);
                row.setTag(rowHolder);
            }

            TreeNode node = (TreeNode) getItem(position);
            // The level returned here is the pixel indent used by bindRow and updateRowState.
            int level = measureRow(rowHolder, node);
            int iconWidth = context.getResources().getDimensionPixelSize(R.dimen.ic_expand_collapse_width);
            int col1 = context.getResources().getColor(R.color.tree_lineCol1);
            bindRow(rowHolder, node, level, iconWidth, col1);
            // update tree width
            row.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            // The tree width only grows. If rows measure 300 and then 250 pixels, the width stays
            // 300, so the widest row seen so far always fits horizontally.
            if (indentWidth < row.getMeasuredWidth()) {
                indentWidth = row.getMeasuredWidth();
            }
            treeView.setTreeViewWidth(indentWidth);

            // Even and odd positions alternate light grey and white.
            if (position % 2 == 0) {
                row.setBackgroundColor(Color.parseColor("#F5F5F5"));
            } else {
                row.setBackgroundColor(Color.parseColor("#FFFFFF"));
            }
            return row;
        }

        @Override
        protected void updateRowState(ViewHolder holder, TreeNode<TreeInfoSet> node, int level,
                                      TreeNode<TreeInfoSet> selectedNode) {
            ImageView iconView = holder.iconView;
            ImageView toggleView = holder.toggleView;
            ViewGroup clickArea = holder.clickArea;
            if (iconView == null) {
                return;
            }
            TextView tv = (TextView) clickArea.findViewById(R.id.tv_project_tree_name);
            // The label is measured unconstrained so that its natural width is known for the
            // select bar.
            tv.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            boolean bChecked = (selectedNode != null && selectedNode.equals(node));
            if (bChecked) {
                // The select bar spans the indent, the label and the left padding. For example, 40
                // + 120 + 16 gives a width of 176 pixels.
                iconView.getLayoutParams().width = level + tv.getMeasuredWidth()
                        + clickArea.getPaddingLeft();
                iconView.setVisibility(View.VISIBLE);
                toggleView.setSelected(true);
                tv.setSelected(true);
            } else {
                iconView.setVisibility(View.GONE);
                toggleView.setSelected(false);
                tv.setSelected(false);
            }
        }

        @Override
        protected void bindNode(ViewHolder rowHolder, TreeNode<TreeInfoSet> node) {
            rowHolder.toggleView.setVisibility(View.VISIBLE);
            // The root shows the project-folder icon and "P" items show the file icon. Leaf
            // folders use the close selector, and other folders use the close selector when
            // expanded and the open selector when collapsed.
            if (node.getParent() == null) {
                rowHolder.toggleView.setImageResource(R.drawable.talk_icon_projfolder);
            } else if (((MtProj) node.getData().getInfo()).getgbnCode().equals("P")) {
                rowHolder.toggleView.setImageResource(R.drawable.talk_icon_file_selector);
            } else if (node.isLeaf()) {
                rowHolder.toggleView.setImageResource(R.drawable.orga_icon_folder_close_selector);
            } else {
                rowHolder.toggleView
                        .setImageResource(node.isExpanded() ? R.drawable.orga_icon_folder_close_selector
                                : R.drawable.orga_icon_folder_open_selector);
            }
            // The tag lets the shared click handler find the node this recycled view currently
            // shows.
            rowHolder.toggleView.setTag(node);


            rowHolder.toggleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Object obj = view.getTag();
                    if (obj == null) {
                        return;
                    }
                    // toggleNode expands or collapses the node; the fragment's onNodeExpandChanged
                    // only logs the change.
                    toggleNode((TreeNode<TreeInfoSet>) obj);
                }
            });
        }
    }
}
