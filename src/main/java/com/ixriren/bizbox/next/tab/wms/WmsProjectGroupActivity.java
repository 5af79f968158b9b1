/*
 * Shows the project groups from the server as a tree, lets the user pick one, and sends the pick
 * back to the caller as JSON under "data" with RESULT_OK before finishing. onCreate sets up the
 * adapter and tree view and requests the list. A successful "P145" response rebuilds the tree from
 * the flat list: it starts at the first level-0 group and attaches each group whose parentGroupSeq
 * equals a node's prjGroupSeq. It then preselects the group seq stored in PreferenceStore and
 * scrolls to it. selectedGroup is shared by the click handlers and the adapter, which draws the
 * check mark and highlight from it.
 */
package com.ixriren.bizbox.next.tab.wms;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.auth.PreferenceStore;
import com.ixriren.bizbox.next.tab.core.activity.BaseContentActivity;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.view.CommonSwipeTreeView;
import com.ixriren.bizbox.next.tab.view.treeview.TreeFlattener;
import com.ixriren.bizbox.next.tab.view.treeview.TreeNode;
import com.ixriren.bizbox.next.tab.view.treeview.TreeNodeAdapter;
import com.ixriren.bizbox.next.tab.view.treeview.TreeView;
import com.ixriren.bizbox.next.tab.wms.data.GroupProjectTreeSet;
import com.ixriren.bizbox.next.tab.wms.data.WmsGroupListData;
import com.ixriren.bizbox.next.tab.wms.data.WmsGroupSearchListData;
import com.ixriren.bizbox.next.tab.wms.request.WmsCodeListRequest;
import com.ixriren.bizbox.next.tab.wms.response.WmsGroupListResponse;

import java.util.List;

/**
 * 프로젝트 그룹 선택
 */
public class WmsProjectGroupActivity extends BaseContentActivity implements TreeView.TreeViewCallback {

	
	/**
	 * Wrapper around the tree list and its search button; it holds the flattened tree once
	 * buildGroupTree supplies it.
	 */
	private CommonSwipeTreeView treeView;
	
	/**
	 * Created with no flattener, so it has no rows until buildGroupTree hands a tree to treeView.
	 */
	private GroupTreeAdapter adapter;
	
	/**
	 * Highest prjGroupLevel among nodes added by addGrandChildGroups, i.e. groups two or more
	 * levels below the root; it is only raised, never lowered.
	 */
	private int maxGroupLevel;
	
	/**
	 * Row drawing matches it by prjGroupSeq, while onNodeClick compares with equals.
	 */
	private WmsGroupListData selectedGroup = null; // 선택 그룹이 없는 경우 null
	
	@Override
	public void onCreate(Bundle bundle) {
		
		super.onCreate(bundle);
		// set contentView
		setContentView(R.layout.activity_wms_project_group);
		
		// If the session check fails, setup stops here, so no adapter is attached and no request
		// is sent.
		if (!((BizboxNextApplication) getApplicationContext()).checkSessionData(this)) { 
			return;
		}
		
		adapter = new GroupTreeAdapter(this, null); 
		treeView = (CommonSwipeTreeView) findViewById(R.id.lv_wms_project_group);
		treeView.setAdapter(adapter);
		treeView.setTreeViewCallback(this);
		// Tapping a row does not expand it; expanding and collapsing only happen through the
		// toggle icon wired in bindNode.
		treeView.getTreeView().setNodeClickExpandEnable(false);
		
		treeView.setOnClickSearch(new View.OnClickListener() { 
			
			@Override
			public void onClick(View v) {
				// The search screen is placed in ll_search_layout on top of the tree.
				WmsProjectGroupSearchFragment fragment = new WmsProjectGroupSearchFragment();
				switchContent(fragment, R.id.ll_search_layout, true, fragment.getFragmentTag());
			}
		});
		// The outcome arrives in onRequestSuccess or onRequestError.
		requestGroupList();
	}
	

