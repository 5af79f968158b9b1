/*
 * Shows one company's organization as an expandable tree of company, businesses, departments and
 * employees inside a parent OrganizeFragment. When the select type asks for it, the tree also lets
 * the user check entries into the selection held by the host OrgSelectActivity. applyArguments
 * picks an OrganizeHelper list mode and a target department, rebuilds the tree, opens the path to
 * that department, then requests connection states. Department children load lazily on the first
 * toggle, tracked by each TreeInfoSet's loaded flag. Connection states from the P316 response and
 * from MQTT go into the shared ClientInfoCache, which the inner adapter reads when it chooses
 * employee icons.
 */
package com.ixriren.bizbox.next.tab.organize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.core.base.BaseFragment;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.organize.adapter.SelectedPersonProvider;
import com.ixriren.bizbox.next.tab.organize.data.BizInfo;
import com.ixriren.bizbox.next.tab.organize.data.ClientInfoList;
import com.ixriren.bizbox.next.tab.organize.data.CompInfo;
import com.ixriren.bizbox.next.tab.organize.data.EmployeeInfo;
import com.ixriren.bizbox.next.tab.organize.data.EmployeeStatus;
import com.ixriren.bizbox.next.tab.organize.data.OrgSelectedPerson;
import com.ixriren.bizbox.next.tab.organize.data.PartInfo;
import com.ixriren.bizbox.next.tab.organize.data.TreeInfoSet;
import com.ixriren.bizbox.next.tab.organize.database.ClientInfoCache;
import com.ixriren.bizbox.next.tab.organize.database.OrganizeHelper;
import com.ixriren.bizbox.next.tab.organize.request.ClientInfoListRequest;
import com.ixriren.bizbox.next.tab.organize.response.ClientInfoResponse;
import com.ixriren.bizbox.next.tab.push.PushMessageData;
import com.ixriren.bizbox.next.tab.service.data.MQTTConnectionStatusType;
import com.ixriren.bizbox.next.tab.service.data.MQTTDataResponse;
import com.ixriren.bizbox.next.tab.service.data.MQTTDataType;
import com.ixriren.bizbox.next.tab.service.data.NotiUserStateResponse;
import com.ixriren.bizbox.next.tab.view.Common3StateCheckBox;
import com.ixriren.bizbox.next.tab.view.OnCheckClickListener;
import com.ixriren.bizbox.next.tab.view.treeview.TreeFlattener;
import com.ixriren.bizbox.next.tab.view.treeview.TreeNode;
import com.ixriren.bizbox.next.tab.view.treeview.TreeNodeAdapter;
import com.ixriren.bizbox.next.tab.view.treeview.TreeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.StringTokenizer;

/**
 * The tree view reports clicks, long clicks and expand changes to this class through the callback
 * registered in setupTreeView. Loading children and opening employee details are driven from the
 * toggle-icon listener that the adapter installs in bindNode.
 */
public class OrganizePartFragment extends BaseFragment implements SelectedPersonProvider, TreeView.TreeViewCallback {
    private static final String TAG = "j";
    /**
     * Select-type values tested by the adapter. SELECT_SINGLE is also the request code handled in
     * onActivityResult2. Type 0 shows no checkboxes at all, and type 4 shows them on company,
     * business and department rows but not on employee rows.
     */
    private static final int SELECT_SINGLE = 1;
    private static final int SELECT_MULTI = 2;
    private TreeView treeView;
    /**
     * Replaced with a new instance on every setupTreeView call, which drops every node loaded so
     * far.
     */
    private OrganizeTreeAdapter treeAdapter;
    /**
     * Holds the company, business, department and employee data for the list mode chosen in
     * applyArguments. The adapter also reads it while binding rows.
     */
    private OrganizeHelper orgData;
    /**
     * Comes from "select_type". Bundle.getInt yields 0 for a missing key, which means browsing
     * without checkboxes.
     */
    private int selectType = 0;
    /**
     * Comes from "select_mode" and only affects employee rows. 1000 attaches a plain
     * checked-change listener, 1001 attaches a three-state click listener, and any other value,
     * including the 0 that getInt returns for a missing key, attaches neither.
     */
    private int selectMode = 1001;
    private boolean fromOrg = false;

    public OrganizePartFragment() {
        setFragmentTag(IntentActions.ORGANIZE_PART);
    }

    @Override
    public void onCreate2(Bundle savedInstanceState) {
        // The content view must be set before findView can locate the tree. treeView must be
        // assigned before applyArguments, because setupTreeView configures it.
        super.onCreate2(savedInstanceState);
        setContentView(R.layout.fragment_organize_part);
        treeView = (TreeView)findView(R.id.treeview);
        applyArguments(getArguments());
    }


    /**
     * Runs on creation and again from onInitData, so each call rebuilds the whole tree from the
     * given bundle. A null bundle leaves the fields and the tree untouched.
     */
    private void applyArguments(Bundle bundle) {
        if(bundle == null)
            return;

        selectType = bundle.getInt("select_type");
        selectMode = bundle.getInt("select_mode");
        fromOrg = bundle.getBoolean("from_org");
        // Only used below, to find the user's department when the context has no department
        // sequence.
        String empSeq = nextSContext.getEmpSeq();

        // Messenger mode is the default. An "extra_action" of ORGANIZE_EMAIL or
        // ORGANIZE_SIGN_RECEIVE swaps in that mode's helper, and any other value keeps messenger.
        orgData = OrganizeHelper.getInstance(getActivity(), OrganizeHelper.ListMode.MESSENGER);
        String viewMode = bundle == null ? null : bundle.getString("extra_action");
        if(StringUtils.isNotEmpty(viewMode)) {
            if(IntentActions.ORGANIZE_EMAIL.equals(viewMode)) {
                orgData = OrganizeHelper.getInstance(getActivity(), OrganizeHelper.ListMode.EMAIL);
            } else if(IntentActions.ORGANIZE_SIGN_RECEIVE.equals(viewMode)) {
                orgData = OrganizeHelper.getInstance(getActivity(), OrganizeHelper.ListMode.SIGN_RECEIVE);
            }
        }
        
        PartInfo targetPart = null;
        // An explicit target is used only if it is a PartInfo with a non-empty parent. In that
        // case the parent fragment's sort key becomes the department's company id, so every later
        // getSortKey lookup reads that company. A target without a parent is dropped, and then no
        // businesses or departments are appended under the company row.
        if (bundle != null && bundle.containsKey("target_data")) {
            Parcelable targetData = bundle.getParcelable("target_data");
            if (targetData instanceof PartInfo) {
                targetPart = (PartInfo) targetData;

                if(StringUtils.isNotEmpty(targetPart.getParent())) {
                    ((OrganizeFragment)getParentFragment()).setSortKey(targetPart.getCid());
                } else {
                    targetPart = null;
                }
            }
        } else {
            String deptSeq = nextSContext.getDeptSeq();        // 부서시퀀스
            // Fallback when the context has no department: the employee record's path supplies it.
            if (deptSeq == null && empSeq != null) {
                EmployeeInfo empInfo = orgData.getEmployee(((OrganizeFragment)getParentFragment()).getSortKey(), deptSeq, empSeq);
                if (empInfo != null) {
                    String path = empInfo.getPath();
                    // Keeps the text after the last "|". For example, path "10|20|35" gives "35".
                    // A path without "|" gives lastIndexOf -1, so the whole path is used.
                    deptSeq = path.substring(path.lastIndexOf("|") + 1, path.length());
                }
            }
            // getPart may return null for an unknown sequence, in which case expandToPart is
            // skipped below.
            targetPart = orgData.getPart(deptSeq);
        }

        // The adapter must be rebuilt before expandToPart, which reads the new root from adapter
        // row 0 and appends businesses to it.
        setupTreeView();
        if(targetPart != null) {
            expandToPart(targetPart);
        }
        // Requested after the tree exists, so the response's notifyDataSetChanged has an adapter
        // to refresh.
        requestData();
    }

