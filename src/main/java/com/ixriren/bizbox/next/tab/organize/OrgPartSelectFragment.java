/*
 * Shows one company's organization tree in a TreeView and lets the user tick companies,
 * businesses, departments and, when enabled, employees, keeping the ticks in a map keyed by
 * selectionKey. onCreate2 works out the start department from the session and the arguments,
 * restores any previous selection, builds the adapter with a single company root, then
 * expandToPath adds business and department nodes and opens the path to the start department.
 * Deeper nodes load lazily: a node's first click goes through onNodeClick to loadSubParts or
 * loadEmployees, and the TreeInfoSet loaded flag stops a second load. The inner adapter draws
 * every row and derives each checkbox from the shared selectedPersons map; box clicks go to
 * updateSelection and then redraw. Callers read the result through getSelectedList or
 * getSelectedObjects.
 */
package com.ixriren.bizbox.next.tab.organize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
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
import com.ixriren.bizbox.next.tab.organize.data.BizInfo;
import com.ixriren.bizbox.next.tab.organize.data.CompInfo;
import com.ixriren.bizbox.next.tab.organize.data.ContactInfo;
import com.ixriren.bizbox.next.tab.organize.data.EmployeeInfo;
import com.ixriren.bizbox.next.tab.organize.data.OrgSelectedPerson;
import com.ixriren.bizbox.next.tab.organize.data.PartInfo;
import com.ixriren.bizbox.next.tab.organize.data.TreeInfoSet;
import com.ixriren.bizbox.next.tab.organize.database.OrganizeHelper;
import com.ixriren.bizbox.next.tab.view.Common3StateCheckBox;
import com.ixriren.bizbox.next.tab.view.OnCheckClickListener;
import com.ixriren.bizbox.next.tab.view.treeview.TreeFlattener;
import com.ixriren.bizbox.next.tab.view.treeview.TreeNode;
import com.ixriren.bizbox.next.tab.view.treeview.TreeNodeAdapter;
import com.ixriren.bizbox.next.tab.view.treeview.TreeView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Acts as the TreeView callback: node clicks drive lazy child loading and employee profiles, while
 * expand changes need no handling.
 */
public class OrgPartSelectFragment extends BaseFragment implements TreeView.TreeViewCallback {
    /**
     * Argument keys read in onCreate2: SELECTED_DATA carries an earlier selection list,
     * TARGET_DATA may carry a top-level PartInfo to start from, and the other three override
     * showEmployee, selectType and selectMode.
     */
    public static final String EXTRA_TARGET_DATA = "extra_part_target_data";
    public static final String EXTRA_SELECTED_DATA = "extra_part_selected_data";
    public static final String EXTRA_SELECT_TYPE = "extra_part_select_type";
    public static final String EXTRA_SHOW_EMPLOYEE = "extra_part_is_show_employee";
    public static final String EXTRA_SELECT_MODE = "extra_part_select_mode";

    /**
     * Select types decide which rows get a checkbox and which entries updateSelection accepts: 11,
     * 12 and 14 allow company, business and department; 11 and 13 store employees by their ids; 12
     * stores employees with their profile and also contacts by email; employee checkboxes are
     * hidden for 10 and 14.
     */
    public static final int SELECT_TYPE_10 = 10;
    public static final int SELECT_TYPE_11 = 11;
    public static final int SELECT_TYPE_12 = 12;
    public static final int SELECT_TYPE_13 = 13;
    public static final int SELECT_TYPE_14 = 14;
    /**
     * In MODE_CHECKBOX a check in updateSelection empties the selection first, so only the new
     * entry stays, and employee rows use the two-state listener; MODE_TRISTATE keeps many entries
     * at once.
     */
    public static final int MODE_CHECKBOX = 10000;
    public static final int MODE_TRISTATE = 10001;
    private static final String TAG = "b";
    /**
     * Organization DB accessor set in onCreate2; tree loading and the checkbox-state calculations
     * all query through it.
     */
    private OrganizeHelper dataManager;

    private TreeView treeView;
    private OrgTreeAdapter treeAdapter;

    /**
     * Company whose tree is shown; starts as the session company and is replaced when a top-level
     * department is passed as the target. createRootNode, expandToPath and loadSubParts all read
     * it.
     */
    private String currentCid;

    /**
     * @ 주소록 시작 모드
     * @see #SELECT_TYPE_10
     * @see #SELECT_TYPE_11
     * @see #SELECT_TYPE_12
     * @see #SELECT_TYPE_13
     * @see #SELECT_TYPE_14
     */
    private int selectType = SELECT_TYPE_14;

    /**
     * @ 주소록 선택 모드
     * @see #MODE_CHECKBOX
     * @see #MODE_TRISTATE
     */
    private int selectMode = MODE_TRISTATE;

    /**
     * @ 부서에서 사원 목록 보면 true
     */
    private boolean showEmployee = false;

    /**
     * The current selection. Keys come from selectionKey, so a company, business, department or
     * employee is stored at most once; contacts are keyed by email. Every checkbox is recomputed
     * from this map on each bind, so changes show only after the adapter is notified.
     */
    private HashMap<String, OrgSelectedPerson> selectedPersons = new HashMap<String, OrgSelectedPerson>();

    public OrgPartSelectFragment() {
        setFragmentTag(IntentActions.FRAGMENT_ORG_PART);
    }

    @Override
    public void onCreate2(Bundle savedInstanceState) {
        super.onCreate2(savedInstanceState);
        // 레이아웃 할당
        setContentView(R.layout.fragment_org_part);
        treeView = (TreeView) findView(R.id.treeview);
        // Defaults are reset before the arguments are read, so only values passed explicitly
        // override them.
        selectType = SELECT_TYPE_14;
        selectMode = MODE_TRISTATE;

        // The session supplies company, department and employee ids; the department may be missing
        // and is then recovered from the employee record.
        dataManager = OrganizeHelper.getInstance(getActivity(), OrganizeHelper.getMode());
        String cid = nextSContext.getCompSeq();
        String deptSeq = nextSContext.getDeptSeq();
        String mySeq = nextSContext.getEmpSeq();

        // 현재 부서 코드가 없고 사원 코드는 살아있다면
        if (deptSeq == null && mySeq != null) {
            EmployeeInfo myInfo = dataManager.getEmployee(cid, deptSeq, mySeq);    // 사원 정보에서 부서 아이디를 얻는다.
            // Nothing is recovered if the employee record is not found, and deptSeq stays null.
            if (myInfo != null) {
                String path = myInfo.getPath();
                // The department id is the last '|' segment of the employee path: "100|200|300"
                // gives "300". A path with no '|' is taken whole, because lastIndexOf returns -1
                // and substring then starts at 0.
                deptSeq = path.substring(path.lastIndexOf("|") + 1, path.length()); // 부서 아이디만 분리
            }
        }
        // deptSeq 로 상위 코드 정보
        PartInfo startInfo = dataManager.findPartById(deptSeq); // 시작 경로로 부터 부서정보 얻음
        // Must be set before setupTreeAdapter, because createRootNode builds the root company from
        // currentCid.
        currentCid = cid;
        Bundle extras = getArguments();
        if (extras != null) {
            // The selection is restored before the adapter exists, so restoreSelection skips its
            // redraw and the first bind reads the restored map instead.
            if (extras.containsKey(EXTRA_SELECTED_DATA)) {
                Parcelable p = extras.getParcelable(EXTRA_SELECTED_DATA);
                ArrayList<OrgSelectedPerson> obj = (ArrayList<OrgSelectedPerson>) p;
                restoreSelection(obj);
            }
            if (extras.containsKey(EXTRA_TARGET_DATA)) {
                Parcelable p = extras.getParcelable(EXTRA_TARGET_DATA);
                if (p instanceof PartInfo) {
                    PartInfo part = (PartInfo) p;
                    // Only a department with an empty parent, a top-level one, switches the
                    // company shown and the start point; other targets are ignored.
                    if (StringUtils.isEmpty(part.getParent())) {
                        currentCid = part.getCid();
                        startInfo = part;
                    }
                }
            }
            if (extras.containsKey(EXTRA_SHOW_EMPLOYEE)) {
                showEmployee = extras.getBoolean(EXTRA_SHOW_EMPLOYEE);
            }
            if (extras.containsKey(EXTRA_SELECT_TYPE)) {
                selectType = extras.getInt(EXTRA_SELECT_TYPE);
            }
            if (extras.containsKey(EXTRA_SELECT_MODE)) {
                selectMode = extras.getInt(EXTRA_SELECT_MODE);
            }
        }
        // The adapter is built only after every argument is read, because row binding reads
        // selectType, selectMode and showEmployee. expandToPath needs the adapter's root at
        // position 0.
        setupTreeAdapter();
        // With no start department, expandToPath is skipped and no business or department nodes
        // are added under the root here.
        if (startInfo != null) {
            expandToPath(startInfo.getPath());
        }
    }

