/*
 * Shows resource categories as an expandable tree in which resource rows can be checked for
 * selection. On creation it inflates its layout, attaches a ResTreeAdapter to a
 * CommonSwipeTreeView and sends a ResourceInfoRequest. A successful category response is turned
 * into TreeNode objects by buildTree and addChildNodes, then handed to the view through a
 * TreeFlattener. Rows are drawn by the inner adapter, which records checks in the static
 * selectedItems map of ResSelectMainActivity, a map other screens can also read. The node click,
 * long-click and expand callbacks only log.
 */
package com.ixriren.bizbox.next.tab.resource;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.AppLog;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.core.base.BaseFragment;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.resource.request.ResourceInfoRequest;
import com.ixriren.bizbox.next.tab.resource.data.ResTreeSet;
import com.ixriren.bizbox.next.tab.resource.data.ResourceMtCategoryData;
import com.ixriren.bizbox.next.tab.resource.response.MtCategoryListResponse;
import com.ixriren.bizbox.next.tab.utils.ImageUtils;
import com.ixriren.bizbox.next.tab.view.Common3StateCheckBox;
import com.ixriren.bizbox.next.tab.view.CommonSwipeTreeView;
import com.ixriren.bizbox.next.tab.view.OnCheckClickListener;
import com.ixriren.bizbox.next.tab.view.treeview.TreeFlattener;
import com.ixriren.bizbox.next.tab.view.treeview.TreeNode;
import com.ixriren.bizbox.next.tab.view.treeview.TreeNodeAdapter;
import com.ixriren.bizbox.next.tab.view.treeview.TreeView;

import java.util.Iterator;
import java.util.List;

//리소스 카테고리 트리탭
public class ResSelectTreeFragment extends BaseFragment implements TreeView.TreeViewCallback {

    private static final String TAG = "i";

    /**
     * Host activity, cast in onCreate2; the search button uses it to open search for this
     * fragment.
     */
    private ResSelectMainActivity activity;
    private ResTreeAdapter adapter;
    private CommonSwipeTreeView treeView;

    /**
     * Registers the tag the base fragment uses to identify this tab.
     */
    public ResSelectTreeFragment() {
        setFragmentTag(IntentActions.RES_SELECT_TREE);
    }