	/**
	 * When info is null, or serialisation throws, the bundle stays empty, so the caller still gets
	 * RESULT_OK but no "data" extra, which means no group.
	 */
	private void returnSelectedGroup(WmsGroupListData info) {
		Bundle data = new Bundle();
		if (info != null) {
			try {
				data.putString("data", JsonUtils.toJson(info));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		setResult(RESULT_OK, new Intent().putExtras(data));
		finish();
	}
	
	
	@Override
	public void onNodeClick(TreeNode<?> node) {
		// Assumes every node wraps a GroupProjectTreeSet whose info is a WmsGroupListData.
		WmsGroupListData info = (WmsGroupListData) ((GroupProjectTreeSet) node.getData()).getInfo();
		// Tapping the group that is already selected clears the selection, so the activity returns
		// with no group.
		if (selectedGroup != null && selectedGroup.equals(info)) {
			selectedGroup = null;
		} else {
			selectedGroup = info;
		}
		adapter.notifyDataSetChanged();
		// Every click ends the screen at once, so the redraw above is only briefly visible.
		returnSelectedGroup(selectedGroup);
	}

	@Override
	public void onNodeExpandChanged(TreeNode<?> node, boolean expanded) {
	}

	@Override
	public void onNodeLongClick(TreeNode<?> node) {
	}
	
	@Override
	public void onRequestStarted(BaseRequest request) {
		showProgressIfActive(this);
	}
	
	@Override
	protected void onRequestError(BaseRequest request, GatewayResponse response) {
		// After showing the error, reset(false) is called, while the success path calls
		// reset(true).
		super.showRequestError(request, response, this);
		reset(false);
	}
	
	@Override
	public void onRequestSuccess(BaseRequest request, GatewayResponse response) {
		reset(true);
		// Only "P145" responses are handled; a null or empty list leaves the tree unbuilt.
		if (request.getPid().equals("P145")) {
			WmsGroupListResponse res = (WmsGroupListResponse) response;
			if (res.getGroupList() != null && !res.getGroupList().isEmpty()) {
				buildGroupTree(res.getGroupList());
			}
		}
	}
	
	/**
	 * Builds the tree from a flat list. Example: root R (level 0, seq "1"), A with parent "1", and
	 * B with parent A's seq. addChildGroups puts A under R, then addGrandChildGroups puts B under
	 * A and recurses from B. A group whose parent chain never reaches the root does not appear.
	 */
	private void buildGroupTree(List<WmsGroupListData> groupList) {
		
		WmsGroupListData root = findRootGroup(groupList);
		// With no level-0 group, nothing is shown and the stored selection is not applied.
		if(root == null) return;
		TreeNode<GroupProjectTreeSet> selectedNode = null;
		TreeNode<GroupProjectTreeSet> rootNode = new TreeNode<GroupProjectTreeSet>(null, new GroupProjectTreeSet(root)); 
		// All nodes are created expanded, so the whole tree is visible at first.
		rootNode.setExpanded(true);
		addChildGroups(rootNode, groupList);
		TreeFlattener<GroupProjectTreeSet> f = new TreeFlattener<GroupProjectTreeSet>(rootNode, true);
        treeView.setTreeViewBuilder(f);
        
        // The stored group is searched for only among the rows the adapter currently exposes, and
        // the first row with an equal prjGroupSeq wins.
        String groupSeq = PreferenceStore.getInstance(this).getWmsPrjGroupSeq();
        // 저장된 그룹을 선택하고 그 위치로 스크롤 이동
        if (StringUtils.isNotEmpty(groupSeq)) {
        	for (int i = 0; i < adapter.getCount(); i++) {
        		TreeNode<GroupProjectTreeSet> node = (TreeNode<GroupProjectTreeSet>) adapter.getItem(i);
        		WmsGroupListData info = (WmsGroupListData) node.getData().getInfo();
        		if (info.getPrjGroupSeq().equals(groupSeq)) {
        			selectedGroup = info;
        			adapter.setSelectedNode(node);
        			selectedNode = node;
        			break;
        		}
        	}
        }
        // Redraws so that the preselected check mark and highlight appear.
        adapter.notifyDataSetChanged();
        if (selectedNode != null) {
	        	// The offset is the height of the first laid-out row, so the selected row lands
	        	// one row below the top. It stays 0 when no rows are laid out yet.
	        	int offsetFromTop = 0;
	        	if (treeView.getTreeView().getListView().getChildCount() > 0) {
	        		offsetFromTop = treeView.getTreeView().getListView().getChildAt(0).getHeight();
	        	}
	        	treeView.getTreeView().getListView().setSelectionFromTop(adapter.getPosition(selectedNode), offsetFromTop);
        }
	}
	
	/**
	 * Attaches the root's direct children, meaning every group whose parentGroupSeq equals the
	 * root's prjGroupSeq, and then descends. List order is kept among siblings.
	 */
	private void addChildGroups(TreeNode<GroupProjectTreeSet> parent, List<WmsGroupListData> groupList) {
		if (parent == null) return;
		WmsGroupListData info = (WmsGroupListData) parent.getData().getInfo();
		for (int i = 0; i < groupList.size(); i++) {
			if (groupList.get(i).getParentGroupSeq().equals(info.getPrjGroupSeq())) {
				TreeNode<GroupProjectTreeSet> node = new TreeNode<GroupProjectTreeSet>(parent, new GroupProjectTreeSet(groupList.get(i))); 
				node.setExpanded(true);
				parent.addChild(node);
			}
		}
		// Deeper levels are only scanned when the root got at least one child.
		if (!parent.getChildren().isEmpty()) {
			addGrandChildGroups(parent, groupList);
		}
	}
	
	/**
	 * Depth-first: for each child, it scans the whole list for that child's children and recurses
	 * into any it finds. Each node therefore costs one full pass over groupList.
	 */
	private void addGrandChildGroups(TreeNode<GroupProjectTreeSet> grandParent, List<WmsGroupListData> groupList) {
		for (int j = 0; j < grandParent.getChildren().size(); j++) {
			TreeNode<GroupProjectTreeSet> parent = grandParent.getChildren().get(j);
			WmsGroupListData info = (WmsGroupListData) parent.getData().getInfo();
			for (int i = 0; i < groupList.size(); i++) {
				if (groupList.get(i).getParentGroupSeq().equals(info.getPrjGroupSeq())) {
					TreeNode<GroupProjectTreeSet> node = new TreeNode<GroupProjectTreeSet>(parent, new GroupProjectTreeSet(groupList.get(i))); 
					node.setExpanded(true);
					parent.addChild(node);
					// Uses <=, so an equal level simply rewrites the same value.
					if(maxGroupLevel <= groupList.get(i).getPrjGroupLevel()){
						maxGroupLevel = groupList.get(i).getPrjGroupLevel();
					}
				}
			}
			if (!parent.getChildren().isEmpty()) {
				addGrandChildGroups(parent, groupList);
			}
		}
	}

	/**
	 * Returns the first group with prjGroupLevel 0; any later level-0 groups are ignored as roots.
	 * Returns null for a null or empty list, or when no group is level 0.
	 */
	private WmsGroupListData findRootGroup(List<WmsGroupListData> groupList) {
		if (groupList == null || groupList.isEmpty()) return null;
		for (int i = 0; i < groupList.size(); i++) {
			if (groupList.get(i).getPrjGroupLevel() == 0) {
				return groupList.get(i);
			}
		}
		return null;
	}

	/**
	 * Draws the rows and handles the toggle icon. It reads the outer selectedGroup, so it must be
	 * notified whenever that changes.
	 */
	private class GroupTreeAdapter extends TreeNodeAdapter<GroupProjectTreeSet> {

		public GroupTreeAdapter(Context context, TreeFlattener<GroupProjectTreeSet> treeFlattener) {
			super(context, treeFlattener);
		}
		
		@Override
		public View createNodeView(ViewGroup parent, View convertView, TreeNode<GroupProjectTreeSet> node) {
			// Reuses a recycled row view when one is given; every field below is reset for that
			// reason.
			if (convertView == null) {
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.view_list_row_wms_project_group, parent, false);
			}
			GroupProjectTreeSet nodeData = node.getData();
			// A node without data gets the row view back without any of its fields reset.
			WmsGroupListData info = nodeData == null ? null : (WmsGroupListData) nodeData.getInfo();
			if (info == null) {
				return convertView;
			}
			TextView nameTextView = (TextView) convertView.findViewById(R.id.tv_name);
			nameTextView.setText(info.getPrjGroupName());
			TextView countTextView = (TextView) convertView.findViewById(R.id.tv_count);
			// The count is cleared first so that a recycled row keeps no old number. It is shown
			// only when it parses to a positive int: "3" shows, "0" stays blank, and "x" throws
			// NumberFormatException, which is caught, leaving it blank.
			countTextView.setText("");
			try {
				if (StringUtils.isNotEmpty(info.getPrjGroup_count())) {
					if (Integer.parseInt(info.getPrjGroup_count()) > 0)
						countTextView.setText(info.getPrjGroup_count());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			ImageView imageView = (ImageView) convertView.findViewById(R.id.check);
			imageView.setTag(info);
			// The selected group gets the check icon and selcol2 text. Otherwise the check is
			// cleared and the text is textcol7 for the root or textcol2 for other nodes.
			if (selectedGroup != null && selectedGroup.getPrjGroupSeq().equals(info.getPrjGroupSeq())) {
				imageView.setImageResource(R.drawable.icon_check);
				nameTextView.setTextColor(WmsProjectGroupActivity.this.getResources().getColor(R.color.selcol2));
			} else {
				imageView.setImageDrawable(null);
				if(node.getParent() == null){
					nameTextView.setTextColor(WmsProjectGroupActivity.this.getResources().getColor(R.color.textcol7));	
				}else{
					nameTextView.setTextColor(WmsProjectGroupActivity.this.getResources().getColor(R.color.textcol2));
				}
			}
			return convertView;
		}
		
		@Override
		protected void updateRowState(ViewHolder viewHolder, TreeNode<GroupProjectTreeSet> node, int position, TreeNode<GroupProjectTreeSet> last) {
            // Whenever the row has an icon view, it is hidden.
            final ImageView imageView = viewHolder.iconView;
            final ImageView expandCollapseView = viewHolder.toggleView;
            final FrameLayout clickArea = viewHolder.clickArea; 
            if (imageView == null) {
                return;
            }
            imageView.setVisibility(View.GONE);
		}
		@Override
		protected void bindNode(ViewHolder viewHolder, TreeNode<GroupProjectTreeSet> node) {
			// The toggle image is chosen by node type. The root gets the project-folder icon. When
			// isSetUpVersionCheck(1018) passes, childGroup_yn "N" marks a project icon; otherwise
			// leaf-ness decides. Non-project nodes show the close selector when expanded and the
			// open selector when collapsed.
			viewHolder.toggleView.setVisibility(View.VISIBLE);
			if(node.getParent() == null){ // root
				viewHolder.toggleView.setImageResource(R.drawable.talk_icon_projfolder);	
			}else{
				WmsGroupListData info = (WmsGroupListData) node.getData().getInfo();
				if(sContext.isSetUpVersionCheck(1018)){
					if("N".equals(info.getChildGroup_yn())) viewHolder.toggleView.setImageResource(R.drawable.icon_project);
					else viewHolder.toggleView.setImageResource(node.isExpanded() ? R.drawable.orga_icon_folder_close_selector : R.drawable.orga_icon_folder_open_selector);
				}else{
					if(node.isLeaf()) viewHolder.toggleView.setImageResource(R.drawable.icon_project);
					else viewHolder.toggleView.setImageResource(node.isExpanded() ? R.drawable.orga_icon_folder_close_selector : R.drawable.orga_icon_folder_open_selector);
				}	
			}
			// The node is kept as the tag so that a recycled view's click acts on the node it
			// currently shows.
			viewHolder.toggleView.setTag(node);
			// A project-type node is selected and returned just like a row tap. A folder-type node
			// is toggled instead, with selection disabled during the toggle so that expanding does
			// not change the selected node.
			viewHolder.toggleView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Object tag = v.getTag();
					if (tag == null) return;
					TreeNode<GroupProjectTreeSet> item = (TreeNode<GroupProjectTreeSet>) tag;
					WmsGroupListData info = (WmsGroupListData) item.getData().getInfo();
					if(sContext.isSetUpVersionCheck(1018)){
						if("N".equals(info.getChildGroup_yn())){
							adapter.setSelectedNode(item);
							onNodeClick(item);
						}else{
							adapter.setSelectionDisabled(true);
							GroupTreeAdapter.this.toggleNode(item);
							adapter.setSelectionDisabled(false);
						}
					}else{
						if(item.isLeaf()){
							adapter.setSelectedNode(item);
							onNodeClick(item);
						}else{
							adapter.setSelectionDisabled(true);
							GroupTreeAdapter.this.toggleNode(item);
							adapter.setSelectionDisabled(false);
						}
					}
				}
			});
		}
		
		@Override
		public View getView(final int position, View convertView, final ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView != null) {
			viewHolder = (ViewHolder) convertView.getTag();
			} else {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.wrapper_treeview_node, parent, false);
				viewHolder.iconView = (ImageView) convertView.findViewById(R.id.iv_tree_selectbar);
				viewHolder.row = (LinearLayout) convertView.findViewById(R.id.dotted_block);
				viewHolder.toggleView = (ImageView) convertView.findViewById(R.id.ic_expand_collapse);
				viewHolder.clickArea = (FrameLayout) convertView.findViewById(R.id.wrapper_content);
				convertView.setTag(viewHolder);
			}
			final TreeNode<GroupProjectTreeSet> node = (TreeNode<GroupProjectTreeSet>) getItem(position);
			int expandCollapseWidth = context.getResources().getDimensionPixelSize(R.dimen.ic_expand_collapse_width);
			
