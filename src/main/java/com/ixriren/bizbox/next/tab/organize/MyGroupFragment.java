/*
 * Shows the user's saved groups as a three-level tree (a root label, one folder row per group, one
 * row per member) inside an organization-selection screen. onCreate2 reads the selection
 * arguments, asks the server for the group list and builds the tree view. Each list response makes
 * showMyGroups rebuild the tree. Add, rename and remove requests are sent through
 * requestWithProgress, and once they succeed the list is fetched again; an MQTT MYGROUP_REG
 * message also triggers a fetch. With selectType 0 the rows offer add, rename and delete controls,
 * and otherwise they show check boxes whose changes go to OrgSelectActivity and to the shared
 * group and member check states.
 */
package com.ixriren.bizbox.next.tab.organize;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixriren.bizbox.next.common.constant.AlarmAction;
import com.ixriren.bizbox.next.common.helper.dialog.ActionCallback;
import com.ixriren.bizbox.next.common.helper.dialog.DialogHelper;
import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.AppLog;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.core.base.BaseFragment;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.organize.request.RequestAddMyGroup;
import com.ixriren.bizbox.next.tab.organize.request.RequestMyGroupList;
import com.ixriren.bizbox.next.tab.organize.request.RequestRemoveMembers;
import com.ixriren.bizbox.next.tab.organize.request.RequestRemoveMyGroup;
import com.ixriren.bizbox.next.tab.organize.request.RequestRenameMyGroup;
import com.ixriren.bizbox.next.tab.organize.response.MyGroupListResponse;
import com.ixriren.bizbox.next.tab.organize.data.EmployeeInfo;
import com.ixriren.bizbox.next.tab.organize.data.MemberData;
import com.ixriren.bizbox.next.tab.organize.data.MyGroupList;
import com.ixriren.bizbox.next.tab.organize.data.TreeInfoSet;
import com.ixriren.bizbox.next.tab.organize.database.OrganizeHelper;
import com.ixriren.bizbox.next.tab.push.PushMessageData;
import com.ixriren.bizbox.next.tab.service.data.MQTTConnectionStatusType;
import com.ixriren.bizbox.next.tab.service.data.MQTTDataResponse;
import com.ixriren.bizbox.next.tab.service.data.MQTTDataType;
import com.ixriren.bizbox.next.tab.utils.KeyboardUtils;
import com.ixriren.bizbox.next.tab.view.Common3StateCheckBox;
import com.ixriren.bizbox.next.tab.view.Common3StateCheckBox.CheckState;
import com.ixriren.bizbox.next.tab.view.Common3StateCheckBox.CheckedChangeListener;
import com.ixriren.bizbox.next.tab.view.OnCheckClickListener;
import com.ixriren.bizbox.next.tab.view.treeview.TreeFlattener;
import com.ixriren.bizbox.next.tab.view.treeview.TreeNode;
import com.ixriren.bizbox.next.tab.view.treeview.TreeNodeAdapter;
import com.ixriren.bizbox.next.tab.view.treeview.TreeView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

// 그룹 리스트
public class MyGroupFragment extends BaseFragment implements TreeView.TreeViewCallback {
	
	/**
	 * Tag used by the adapter's row-building log lines.
	 */
	private final String logTag = MyGroupFragment.class.getSimpleName();
	
	/**
	 * 선택 종류 (0 : 선택 없음)
	 */
	private int selectType = 0;
	
	/**
	 * 선택 모드 (1000 : 단수, 1001 : 복수)
	 */
	private int selectMode = 1001;
	
	/**
	 * argument 의 from_org 값
	 */
	private boolean fromOrganize = false;
	
	/**
	 * 트리뷰
	 */
	private TreeView treeView;
	
	/**
	 * 트리 어뎁터
	 */
	private MyGroupTreeAdapter adapter;
	
	/**
	 * My Group 목록
	 */
	private List<MyGroupList> myGroups;
	
	/**
	 * 생성자
	 */
	public MyGroupFragment() {
		super();
		// Registers the fragment under the my-group action key so the base class can identify it.
		setFragmentTag(IntentActions.FRAGMENT_MY_GROUP);
	}
	