    @Override
    public void onCreate2(Bundle savedInstanceState) {
        super.onCreate2(savedInstanceState);

        setContentView(R.layout.fragment_res_select_tree);
        activity = (ResSelectMainActivity) getActivity();

        // The adapter starts with no tree builder; buildTree supplies one through the tree view
        // once category data arrives.
        adapter = new ResTreeAdapter(getActivity(), null);
        treeView = (CommonSwipeTreeView) findView(R.id.lv_res_tree);
        treeView.setAdapter(adapter);
        treeView.setTreeViewCallback(this);
        treeView.setOnClickSearch(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.openSearch(ResSelectTreeFragment.this);
            }
        });
        // The first load runs without a progress indicator, while onInitData reloads with one.
        sendRequestWithNext(true);
    }

    /**
     * The flag is passed straight to sendRequest; true suppresses the progress display. The
     * request is built from nextSContext each time.
     */
    private void sendRequestWithNext(boolean withoutProgress) {
        sendRequest(withoutProgress, new ResourceInfoRequest(nextSContext));
    }

    @Override
    public void onNodeClick(TreeNode<?> node) {
        AppLog.logVerbose(TAG,"onNodeClick()  --- ");
    }

    @Override
    public void onNodeLongClick(TreeNode<?> node) {
        AppLog.logVerbose(TAG,"onNodeLongClick()   --- ");
    }

    @Override
    public void onNodeExpandChanged(TreeNode<?> node, boolean expanded) {
        AppLog.logVerbose(TAG,"onNodeExpandedOrCollapsed() --- ");
    }

    @Override
    public void onInitData(Bundle initData) {
        sendRequestWithNext(false);
    }

    @Override
    protected void onRequestError(BaseRequest fromRequest, GatewayResponse fromResponse) {
        // Errors are routed to the base handler with this fragment, so shared error handling can
        // act on this screen.
        super.handleResponseWithFragment(fromRequest, fromResponse,this);
    }

    @Override
    public void onRequestStarted(BaseRequest fromRequest) {

    }

    @Override
    public void onRequestSuccess(BaseRequest fromRequest, GatewayResponse fromResponse) {
        // Only responses from the request with this pid are handled; any other response is
        // ignored.
        if (fromRequest.getPid().equals("P314")) {
            MtCategoryListResponse mtCategoryListResponse = (MtCategoryListResponse) fromResponse;
            // A null or empty list leaves the current tree untouched rather than clearing it.
            if (mtCategoryListResponse.getCategoryList() != null && !mtCategoryListResponse.getCategoryList().isEmpty()) {
                buildTree(mtCategoryListResponse.getCategoryList());
            }
        }
    }

    /**
     * Builds the whole tree from one flat list: the first entry with resLevel -1 becomes the root,
     * and every other entry is attached below the entry whose resSeq equals its parentResSeq.
     */
    private void buildTree(List<ResourceMtCategoryData> categoryDatas) {
        ResourceMtCategoryData root = new ResourceMtCategoryData();
        for (ResourceMtCategoryData mtCategoryData : categoryDatas) {
            if (mtCategoryData.getresLevel() == -1) {
                root = mtCategoryData;
                break;
            }
        }

        if (root == null) {
            return;
        }

        ResTreeSet resTreeSet = new ResTreeSet(root);
        // The root node has a null parent, which bindNode uses to give it the project-folder icon.
        TreeNode rootNode = new TreeNode<>(null,
                resTreeSet);
        // Every node, root and children alike, starts expanded, so the full hierarchy is visible
        // at once.
        rootNode.setExpanded(true);
        addChildNodes(rootNode, categoryDatas);
        TreeFlattener treeFlattener = new TreeFlattener<>(rootNode, true);
        treeView.setTreeViewBuilder(treeFlattener);

        // Forces the list to redraw from the new flattener.
        adapter.notifyDataSetChanged();
    }

    /**
     * Recursively attaches children. For each parent it scans the whole list for entries whose
     * parentResSeq matches the parent's resSeq, then descends into each child. Each match becomes
     * its own node, so an entry listed twice appears twice.
     */
    private void addChildNodes(TreeNode<ResTreeSet> parent, List<ResourceMtCategoryData> categoryDatas) {
        if (parent == null)
            return;

        ResourceMtCategoryData parentCategory = (ResourceMtCategoryData) parent.getData().getInfo();

        for (int i = 0 ; i < categoryDatas.size() ; i++) {
            if (categoryDatas.get(i).getparentResSeq().equals(parentCategory.getresSeq())) {
                ResourceMtCategoryData childrenCategory = categoryDatas.get(i);

                ResTreeSet childResTreeSet = new ResTreeSet(childrenCategory);
                TreeNode child = new TreeNode(parent,
                        childResTreeSet);
                child.setExpanded(true);
                parent.addChild(child);
            }
        }

        // Recursion happens only after all direct children are added, so siblings keep the order
        // of the input list.
        if (!parent.getChildren().isEmpty()) {
            Iterator it = parent.getChildren().iterator();
            while (it.hasNext()) {
                TreeNode<ResTreeSet> node = (TreeNode<ResTreeSet>) it.next();
                addChildNodes(node, categoryDatas);
            }
        }
    }

    @Override
    public void onActivityResult2(int requestCode, int resultCode, Intent data) {
        super.onActivityResult2(requestCode, resultCode, data);

        // Only a successful result would proceed past this point.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
    }

    private class ResTreeAdapter extends TreeNodeAdapter<ResTreeSet> {
        /**
         * Eight radii for a rounded shape: an x and a y radius for each of the four corners, all
         * set to 2dp converted to pixels.
         */
        float[] cornerRadii = null;

        public ResTreeAdapter(Context context,TreeFlattener<ResTreeSet> treeBuilder) {
            super(context, treeBuilder);
            int dp = ImageUtils.dpToPx(getActivity(),2);
            cornerRadii = new float[]{dp
                    , dp
                    , dp
                    , dp
                    , dp
                    , dp
                    , dp
                    , dp
            };
        }

        @Override
        public View createNodeView(ViewGroup parent, View convertView, TreeNode<ResTreeSet> treeNode) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.view_list_row_res_tree, parent, false);
            }

            ResTreeSet tree = treeNode.getData();
            ResourceMtCategoryData info = tree == null ? null : (ResourceMtCategoryData) tree.getInfo();
            // Rows without category info are returned as they are, with no text or checkbox set.
            if (info == null) {
                return convertView;
            }

            final TextView recurrenceName = (TextView) convertView.findViewById(R.id.tv_res_tree_name);
            recurrenceName.setText(info.getresName());
            final View color = convertView.findViewById(R.id.iv_color);
            final Common3StateCheckBox checkBox = (Common3StateCheckBox) convertView.findViewById(R.id.ch_res_tree_check);
            if ("r".equals(info.getresGbn())) {
                checkBox.setVisibility(View.VISIBLE);
                color.setVisibility(View.VISIBLE);
                if (StringUtils.isNotEmpty(info.getcolor())) {
                    // mutate() gives this row its own drawable state, so colouring it does not
                    // recolour the shared resource used by other rows.
                    GradientDrawable gradientDrawable = (GradientDrawable) getContext().getResources().getDrawable(R.drawable.icon_resource_select_shape).mutate();
                    // The colour string must be in a format Color.parseColor accepts. An
                    // unparseable value throws instead of being skipped.
                    gradientDrawable.setColor(Color.parseColor(info.getcolor()));
                    color.setBackground(gradientDrawable);
                } else {
                    color.setBackground(null);
                }
            } else {
                checkBox.setVisibility(View.GONE);
                color.setVisibility(View.GONE);
            }
            // The listener reads the category from this tag rather than from a captured variable,
            // so a recycled view always acts on the entry it is currently bound to.
            checkBox.setTag(info);
            // The old listener is detached before the state is restored, so setting the checkbox
            // state from the map cannot reach a listener left over from the row's previous
            // binding.
            checkBox.setOn3StateCheckedChangeListener(null);
            // The checked state comes from the shared selectedItems map keyed by resSeq, so
            // selections survive scrolling and rebinding.
            if (ResSelectMainActivity.selectedItems != null &&
                    ResSelectMainActivity.selectedItems.containsKey(info.getresSeq())) {
                checkBox.setChecked(Common3StateCheckBox.CheckState.CHECKED);
            } else {
                checkBox.setChecked(Common3StateCheckBox.CheckState.NONE);
            }
            checkBox.setOn3StateCheckedChangeListener(new OnCheckClickListener() {
                @Override
                public void onCheckClick(View buttonView, Common3StateCheckBox.CheckState status) {
                    ResourceMtCategoryData tag = (ResourceMtCategoryData) buttonView.getTag();
                    // CHECKED adds the entry and NONE removes it. Any other state leaves the map
                    // unchanged.
                    if (Common3StateCheckBox.CheckState.CHECKED == status) {
                        ResSelectMainActivity.selectedItems.put(tag.getresSeq(), tag);
                    } else if (Common3StateCheckBox.CheckState.NONE == status) {
                        ResSelectMainActivity.selectedItems.remove(tag.getresSeq());
                    }
                    // Redraws all rows so every row showing the same entry reflects the new
                    // selection.
                    ResTreeAdapter.this.notifyDataSetChanged();
                }
            });

            return convertView;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;

            if (convertView != null) {
                viewHolder = (ViewHolder) convertView.getTag();
            } else {
                viewHolder = new ViewHolder();

                convertView = LayoutInflater.from(context)
                        .inflate(R.layout.wrapper_treeview_node, parent, false);
                viewHolder.row = (LinearLayout) convertView.findViewById(R.id.dotted_block);
                viewHolder.iconView = (ImageView) convertView.findViewById(R.id.iv_tree_selectbar);
                viewHolder.toggleView = (ImageView) convertView
                        .findViewById(R.id.ic_expand_collapse);

                viewHolder.clickArea = (FrameLayout)convertView.findViewById(R.id.wrapper_content);

                convertView.setTag(viewHolder);
            }

            TreeNode<ResTreeSet> treeNode = (TreeNode<ResTreeSet>) getItem(position);

            // bindRow receives the indent computed by measureRow, the pixel width of the expand
            // icon and the colour for tree lines.
            bindRow(viewHolder, treeNode,
                    measureRow(viewHolder, treeNode),
                    context.getResources().getDimensionPixelSize(R.dimen.ic_expand_collapse_width),
                    context.getResources().getColor(R.color.tree_lineCol1));

            // Measures the row at its natural size. indentWidth only ever grows to the widest row
            // seen, and the tree view is sized to it so deep, long rows fit horizontally.
            convertView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            if(indentWidth < convertView.getMeasuredWidth())
                indentWidth = convertView.getMeasuredWidth();

            treeView.setTreeViewWidth(indentWidth);

            // Even and odd positions get alternating background colours.
            if(position%2 == 0) {
                convertView.setBackgroundColor(Color.parseColor("#F5F5F5"));
            } else {
                convertView.setBackgroundColor(Color.parseColor("#FFFFFF"));
            }

            return convertView;
        }

        @Override
        protected void updateRowState(ViewHolder viewHolder, TreeNode<ResTreeSet> treeNode, int indentTimes, TreeNode<ResTreeSet> prevSelectedTreeNode) {
            ImageView iconView = viewHolder.iconView;
            ImageView toggleView = viewHolder.toggleView;
            ViewGroup clickArea = viewHolder.clickArea;
            // Rows whose layout has no icon view are left untouched.
            if (iconView == null) return;

            // The content is measured explicitly because layout may not have run yet, and the bar
            // width needs its natural width.
            final View textModeView = clickArea.findViewById(R.id.layout_tree_content);
            textModeView.measure(
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            );

            TextView tvName = (TextView) clickArea.findViewById(R.id.tv_res_tree_name);
            if (prevSelectedTreeNode != null
                    && prevSelectedTreeNode.equals(treeNode)) {
                iconView.getLayoutParams().width = indentTimes
                        + textModeView.getMeasuredWidth()
                        + clickArea.getPaddingLeft();
                iconView.setVisibility(View.VISIBLE);
                toggleView.setSelected(true);
                tvName.setSelected(true);
            } else {
                iconView.setVisibility(View.GONE);
                toggleView.setSelected(false);
                tvName.setSelected(false);
            }
        }

        @Override
        protected void bindNode(ViewHolder holder, final TreeNode<ResTreeSet> treeNode) {
            holder.toggleView.setVisibility(View.VISIBLE);

            if (treeNode.getParent() == null) {
                holder.toggleView.setImageResource(R.drawable.talk_icon_projfolder);
            } else {
                ResourceMtCategoryData categoryData = (ResourceMtCategoryData) treeNode.getData().getInfo();
                if (treeNode.isLeaf()) {
                    if ("r".equals(categoryData.getresGbn())) {
                        holder.toggleView.setImageResource(R.drawable.talk_icon_file_selector);
                    } else {
                        holder.toggleView.setImageResource(R.drawable.orga_icon_folder_none);
                    }
                } else if (treeNode.isExpanded()) {
                    holder.toggleView.setImageResource(R.drawable.orga_icon_folder_close_selector);
                } else {
                    holder.toggleView.setImageResource(R.drawable.orga_icon_folder_open_selector);
                }
            }

            // The node is kept on the view so a click on a recycled row toggles the node it is
            // bound to now.
            holder.toggleView.setTag(treeNode);
            holder.toggleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Object tag = view.getTag();
                    // A click on a view without a node tag is ignored.
                    if (tag == null) return;

                    toggleNode((TreeNode<ResTreeSet>) tag);
                }
            });
        }
    }
}