			int lineCol = context.getResources().getColor(R.color.tree_lineCol1);
			
			bindRow(viewHolder, node, measureRow(viewHolder, node), expandCollapseWidth, lineCol);
			// 사이즈 조정
			convertView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			if (indentWidth < convertView.getMeasuredWidth()) {
				indentWidth = convertView.getMeasuredWidth();
			}
			treeView.setTreeViewWidth(indentWidth);
			
			WmsGroupListData info = (WmsGroupListData) node.getData().getInfo();
			// The selected row gets selcol1. Other rows alternate by position: odd positions get
			// bgcol8 and even positions get bgcol2.
			boolean selected = selectedGroup != null &&(selectedGroup.getPrjGroupSeq().equals(info.getPrjGroupSeq()));
			if(selected){
				convertView.setBackgroundColor(getContext().getResources().getColor(R.color.selcol1));
			}else{
				if(position % 2 == 1){
					convertView.setBackgroundColor(getContext().getResources().getColor(R.color.bgcol8));
				}
				else{
						convertView.setBackgroundColor(getContext().getResources().getColor(R.color.bgcol2));
				}
			}

			return convertView;
		}
	}	
	
	private void requestGroupList() {
		// The response is delivered to onRequestSuccess, which handles only pid "P145".
		sendUniqueRequest(new WmsCodeListRequest(sContext));
	}

	/**
	 * Parses the search result, looks up the row with the same prjGroupSeq, and returns it. A
	 * parse failure or no matching row returns with no group.
	 */
	public void onSearchResult(Bundle searchData) {
		WmsGroupListData selected = null;
		WmsGroupSearchListData searchInfo = null;
		try {
			searchInfo = JsonUtils.fromJson(searchData.getString("data"), WmsGroupSearchListData.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (searchInfo != null) {
			for (int i = 0; i < adapter.getCount(); i++) {
				TreeNode<GroupProjectTreeSet> node = (TreeNode<GroupProjectTreeSet>) adapter.getItem(i);
				WmsGroupListData info = (WmsGroupListData) node.getData().getInfo();
				if (searchInfo.getPrjGroupSeq().equals(info.getPrjGroupSeq())) {
					selected = info;
					break;
				}
			}
		}
		returnSelectedGroup(selected);
	}
	
	private Fragment findGroupFragment() {
		return getSupportFragmentManager().findFragmentByTag(IntentActions.TAG_WMS_PROJECT_GROUP);
	}
}