    /** Asks for the employees' connection states (P316), which the tree rows show. */
    private void requestData() {
        // Without P316 nothing is requested, and bindNode then shows every employee with the
        // online icon without consulting the cache.
        if (nextSContext.isProtocolUrl("P316")) {
            sendRequest(false, new ClientInfoListRequest(getActivity(), nextSContext, new String[] {}));
        }
    }


    /**
     * Builds a fresh adapter around a new company root and binds it to the reset tree view. Any
     * nodes loaded or expanded earlier are discarded, which is why callers expand to a department
     * again afterwards.
     */
    private void setupTreeView() {
        treeAdapter = new OrganizeTreeAdapter(getActivity(), createRootNode());
        treeView.reset();
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        int width = metrics.widthPixels;
        
        if(selectType == 0) {
            // Browsing without checkboxes uses 40% of the screen width. The multiplication happens
            // first in integer math, so 1080 px gives 1080*4/10 = 432.
            width = width*4/10;
        } else {
            // Selection modes use 60%. The compound assignment computes in float and truncates
            // back to int, so 1081 px gives 648.6, stored as 648.
            width *= 0.6f;
        }
        treeView.setTreeViewWidth(width);
        treeView.setAdapter(treeAdapter);
        treeView.setTreeViewCallback(this);
    }

    /**
     * The root wraps the company for the parent fragment's current sort key. It is marked expanded
     * so that children appended later by expandToPart are visible without a toggle.
     */
    private TreeFlattener<TreeInfoSet> createRootNode() {
        TreeNode<TreeInfoSet> rootNode = new TreeNode<TreeInfoSet>(null, new TreeInfoSet(orgData.getCompany(((OrganizeFragment)getParentFragment()).getSortKey())));
        rootNode.setExpanded(true);
        return new TreeFlattener<TreeInfoSet>(rootNode, false);
    }