    /**
     * Wraps the single company root in a flattener, hands it to a new adapter and registers this
     * fragment for node callbacks; calling it again replaces the whole tree.
     */
    private void setupTreeAdapter() {
        treeAdapter = new OrgTreeAdapter(getActivity(), createRootNode());
        treeView.setAdapter(treeAdapter);
        treeView.setTreeViewCallback(this);
    }

    /**
     * 이전 선택 데이터 복원.
     */
    @SuppressWarnings("unchecked")
    private void restoreSelection(final ArrayList<OrgSelectedPerson> selectedPersons_) {
        // Null or empty input keeps the current selection rather than clearing it.
        if (selectedPersons_ == null || selectedPersons_.isEmpty()) {
            return;
        }
        selectedPersons.clear();
        for (OrgSelectedPerson data : selectedPersons_) {
            if (data == null) {
                continue;
            }
            // A contact entry with an empty email gets an empty key, and its value is used as the
            // key instead.
            String key = selectionKey(data);
            if (key == null || key.length() == 0) {
                key = String.valueOf(data.getValue());
            }
            // Entries that share a key overwrite each other, so the last one in the list wins.
            selectedPersons.put(key, data);
        }
        if (treeAdapter != null) {
            // Skipped during onCreate2, where the adapter is built afterwards.
            treeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The root TreeNode has a null parent; the row drawing and expandToPath use that to recognise
     * the company row.
     */
    private TreeFlattener<TreeInfoSet> createRootNode() {
        final List<TreeNode<TreeInfoSet>> rootInfoData = new ArrayList<TreeNode<TreeInfoSet>>();
        TreeInfoSet set = new TreeInfoSet(dataManager.getCompany(currentCid));
        TreeNode<TreeInfoSet> comp = new TreeNode<TreeInfoSet>(null, set);
        rootInfoData.add(comp);
        return new TreeFlattener<TreeInfoSet>(rootInfoData.get(0), false);
    }

    /**
     * <b>expandToPath</b> <blockquote>
     *
     * <pre>
     *  해당 경로까지 펼침.
     * </pre>
     *
     * </blockquote>
     *
     * @param path
     */
    private void expandToPath(final String path) {
        // Null or empty paths leave the tree with only the company root.
        if (path == null || path.length() == 0) {
            return;
        }
        // Position 0 is the company node, because the flattener starts from it.
        TreeNode<TreeInfoSet> root = (TreeNode<TreeInfoSet>) treeAdapter.getItem(0);
        // Business and department nodes are added only under a parentless root.
        if (root.getParent() == null) {
            // root 임
            ArrayList<BizInfo> bizList = dataManager.findBizs(currentCid);
            TreeNode<TreeInfoSet> parentNode = null;
            // Each displayed business gets its own node under root; the last loop pass decides
            // which node ends up as parentNode.
            if (bizList != null && bizList.size() > 0) {
                // Every business is visited. Displayed ones get their own node with their
                // departments beneath it; others put their departments straight under root.
                for (int i = 0; i < bizList.size(); i++) {
                    // 겸직 목록
                    if (bizList.get(i).isBizInfoDisplayYn()) {
                        // A business node is only added when root does not hold it yet, so a
                        // second call does not duplicate nodes.
                        TreeNode<TreeInfoSet> bizNode = findBizNode(root.getChildren(), bizList.get(i)); // 선택한 겸직 노드
                        if (bizNode == null) {
                            // add 겸직
                            bizNode = new TreeNode<TreeInfoSet>(root, new TreeInfoSet(bizList.get(i)));
                            root.addChild(bizNode);
                            root.setExpanded(true);
                        }
                        // Departments are queried only when the business node has no children, so
                        // a repeat call reuses the nodes already loaded.
                        if (bizNode.getChildren().size() == 0) {
                            ArrayList<PartInfo> parts = dataManager.findPartsByComp(bizList.get(i).getBid());
                            if (parts != null && parts.size() > 0) {
                                for (int k = 0; k < parts.size(); k++) {
                                    bizNode.addChild(new TreeNode<TreeInfoSet>(bizNode, new TreeInfoSet(parts.get(k))));
                                }
                                bizNode.setExpanded(true);
                            }
                        }
                        // A displayed business with no departments ends the whole method: later
                        // businesses are not processed and no path is opened.
                        if (bizNode.getChildren().isEmpty()) {
                            return;
                        }
                        // The first department of this business becomes the start candidate, and a
                        // later loop pass overwrites it.
                        parentNode = bizNode.getChildren().get(0); // 부서 선택
                    } else { // 기본 소속만 있음
                        // Departments are added under root only while root has no children. Once
                        // any node sits there, whether a department or a business node from an
                        // earlier pass, this branch adds nothing more.
                        if (root.getChildren().size() == 0) {
                            // add 부서 목록
                            ArrayList<PartInfo> parts = dataManager.findPartsByComp(bizList.get(i).getBid());
                            if (parts != null && parts.size() > 0) {
                                for (int k = 0; k < parts.size(); k++) {
                                    root.addChild(new TreeNode<TreeInfoSet>(root, new TreeInfoSet(parts.get(k))));
                                }
                                root.setExpanded(true);
                            }
                        }
                        if (root.getChildren().isEmpty()) {
                            return;
                        }
                        // Root's first child is picked, which may be a business node added earlier
                        // in the loop; selectPath then only expands it.
                        parentNode = root.getChildren().get(0); // 부서 선택
                    }
                }
            }
            if (parentNode != null) {
                // selectPath receives the chosen first department or business and the full path of
                // the start department.
                selectPath(parentNode, path); // 넘겨준 path 에서만 열어준다..
            }
        }
    }

    /**
     * 지정한 경로까지 부서 노드를 펼치고 마지막 노드로 목록 위치를 옮긴다.
     *
     * @param root
     * @param path
     */
    private void selectPath(final TreeNode<TreeInfoSet> root, final String path) {
        // Walks down from root along the path segments, expanding and lazily loading each node on
        // the way, then redraws and scrolls to the last node reached.
        TreeInfoSet treeInfo = root.getData();
        TreeNode<TreeInfoSet> inputNode = root;
        String[] paths = splitPath(path);
        boolean isCompany = treeInfo.getInfo() instanceof CompInfo;
        // A business start node is only expanded, and its path is not followed.
        if (treeInfo.getInfo() instanceof BizInfo) {
            inputNode.setExpanded(true);
        } else if (treeInfo.getInfo() instanceof PartInfo) {
            // The loop starts at 1 because the start node stands for paths[0] without being
            // compared to it. Each pass opens the current node, then looks up the child whose pid
            // equals the next segment. Path "10|20|30" gives three passes: open the start node and
            // find 20, open 20 and find 30, then open 30.
            for (int i = 1; i <= paths.length; i++) {
                // When a segment has no matching child, inputNode becomes null and the remaining
                // passes do nothing.
                if (inputNode != null) {
                    treeInfo = inputNode.getData();
                    if (!inputNode.isExpanded()) {
                        // The same lazy load as onNodeClick runs here. The flag is set first, so a
                        // later click on this node does not add its children again.
                        if (inputNode.isLeaf() && !treeInfo.isLoaded()) {
                            boolean isLoaded = true;
                            treeInfo.setLoaded(isLoaded);
                            // A department of ptype 0 gets employee children, and only when
                            // showEmployee is on; any other ptype gets sub-departments.
                            if (((PartInfo) treeInfo.getInfo()).getPtype() == 0) {
                                if (showEmployee) {
                                    loadEmployees(inputNode, ((PartInfo) treeInfo.getInfo()).getPid());
                                }
                            } else {
                                loadSubParts(inputNode, ((PartInfo) treeInfo.getInfo()).getPid());
                            }
                        }
                        // expand all
                        boolean isExpand = true;
                        inputNode.setExpanded(isExpand);
                    }
                    if (i < paths.length) {
                        inputNode = findPartNode(inputNode.getChildren(), paths[i]);
                    }
                }
            }
            // The flattened rows must include the newly added children before getPosition can find
            // the target row.
            treeAdapter.notifyDataSetChanged();
            if (treeView.getListView() != null) {
                treeView.getListView().setSelection(treeAdapter.getPosition(inputNode));
            }
        }
    }

    /**
     * Splits on '|' with StringTokenizer, which drops empty tokens: "10||20|" gives ["10", "20"].
     * Null or empty input returns null.
     */
    private String[] splitPath(final String path) {
        if (path == null || path.length() == 0) {
            return null;
        }
        StringTokenizer st = new StringTokenizer(path, "|");
        String[] paths = new String[st.countTokens()];
        for (int i = 0; i < paths.length; i++) {
            paths[i] = st.nextToken();
        }
        return paths;
    }

    /**
     * Searches direct children only. Non-department nodes are skipped and the first pid match is
     * returned; an empty or null list gives null.
     */
    private TreeNode<TreeInfoSet> findPartNode(final List<TreeNode<TreeInfoSet>> nodes, final String pid) {
        if (nodes == null || nodes.isEmpty()) {
            return null;
        }
        for (int i = 0; i < nodes.size(); i++) {
            TreeInfoSet treeInfo = nodes.get(i).getData();
            if (treeInfo.getInfo() instanceof PartInfo) {
                if (((PartInfo) treeInfo.getInfo()).getPid().equals(pid)) {
                    return nodes.get(i);
                }
            }
        }
        return null;
    }

    /**
     * Compares the string forms of the two bids, so the match does not depend on the bid's type;
     * direct children only.
     */
    private TreeNode<TreeInfoSet> findBizNode(final List<TreeNode<TreeInfoSet>> nodes, final BizInfo biz) {
        for (int i = 0; i < nodes.size(); i++) {
            Object info = nodes.get(i).getData().getInfo();
            if (info instanceof BizInfo && String.valueOf(((BizInfo) info).getBid()).equals(String.valueOf(biz.getBid()))) {
                return nodes.get(i);
            }
        }
        return null;
    }

    @Override
    public void onNodeExpandChanged(final TreeNode<?> node, final boolean isChecked) {
    }

    @Override
    public void onNodeClick(final TreeNode<?> node) {
        // A node's first click marks it loaded and adds its children, or opens the profile for an
        // employee. Later clicks only open employee profiles, so folders do not reload.
        TreeInfoSet treeInfo = (TreeInfoSet) node.getData();
        if (treeInfo.isLoaded()) {
            if (treeInfo.getInfo() instanceof EmployeeInfo) {
                openEmployeeProfile(((EmployeeInfo) treeInfo.getInfo()));
            }
        } else {
            // The flag is set before loading, so even a department that yields no children is
            // never queried again.
            boolean isLoaded = true;
            treeInfo.setLoaded(isLoaded);
            if (treeInfo.getInfo() instanceof PartInfo) {
                PartInfo partInfo = (PartInfo) treeInfo.getInfo();
                if (partInfo.getPtype() == 0) {
                    if (showEmployee) {
                        loadEmployees((TreeNode<TreeInfoSet>) node, partInfo.getPid());
                    }
                } else {
                    loadSubParts((TreeNode<TreeInfoSet>) node, partInfo.getPid());
                }
            } else if (treeInfo.getInfo() instanceof EmployeeInfo) {
                openEmployeeProfile(((EmployeeInfo) treeInfo.getInfo()));
            }
            // Redraws only after a first-time load; later clicks change nothing in the tree.
            treeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Each sub-department of pid in the current company becomes a new node created with node as
     * its parent and passed to the adapter's addNode. Nothing checks for existing children, which
     * is why both callers guard with the loaded flag.
     */
    private void loadSubParts(final TreeNode<TreeInfoSet> node, final String pid) {
        ArrayList<PartInfo> subList = dataManager.findPartsByParent(currentCid, pid);
        for (int i = 0; i < subList.size(); i++) {
            treeAdapter.addNode(new TreeNode<TreeInfoSet>(node, new TreeInfoSet(subList.get(i))));
        }
    }

    /**
     * Employees are looked up by department id alone; each becomes a child node of node, added
     * through the adapter.
     */
    private void loadEmployees(final TreeNode<TreeInfoSet> node, final String pid) {
        ArrayList<EmployeeInfo> empList = dataManager.findEmployeesByPart(pid);
        for (int i = 0; i < empList.size(); i++) {
            treeAdapter.addNode(new TreeNode<TreeInfoSet>(node, new TreeInfoSet(empList.get(i))));
        }
    }

    @Override
    public void onNodeLongClick(final TreeNode<?> node) {
        TreeInfoSet treeInfo = (TreeInfoSet) node.getData();
        if (treeInfo.getInfo() instanceof PartInfo) {
            treeInfo.getInfo().toString();
        } else if (treeInfo.getInfo() instanceof EmployeeInfo) {
            treeInfo.getInfo().toString();
        }
    }

    /**
     * The profile found by department and employee id is stored on the passed EmployeeInfo itself,
     * then the object goes out as the "data" extra of the profile action.
     */
    private void openEmployeeProfile(final EmployeeInfo info) {
        if (info == null) {
            return;
        }
        // 프로필을 얻고..
        info.setProfileInfo(dataManager.findProfile(info.getPid(), info.getEid()));
        Intent intent = new Intent(IntentActions.ACTION_ORG_PROFILE);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        intent.putExtra("data", info);
        getActivity().startActivity(intent);
    }

    @Override
    public void onActivityResult2(final int requestCode, final int resultCode, final Intent data) {
        // Non-OK results return at once; an OK result gets no further handling either.
        super.onActivityResult2(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
    }

    @Override
    protected void onRequestError(final BaseRequest request, final GatewayResponse response) {
        // Request errors go to the base fragment's shared handler; start and success need no
        // action here.
        super.handleResponseWithFragment(request, response, this);
    }

    @Override
    public void onRequestSuccess(final BaseRequest request, final GatewayResponse response) {
    }

    @Override
    public void onRequestStarted(final BaseRequest request) {
    }

    @Override
    public void onInitData(final Bundle savedInstanceState) {
        // Redraws the rows so the checkboxes reflect selectedPersons. The adapter is null until
        // onCreate2 has built it.
        if (treeAdapter != null) {
            treeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 선택된 항목 목록을 반환한다.
     */
    public ArrayList<OrgSelectedPerson> getSelectedList() {
        // Returns a new list on every call, so the caller can change it without touching
        // selectedPersons. Order follows HashMap iteration, not the order of selection.
        ArrayList<OrgSelectedPerson> values = new ArrayList<OrgSelectedPerson>();
        if (selectedPersons == null || selectedPersons.isEmpty()) {
            return values;
        }
        Collection<OrgSelectedPerson> collection = selectedPersons.values();
        if (collection == null || collection.isEmpty()) {
            return values;
        }
        for (OrgSelectedPerson data : collection) {
            if (data == null) {
                continue;
            }
            values.add(data);
        }
        return values;
    }

    /**
     * 선택 항목을 조직도 DB 에서 찾아 [ PartInfo, EmployeeInfo, CompInfo ]
     * 리스트를 만들어서 반환해 준다.
     */
    public ArrayList<Object> getSelectedObjects(final Context context) {
        // Each stored entry is looked up again in the organization DB according to its kind, and
        // the lookup result is added as returned. An entry of none of the four kinds, such as a
        // contact, adds null, so the list keeps one slot per selection.
        ArrayList<Object> values = new ArrayList<Object>();
        if (selectedPersons == null || selectedPersons.isEmpty()) {
            return values;
        }
        Collection<OrgSelectedPerson> collection = selectedPersons.values();
        if (collection == null || collection.isEmpty()) {
            return values;
        }
        Iterator<OrgSelectedPerson> it = collection.iterator();
        // Uses a helper from the given context, so the call does not depend on dataManager having
        // been set in onCreate2.
        final OrganizeHelper helper = OrganizeHelper.getInstance(context, OrganizeHelper.getMode());
        while (it.hasNext()) {
            OrgSelectedPerson person = it.next();
            if (person == null) {
                continue;
            }
            Object info = null;
            if (person.isPartInfo()) {
                info = helper.findPartById(person.getPid());
            } else if (person.isEmployeeInfo()) {
                info = helper.getEmployee(person.getCid(), person.getPid(), person.getEid());
            } else if (person.isComInfo()) {
                info = helper.getCompany(person.getCid());
            } else if (person.isBizInfo()) {
                info = helper.getBizInfo(person.getCid(), person.getBid());
            }
            values.add(info);
        }
        return values;
    }

    /**
     * 선택 상태를 갱신한다.
     * 부서를 선택하거나 해제할 때는 그 부서 아래에 선택된 부서와 사원을 먼저 목록에서 삭제한다.
     */
    public void updateSelection(final Context context, final Object info, final int selectType, final int selectMode, final boolean isChecked) {
        if (info == null) {
            return;
        }
        // In checkbox mode a check first empties the whole selection, leaving only the new item if
        // this select type accepts it. An uncheck never clears other entries.
        if (MODE_CHECKBOX == selectMode && true == isChecked) {
            if (!selectedPersons.isEmpty()) {
                selectedPersons.clear();
            }
        }
        // The dispatch runs on the runtime type of info. Each kind is handled only for the select
        // types listed in its switch; any other type leaves the map unchanged.
        if (info instanceof CompInfo) {
            CompInfo compInfo = (CompInfo) info;
            switch (selectType) {
                case SELECT_TYPE_11:
                case SELECT_TYPE_12:
                case SELECT_TYPE_14:
                    // A company is stored under "C/<cid>" with a null department.
                    String strComKey = selectionKey(compInfo);
                    if (isChecked) {
                        if (!selectedPersons.containsKey(strComKey)) {
                            selectedPersons.put(strComKey, new OrgSelectedPerson(compInfo.getCname(), compInfo.getCid(), null));
                        }
                    } else {
                        if (selectedPersons.containsKey(strComKey)) {
                            selectedPersons.remove(strComKey);
                        }
                    }
                    break;
                default:
                    break;
            }
        } else if (info instanceof PartInfo) {
            PartInfo partInfo = (PartInfo) info;
            switch (selectType) {
                case SELECT_TYPE_11:
                case SELECT_TYPE_12:
                case SELECT_TYPE_14:
                    String strPartKey = selectionKey(partInfo);
                    // Checking or unchecking a department first removes every selected department
                    // and employee whose path lies on or below its path, so the department entry
                    // replaces its descendants.
                    ArrayList<Object> objects = getSelectedObjects(context);
                    for (Object object : objects) {
                        if (object instanceof PartInfo) {
                            PartInfo selectedPartInfo = (PartInfo) object;
                            // Only the same path or one continuing after a '|' matches, so "10|2"
                            // does not hit "10|20".
                            if (OrgSelectActivity.isOnOrBelow(selectedPartInfo.getPath(), partInfo.getPath())) {
                                String key = selectionKey(selectedPartInfo);
                                if (selectedPersons.containsKey(key)) {
                                    selectedPersons.remove(key);
                                }
                            }
                        } else if (object instanceof EmployeeInfo) {
                            EmployeeInfo selectedEmpInfo = (EmployeeInfo) object;
                            if (OrgSelectActivity.isOnOrBelow(selectedEmpInfo.getPath(), partInfo.getPath())) {
                                String key = selectionKey(selectedEmpInfo);
                                if (selectedPersons.containsKey(key)) {
                                    selectedPersons.remove(key);
                                }
                            }
                        }
                    }
                    // The loop above also removes the department's own key, because its path is on
                    // itself, so a check always puts a fresh entry back.
                    if (isChecked) {
                        if (!selectedPersons.containsKey(strPartKey)) {
                            // The stored entry holds the name, company and department id, which
                            // selectionKey turns into the same "D/" key as the PartInfo.
                            selectedPersons.put(strPartKey, new OrgSelectedPerson(partInfo.getPname(), partInfo.getCid(), partInfo.getPid()));
                        }
                    } else {
                        if (selectedPersons.containsKey(strPartKey)) {
                            selectedPersons.remove(strPartKey);
                        }
                    }
                    break;
                default:
                    break;
            }
        } else if (info instanceof EmployeeInfo) {
            EmployeeInfo empInfo = (EmployeeInfo) info;
            // The key depends only on company and employee id, so the same person in two
            // departments maps to one entry.
            String strEmpKey = selectionKey(empInfo);
            switch (selectType) {
                case SELECT_TYPE_11:
                case SELECT_TYPE_13:
                    if (isChecked) {
                        if (!selectedPersons.containsKey(strEmpKey)) {
                            // Types 11 and 13 store only name and ids; getSelectedObjects reads
                            // the full record back later from these ids.
                            selectedPersons.put(strEmpKey, new OrgSelectedPerson(empInfo.getEname(), empInfo.getCid(), empInfo.getBid(), empInfo.getPid(), empInfo
                                    .getEid()));
                        }
                    } else {
                        if (selectedPersons.containsKey(strEmpKey)) {
                            selectedPersons.remove(strEmpKey);
                        }
                    }
                    break;
                case SELECT_TYPE_12:
                    if (isChecked) {
                        if (!selectedPersons.containsKey(strEmpKey)) {
                            // Type 12 stores the whole EmployeeInfo with its profile attached,
                            // read through a helper built from the passed context.
                            empInfo.setProfileInfo(OrganizeHelper.getInstance(context, OrganizeHelper.getMode()).findProfile(empInfo.getPid(), empInfo.getEid()));
                            selectedPersons.put(strEmpKey, new OrgSelectedPerson(empInfo));
                        }
                    } else {
                        if (selectedPersons.containsKey(strEmpKey)) {
                            selectedPersons.remove(strEmpKey);
                        }
                    }
                    break;
                default:
                    break;
            }
        } else if (info instanceof ContactInfo) {
            ContactInfo contactInfo = (ContactInfo) info;
            // Contacts have no organization ids, so their email is the key.
            String strKey = contactInfo.getEmail();
            switch (selectType) {
                case SELECT_TYPE_12:
                    if (isChecked) {
                        if (!selectedPersons.containsKey(strKey)) {
                            selectedPersons.put(strKey, new OrgSelectedPerson(contactInfo.getName(), contactInfo.getEmail()));
                        }
                    } else {
                        if (selectedPersons.containsKey(strKey)) {
                            selectedPersons.remove(strKey);
                        }
                    }
                    break;
                default:
                    break;
            }
        } else if (info instanceof BizInfo) {
            BizInfo bizInfo = (BizInfo) info;
            switch (selectType) {
                case SELECT_TYPE_11:
                case SELECT_TYPE_12:
                case SELECT_TYPE_14:
                    String strBizKey = selectionKey(bizInfo);
                    if (isChecked) {
                        if (!selectedPersons.containsKey(strBizKey)) {
                            // A business is stored with its company and business id and no
                            // department or employee.
                            selectedPersons.put(strBizKey, new OrgSelectedPerson(bizInfo.getBname(), bizInfo.getCid(), bizInfo.getBid(), null, null));
                        }
                    } else {
                        if (selectedPersons.containsKey(strBizKey)) {
                            selectedPersons.remove(strBizKey);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * @ Object 의 고유 선택 키를 얻음.
     */
    public static String selectionKey(final Object object) {
        // Builds the map key from the entry's kind and ids: department "D/cid/pid", employee
        // "E/cid/eid", company "C/cid", business "B/cid/bid". Department 20 of company 1 gives
        // "D/1/20". Null gives "", which restoreSelection treats as having no key.
        if (object == null) {
            return "";
        }
        if (object instanceof PartInfo) {
            PartInfo partInfo = (PartInfo) object;
            return "D/" + partInfo.getCid() + "/" + partInfo.getPid();
        } else if (object instanceof EmployeeInfo) {
            EmployeeInfo empInfo = (EmployeeInfo) object;
            return "E/" + empInfo.getCid() + "/" + empInfo.getEid();
        } else if (object instanceof CompInfo) {
            CompInfo compInfo = (CompInfo) object;
            return "C/" + compInfo.getCid();
        } else if (object instanceof BizInfo) {
            BizInfo bizInfo = (BizInfo) object;
            return "B/" + bizInfo.getCid() + "/" + bizInfo.getBid();
        } else if (object instanceof OrgSelectedPerson) {
            OrgSelectedPerson info = (OrgSelectedPerson) object;
            // Business selections get the same "B/" key as the one built from a BizInfo.
            if (info.isComInfo() || info.isPartInfo() || info.isEmployeeInfo() || info.isBizInfo()) {
                // A missing company id becomes "NONE", so employee 7 with no company gets
                // "E/NONE/7".
                String cid = "NONE";
                if (info.getCid() == null || info.getCid().length() == 0) {
                    cid = "NONE";
                } else {
                    cid = info.getCid();
                }
                String key = "NONE";
                if (info.isEmployeeInfo()) {
                    key = "E/" + cid + "/" + info.getEid();
                } else if (info.isPartInfo()) {
                    key = "D/" + cid + "/" + info.getPid();
                } else if (info.isComInfo()) {
                    key = "C/" + cid;
                } else if (info.isBizInfo()) {
                    key = "B/" + cid + "/" + info.getBid();
                }
                return key;
            } else {
                // 회사/부서/사원이 아니면 이메일로, 이메일이 없으면 생성 시각으로 등록한다.
                String email = info.getEmail();
                if (email == null) {
                    // An entry without an email falls back to its creation time, written as a
                    // decimal string.
                    return Long.toString(info.makeTime);
                } else {
                    return info.getEmail();
                }
            }
        }
        // Any other type is keyed by its toString.
        return object.toString();
    }

    /**
     * CHECKED when the company itself is selected. Otherwise NONE only when nothing is selected at
     * all, CHECKED when every business of the company is selected, and HALFCHECKED in every other
     * case. With 3 businesses, 3 selected gives CHECKED and 2 gives HALFCHECKED.
     */
    private Common3StateCheckBox.CheckState checkStateOfCompany(final CompInfo info) {
        if (selectedPersons.containsKey(selectionKey(info))) {
            return Common3StateCheckBox.CheckState.CHECKED;
        } else {
            ArrayList<Object> selectedObjects = getSelectedObjects(getActivity());
            if (selectedObjects.size() <= 0) {
                return Common3StateCheckBox.CheckState.NONE;
            }
            ArrayList<BizInfo> bizList = dataManager.findBizs(info.getCid());
            int checkedCount = 0;
            for (int i = 0; i < bizList.size(); i++) {
                if (selectedPersons.containsKey(selectionKey(bizList.get(i)))) {
                    checkedCount++;
                }
            }
            if (checkedCount == bizList.size()) {
                return Common3StateCheckBox.CheckState.CHECKED;
            } else {
                return Common3StateCheckBox.CheckState.HALFCHECKED;
            }
        }
    }

    /**
     * Same rule one level down: CHECKED when the business or all of its departments are selected,
     * NONE on an empty selection, and HALFCHECKED otherwise. With 4 departments and 1 selected,
     * the row is HALFCHECKED.
     */
    private Common3StateCheckBox.CheckState checkStateOfBiz(final BizInfo info) {
        if (selectedPersons.containsKey(selectionKey(info))) {
            return Common3StateCheckBox.CheckState.CHECKED;
        } else {
            ArrayList<Object> selectedObjects = getSelectedObjects(getActivity());
            if (selectedObjects.size() <= 0) {
                return Common3StateCheckBox.CheckState.NONE;
            }
            ArrayList<PartInfo> partList = dataManager.findPartsByComp(info.getBid());
            int checkedCount = 0;
            for (int i = 0; i < partList.size(); i++) {
                if (selectedPersons.containsKey(selectionKey(partList.get(i)))) {
                    checkedCount++;
                }
            }
            if (checkedCount == partList.size()) {
                return Common3StateCheckBox.CheckState.CHECKED;
            } else {
                return Common3StateCheckBox.CheckState.HALFCHECKED;
            }
        }
    }

    /**
     * A department's state is built from member counts. Selected departments with a longer path
     * under this path add their member count, and each selected employee whose path starts with
     * this path adds one. A row of another kind that is not selected itself is NONE.
     */
    private Common3StateCheckBox.CheckState checkStateOf(final Object info) {
        if (selectedPersons.containsKey(selectionKey(info))) {
            return Common3StateCheckBox.CheckState.CHECKED;
        } else {
            if (info instanceof PartInfo) {
                PartInfo pinfo = (PartInfo) info;
                int sum = 0;
                ArrayList<Object> selectedObjects = getSelectedObjects(getActivity());
                for (Object object : selectedObjects) {
                    if (object instanceof PartInfo) {
                        PartInfo tinfo = (PartInfo) object;
                        if (pinfo.getPath().length() < tinfo.getPath().length() && tinfo.getPath().startsWith(pinfo.getPath())) {
                            sum += tinfo.getMember();
                        }
                    } else if (object instanceof EmployeeInfo) {
                        EmployeeInfo einfo = (EmployeeInfo) object;
                        if (einfo.getPath().startsWith(pinfo.getPath())) {
                            sum++;
                        }
                    }
                }
                // 일부선택상태
                if (sum > 0 && pinfo.getMember() - sum != 0) {
                    return Common3StateCheckBox.CheckState.HALFCHECKED;
                } else {
                    // 대상항목은 미선택되었으나, 하위항목이 중복되었을 경우에 대상형목 선택 표시
                    if (pinfo.getMember() == sum && pinfo.getMember() > 0) {
                        return Common3StateCheckBox.CheckState.CHECKED;
                    }
                    return Common3StateCheckBox.CheckState.NONE;
                }
            }
        }
        return Common3StateCheckBox.CheckState.NONE;
    }

    /**
     * True only when this exact employee key is selected; department or company selections above
     * it are not considered.
     */
    private boolean isEmployeeSelected(final EmployeeInfo info) {
        if (selectedPersons.containsKey(selectionKey(info))) {
            return true;
        }
        return false;
    }

    /**
     * A null map counts as empty.
     */
    public boolean isSelectionEmpty() {
        if (selectedPersons == null) {
            return true;
        } else {
            return selectedPersons.isEmpty();
        }
    }

    /**
     * The adapter is not notified here, so rows keep their old checkbox state until the next
     * redraw.
     */
    public void clearSelection() {
        if (selectedPersons == null) {
            return;
        }
        selectedPersons.clear();
    }

    /**
     * getView builds the frame of each row and passes it to the base class's measureRow and
     * bindRow. createNodeView fills the content row and binds its checkbox, while updateRowState
     * and bindNode draw the selection bar and the node icon.
     */
    private class OrgTreeAdapter extends TreeNodeAdapter<TreeInfoSet> {

        public OrgTreeAdapter(final Context context, final TreeFlattener<TreeInfoSet> flattener) {
            super(context, flattener);
        }

        @Override
        public View createNodeView(final ViewGroup parent, final View convertView, final TreeNode<TreeInfoSet> node) {
            View view;
            if (convertView == null) {
                view = LayoutInflater.from(getContext()).inflate(R.layout.view_list_row_tree, parent, false);
            } else {
                view = convertView;
            }

            TextView tvCount = (TextView) view.findViewById(R.id.count);
            TextView tvName = (TextView) view.findViewById(R.id.name);
            // The parentless company root uses the larger root text style; every other row uses
            // the department style.
            if (node.getParent() == null) {
                tvName.setTextAppearance(getActivity(), R.style.Tree_Root_Text_33);
            } else {
                tvName.setTextAppearance(getActivity(), R.style.Tree_Part_Text_30);
            }

            TreeInfoSet treeInfo = node.getData();

            if (treeInfo.getInfo() instanceof CompInfo) {
                AppLog.log(TAG, "1 getTreeNodeView");
                CompInfo compInfo = (CompInfo) treeInfo.getInfo();
                tvName.setText(compInfo.getCname());
                tvCount.setVisibility(View.INVISIBLE);
                bindCompanyRow(view, node, compInfo);
            } else if (treeInfo.getInfo() instanceof BizInfo) {
                AppLog.log(TAG, "2 getTreeNodeView");
                BizInfo bizInfo = (BizInfo) treeInfo.getInfo();
                tvName.setText(bizInfo.getBname());
                tvCount.setVisibility(View.INVISIBLE);
                bindBizRow(view, node, bizInfo);
            } else if (treeInfo.getInfo() instanceof PartInfo) {
                AppLog.log(TAG, "3 getTreeNodeView");
                PartInfo partInfo = (PartInfo) treeInfo.getInfo();
                tvName.setText(partInfo.getPname());
                tvCount.setVisibility(View.VISIBLE);
                // The member count is padded to two digits after a space: 5 shows " 05" and 123
                // shows " 123".
                String countString = String.format(" %02d", partInfo.getMember()); // 부서 인원수
                tvCount.setText(countString);
                bindPartRow(view, node, partInfo);
            } else if (treeInfo.getInfo() instanceof EmployeeInfo) {
                if (showEmployee) {
                    EmployeeInfo empInfo = (EmployeeInfo) treeInfo.getInfo();
                    AppLog.log(TAG, "4 getTreeNodeView " + empInfo.getEname());
                    tvName.setText(empInfo.getCustomName(getContext(), true));
                    tvCount.setVisibility(View.INVISIBLE);
                    bindEmployeeRow(view, node, empInfo);
                }
            } else {
                AppLog.log(TAG, "5 getTreeNodeView ------------------");
            }
            return view;
        }

        /**
         * Company rows get a box only for types 11, 12 and 14. The old listener, which may belong
         * to another row's info when the view is recycled, is removed before the state is set, and
         * a new one bound to this info is attached afterwards.
         */
        private void bindCompanyRow(final View view, final TreeNode<TreeInfoSet> node, final CompInfo info) {
            // 체크 박스 목록
            Common3StateCheckBox checkBox = (Common3StateCheckBox) view.findViewById(R.id.check);
            checkBox.setVisibility(View.GONE);
            if (selectType == SELECT_TYPE_11 || selectType == SELECT_TYPE_12 || selectType == SELECT_TYPE_14) {
                checkBox.setVisibility(View.VISIBLE);
                checkBox.setOn3StateCheckedChangeListener(null);
                checkBox.setEnabled(true);
                if (selectedPersons.containsKey(selectionKey(info))) {
                    checkBox.setChecked(Common3StateCheckBox.CheckState.CHECKED);
                } else {
                    checkBox.setChecked(checkStateOfCompany(info));
                }
                checkBox.setOn3StateCheckedChangeListener(new OnCheckClickListener() {

                    @Override
                    public void onCheckClick(final View v, final Common3StateCheckBox.CheckState checkState) {
                        // A HALFCHECKED click changes no selection and only redraws.
                        if (Common3StateCheckBox.CheckState.CHECKED == checkState) {
                            updateSelection(getActivity(), info, selectType, selectMode, true);
                        } else if (Common3StateCheckBox.CheckState.NONE == checkState) {
                            updateSelection(getActivity(), info, selectType, selectMode, false);
                        }
                        // The redraw refreshes every row, because one change can alter the derived
                        // state of ancestors and descendants.
                        notifyDataSetChanged();
                    }
                });
            }
        }

        private void bindBizRow(final View view, final TreeNode<TreeInfoSet> node, final BizInfo info) {
            // 체크 박스 목록
            Common3StateCheckBox checkBox = (Common3StateCheckBox) view.findViewById(R.id.check);
            checkBox.setVisibility(View.GONE);
            if (selectType == SELECT_TYPE_11 || selectType == SELECT_TYPE_12 || selectType == SELECT_TYPE_14) {
                checkBox.setVisibility(View.VISIBLE);
                checkBox.setOn3StateCheckedChangeListener(null);
                // When the whole company is selected, the business row is disabled instead of
                // shown as checked itself.
                CompInfo compInfo = dataManager.getCompany(info.getCid());
                if (selectedPersons.containsKey(selectionKey(compInfo))) {
                    checkBox.setEnabled(false);
                } else if (selectedPersons.containsKey(selectionKey(info))) {
                    checkBox.setEnabled(true);
                    checkBox.setChecked(Common3StateCheckBox.CheckState.CHECKED);
                } else {
                    checkBox.setEnabled(true);
                    // Otherwise the state is derived from the business's own departments through
                    // checkStateOfBiz.
                    checkBox.setChecked(checkStateOfBiz(info));
                }
                checkBox.setOn3StateCheckedChangeListener(new OnCheckClickListener() {

                    @Override
                    public void onCheckClick(final View v, final Common3StateCheckBox.CheckState checkState) {
                        if (Common3StateCheckBox.CheckState.CHECKED == checkState) {
                            updateSelection(getActivity(), info, selectType, selectMode, true);
                        } else if (Common3StateCheckBox.CheckState.NONE == checkState) {
                            updateSelection(getActivity(), info, selectType, selectMode, false);
                        }
                        notifyDataSetChanged();
                    }
                });
            }
        }

        private void bindPartRow(final View view, final TreeNode<TreeInfoSet> node, final PartInfo info) {
            // 체크 박스 목록
            Common3StateCheckBox checkBox = (Common3StateCheckBox) view.findViewById(R.id.check);
            checkBox.setVisibility(View.GONE);
            if (selectType == SELECT_TYPE_11 || selectType == SELECT_TYPE_12 || selectType == SELECT_TYPE_14) {
                checkBox.setVisibility(View.VISIBLE);
                checkBox.setOn3StateCheckedChangeListener(null);
                CompInfo compInfo = dataManager.getCompany(info.getCid());
                // A selected company disables every department row that has a parent. A parentless
                // department row stays enabled and is shown checked.
                if (selectedPersons.containsKey(selectionKey(compInfo))) {
                    // 상위에서 회사를 선택했으면
                    if (node.getParent() != null) {
                        checkBox.setEnabled(false);
                    } else {
                        checkBox.setEnabled(true);
                        checkBox.setChecked(Common3StateCheckBox.CheckState.CHECKED);
                    }
                } else if (node.getParent() != null) {
                    // 이 노드는 자식이므로...
                    if (isAncestorSelected(node.getParent())) {
                        // 상위 부서(겸직)가 선택되어 있으면 비활성화
                        checkBox.setEnabled(false);
                    } else {
                        checkBox.setEnabled(true);
                        // Child departments are disabled when a department or business above them
                        // is selected; otherwise their state comes from member counts.
                        checkBox.setChecked(checkStateOf(info));
                    }
                } else {
                    checkBox.setEnabled(true);
                    checkBox.setChecked(checkStateOf(info));
                }
                checkBox.setOn3StateCheckedChangeListener(new OnCheckClickListener() {

                    @Override
                    public void onCheckClick(final View v, final Common3StateCheckBox.CheckState checkState) {
                        if (Common3StateCheckBox.CheckState.CHECKED == checkState) {
                            updateSelection(getActivity(), info, selectType, selectMode, true);
                        } else if (Common3StateCheckBox.CheckState.NONE == checkState) {
                            updateSelection(getActivity(), info, selectType, selectMode, false);
                        }
                        notifyDataSetChanged();
                    }
                });
            }
        }

        /**
         * Employee rows have no checkbox for types 10 and 14. For the others, the box follows the
         * same company and ancestor rules as department rows but is set from the employee's own
         * key.
         */
        private void bindEmployeeRow(final View view, final TreeNode<TreeInfoSet> node, final EmployeeInfo info) {
            Common3StateCheckBox checkBox = (Common3StateCheckBox) view.findViewById(R.id.check);
            if (selectType == SELECT_TYPE_10 || selectType == SELECT_TYPE_14) {
                checkBox.setVisibility(View.GONE);
            } else {
                checkBox.setVisibility(View.VISIBLE);
                checkBox.setOn3StateCheckedChangeListener(null);
                CompInfo compInfo = dataManager.getCompany(info.getCid());
                if (selectedPersons.containsKey(selectionKey(compInfo))) {
                    // 상위에서 회사를 선택했으면
                    if (node.getParent() != null) {
                        // 이 노드는 자식이므로...
                        AppLog.log(TAG, "1 setEmployeeInfo :");
                        checkBox.setEnabled(false);
                    } else {
                        AppLog.log(TAG, "2 setEmployeeInfo :");
                        checkBox.setEnabled(true);
                        checkBox.setChecked(Common3StateCheckBox.CheckState.CHECKED);
                    }
                } else {
                    if (node.getParent() != null) {
                        // 이 노드는 자식이므로...
                        if (isAncestorSelected(node.getParent())) {
                            // 상위 부서(겸직)가 선택되어 있으면 비활성화
                            AppLog.log(TAG, "3 setEmployeeInfo :");
                            checkBox.setEnabled(false);
                        } else {
                            AppLog.log(TAG, "4 setEmployeeInfo :" + isEmployeeSelected(info));
                            checkBox.setEnabled(true);
                            checkBox.setChecked(isEmployeeSelected(info));
                        }
                    } else {
                        AppLog.log(TAG, "5 setEmployeeInfo :" + isEmployeeSelected(info));
                        AppLog.log(TAG, info.getEname() + "setEmployeeInfo :" + isEmployeeSelected(info));
                        checkBox.setEnabled(true);
                        checkBox.setChecked(isEmployeeSelected(info));
                    }
                }
                // In checkbox mode the two-state listener passes the boolean straight to
                // updateSelection and does not notify the adapter, so other rows redraw only on
                // the next refresh.
                if (selectMode == MODE_CHECKBOX) {
                    AppLog.log(TAG, "6 setEmployeeInfo :");
                    checkBox.setOnCheckedChangeListener(new Common3StateCheckBox.CheckedChangeListener() {

                        @Override
                        public void onCheckedChanged(final Common3StateCheckBox buttonView, final boolean isChecked) {
                            updateSelection(getActivity(), info, selectType, selectMode, isChecked);
                        }
                    });
                } else if (selectMode == MODE_TRISTATE) {
                    AppLog.log(TAG, "7 setEmployeeInfo :");
                    checkBox.setOn3StateCheckedChangeListener(new OnCheckClickListener() {

                        @Override
                        public void onCheckClick(final View v, final Common3StateCheckBox.CheckState checkState) {
                            if (Common3StateCheckBox.CheckState.CHECKED == checkState) {
                                updateSelection(getActivity(), info, selectType, selectMode, true);
                            } else if (Common3StateCheckBox.CheckState.NONE == checkState) {
                                updateSelection(getActivity(), info, selectType, selectMode, false);
                            }
                            notifyDataSetChanged();
                        }
                    });
                }
            }
        }

        // 이 노드나 상위 부서, 또는 겸직 노드가 선택되어 있는지 확인한다.
        private boolean isAncestorSelected(final TreeNode<TreeInfoSet> node) {
            // Walks up through department nodes until one is selected or a business node is
            // reached; the business node ends the walk with its own state. For an employee under
            // department B, under department A, under business X, it checks B, then A, then X. A
            // company node or a missing parent gives false.
            if (node.getData().getInfo() instanceof PartInfo) {
                PartInfo partInfo = (PartInfo) node.getData().getInfo();
                if (selectedPersons.containsKey(selectionKey(partInfo))) {
                    return true;
                }
                if (node.getParent() != null) {
                    return isAncestorSelected(node.getParent());
                } else {
                    return false;
                }
            } else if (node.getData().getInfo() instanceof BizInfo) {
                BizInfo bizInfo = (BizInfo) node.getData().getInfo();
                return selectedPersons.containsKey(selectionKey(bizInfo));
            }
            return false;
        }

        @Override
        public View getView(final int position, final View convertView, final ViewGroup parent) {
            ViewHolder holder;
            View view;
            if (convertView != null) {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            } else {
                holder = new ViewHolder();
                view = LayoutInflater.from(context).inflate(R.layout.view_list_row_treeview_node, parent, false);
                holder.row = (LinearLayout) view.findViewById(R.id.dotted_block);
                holder.iconView = (ImageView) view.findViewById(R.id.iv_tree_selectbar);
                holder.toggleView = (ImageView) view.findViewById(R.id.ic_expand_collapse);
                holder.clickArea = (FrameLayout) view.findViewById(R.id.wrapper_content);
                view.setTag(holder);
            }

            final TreeNode<TreeInfoSet> node = (TreeNode<TreeInfoSet>) getItem(position);

            // measureRow gives the row's indent, and bindRow uses it together with the expand-icon
            // width and the tree line color.
            int indent = measureRow(holder, node);
            final int padding = context.getResources().getDimensionPixelSize(R.dimen.ic_expand_collapse_width);
            // 트리 연결선 색
            int shadowLeft = context.getResources().getColor(R.color.tree_lineCol1);
            bindRow(holder, node, indent, padding, shadowLeft);

            // 트리 뷰 전체 너비 지정
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(
                    0, View.MeasureSpec.UNSPECIFIED));
            // indentWidth only grows, so the tree width follows the widest row measured so far.
            if (indentWidth < view.getMeasuredWidth()) {
                indentWidth = view.getMeasuredWidth();
            }
            treeView.setTreeViewWidth(indentWidth);

            // Odd positions get a translucent grey background and even ones are transparent,
            // striping the list.
            if (position % 2 != 0) {
                view.setBackgroundColor(Color.parseColor("#90F0F0F0"));
            } else {
                view.setBackgroundColor(Color.TRANSPARENT);
            }

            return view;
        }

        @Override
        protected void updateRowState(final ViewHolder holder, final TreeNode<TreeInfoSet> node, final int indent, final TreeNode<TreeInfoSet> selectedNode) {
            ImageView leftBar = holder.iconView;
            ImageView circle = holder.toggleView;

            FrameLayout clickArea = holder.clickArea;
            // Rows whose holder has no bar view are left as they are.
            if (leftBar == null) {
                return;
            }
            View c = clickArea.findViewById(R.id.layout_tree_content);
            c.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(
                    0, View.MeasureSpec.UNSPECIFIED)
            );

            TextView tvCount = (TextView) clickArea.findViewById(R.id.count);
            TextView tvName = (TextView) clickArea.findViewById(R.id.name);

            if (selectedNode != null && selectedNode.equals(node)) {
                // 선택된 노드
                leftBar.getLayoutParams().width = indent + (c.getMeasuredWidth()) + clickArea.getPaddingLeft();
                leftBar.setVisibility(View.VISIBLE);
                circle.setSelected(true);
                tvName.setSelected(true);
                tvCount.setSelected(true);
            } else {
                leftBar.setVisibility(View.GONE);

                circle.setSelected(false);
                tvName.setSelected(false);
                tvCount.setSelected(false);
            }
        }

        @Override
        protected void bindNode(final ViewHolder holder, final TreeNode<TreeInfoSet> node) {
            holder.toggleView.setVisibility(View.VISIBLE);
            if (node.getParent() == null) {
                holder.toggleView.setImageResource(R.drawable.orga_icon_company_selector);
            } else {
                TreeInfoSet treeInfo = node.getData();
                boolean leaf = node.isLeaf();// 트리 노드에 자식이 없을 때
                if (leaf) {
                    // 노드.isLeaf() 트루일 경우에만 content 사원, 파츠 이미지를 표시해주고
                    if (treeInfo.getInfo() instanceof BizInfo) {
                        holder.toggleView.setImageResource(R.drawable.orga_icon_office_selector); // 사옥아이콘
                    } else if (treeInfo.getInfo() instanceof PartInfo) {
                        holder.toggleView.setImageResource(R.drawable.orga_icon_folder_open_selector);
                    } else if (treeInfo.getInfo() instanceof EmployeeInfo) {
                        holder.toggleView.setImageResource(R.drawable.orga_icon_user_selector);
                    }
                } else {
                    if (treeInfo.getInfo() instanceof BizInfo) {
                        holder.toggleView.setImageResource(R.drawable.orga_icon_office_selector); // 사옥아이콘
                    } else {
                        // The expanded state picks between the two folder selectors.
                        holder.toggleView.setImageResource(node.isExpanded()
                                ? R.drawable.orga_icon_folder_close_selector
                                : R.drawable.orga_icon_folder_open_selector);
                    }
                }
            }
            // The node is stored in the icon's tag, so a recycled view always clicks the node it
            // currently shows.
            holder.toggleView.setTag(node);
            holder.toggleView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(final View v) {
                    Object tag = v.getTag();
                    if (tag == null) {
                        return;
                    }
                    TreeNode<TreeInfoSet> clicked = (TreeNode<TreeInfoSet>) tag;
                    // Expansion is toggled first; onNodeClick then loads children on their first
                    // use and notifies the adapter, or opens an employee profile.
                    toggleNode(clicked);
                    OrgPartSelectFragment.this.onNodeClick(clicked);
                }
            });
        }

    }

}