	/*
	 * (non-Javadoc)
	 * @see
	 * com.ixriren.bizbox.next.tab.core.base.BaseFragment#onCreate2(android.os
	 * .Bundle)
	 */
	@Override
	public void onCreate2(Bundle savedInstanceState) {
		super.onCreate2(savedInstanceState);
		
		// layout
		setContentView(R.layout.fragment_organize_my_group);
		
		// argument
		Bundle bundle = getArgs();
		// Bundle.getInt returns 0 for a missing key, so these reads replace the field
		// initializers; a missing select_mode becomes 0, which matches neither 1000 nor 1001, and
		// member check boxes then get no listener.
		selectType = bundle.getInt("select_type");
		selectMode = bundle.getInt("select_mode");
		fromOrganize = bundle.getBoolean("from_org");
		
		// run
		loadMyGroups();
		// showMyGroups uses the adapter created in setupViews, so it depends on the list response
		// being handled only after setupViews has run.
		setupViews();
	}
	
	private void setupViews() {
		// tree view
		treeView = (TreeView) findView(R.id.treeview);
		// tree adapter
		adapter = new MyGroupTreeAdapter(
				getActivity(), null);
		
		// Empties any tree left on the view before the new adapter is attached.
		treeView.clearTree();
		
		// The tree takes 40% of the screen width in browse mode and 60% when selecting. On a
		// 1080-pixel screen that is 1080*4/10 = 432 or (int)(1080*0.6f) = 648.
		int tempWidth = getContext().getResources().getDisplayMetrics().widthPixels;
		int treeViewWidth = (selectType == 0) ? tempWidth * 4 / 10
				: (int) (tempWidth * 0.6f);
		treeView.setTreeViewWidth(treeViewWidth);
		
		// tree view
		treeView.setAdapter(adapter);
		treeView.setTreeViewCallback(this);
		// add my gruop, add employee

		LinearLayout myGroupLayout = (LinearLayout) findView(R.id.org_mygorup_bottom_layout);
		// The bottom bar with the new-group and add-employee buttons appears only when version
		// check 0 passes and nothing is being selected. In every other case it is hidden.
		if (nextSContext.isSetUpVersionCheck(0)
				&& selectType == 0) {
			myGroupLayout.setVisibility(View.VISIBLE);
			LinearLayout myGroup = (LinearLayout) findView(R.id.org_newgroup_btn);
			myGroup.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					LinearLayout editLayout = (LinearLayout) View.inflate(getContext(),
							R.layout.view_input_folder_dialog, null);
					final EditText input = (EditText) editLayout.findViewById(R.id.input);
					
					String def = getStringById(R.string.org_new_group);
					// Builds a default name that is not already taken: the base label first, then
					// the base with 1, 2 and so on appended. If the base and base+"1" both exist,
					// the dialog opens with base+"2".
					int i = 0;
					while (isDuplicateGroupName(def)) {
						i++;
						def = getStringById(R.string.org_new_group) + i;
					}
					
					input.setText(def);
					input.setSelection(def.length());
					// selectAll highlights the whole default name, so the first keystroke replaces
					// it.
					input.selectAll();

					ImageView folderImg = (ImageView) editLayout.findViewById(R.id.icon);
					folderImg.setImageResource(R.drawable.orga_icon_folder_none);
					
					KeyboardUtils.setSoftInputVisible(getActivity(), true, input);
					DialogHelper.showConfirmDialog(getActivity(), getStringById(R.string.org_new_group_add),
							-1, null, getStringById(R.string.btn_confirm),
							getStringById(R.string.btn_cancel), -1, -1, new ActionCallback() {

						@Override
						public void onPositive() {
							String newName = input.getText().toString();
							
							// An invalid name shows warning 3 and an existing name shows warning
							// 2, and neither sends anything. A new, valid name is sent, and the
							// list is fetched again when the request succeeds.
							if (StringUtils.isValid(newName)) {
								if (isDuplicateGroupName(newName)) {
									DialogHelper.showDialog(getActivity(), null,
											getStringById(R.string.org_mygroup_warnning2));
								} else {
									addMyGroup(newName);
								}
							} else {
								DialogHelper.showDialog(getActivity(), null,
										getStringById(R.string.org_mygroup_warnning3));
							}
						}

						@Override
						public void onNegative() {

						}
					}, editLayout);
				}
			});
			RelativeLayout addButton = (RelativeLayout) findView(R.id.org_newemployee_btn);
			addButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Opens the employee picker in its initial select mode so people can be added
					// to groups.
					Intent intent = new Intent(IntentActions.ACTION_SELECT_EMPLOYEE);
					intent.putExtra("extra_init_select_mode", true);
					startIntent(intent);
				}
			});
		} else {
			myGroupLayout.setVisibility(View.GONE);
		}
		
	}
	
	private void loadMyGroups() {
		// The session context can be missing, for example after the process is recreated. It is
		// then taken from the application, and if the session check fails no request is sent.
		if (nextSContext == null) {
			BizboxNextApplication app = (BizboxNextApplication) getActivity().getApplicationContext();
			if (!app.checkSessionData(getActivity())) {
				// 세션 확인 실패 시 리턴
				return;
			}
			nextSContext = app.getNextSContext();
		}
		RequestMyGroupList request = new RequestMyGroupList(getActivity(), nextSContext);
		// The list response arrives in onRequestSuccess under pid P070, which rebuilds the tree.
		sendRequest(true, request, false);
	}
	
	private void addMyGroup(String groupName) {
		RequestAddMyGroup request = new RequestAddMyGroup(nextSContext, groupName);
		// Each change request goes through the progress variant, and its success leads to a fresh
		// list query in onRequestSuccess.
		requestWithProgress(request);
	}
	
	private void removeMyGroups(ArrayList<MyGroupList> removeGroups) {
		RequestRemoveMyGroup request = new RequestRemoveMyGroup(nextSContext, removeGroups);
		requestWithProgress(request);
	}
	
	private void removeMembers(ArrayList<MyGroupList> removeMembers) {
		RequestRemoveMembers request = new RequestRemoveMembers(nextSContext, removeMembers);
		requestWithProgress(request);
	}
	
	private void renameMyGroup(String myGroupId, String myGroupName) {
		RequestRenameMyGroup request = new RequestRenameMyGroup(nextSContext, myGroupId, myGroupName);
		requestWithProgress(request);
	}
	
	@Override
	public void onMqttConnectionStatus(MQTTConnectionStatusType status) {
		super.onMqttConnectionStatus(status);
	}
	
	@Override
	public void onMqttMessage(String topic, MQTTDataResponse mqttData) {
		super.onMqttMessage(topic, mqttData);
		// A MYGROUP_REG message means the groups changed somewhere else, so the list is fetched
		// again. Every other MQTT type is left to the base class.
		if (MQTTDataType.MYGROUP_REG == mqttData.getMqttType()) {
			loadMyGroups();
		}
	}
	
	@Override
	public void onMqttPushMessage(PushMessageData pushData) {
		super.onMqttPushMessage(pushData);
	}
	
	@Override
	public AlarmAction getPushNotificationAction(PushMessageData pushData) {
		return super.getPushNotificationAction(pushData);
	}
	
	@Override
	protected void onRequestError(BaseRequest request, GatewayResponse response) {
		// Errors of every request type go to the shared base-class handler, and the tree is left
		// as it is.
		super.handleResponseWithFragment(request, response, this);
	}
	
	@Override
	public void onRequestSuccess(BaseRequest request, GatewayResponse response) {
		// P070 은 목록 표시, 그 외 요청은 완료 후 목록을 다시 조회
		if ("P070".equals(request.getPid())) {
			showMyGroups(((MyGroupListResponse) response).getMyGroupList());
		} else if ("P071".equals(request.getPid())) {
			loadMyGroups();
		} else if ("P075".equals(request.getPid())) {
			loadMyGroups();
		} else if ("P073".equals(request.getPid())) {
			loadMyGroups();
		} else if ("P072".equals(request.getPid())) {
			loadMyGroups();
		}
	}
	
	@Override
	public void onRequestStarted(BaseRequest request) {
		
	}
	
	private void showMyGroups(List<MyGroupList> groups) {
		// A null list is treated as empty, so the tree is rebuilt with no groups.
		if (groups == null) {
			groups = new ArrayList<>();
		}
		
		// The previous list is emptied before the field takes the new one.
		if (myGroups != null && !myGroups.isEmpty()) {
			myGroups.clear();
		}
		
		myGroups = groups;
		
		// Member rows are resolved against the local organization data through this helper.
		OrganizeHelper helper = OrganizeHelper.getInstance(getActivity(), OrganizeHelper.getMode());
		
		// 기존 엘리먼트 삭제
		if (!adapter.isEmpty()) {
			adapter.clear();
		}
		
		// tree head
		TreeNode<TreeInfoSet> root = new TreeNode<>(null,
				new TreeInfoSet(getStringById(R.string.org_my_group)));
		// The root and every node below it are created expanded, so the whole tree is visible at
		// once.
		root.setExpanded(true);
		
		// tree flatten
		TreeFlattener<TreeInfoSet> flattener = new TreeFlattener<>(root, false);
		// The flattener turns the tree into the adapter's row list.
		adapter.setFlattener(flattener);
		
		for (int i = 0; i < groups.size(); i++) {
			MyGroupList group = groups.get(i);
			TreeNode<TreeInfoSet> parent = new TreeNode<>(root, new TreeInfoSet(group));
			
			parent.setExpanded(true);
			// Each group becomes a direct child of the root, in the order the response gives.
			root.addChild(parent);
			
			ArrayList<MemberData> members = groups.get(i).getMembers();
			
			for (int j = 0; j < members.size(); j++) {
				MemberData memberData = members.get(j);
				// Each member is looked up by the session's company sequence plus the member's
				// department and employee sequences.
				EmployeeInfo empInfo = helper.getEmployee(nextSContext.getCompSeq(), memberData.getDeptSeq(),
						memberData.getEmpSeq());

				// The lookup result is stored even when it is null, so that member's getEmpInfo
				// later returns null.
				memberData.setEmpInfo(empInfo);

				// Members with no local employee record get no row. For a group of three members
				// with one unknown, the folder shows two children. The adapter relies on this,
				// because every member row dereferences getEmpInfo.
				if (empInfo != null) {
					TreeNode<TreeInfoSet> child01 = new TreeNode<>(parent, new TreeInfoSet(memberData));
					child01.setExpanded(true);
					parent.addChild(child01);
				}
			}
		}
		
		// Redraws once, after the whole tree has been built.
		adapter.notifyDataSetChanged();
	}
	
	@Override
	public void onInitData(Bundle savedInstancState) {
		// The adapter does not exist until setupViews runs, hence the null check.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}
	
	private void selectEmployee(EmployeeInfo empInfo) {
		if (empInfo == null) {
			return;
		}
		
		// The cast requires that this fragment be hosted by OrgSelectActivity.
		OrgSelectActivity baseActivity = (OrgSelectActivity) getActivity();
		if (baseActivity == null) {
			return;
		}
		
		// 프로필 정보 세팅
		empInfo.setProfileInfo(OrganizeHelper.getInstance(getActivity(), OrganizeHelper.getMode()).findProfile(
				empInfo.getPid(), empInfo.getEid()));
		
		// The selection changes only in a select mode, and the redraw refreshes the check boxes.
		// In browse mode the employee is just passed on.
		if (selectType != 0) {
			baseActivity.updateSelection(getActivity(), empInfo, selectType, selectMode, true);
			adapter.notifyDataSetChanged();
		}
		
		baseActivity.startEmployeeSelect(empInfo, true);
	}
	
	private void openEmployeeDetail(EmployeeInfo empInfo) {
		if (empInfo == null) {
			return;
		}
		
		OrgSelectActivity baseActivity = (OrgSelectActivity) getActivity();
		if (baseActivity == null) {
			return;
		}
		
		// In a select mode, opening a member's details also adds that member to the selection.
		if (selectType != 0) {
			baseActivity.updateSelection(getActivity(), empInfo, selectType, selectMode, true);
			adapter.notifyDataSetChanged();
		}
		
		Bundle bundle = new Bundle();
		bundle.putParcelable("data", empInfo);
		// The detail screen is reached by a message that carries the employee as a parcelable
		// under the key "data".
		sendMessage(IntentActions.ACTION_EMPLOYEE_DETAIL, bundle);
	}
	
	@Override
	public void onNodeClick(TreeNode<?> node) {
		TreeInfoSet infoSet = (TreeInfoSet) node.getData();
		// Only member rows react to a click; root and group rows do nothing here. A member whose
		// record was not found has a null empInfo, and openEmployeeDetail returns at once for it.
		if (infoSet.getInfo() instanceof MemberData) {
			Object data = ((MemberData) infoSet.getInfo()).getEmpInfo();
			openEmployeeDetail((EmployeeInfo) data);
		}
	}
	
	@Override
	public void onNodeLongClick(TreeNode<?> node) {
		final TreeInfoSet infoSet = (TreeInfoSet) node.getData();
		// Long-press rename is offered only on group rows, in browse mode, with version check 0
		// passing.
		if (nextSContext.isSetUpVersionCheck(0)
				&& selectType == 0
				&& infoSet.getInfo() instanceof MyGroupList) {
			final MyGroupList group = (MyGroupList) infoSet.getInfo();
			
			LinearLayout editLayout = (LinearLayout) View
					.inflate(getContext(), R.layout.view_input_folder_dialog, null);
			final EditText input = (EditText) editLayout.findViewById(R.id.input);
			
			String name = group.getMyGroupName();
			
			input.setText(name);
			// The current name is preselected so the user can type over it.
			input.setSelection(name.length());
			input.selectAll();
			
			final ImageView folderImg = (ImageView) editLayout.findViewById(R.id.icon);
			folderImg.setImageResource(R.drawable.orga_icon_folder_none);
			
			KeyboardUtils.setSoftInputVisible(getActivity(), true, input);
			DialogHelper.showConfirmDialog(getActivity(), getStringById(R.string.org_group_change),
					-1, null, getStringById(R.string.btn_confirm),
					getStringById(R.string.btn_cancel), -1, -1, new ActionCallback() {
						@Override
						public void onPositive() {
							String newName = input.getText().toString();
							if (!StringUtils.isValid(newName)) {
								DialogHelper.showDialog(getActivity(), null,
										getStringById(R.string.org_mygroup_warnning3));
								return;
							} else if (isDuplicateGroupName(newName)) {
								DialogHelper
										.showDialog(getActivity(), null,
												getStringById(R.string.org_mygroup_warnning2));
								return;
							}
							
							// Renames by group id, and the success handler then fetches the list
							// again.
							renameMyGroup(group.getMyGroupId(), newName);
						}
						
						@Override
						public void onNegative() {
						}
					}, editLayout);
		}
	}
	
	@Override
	public void onNodeExpandChanged(TreeNode<?> node, boolean isExpanded) {
	
	}
	
	// 중복 체크
	private boolean isDuplicateGroupName(String name) {
		// Compares against every loaded group name with an exact, case-sensitive equals. With no
		// list loaded, or an empty one, every name counts as new.
		if (myGroups != null && !myGroups.isEmpty()) {
			for (int i = 0; i < myGroups.size(); i++) {
				if (name.equals(myGroups.get(i).getMyGroupName())) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * 트리 어뎁터
	 * 
	 */
	private class MyGroupTreeAdapter extends TreeNodeAdapter<TreeInfoSet> {
		
		public MyGroupTreeAdapter(Context context, TreeFlattener<TreeInfoSet> flattener) {
			// A null flattener is passed at construction; showMyGroups sets the real one each time
			// it rebuilds.
			super(context, flattener);
		}
		
		@Override
		public View createNodeView(ViewGroup parent, View convertView, TreeNode<TreeInfoSet> node) {
			// Inflates the group-row layout only when there is no recycled view, so every view
			// state below is reset on each call.
			View row = convertView;
			if (row == null) {
				LayoutInflater inflater = LayoutInflater.from(getContext());
				row = inflater.inflate(R.layout.view_list_row_tree_mygroup, parent, false);
			}
			
			TextView countView = (TextView) row.findViewById(R.id.count);
			// The count label is always hidden on these rows.
			countView.setVisibility(View.GONE);

			final TextView mName = (TextView) row.findViewById(R.id.name);

            ImageView deleteIcon = (ImageView) row.findViewById(R.id.iv_del_icon);
			
			// The node without a parent is the root label and gets the larger text style.
			if (node.getParent() == null) {
				mName.setTextAppearance(getActivity(), R.style.Tree_Root_Text_33);
			} else {
				mName.setTextAppearance(getActivity(), R.style.Tree_Part_Text_30);
			}
			
			final TreeInfoSet infoSet = node.getData();
			// A String payload is the root label, which never has a check box. Group and member
			// rows are bound by their own helpers.
			if (infoSet.getInfo() instanceof String) {
				AppLog.log(logTag, "1 getTreeNodeView");
				mName.setText((String) infoSet.getInfo());
				Common3StateCheckBox checkBox = (Common3StateCheckBox) row.findViewById(R.id.check);
				checkBox.setVisibility(View.GONE);
			} else if (infoSet.getInfo() instanceof MyGroupList) {
				AppLog.log(logTag, "2 getTreeNodeView");
				MyGroupList group = (MyGroupList) infoSet.getInfo();
				mName.setText(group.getMyGroupName());
				bindGroupRow(row, node, group);
			} else if (infoSet.getInfo() instanceof MemberData) {
				MemberData member = (MemberData) infoSet.getInfo();
				// The member's employee record is never null here, because showMyGroups adds
				// member nodes only for employees that were found.
				AppLog.log(logTag, "3 getTreeNodeView " + member.getEmpInfo().getEname());
				mName.setText(String.format("%s %s", member.getEmpInfo().getEname(),
						member.getEmpInfo().getCustomDutyPosition(getContext())));
				bindMemberRow(row, node, member);
			} else {
				AppLog.log(logTag, "4 getTreeNodeView ------------------");
			}

			// The delete icon appears under the same conditions as the add and rename controls,
			// and only on group and member rows.
			if (nextSContext.isSetUpVersionCheck(0)
					&& selectType == 0
					&& (infoSet.getInfo() instanceof MyGroupList || infoSet.getInfo() instanceof MemberData)) {
				deleteIcon.setVisibility(View.VISIBLE);
				deleteIcon.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (infoSet.getInfo() instanceof MyGroupList) {
							String strId = getStringById(R.string.noti);
							String msgId = getStringById(R.string.org_mygroup_all_remove);
							String okId = getStringById(R.string.btn_confirm);
							String cancelId = getStringById(R.string.btn_cancel);
							DialogHelper.showConfirmDialog(getActivity(), strId, msgId, okId,
									cancelId, new ActionCallback() {
										@Override
										public void onPositive() {
											
											MyGroupList info = (MyGroupList) infoSet.getInfo();
											
											ArrayList<MyGroupList> removeGroups = new ArrayList<MyGroupList>(
													Arrays.asList(info));
											// Removing a group sends a one-item list holding that
											// group.
											removeMyGroups(removeGroups);
										}
										
										@Override
										public void onNegative() {
										}
									});
						} else if (infoSet.getInfo() instanceof MemberData) {
							DialogHelper.showConfirmDialog(getActivity(),
									getStringById(R.string.noti),
									getStringById(R.string.org_mygroup_user_remove),
									getStringById(R.string.btn_confirm),
									getStringById(R.string.btn_cancel), new ActionCallback() {
										@Override
										public void onPositive() {
											
											// A member row's parent is always its group node, so
											// its payload is a MyGroupList.
											TreeNode<TreeInfoSet> parent = node.getParent();
											
											MyGroupList info = (MyGroupList) parent.getData()
													.getInfo();
											
											ArrayList<MyGroupList> removeMembers = new ArrayList<>();
											// Builds a copy of the parent group that holds only
											// the tapped member, so the request names one group id
											// and that one member.
											MyGroupList removeGroup = new MyGroupList();
											removeGroup.setMyGroupId(info.getMyGroupId());
											removeGroup.setMyGroupName(info.getMyGroupName());
											removeGroup.setMembers(new ArrayList<>(Arrays
													.asList(((MemberData) infoSet.getInfo()))));
											
											removeMembers.add(removeGroup);
											removeMembers(removeMembers);
										}
										
										@Override
										public void onNegative() {
										}
									});
						}
					}
				});
			} else {
				deleteIcon.setVisibility(View.GONE);
			}
			return row;
		}
		
		private boolean isEmployeeChecked(EmployeeInfo empInfo) {
			OrgSelectActivity baseActivity = (OrgSelectActivity) getActivity();
			if (baseActivity != null) {
				// Asks the host activity whether this employee's selection key is already in its
				// selection. Without a host it reports unchecked.
				final String selectionKey = OrgSelectActivity.makeSelectionKey(empInfo);
				return baseActivity.containsPerson(selectionKey);
			}
			
			return false;
		}
		
		private void bindGroupRow(View row, final TreeNode<TreeInfoSet> node, final MyGroupList group) {
			final OrgSelectActivity baseActivity = (OrgSelectActivity) getActivity();

			Common3StateCheckBox checkBox = (Common3StateCheckBox) row.findViewById(R.id.check);
			// Group check boxes are shown only in multiple-selection mode (1001) and stay hidden
			// otherwise.
			checkBox.setVisibility(View.GONE);
			
			if (selectType != 0
					&& selectMode == 1001) {
				checkBox.setVisibility(View.VISIBLE);
				// The listener is cleared before setChecked, so that setting the stored state on a
				// recycled row does not fire the previous row's callback.
				checkBox.setOn3StateCheckedChangeListener(null);
				checkBox.setChecked(group.getCheck());
				checkBox.setOn3StateCheckedChangeListener(new OnCheckClickListener() {
					@Override
					public void onCheckClick(View view, CheckState state) {
						final OrgSelectActivity baseActivity = (OrgSelectActivity) getActivity();
						if (baseActivity == null) {
							return;
						}
	
						group.setCheck(state);

						// Checking a group selects every member that has an employee record and
						// marks each one CHECKED. NONE deselects them all. Any other state changes
						// no members.
						if (CheckState.CHECKED == state) {
							for (int i = 0; i < node.getChildren().size(); i++) {
								TreeNode<TreeInfoSet> data = node.getChildren().get(i);
								if (data != null) {
									// The cast assumes every child of a group node is a member
									// row.
									MemberData em = (MemberData) data.getData().getInfo();
									if (em != null) {
										EmployeeInfo emp = em.getEmpInfo();
										if (emp != null) {
											baseActivity.updateSelection(getActivity(), emp, selectType,
													selectMode, true);
											em.setCheckState(CheckState.CHECKED);
										}
									}
								}
							}

						} else if (CheckState.NONE == state) {
							for (int i = 0; i < node.getChildren().size(); i++) {
								TreeNode<TreeInfoSet> data = node.getChildren().get(i);
								if (data != null) {
									MemberData em = (MemberData) data.getData().getInfo();
									if (em != null) {
										EmployeeInfo emp = em.getEmpInfo();
										if (emp != null) {
											baseActivity.updateSelection(getActivity(), emp, selectType,
													selectMode, false);
											em.setCheckState(CheckState.NONE);
										}
									}
								}
							}
						}
						notifyDataSetChanged();
					}
				});
			}
		}
		
		private void bindMemberRow(View row, final TreeNode<TreeInfoSet> node, final MemberData member) {
			final OrgSelectActivity baseActivity = (OrgSelectActivity) getActivity();

			Common3StateCheckBox checkBox = (Common3StateCheckBox) row.findViewById(R.id.check);

			// Member check boxes are hidden in browse mode (0) and for select type 4.
			if (selectType != 0
					&& selectType != 4) {
				checkBox.setVisibility(View.VISIBLE);
			} else {
				checkBox.setVisibility(View.GONE);
				return;
			}
			
			checkBox.setOn3StateCheckedChangeListener(null);
			
			MyGroupList check = (MyGroupList) node.getParent().getData().getInfo();
			
			// While the whole group is checked, its members follow the group and cannot be toggled
			// one by one. Otherwise the box shows whether the activity holds that employee.
			if (check.getCheck() == CheckState.CHECKED) {
				checkBox.setEnabled(false);
			} else {
				checkBox.setEnabled(true);
				checkBox.setChecked(isEmployeeChecked(member.getEmpInfo()));
			}
			
			// Single-selection mode (1000) uses the plain two-state listener. Multiple-selection
			// mode (1001) uses the three-state click listener and also updates the parent's state.
			if (selectMode == 1000) {
				
				AppLog.log(logTag, "6 setEmployeeInfo :");
				
				checkBox.setOnCheckedChangeListener(new CheckedChangeListener() {
					
					@Override
					public void onCheckedChanged(Common3StateCheckBox view, boolean isChecked) {
						final OrgSelectActivity baseActivity = (OrgSelectActivity) getActivity();
						
						if (baseActivity == null) {
							return;
						}
						
						baseActivity.updateSelection(getActivity(), member.getEmpInfo(), selectType,
								selectMode, isChecked);
						notifyDataSetChanged();
					}
				});
				
			} else if (selectMode == 1001) {
				
				AppLog.log(logTag, "7 setEmployeeInfo :");
				
				checkBox.setOn3StateCheckedChangeListener(new OnCheckClickListener() {
					@Override
					public void onCheckClick(View view, CheckState state) {
						final OrgSelectActivity baseActivity = (OrgSelectActivity) getActivity();
						
						if (baseActivity == null) {
							return;
						}
						
						member.setCheckState(state);
						if (CheckState.CHECKED == state) {
							baseActivity.updateSelection(getActivity(), member.getEmpInfo(),
									selectType, selectMode, true);
						} else if (CheckState.NONE == state) {
							baseActivity.updateSelection(getActivity(), member.getEmpInfo(),
									selectType, selectMode, false);
						}

						// After a member changes, the parent's state is recomputed from all its
						// children. In a four-member group, 4 checked gives CHECKED, 2 checked
						// gives HALFCHECKED and 0 checked gives NONE.
						TreeNode<TreeInfoSet> parent = node.getParent();
						int count = 0;
						
						for (int i = 0; i < parent.getChildren().size(); i++) {
							// The count reads each member's own check state, not the activity's
							// selection.
							MemberData data = (MemberData) parent.getChildren().get(i).getData().getInfo();
							if (data.getCheckState() == CheckState.CHECKED) {
								count++;
							}
						}
						
						MyGroupList parentInfo = (MyGroupList) parent.getData().getInfo();
						
						// 하위 멤버 체크 수에 따라 그룹 체크 상태 갱신
						if (parent.getChildren().size() > 0 && count > 0) {
							if (parent.getChildren().size() == count) {
								parentInfo.setCheck(CheckState.CHECKED);
							} else {
								parentInfo.setCheck(CheckState.HALFCHECKED);
							}
						} else {
							parentInfo.setCheck(CheckState.NONE);
						}
						
						// Redraws so the parent's new state appears on its check box.
						notifyDataSetChanged();
					}
				});
			}
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Standard view-holder reuse: a recycled row carries its holder in its tag, and a new
			// row is inflated and tagged once.
			ViewHolder viewHolder = null;
			if (convertView != null) {
				viewHolder = (ViewHolder) convertView.getTag();
			} else {
				viewHolder = new ViewHolder();
				
				LayoutInflater inflater = LayoutInflater.from(context);
				convertView = inflater.inflate(R.layout.view_list_row_treeview_node, parent, false);
				viewHolder.row = (LinearLayout) convertView.findViewById(R.id.dotted_block);
				viewHolder.iconView = (ImageView) convertView.findViewById(R.id.iv_tree_selectbar);
				viewHolder.toggleView = (ImageView) convertView.findViewById(R.id.ic_expand_collapse);
				viewHolder.clickArea = (FrameLayout) convertView.findViewById(R.id.wrapper_content);
				convertView.setTag(viewHolder);
			}
			
			TreeNode<TreeInfoSet> node = (TreeNode<TreeInfoSet>) getItem(position);
			
			// Binds the row through the base adapter, using the measured row, the width of the
			// expand icon and the tree line colour.
			bindRow(viewHolder, node, measureRow(viewHolder, node),
					context.getResources().getDimensionPixelSize(R.dimen.ic_expand_collapse_width),
					context.getResources().getColor(R.color.tree_lineCol1));
			
			// Measures the row with unspecified size so its measured size is current after
			// binding.
			convertView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			
			// Zebra striping: odd positions such as 1 and 3 get a translucent grey background, and
			// even positions are transparent.
			if (position % 2 != 0) {
				convertView.setBackgroundColor(Color.parseColor("#90F0F0F0"));
			} else {
				convertView.setBackgroundColor(Color.TRANSPARENT);
			}
			
			return convertView;
		}
		
		@Override
		protected void updateRowState(final ViewHolder viewHolder, TreeNode<TreeInfoSet> node,
				int height, TreeNode<TreeInfoSet> mSelectedNode) {
			// node name, icon
			ImageView iconView = viewHolder.iconView;
			// toggle
			ImageView toggleView = viewHolder.toggleView;
			// click area
			ViewGroup clickArea = viewHolder.clickArea;
			
			// Rows without the selection bar view are left as they are.
			if (iconView == null) {
				return;
			}
			
			View textView = clickArea.findViewById(R.id.layout_tree_content);
			
			// The content is measured first so its width can size the highlight bar.
			textView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			TextView countView = (TextView) clickArea.findViewById(R.id.count);
			TextView nameView = (TextView) clickArea.findViewById(R.id.name);
			
			if (mSelectedNode != null && mSelectedNode.equals(node)) {
				ViewGroup.LayoutParams iconLp = iconView.getLayoutParams();
				// The highlight spans the row height plus the measured content width plus the left
				// padding. For example 48 + 200 + 16 = 264 pixels.
				iconLp.width = height + textView.getMeasuredWidth() + clickArea.getPaddingLeft();
				iconView.setVisibility(View.VISIBLE);
				
				toggleView.setSelected(true);
				nameView.setSelected(true);
				countView.setSelected(true);
			} else {
				iconView.setVisibility(View.GONE);
				
				toggleView.setSelected(false);
				nameView.setSelected(false);
				countView.setSelected(false);
			}
		}
		
		@Override
		protected void bindNode(final ViewHolder viewHolder, final TreeNode<TreeInfoSet> node) {
			final ImageView icView = viewHolder.toggleView;
			
			icView.setVisibility(View.VISIBLE);
			
			// The root gets the company icon. A group with no members gets the plain folder, a
			// member gets the status icon, and a group that has members switches icon with its
			// expanded flag.
			if (node.getParent() == null) {
				icView.setImageResource(R.drawable.orga_icon_company_selector);
			} else {
				TreeInfoSet infoSet = node.getData();
				if (node.isLeaf()) {
					if (infoSet.getInfo() instanceof MyGroupList) {
						icView.setImageResource(R.drawable.orga_icon_folder_none);
					} else if (infoSet.getInfo() instanceof MemberData) {
						icView.setImageResource(R.drawable.orga_ico_status_online_selector);
					}
				} else if (infoSet.getInfo() instanceof MyGroupList) {
					icView.setImageResource(node.isExpanded() ? R.drawable.orga_icon_folder_close_selector
							: R.drawable.orga_icon_folder_open_selector);
				}
			}
			
			// The node is stored on the icon so the click handler reads the node of the row that
			// is bound now, not one captured from an earlier binding.
			icView.setTag(node);
			icView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Object tag = v.getTag();
					if (tag == null) {
						return;
					}
					
					@SuppressWarnings("unchecked")
					TreeNode<TreeInfoSet> node = (TreeNode<TreeInfoSet>) tag;
					// A tap on the icon toggles expansion first and is then treated as a node
					// click, which opens details only for member rows.
					toggleNode(node);
					MyGroupFragment.this.onNodeClick(node);
				}
			});
		}
	}
}