    /**
     * Adds the business and department levels under the root, then opens the branch that leads to
     * targetPart. Businesses with isBizInfoDisplayYn true become root children with their
     * departments beneath them. Departments of the other businesses hang directly off the root,
     * after all business nodes.
     */
    private void expandToPart(PartInfo targetPart) {
        if (targetPart == null)
            return;

        // Assumes the first adapter row is the company root that createRootNode just built.
        TreeNode<TreeInfoSet> root = (TreeNode<TreeInfoSet>) treeAdapter.getItem(0);
        root.setExpanded(true);
        TreeNode<TreeInfoSet> partNode = root;
        // Businesses are appended only under the real root; because this appends without clearing,
        // setupTreeView must rebuild the adapter first, or the businesses would appear twice.
        if (root.getParent() == null) {
            // Every business of the current company is split into displayed and hidden lists,
            // keeping their order.
            ArrayList<BizInfo> biz = orgData.getBizList(((OrganizeFragment)getParentFragment()).getSortKey());
            ArrayList<BizInfo> displayBiz = new ArrayList<>();
            ArrayList<BizInfo> hiddenBiz = new ArrayList<>();
            for (int i = 0; i < biz.size(); i++) {
                if(biz.get(i).isBizInfoDisplayYn()) {
                    displayBiz.add(biz.get(i));
                } else {
                    hiddenBiz.add(biz.get(i));
                }
            }

            if(!displayBiz.isEmpty()) {
                for (int i = 0; i < displayBiz.size(); i++) {
                    if (displayBiz.get(i).isBizInfoDisplayYn()) {
                        TreeNode<TreeInfoSet> node = new TreeNode<>(root, new TreeInfoSet(displayBiz.get(i)));
                        root.addChild(node);
                        // The business containing the target department is expanded. get(i) relies
                        // on the root having had no children before this loop, so the i-th
                        // displayed business is the i-th child.
                        String targetBid = targetPart.getBid(), bid = displayBiz.get(i).getBid();
                        if (targetBid != null && bid != null && targetBid.equals(bid)) {
                            root.getChildren().get(i).setExpanded(true);
                        }
                        if (root.getChildren() != null && !root.getChildren().isEmpty() && root.getChildren().get(i) != null) {
                            partNode = root.getChildren().get(i);
                            // Each department of this business becomes a child node, and
                            // expandPath runs on each one. Only the department whose pid matches
                            // the first path segment is expanded.
                            ArrayList<PartInfo> partsOfBiz = orgData.getBizParts(displayBiz.get(i).getBid());
                            if (partsOfBiz != null && partsOfBiz.size() > 0) {
                                for (int j = 0; j < partsOfBiz.size(); j++) {
                                    TreeNode<TreeInfoSet> partOfBizNode = new TreeNode<>(partNode, new TreeInfoSet(partsOfBiz.get(j)));
                                    partNode.addChild(partOfBizNode);
                                    if (partNode.getChildren() != null && !partNode.getChildren().isEmpty() && partNode.getChildren().get(j) != null) {
                                        partOfBizNode = partNode.getChildren().get(j);
                                        // Per the walk in expandPath, each department passed here
                                        // gets its direct children loaded on this first visit even
                                        // when it is not on the target path.
                                        expandPath(partOfBizNode, targetPart.getPath());
                                    }
                                }
                            }
                        }
                    }
                }
            }

            if(!hiddenBiz.isEmpty()) {
                for (int i = 0; i < hiddenBiz.size(); i++) {
                    // Departments of hidden businesses skip the business level and go straight
                    // under the company root.
                    ArrayList<PartInfo> partsOfBiz = orgData.getBizParts(hiddenBiz.get(i).getBid());
                    if (partsOfBiz != null && partsOfBiz.size() > 0) {
                        for (int j = 0; j < partsOfBiz.size(); j++) {
                            TreeNode<TreeInfoSet> partOfRootNode = new TreeNode<>(root, new TreeInfoSet(partsOfBiz.get(j)));
                            root.addChild(partOfRootNode);
                            // The last root child is the department node just appended, after the
                            // business nodes and earlier departments.
                            if (root.getChildren() != null && !root.getChildren().isEmpty() && root.getChildren().get(root.getChildren().size() - 1) != null) {
                                partOfRootNode = root.getChildren().get(root.getChildren().size() - 1);
                                expandPath(partOfRootNode, targetPart.getPath());
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Walks down the target's "|" path from a top department, loading and expanding one level per
     * segment, then scrolls to and highlights the deepest department reached. For path "A|B|C":
     * the node A is loaded and expanded, its child B is found, B is loaded and expanded, then C,
     * and current ends at C.
     */
    private void expandPath(TreeNode<TreeInfoSet> rootNode, String path) {
        TreeInfoSet tis = rootNode.getData();
        String[] items = splitPath(path);

        boolean isCompRoot = tis.getInfo() instanceof CompInfo;
        boolean isBizRoot = tis.getInfo() instanceof BizInfo;
        boolean isPartRoot = tis.getInfo() instanceof PartInfo;

        TreeNode<TreeInfoSet> current = rootNode;

        // Only department nodes are walked; a company or business node passed here changes
        // nothing.
        if (!isBizRoot && isPartRoot) {
            for (int i = 1; i <= items.length; i++) {
                if (current != null) {
                    TreeInfoSet ctis = current.getData();
                    // The node's pid is both the key for loading its children and the value
                    // compared with the path segment.
                    String parent = ((PartInfo) ctis.getInfo()).getPid();
                    // Nodes that are already expanded are neither reloaded nor re-compared, but
                    // the walk still descends through them.
                    if (!current.isExpanded()) {
                        if (current.isLeaf()) {
                            // Setting the loaded flag before adding keeps a later toggle through
                            // addChild from adding the same children a second time.
                            if (!ctis.isLoaded()) {
                                ctis.setLoaded(true);
                                addChildPartNodes(current, parent);
                                addEmployeeNodes(current, parent);
                            }
                        }
                        if (parent.equals(items[i - 1])) {
                            current.setExpanded(true);
                        }
                    }
                    if (i < items.length) {
                        // If no child department has the next pid, current becomes null and the
                        // remaining iterations and the selection step do nothing.
                        current = findChildByPid(current.getChildren(), items[i]);
                    }
                }
            }

            // Notified once after every node is added, so the flattened list is recomputed a
            // single time.
            treeAdapter.notifyDataSetChanged();
            if (treeView.getListView() != null) {
                if (current != null) {
                    OrganizeFragment f = ((OrganizeFragment) getParentFragment());
                    // Prefers the employee already selected in the parent fragment. Otherwise it
                    // looks up the signed-in user from the context's company, department and
                    // employee sequences.
                    EmployeeInfo selEmp = f.getSelectedEmployee();
                    if(selEmp == null) {
                        selEmp = orgData.getEmployee(nextSContext.getCompSeq(), nextSContext.getDeptSeq(), nextSContext.getEmpSeq());
                    }
                    if(selEmp != null) {
                        TreeNode<TreeInfoSet> empNode = null;
                        // Only direct employee children of the final department are searched,
                        // matching both eid and ename. If several match, the last one wins.
                        for (TreeNode<TreeInfoSet> node : current.getChildren()) {
                            if (node.getData().getInfo() instanceof EmployeeInfo) {
                                EmployeeInfo info = (EmployeeInfo) node.getData().getInfo();
                                if (info != null) {
                                    if (selEmp.getEid().equals(info.getEid()) && selEmp.getEname().equals(info.getEname())) {
                                        empNode = node;
                                    }
                                }
                            }
                        }

                        if(empNode == null) {
                            // No matching employee: the list scrolls to the department row and
                            // highlights the department itself.
                            treeView.getListView().setSelection(treeAdapter.getPosition(current));
                            treeAdapter.setSelectedNode(current);
                        } else {
                            // The list scrolls to the department row, but the highlight goes to
                            // the employee row beneath it.
                            treeView.getListView().setSelection(treeAdapter.getPosition(current));
                            treeAdapter.setSelectedNode(empNode);

                            Bundle bdl = new Bundle();
                            // The detail screen opens only when the parent had no selected
                            // employee, that is, when the signed-in user was found by the context
                            // lookup.
                            if (f.getSelectedEmployee() == null) {
                                bdl.putParcelable("data", selEmp);
                                sendMessage(IntentActions.EMPLOYEE_DETAIL, bdl);
                            }
                        }
                    } else {
                        treeView.getListView().setSelection(treeAdapter.getPosition(current));
                        treeAdapter.setSelectedNode(current);
                    }
                }
            }
        }
    }

    /**
     * Returns null for null or empty input. StringTokenizer skips empty tokens, so "A||B" yields
     * two items, and leading or trailing "|" adds none.
     */
    private String[] splitPath(String path) {
        if (path == null || path.length() == 0)
            return null;

        StringTokenizer st = new StringTokenizer(path, "|");
        String[] result = new String[st.countTokens()];
        for (int i = 0; i < result.length; i++) {
            result[i] = st.nextToken();
        }
        return result;
    }

    /**
     * Returns the first department child whose pid equals the given one, skipping employee
     * children. A null or empty list yields null.
     */
    private TreeNode<TreeInfoSet> findChildByPid(List<TreeNode<TreeInfoSet>> list, String pid) {
        if (list == null || list.isEmpty())
            return null;
        for (int i = 0; i < list.size(); i++) {
            TreeInfoSet tis = list.get(i).getData();
            if (tis.getInfo() instanceof PartInfo && ((PartInfo) tis.getInfo()).getPid().equals(pid)) {
                return list.get(i);
            }
        }
        return null; // pid를 가진 child가 없다
    }

    /**
     * Called from the toggle-icon listener right after toggleNode. On the first toggle, a
     * department gets its sub-departments and then its employees, and the rows refresh. Later
     * toggles add nothing. An employee row opens its detail on every toggle. A company or business
     * node is only marked loaded, since its children come from expandToPart.
     */
    public void addChild(TreeNode<?> treeNode) {
        TreeNode<TreeInfoSet> node = (TreeNode<TreeInfoSet>) treeNode;
        TreeInfoSet tis = node.getData();
        if (tis.isLoaded()) {
            if (tis.getInfo() instanceof EmployeeInfo) {
                openEmployeeDetail((EmployeeInfo) tis.getInfo());
            }
        } else {
            tis.setLoaded(true);
            if (tis.getInfo() instanceof PartInfo) {
                PartInfo info = (PartInfo) tis.getInfo();
                addChildPartNodes(node, info.getPid());
                addEmployeeNodes(node, info.getPid());
            } else if (tis.getInfo() instanceof EmployeeInfo) {
                openEmployeeDetail((EmployeeInfo) tis.getInfo());
            }
            treeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Employees are read for the parent fragment's current company and the given department pid.
     * Each one is attached to the department through the adapter.
     */
    private void addEmployeeNodes(TreeNode<TreeInfoSet> partNode, String pid) {
        ArrayList<EmployeeInfo> employees = orgData.getEmployees(((OrganizeFragment)getParentFragment()).getSortKey(), pid);
        for (int i = 0; i < employees.size(); i++) {
            TreeNode<TreeInfoSet> employeeNode = new TreeNode<>(partNode, new TreeInfoSet(employees.get(i)));
            treeAdapter.addNode(employeeNode);
        }
    }

    /**
     * Sub-departments of the given pid are attached in the order the helper returns them. addChild
     * calls this before addEmployeeNodes.
     */
    private void addChildPartNodes(TreeNode<TreeInfoSet> node, String parent) {
        ArrayList<PartInfo> partList = orgData.getChildParts(parent);
        for (int i = 0; i < partList.size(); i++) {
            TreeNode<TreeInfoSet> childPartNode = new TreeNode<>(node, new TreeInfoSet(partList.get(i)));
            treeAdapter.addNode(childPartNode);
        }
    }

    @Override
    public void onNodeExpandChanged(TreeNode<?> treeNode, boolean checked) {
    }

    @Override
    public void onNodeLongClick(TreeNode<?> treeNode) {
    }

    @Override
    public void onNodeClick(TreeNode<?> treeNode) {
        TreeNode node = (TreeNode) treeNode;
        TreeInfoSet tis = (TreeInfoSet) node.getData();
        if (tis.getInfo() instanceof PartInfo) {
            tis.getInfo().toString();
        } else if (tis.getInfo() instanceof EmployeeInfo) {
            tis.getInfo().toString();
        }
    }

    @Override
    public List<OrgSelectedPerson> getSelectedPersons() {
        return null;
    }

    private void selectEmployee(EmployeeInfo info) {
        if (info == null)
            return;
        OrgSelectActivity activity = (OrgSelectActivity)getActivity();
        if (activity == null)
            return;

        info.setProfileInfo(orgData.getProfileInfo(info.getPid(), info.getEid()));
        if (selectType != 0) {
            activity.updateSelection(getActivity(), info, selectType, selectMode, true);
            treeAdapter.notifyDataSetChanged();
        }
        activity.startEmployeeSelect(info, true);
    }

    /**
     * Fills in the employee's profile information from orgData before the object is handed on. In
     * selection modes, the employee is also added to the host's selection and the checkboxes are
     * redrawn. The host must be an OrgSelectActivity, and nothing happens once the fragment is
     * detached.
     */
    private void openEmployeeDetail(EmployeeInfo info) {
        if (info == null)
            return;
        OrgSelectActivity activity = (OrgSelectActivity)getActivity();
        if (activity == null)
            return;

        info.setProfileInfo(orgData.getProfileInfo(info.getPid(), info.getEid()));

        if (selectType != 0) {
            activity.updateSelection(getActivity(), info, selectType, selectMode, true);
            treeAdapter.notifyDataSetChanged();
        }
        Bundle bdl = new Bundle();
        bdl.putParcelable("data", info);
        // The employee travels under "data" with the EMPLOYEE_DETAIL action.
        sendMessage(IntentActions.EMPLOYEE_DETAIL, bdl);
    }

    @Override
    public void onActivityResult2(int requestCode, int resultCode, Intent data) {
        super.onActivityResult2(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK)
            return;
        switch (requestCode) {
            case SELECT_SINGLE:
                PartInfo info = data.getParcelableExtra("data");
                setupTreeView();
                if (info != null) {
                    expandToPart(info);
                }
                break;
        }
    }


    @Override
    protected void onRequestError(BaseRequest request, GatewayResponse response) {
        // Errors are passed to the base class's shared handler with this fragment as the target.
        super.handleResponseWithFragment(request, response, this);
    }

    @Override
    public void onRequestSuccess(BaseRequest request, GatewayResponse response) {
        String protocolId = request.getPid();
        if("P316".equals(protocolId)) {
            final ClientInfoResponse clientResponse = (ClientInfoResponse) response;

            treeView.post(new Runnable() {
                @Override
                public void run() {
                    List<ClientInfoList> plist = clientResponse.getClientInfoList();
                    if (plist != null && !plist.isEmpty()) {
                        ClientInfoCache cic = ClientInfoCache.getInstance();
                        for(ClientInfoList item : plist) {
                            cic.put(item);
                            // Refreshes once per stored item. The rows then pick up the new state
                            // through stateStore in bindNode.
                            treeAdapter.notifyDataSetChanged();
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onInitData(Bundle bundle) {
        applyArguments(bundle);
    }


    @Override
    public void onMqttConnectionStatus(MQTTConnectionStatusType status) {
        super.onMqttConnectionStatus(status);
    }
    
    @Override
    public void onMqttMessage(String topic, MQTTDataResponse response) {
        super.onMqttMessage(topic, response);
        if(MQTTDataType.USER_STATE == response.getMqttType()) {
            NotiUserStateResponse usrStateResponse = (NotiUserStateResponse)response;
            ClientInfoList item = new ClientInfoList();
            item.setConnect(usrStateResponse.getConnect());
            item.setEmpSeq(usrStateResponse.getEmpSeq());
            item.setState(usrStateResponse.getState());
            item.setStateMsg(usrStateResponse.getStateMsg());
            ClientInfoCache cic = ClientInfoCache.getInstance();
            cic.put(item);
            if(treeAdapter != null)
                treeAdapter.notifyDataSetChanged();
        }
    }
    
    @Override
    public void onMqttPushMessage(PushMessageData pushData) {
        super.onMqttPushMessage(pushData);
    }

    @Override
    public void onRequestStarted(BaseRequest request) {
    }

    /**
     * Row adapter over the flattened tree that reads the fragment's selectType, selectMode and
     * orgData and its host OrgSelectActivity. Checkbox and icon states are recomputed from the
     * activity's selection and the state cache on every bind, so any selection change only needs
     * notifyDataSetChanged.
     */
    private class OrganizeTreeAdapter extends TreeNodeAdapter<TreeInfoSet> {
        /**
         * The same singleton that onRequestSuccess and onMqttMessage write into, keyed by employee
         * sequence.
         */
        private ClientInfoCache stateStore = ClientInfoCache.getInstance();

        public OrganizeTreeAdapter(Context context, TreeFlattener<TreeInfoSet> flattener) {
            super(context, flattener);
        }

        @Override
        public View createNodeView(ViewGroup parent, View convertView, TreeNode<TreeInfoSet> node) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.view_list_row_tree, parent, false);
            }

            TextView count = convertView.findViewById(R.id.count);
            TextView name = convertView.findViewById(R.id.name);
            if(node.getParent() == null) {
                name.setTextAppearance(getActivity(), R.style.Tree_Root_Text_33);
            } else {
                name.setTextAppearance(getActivity(), R.style.Tree_Part_Text_30);
            }

            TreeInfoSet treeInfoSet = node.getData();
            if (treeInfoSet.getInfo() instanceof CompInfo) {
                final CompInfo compInfo = (CompInfo) treeInfoSet.getInfo();
                name.setText(compInfo.getCname());
                count.setVisibility(View.GONE);
                bindCompCheck(convertView, node, compInfo);
            } else if (treeInfoSet.getInfo() instanceof BizInfo) {
                final BizInfo bizInfo = (BizInfo) treeInfoSet.getInfo();
                name.setText(bizInfo.getBname());
                count.setVisibility(View.GONE);
                bindBizCheck(convertView, node, bizInfo);
            } else if (treeInfoSet.getInfo() instanceof PartInfo) {
                PartInfo partInfo = (PartInfo) treeInfoSet.getInfo();
                name.setText(partInfo.getPname());
                count.setVisibility(View.VISIBLE);
                // Only department rows show a count, zero-padded to two digits after a space: 7
                // becomes " 07" and 123 stays " 123".
                count.setText(String.format(" %02d", partInfo.getMember()));
                bindPartCheck(convertView, node, partInfo);
            } else if (treeInfoSet.getInfo() instanceof EmployeeInfo) {
                final EmployeeInfo employeeInfo = (EmployeeInfo) treeInfoSet.getInfo();
                name.setText(employeeInfo.getCustomName(getContext(), true));
                count.setVisibility(View.GONE);
                bindEmployeeCheck(convertView, node, employeeInfo);
            }
            return convertView;
        }
        
        @Override
        protected void bindNode(final TreeNodeAdapter.ViewHolder holder, TreeNode<TreeInfoSet> node) {
            holder.toggleView.setVisibility(View.VISIBLE);
            if(node.getParent() == null) {
                holder.toggleView.setImageResource(R.drawable.orga_icon_company_selector);
            } else {
                TreeInfoSet treeInfoSet = node.getData();
                boolean isLeaf = node.isLeaf();
                if (isLeaf) {
                    if (treeInfoSet.getInfo() instanceof BizInfo) {
                        holder.toggleView.setImageResource(R.drawable.orga_icon_office_selector);
                    } else if (treeInfoSet.getInfo() instanceof PartInfo) {
                        holder.toggleView.setImageResource(R.drawable.orga_icon_folder_open_selector);
                    } else if (treeInfoSet.getInfo() instanceof EmployeeInfo) {
                        EmployeeInfo empInfo = (EmployeeInfo) treeInfoSet.getInfo();
                        if(nextSContext.isProtocolUrl("P316")) {
                            // The state entry is looked up by the employee's eid. The state text
                            // picks the icon only while the connection flag is set.
                            ClientInfoList state = stateStore.get(empInfo.getEid());
                            if(state != null) {
                                if(state.isConnect()) {
                                    String name = state.getState();
                                    if (EmployeeStatus.CALL.getStatus().equals(name)) {
                                        holder.toggleView.setImageResource(R.drawable.orga_ico_status_call_selector);
                                    } else if (EmployeeStatus.LEFTSEAT.getStatus().equals(name)) {
                                        holder.toggleView.setImageResource(R.drawable.orga_ico_status_leftseat_selector);
                                    } else if (EmployeeStatus.MEETING.getStatus().equals(name)) {
                                        holder.toggleView.setImageResource(R.drawable.orga_ico_status_meeting_selector);
                                    } else if (EmployeeStatus.ONLINE.getStatus().equals(name)) {
                                        holder.toggleView.setImageResource(R.drawable.orga_ico_status_online_selector);
                                    } else if (EmployeeStatus.OTHER.getStatus().equals(name)) {
                                        holder.toggleView.setImageResource(R.drawable.orga_ico_status_other_selector);
                                    } else if (EmployeeStatus.OUTSIDE.getStatus().equals(name)) {
                                        holder.toggleView.setImageResource(R.drawable.orga_ico_status_outside_selector);
                                    }
                                } else {
                                    // A stored state with the connection flag off shows the
                                    // offline icon.
                                    holder.toggleView.setImageResource(R.drawable.orga_ico_status_offline);
                                }
                            } else {
                                // An employee with no cache entry yet is shown as offline.
                                holder.toggleView.setImageResource(R.drawable.orga_ico_status_offline);
                            }
                        } else {
                            // Without P316, no states are tracked and every employee shows the
                            // online icon.
                            holder.toggleView.setImageResource(R.drawable.orga_ico_status_online);
                        }
                    }
                } else {
                    if(treeInfoSet.getInfo() instanceof BizInfo) {
                        holder.toggleView.setImageResource(R.drawable.orga_icon_office_selector);
                    } else {
                        holder.toggleView.setImageResource(node.isExpanded() ? R.drawable.orga_icon_folder_close_selector : R.drawable.orga_icon_folder_open_selector);
                    }
                }
            }
            // The node is stored on the view, so the shared listener acts on the node currently
            // bound to this recycled row.
            holder.toggleView.setTag(node);
            holder.toggleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Object tag = v.getTag();
                    if(tag == null) {
                        return;
                    }
                    TreeNode<TreeInfoSet> node = (TreeNode<TreeInfoSet>) tag;
                    // Expansion is toggled before addChild loads children, so a department opens
                    // and fills in one click.
                    toggleNode(node);
                    addChild(node);
                }
            });
        }

        @Override
        protected void updateRowState(ViewHolder holder,
                                           TreeNode<TreeInfoSet> node, int indentSize,
                                           TreeNode<TreeInfoSet> selected) {
            ImageView iconView = holder.iconView;
            ImageView toggleView = holder.toggleView;
            ViewGroup wrapperContent = holder.clickArea;
            // Rows without a select bar view are left as they are.
            if (iconView == null)
                return;
            View layoutTreeContent = wrapperContent.findViewById(R.id.layout_tree_content);
            // A spec of mode 0 (UNSPECIFIED) measures the content at its natural width, which the
            // bar width above needs.
            layoutTreeContent.measure(View.MeasureSpec.makeMeasureSpec(0, 0), View.MeasureSpec.makeMeasureSpec(0, 0));
            TextView count = wrapperContent.findViewById(R.id.count);
            TextView name = wrapperContent.findViewById(R.id.name);
            if (selected != null && selected.equals(node)) {
                iconView.getLayoutParams().width = indentSize + layoutTreeContent.getMeasuredWidth() + wrapperContent.getPaddingLeft();
                iconView.setVisibility(View.VISIBLE);
                toggleView.setSelected(true);
                name.setSelected(true);
                count.setSelected(true);
            } else {
                iconView.setVisibility(View.GONE);
                toggleView.setSelected(false);
                name.setSelected(false);
                count.setSelected(false);
            }
        }
        
        @Override
        public View getView(int position, View fixedCellWrapper, ViewGroup parent) {
            ViewHolder holder;
            if (fixedCellWrapper != null) {
                holder = (ViewHolder)fixedCellWrapper.getTag();
            }
            else {
                holder = new ViewHolder();
                fixedCellWrapper = LayoutInflater.from(context).inflate(R.layout.view_list_row_treeview_node, parent, false);
                holder.row = (LinearLayout)fixedCellWrapper.findViewById(R.id.dotted_block);
                holder.iconView = (ImageView)fixedCellWrapper.findViewById(R.id.iv_tree_selectbar);
                holder.toggleView = (ImageView)fixedCellWrapper.findViewById(R.id.ic_expand_collapse);
                holder.clickArea = (FrameLayout)fixedCellWrapper.findViewById(R.id.wrapper_content);
                fixedCellWrapper.setTag(holder);
            }
            
            TreeNode<TreeInfoSet> node = (TreeNode<TreeInfoSet>) getItem(position);
            int indentSize = measureRow(holder, node);
            int width = context.getResources().getDimensionPixelSize(R.dimen.ic_expand_collapse_width);
            int borderColor = context.getResources().getColor(R.color.tree_lineCol1);
            bindRow(holder, node, indentSize, width, borderColor);
            fixedCellWrapper.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            // alternate rows get a light background
            if (position % 2 != 0) {
                fixedCellWrapper.setBackgroundColor(Color.parseColor("#90F0F0F0"));
            } else {
                // Even rows are reset to transparent explicitly, because a recycled wrapper may
                // still carry an odd row's background.
                fixedCellWrapper.setBackgroundColor(0x00000000);
            }
            return fixedCellWrapper;
        }

        /**
         * The company checkbox is shown for select types 1, 2 and 4. It is checked if the company
         * itself is selected, and otherwise reflects how many of its businesses are selected.
         */
        private void bindCompCheck(View convertView, TreeNode<TreeInfoSet> node, CompInfo compInfo) {
            final OrgSelectActivity activity = (OrgSelectActivity) getActivity();

            final Common3StateCheckBox checkBox = convertView.findViewById(R.id.check);
            checkBox.setVisibility(View.GONE);
            if (selectType == SELECT_SINGLE || selectType == SELECT_MULTI || selectType == 4) {
                checkBox.setVisibility(View.VISIBLE);
                // The previous listener, possibly tied to another node through view reuse, is
                // removed before the state is set.
                checkBox.setOn3StateCheckedChangeListener(null);
                checkBox.setEnabled(true);

                if(activity != null && activity.containsPerson(OrgSelectActivity.makeSelectionKey(compInfo))) {
                    checkBox.setChecked(Common3StateCheckBox.CheckState.CHECKED);
                } else {
                    checkBox.setChecked(getCompCheckState(compInfo));
                }
                checkBox.setOn3StateCheckedChangeListener(new OnCheckClickListener() {
                    @Override
                    public void onCheckClick(View view, Common3StateCheckBox.CheckState newState) {
                        OrgSelectActivity activity = (OrgSelectActivity) getActivity();
                        if (activity == null)
                            return;
                        
                        // Clicks that land on HALFCHECKED change no selection; the refresh redraws
                        // the rows from the real selection.
                        if (Common3StateCheckBox.CheckState.CHECKED == newState) {
                            activity.updateSelection(getActivity(), compInfo, selectType, selectMode, true);
                        } else if (Common3StateCheckBox.CheckState.NONE == newState) {
                            activity.updateSelection(getActivity(), compInfo, selectType, selectMode, false);
                        }
                        
                        notifyDataSetChanged();
                    }
                });
            }
        }

        /**
         * Same visibility rule as the company row. The box is disabled when the owning company is
         * selected, forced on when the business itself is selected, and otherwise derived from its
         * departments.
         */
        private void bindBizCheck(View convertView, TreeNode<TreeInfoSet> node, BizInfo bizInfo) {
            final OrgSelectActivity activity = (OrgSelectActivity) getActivity();

            final Common3StateCheckBox checkBox = convertView.findViewById(R.id.check);
            checkBox.setVisibility(View.GONE);
            if (selectType == SELECT_SINGLE || selectType == SELECT_MULTI || selectType == 4) {
                checkBox.setVisibility(View.VISIBLE);
                checkBox.setOn3StateCheckedChangeListener(null);

                // The owning company is found through the business's company id, so the
                // company-level selection can override this row.
                CompInfo comp = orgData.getCompany(bizInfo.getCid());

                if (activity != null && activity.containsPerson(OrgSelectActivity.makeSelectionKey(comp))) {
                    checkBox.setEnabled(false);
                } else if (activity != null && activity.containsPerson(OrgSelectActivity.makeSelectionKey(bizInfo))) {
                    checkBox.setEnabled(true);
                    checkBox.setChecked(Common3StateCheckBox.CheckState.CHECKED);
                } else {
                    checkBox.setEnabled(true);
                    checkBox.setChecked(getBizCheckState(bizInfo));
                }
                checkBox.setOn3StateCheckedChangeListener(new OnCheckClickListener() {
                    @Override
                    public void onCheckClick(View view, Common3StateCheckBox.CheckState newState) {
                        OrgSelectActivity activity = (OrgSelectActivity) getActivity();
                        if (activity == null)
                            return;

                        if (Common3StateCheckBox.CheckState.CHECKED == newState) {
                            activity.updateSelection(getActivity(), bizInfo, selectType, selectMode, true);
                        } else if (Common3StateCheckBox.CheckState.NONE == newState) {
                            activity.updateSelection(getActivity(), bizInfo, selectType, selectMode, false);
                        }

                        notifyDataSetChanged();
                    }
                });
            }
        }

        /**
         * Department rows are disabled when their company is selected, or when any department or
         * business above them is selected. Otherwise the box shows the state computed from the
         * selected map. The top-level branch applies only to a department with no parent node.
         */
        private void bindPartCheck(View convertView, TreeNode<TreeInfoSet> node, PartInfo partInfo) {
            final OrgSelectActivity activity = (OrgSelectActivity) getActivity();

            final Common3StateCheckBox checkBox = convertView.findViewById(R.id.check);
            checkBox.setVisibility(View.GONE);
            if (selectType == SELECT_SINGLE || selectType == SELECT_MULTI || selectType == 4) {
                checkBox.setVisibility(View.VISIBLE);
                checkBox.setOn3StateCheckedChangeListener(null);

                CompInfo comp = orgData.getCompany(partInfo.getCid());

                if (activity != null && activity.containsPerson(OrgSelectActivity.makeSelectionKey(comp))) {
                    if (node.getParent() != null) {
                        checkBox.setEnabled(false);
                    } else {
                        checkBox.setEnabled(true);
                        checkBox.setChecked(Common3StateCheckBox.CheckState.CHECKED);
                    }
                } else {
                    if (node.getParent() != null) {
                        if(isParentSelected(node.getParent())) {
                            checkBox.setEnabled(false);
                        } else {
                            checkBox.setEnabled(true);
                            checkBox.setChecked(getPartCheckState(partInfo));
                        }
                    } else {
                        checkBox.setEnabled(true);
                        checkBox.setChecked(getPartCheckState(partInfo));
                    }
                }

                checkBox.setOn3StateCheckedChangeListener(new OnCheckClickListener() {
                    @Override
                    public void onCheckClick(View view, Common3StateCheckBox.CheckState newState) {
                        OrgSelectActivity activity = (OrgSelectActivity) getActivity();
                        if (activity == null)
                            return;

                        if (Common3StateCheckBox.CheckState.CHECKED == newState) {
                            activity.updateSelection(getActivity(), partInfo, selectType, selectMode, true);
                        } else if (Common3StateCheckBox.CheckState.NONE == newState) {
                            activity.updateSelection(getActivity(), partInfo, selectType, selectMode, false);
                        }

                        notifyDataSetChanged();
                    }
                });
            }
        }

        /**
         * Employee checkboxes appear only for select types other than 0 and 4. Enabling follows
         * the department rule: disabled under a selected company or ancestor, otherwise checked
         * when the employee's own key is selected.
         */
        private void bindEmployeeCheck(View convertView, TreeNode<TreeInfoSet> node, EmployeeInfo employeeInfo) {
            final OrgSelectActivity activity = (OrgSelectActivity) getActivity();

            final Common3StateCheckBox checkBox = convertView.findViewById(R.id.check);

            if(selectType == 0 || selectType == 4) {
                checkBox.setVisibility(View.GONE);
            } else {
                checkBox.setVisibility(View.VISIBLE);
                checkBox.setOn3StateCheckedChangeListener(null);

                CompInfo comp = orgData.getCompany(employeeInfo.getCid());

                if (activity != null && activity.containsPerson(OrgSelectActivity.makeSelectionKey(comp))) {
                    if (node.getParent() != null) {
                        checkBox.setEnabled(false);
                    } else {
                        checkBox.setEnabled(true);
                        checkBox.setChecked(Common3StateCheckBox.CheckState.CHECKED);
                    }
                } else {
                    if (node.getParent() != null) {
                        if(isParentSelected(node.getParent())) {
                            checkBox.setEnabled(false);
                        } else {
                            checkBox.setEnabled(true);
                            checkBox.setChecked(isEmployeeChecked(employeeInfo));
                        }
                    } else {
                        checkBox.setEnabled(true);
                        checkBox.setChecked(isEmployeeChecked(employeeInfo));
                    }
                }

                // selectMode decides which listener applies. In 1000 each change simply adds or
                // removes the employee; in 1001 only CHECKED and NONE clicks change the selection.
                if(selectMode == 1000) {
                    checkBox.setOnCheckedChangeListener(new Common3StateCheckBox.CheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(Common3StateCheckBox view, boolean isChecked) {
                            OrgSelectActivity activity = (OrgSelectActivity) getActivity();
                            if (activity == null)
                                return;
                            activity.updateSelection(getActivity(), employeeInfo, selectType, selectMode, isChecked);
                            notifyDataSetChanged();
                        }
                    });
                } else if(selectMode == 1001) {
                    checkBox.setOn3StateCheckedChangeListener(new OnCheckClickListener() {
                        @Override
                        public void onCheckClick(View view, Common3StateCheckBox.CheckState newState) {
                            OrgSelectActivity activity = (OrgSelectActivity) getActivity();
                            if (activity == null)
                                return;

                            if (Common3StateCheckBox.CheckState.CHECKED == newState) {
                                activity.updateSelection(getActivity(), employeeInfo, selectType, selectMode, true);
                            } else if (Common3StateCheckBox.CheckState.NONE == newState) {
                                activity.updateSelection(getActivity(), employeeInfo, selectType, selectMode, false);
                            }

                            notifyDataSetChanged();
                        }
                    });
                }
            }
        }

        // true when this department or business, or any department above it, is already selected
        private boolean isParentSelected(TreeNode<TreeInfoSet> node) {
            final OrgSelectActivity activity = (OrgSelectActivity) getActivity();

            boolean result = false;
            if (node.getData().getInfo() instanceof PartInfo) {
                PartInfo partInfo = (PartInfo) node.getData().getInfo();
                if (activity != null && activity.containsPerson(OrgSelectActivity.makeSelectionKey(partInfo))) {
                    return true;
                } else {
                    if (node.getParent() != null) {
                        return isParentSelected(node.getParent());
                    } else {
                        return false;
                    }
                }
            } else if (node.getData().getInfo() instanceof BizInfo) {
                BizInfo bizInfo = (BizInfo) node.getData().getInfo();
                if (activity != null && activity.containsPerson(OrgSelectActivity.makeSelectionKey(bizInfo))) {
                    return true;
                } else {
                    return false;
                }
            }
            return result;
        }

        
        /**
         * CHECKED when the company itself is selected, and NONE when nothing at all is selected.
         * Otherwise its businesses are counted: 3 of 3 selected gives CHECKED, and 1 or 0 of 3
         * gives HALFCHECKED. A company with no businesses matches 0 == 0 and reports CHECKED once
         * anything is selected.
         */
        private Common3StateCheckBox.CheckState getCompCheckState(CompInfo info) {
            final OrgSelectActivity activity = (OrgSelectActivity) getActivity();
            if(activity != null && activity.containsPerson(OrgSelectActivity.makeSelectionKey(info))) {
                return Common3StateCheckBox.CheckState.CHECKED;
            }

            int selectedMapSize = (activity == null ? 0 : activity.getSelectedMap().size());
            if (selectedMapSize <= 0) {
                return Common3StateCheckBox.CheckState.NONE;
            }

            ArrayList<BizInfo> bizList = orgData.getBizList(info.getCid());
            int checkCount = 0;
            for (int i = 0; i < bizList.size(); i++) {
                if(activity != null && activity.containsPerson(OrgSelectActivity.makeSelectionKey(bizList.get(i)))) {
                    checkCount++;
                }
            }
            
            if (checkCount == bizList.size()) {
                return Common3StateCheckBox.CheckState.CHECKED;
            }
            
            return Common3StateCheckBox.CheckState.HALFCHECKED;
        }
        
        /**
         * Same rule one level down: the business's own key, then an empty selection, then the
         * share of its departments selected. For example, 2 of 5 departments selected gives
         * HALFCHECKED.
         */
        private Common3StateCheckBox.CheckState getBizCheckState(BizInfo info) {
            final OrgSelectActivity activity = (OrgSelectActivity) getActivity();
            if(activity != null && activity.containsPerson(OrgSelectActivity.makeSelectionKey(info))) {
                return Common3StateCheckBox.CheckState.CHECKED;
            }
            
            int selectedMapSize = (activity == null ? 0 : activity.getSelectedMap().size());
            if (selectedMapSize <= 0) {
                return Common3StateCheckBox.CheckState.NONE;
            }
            
            ArrayList<PartInfo> partList = orgData.getBizParts(info.getBid());
            
            int checkCount = 0;
            for (int i = 0; i < partList.size(); i++) {
                if(activity != null && activity.containsPerson(OrgSelectActivity.makeSelectionKey(partList.get(i)))) {
                    checkCount++;
                }
            }

            if (checkCount == partList.size()) {
                return Common3StateCheckBox.CheckState.CHECKED;
            }
            
            return Common3StateCheckBox.CheckState.HALFCHECKED;
        }
        
        /**
         * Counts how many members under this department are already covered by the selection. Each
         * selected department deeper in its path adds that department's member count, and each
         * selected employee in its path adds one. With 12 members, a selected sub-department of 5
         * plus 2 employees gives 7, so HALFCHECKED; a sub-department of 10 plus 2 gives 12, so
         * CHECKED; none gives NONE.
         */
        private Common3StateCheckBox.CheckState getPartCheckState(Object dept) {
            final OrgSelectActivity activity = (OrgSelectActivity) getActivity();
            if(activity != null && activity.containsPerson(OrgSelectActivity.makeSelectionKey(dept))) {
                return Common3StateCheckBox.CheckState.CHECKED;
            }
            if (dept instanceof PartInfo) {
                PartInfo targetDept = (PartInfo) dept;
                int count = 0;

                HashMap<String, OrgSelectedPerson> slctedMnbrs = activity.getSelectedMap();
                for (String k : slctedMnbrs.keySet()) {

                    Object m = slctedMnbrs.get(k).getData();
                    if(m == null) {
                        // Entries saved without data are resolved here. orgData falls back to the
                        // helper's default instance if it has not been set.
                        if(orgData == null) {
                            orgData = OrganizeHelper.getInstance(getActivity());
                        }
                        if(activity.getSelectedMap().get(k).isPartInfo()) {
                            m = orgData.getPart(slctedMnbrs.get(k).getPid());
                            // The resolved object is stored back into the selected entry, so later
                            // binds skip the lookup.
                            slctedMnbrs.get(k).setData(m);
                        } else if(activity.getSelectedMap().get(k).isEmployeeInfo()) {
                            m = orgData.getEmployee(slctedMnbrs.get(k).getCid(), slctedMnbrs.get(k).getPid(), slctedMnbrs.get(k).getEid());
                            slctedMnbrs.get(k).setData(m);
                        }
                    }

                    if (m instanceof PartInfo) {
                        PartInfo m2 = (PartInfo)m;
                        // A strictly longer path excludes the department itself, whose own
                        // selection was already handled by containsPerson above.
                        if (targetDept.getPath().length() < m2.getPath().length()) {
                            if (((PartInfo) m).getPath().startsWith(targetDept.getPath())) {
                                count += ((PartInfo) m).getMember();
                            }
                        }
                    } else if (m instanceof EmployeeInfo) {
                        EmployeeInfo tm = (EmployeeInfo)m;
                        if (tm.getPath().startsWith(targetDept.getPath())) {
                            count++;
                        }
                    }

                }
                // Any partial coverage is reported as HALFCHECKED. Full coverage needs a positive
                // member count, so an empty department stays NONE.
                if (count > 0 && targetDept.getMember() - count != 0) {
                    return Common3StateCheckBox.CheckState.HALFCHECKED;
                }
                if (targetDept.getMember() == count && targetDept.getMember() > 0) {
                    return Common3StateCheckBox.CheckState.CHECKED;
                } else {
                    return Common3StateCheckBox.CheckState.NONE;
                }
                
            } else {
                return Common3StateCheckBox.CheckState.NONE;
            }
        }
        
        /**
         * An employee row is checked only by its own selection key; ancestor selections are
         * handled by disabling the box instead.
         */
        private boolean isEmployeeChecked(EmployeeInfo member) {
            final OrgSelectActivity activity = (OrgSelectActivity) getActivity();
            return activity != null && activity.containsPerson(OrgSelectActivity.makeSelectionKey(member));
        }
    }

}
