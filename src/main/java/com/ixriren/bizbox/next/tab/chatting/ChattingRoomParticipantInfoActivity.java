/*
 * Lists the members of a chat room and lets the user pick some of them to start a chat or write a
 * message. onCreate reads the room from the intent, sets up the adapter and posts a delayed step.
 * That step loads and sorts the participants and then sets the title from the row count. The title
 * bar's edit button and the edit layout switch the adapter into a pending mode with a check box on
 * each row. The selection lives in a map keyed by employee id and is emptied whenever the mode
 * changes. The edit bar's buttons read that selection to return it as the activity result or to
 * open message writing.
 */
package com.ixriren.bizbox.next.tab.chatting;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.IntentFactory;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.chatting.data.ChattingRoomInfo;
import com.ixriren.bizbox.next.tab.chatting.data.ChattingRoomParticipantInfo;
import com.ixriren.bizbox.next.tab.core.activity.BaseContentActivity;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.organize.data.EmployeeInfo;
import com.ixriren.bizbox.next.tab.organize.data.ProfileInfo;
import com.ixriren.bizbox.next.tab.utils.EmployeeSortComparator;
import com.ixriren.bizbox.next.tab.view.Common3StateCheckBox;
import com.ixriren.bizbox.next.tab.view.BaseListAdapter;
import com.ixriren.bizbox.next.tab.view.CommonTitleView;
import com.ixriren.bizbox.next.tab.view.OnCheckClickListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class ChattingRoomParticipantInfoActivity extends BaseContentActivity {

	/**
	 * Intent extra key for the room. Without it the screen finishes immediately.
	 */
	public static final String EXTRA_CHAT_ROOM_INFO = "extra_selected_chat_room_info";
	
	/**
	 * Request code for the message-write screen. A successful return from it also closes this
	 * screen.
	 */
	private static final int REQUEST_CODE_INVITE = 100;
	
	private ParticipantAdapter adapter;
	private ChattingRoomInfo roomInfo;
	
	private Handler handler = new Handler();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chatting_room_participant);
		
		/**
		 * IMSI APP 인증 데이터 체크
		 */
		if(!((BizboxNextApplication) getApplicationContext()).checkSessionData(this)) return;
		
		Intent intent = getIntent();
		if (intent != null && intent.hasExtra(EXTRA_CHAT_ROOM_INFO)) {
			roomInfo = intent.getParcelableExtra(EXTRA_CHAT_ROOM_INFO);
		} 
		
		// Without a room there is nothing to list, so the screen closes before any view is set up.
		if (roomInfo == null) {
			finish();
			return;
		}

		ListView lvInfo = (ListView) findViewById(R.id.lv_participant_info);
		// The adapter has to exist before the delayed step runs, since that step fills it and
		// reads its count for the title.
		adapter = new ParticipantAdapter(this, R.layout.view_list_chatting_room_participant, new ArrayList<EmployeeInfo>());
		lvInfo.setAdapter(adapter);
		
		// 화면 구성 후 잠시 지연시켜 목록과 타이틀을 갱신한다.
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				// The title comes after the load because it reads the adapter's row count.
				loadParticipants();
				updateTitle();
			}
		}, 100);
	}
	
	public void loadParticipants() {
		if (roomInfo == null) return;
		if (adapter == null) return;
		// Empties the rows and the selection and cancels tracked image loads before refilling.
		adapter.clear();
		List<ChattingRoomParticipantInfo> roomParticipants = roomInfo.getListParticipantInfo(this, true, true, -1);
		List<EmployeeInfo> employees = new ArrayList<EmployeeInfo>();
		for (ChattingRoomParticipantInfo participant : roomParticipants) {
			// Participants with no employee sequence are skipped. Each employee is loaded on
			// demand and added even if the lookup yields null, and bindView shows such a row as
			// unknown with the resign placeholder.
			if (participant == null || participant.getEmpSeq() == null) continue;
			if (!participant.isLoadEmplyeeInfo()) participant.loadEmplyeeInfo(this);
			EmployeeInfo employee = participant.getEmployee();
			employees.add(employee);
		}
		EmployeeSortComparator comparator = new EmployeeSortComparator(this);
		comparator.setSortOrder(new int[] {EmployeeSortComparator.SORT_KEY_1, EmployeeSortComparator.SORT_KEY_3, EmployeeSortComparator.SORT_KEY_2, EmployeeSortComparator.SORT_KEY_4, EmployeeSortComparator.SORT_KEY_5});
		// The rows are sorted here, before they reach the adapter, with the key order 1, 3, 2, 4,
		// 5.
		Collections.sort(employees, comparator);
		adapter.addAll2(employees);
	}
	
	private void updateTitle() {
		if (roomInfo == null) return;
		String title = null;
		// Member-type rooms show the count: 4 rows give the member string followed by "(4)", and
		// an empty list gives the member string alone. Project rooms show the project string. Any
		// other type leaves the title null.
		switch(roomInfo.getRoomType()) {
		
		case NORMAL_ONE_TO_ONE:
		case NORMAL_GROUP:
		case SYSTEM:
			if (adapter.getCount() == 0) {
				title = getString(R.string.chatting_member);
			} else {
				title = getString(R.string.chatting_member) + "(" + adapter.getCount() + ")";
			}
			break;
		case PROJECT:
			title = getString(R.string.chatting_project_info);
		}
		getTitleView().setTitleText(title);
	}
	
	/**
	 * 이전/뒤로 화면을 전환한다.
	 * @param v 클릭된 view
	 */
	public void onClickBack(View v) {
		onBackPressed();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (adapter != null) adapter.clear();
	}
	
	@Override
	public void onTitleButtonClick(int type) {
		super.onTitleButtonClick(type);
		switch(type) {
		case CommonTitleView.TYPE_EDIT:
			// The edit title button turns on selection mode.
			adapter.setPending(true);
			break;
		}
	}
	
	@Override
	public void onEditItemClick(int btnId) {
		switch(btnId) {
		case R.id.btn_chat:
			// btn_chat returns the selected employees under extra_new_chat_room_participant with
			// RESULT_OK and closes the screen. Nothing happens when none are selected.
			ArrayList<EmployeeInfo> infos = adapter.getSelectedEmployees();
			if (infos == null || infos.isEmpty()) return;
			Intent invite = new Intent();
			invite.putExtra("extra_new_chat_room_participant", infos);
			setResult(RESULT_OK, invite);
			finish();
			break;
		case R.id.btn_check_all:
			// Select all and select none both go through checkAll, which does nothing outside
			// selection mode.
			adapter.checkAll(true);
			break;
		case R.id.btn_check_no:
			adapter.checkAll(false);
			break;
		case R.id.btn_message_write:
			// btn_message_write passes the selected employees' eids to the message-write screen. A
			// null entry would leave its array slot null.
			infos = adapter.getSelectedEmployees();
			if (infos == null || infos.isEmpty()) return;
			String[] items = new String[infos.size()];
			for (int i = 0; infos.size() > i; i++) {
				EmployeeInfo info = infos.get(i);
				if (info == null) continue;
				items[i] = info.getEid();
			}
			Intent intent = IntentFactory.createDetailIntent(true, IntentActions.ACTION_MESSAGE_WRITE);
			intent.putExtra("data", items);
			startActivityForResult(intent, REQUEST_CODE_INVITE);
			break;
		}
	}
	@Override
	public void onNativeLayoutShown() {
		// Leaving the edit layout ends selection mode, and through setPending that also drops the
		// selection.
		adapter.setPending(false);
	}
	@Override
	public void onEditLayoutShown() {
		adapter.setPending(true);
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch(requestCode) {
		case REQUEST_CODE_INVITE:
			// Only a successful message write closes this screen; a cancelled one leaves the list
			// open.
			if (resultCode != RESULT_OK) return;
			finish();
			break;
		}
	}
	
	@Override
	protected void onRequestStarted(BaseRequest request) {
		
	}
	
	@Override
	protected void onRequestSuccess(BaseRequest request, GatewayResponse response) {
		
	}

	private class ParticipantAdapter extends BaseListAdapter<EmployeeInfo> {

		/**
		 * Selected employees keyed by eid. Only active employees with a non-empty eid are ever put
		 * here.
		 */
		private HashMap<String, EmployeeInfo> selectedByEid = new HashMap<String, EmployeeInfo>();
		/**
		 * Loads that have reported a start but not a finish. clear() cancels whatever remains.
		 */
		private Vector<ChatIconLoader> imageTasks = new Vector<ChatIconLoader>();
		
		public ParticipantAdapter(Context context, int viewResId,
				List<EmployeeInfo> itemList) {
			super(context, viewResId, itemList);
		}
		
		@Override
		public void bindView(int position, EmployeeInfo info, View row, ViewGroup parent) {
			
			row.setTag(info);
			
			Common3StateCheckBox selectState = (Common3StateCheckBox) row.findViewById(R.id.check);
			ImageView profilePhoto = (ImageView) row.findViewById(R.id.profile_photo);
			TextView nameView = (TextView) row.findViewById(R.id.name);
			TextView partView = (TextView) row.findViewById(R.id.path_name);
			
			// The row's tag and listeners are cleared during the reset and set again at the end
			// only for a non-null entry.
			row.setTag(null);
			row.setOnClickListener(null);
			selectState.setTag(null);
			selectState.setOn3StateCheckedChangeListener(null);
			
			// Resigned or missing employees get the resign placeholder and grey text, and active
			// ones get the standard placeholder and dark text.
			int noImageResId = R.drawable.talk_profil_no_img_96;
			if (info == null || info.isResignStatus()) {
				noImageResId = R.drawable.talk_profil_resign_02;
				nameView.setTextColor(getResources().getColor(R.color.textcol4));
			} else {
				nameView.setTextColor(getResources().getColor(R.color.textcol2));
			}
			profilePhoto.setImageResource(noImageResId);
			
			// Cancels the loader left on this recycled view unless it has finished, so a stale
			// image cannot overwrite this row.
			if(profilePhoto.getTag() != null) {
				ChatIconLoader task = (ChatIconLoader) profilePhoto.getTag();
				if(!task.getStatus().equals(AsyncTask.Status.FINISHED)) {
					task.cancel(true);
				}
				profilePhoto.setTag(null);
			}
			
			nameView.setText(getContext().getString(R.string.unknown));
			partView.setText(null);
			
			// In pending mode the check box is INVISIBLE rather than GONE for resigned or missing
			// rows, so the rows keep the same layout. Outside pending mode the box is GONE and
			// unchecked.
			if (pending) {
				if (!(info == null || info.isResignStatus())) {
					selectState.setVisibility(View.VISIBLE);
				} else {
					selectState.setVisibility(View.INVISIBLE);
				}
				selectState.setTag(info);
				selectState.setOnlyDirectTouch(true);
				selectState.setOn3StateCheckedChangeListener(new OnCheckClickListener() {
					
					@Override
					public void onCheckClick(View v, Common3StateCheckBox.CheckState state) {
						Object object = v.getTag();
						if (object == null) return;
						EmployeeInfo info = (EmployeeInfo) object;
						String eid = null;
						if (info != null && !info.isResignStatus()) {
							eid = info.getEid();
						}
						// Entries without a usable eid, including every resigned employee, never
						// change the selection.
						if (eid == null || eid.length() == 0) return;
						
						switch(state) {
						case CHECKED:
							selectedByEid.put(eid, info);
							v.setSelected(true);
							break;
						// Half-checked counts the same as not selected.
						case HALFCHECKED:
						case NONE:
							selectedByEid.remove(eid);
							v.setSelected(false);
							break;
						}
					}
				});
				String eid = null;
				if (!(info == null || info.isResignStatus())) {
					eid = info.getEid();
				}
				// Recycled rows take their check state from the map, not from the view. A resigned
				// row has eid null, which this map never holds, so it shows unchecked.
				if (selectedByEid.containsKey(eid)) {
					selectState.setChecked(true);
				} else {
					selectState.setChecked(false);
				}
			} else {
				selectState.setVisibility(View.GONE);
				selectState.setTag(null);
				selectState.setOn3StateCheckedChangeListener(null);
				selectState.setChecked(false);
			}
			
			// A null entry stops here, keeping the placeholder and the unknown name.
			if (info == null) return;
			
			if(!info.isLoadProfileInfo()) {
				info.loadProfileInfo(getContext());
			}
			ProfileInfo profileInfo = info.getProfileInfo();
			
			if(profileInfo != null) {
				int width = getContext().getResources().getDimensionPixelSize(R.dimen.chatting_roomparticipant_profile_image_width);
				int height = getContext().getResources().getDimensionPixelSize(R.dimen.chatting_roomparticipant_profile_image_height);
				ChatIconLoader task = new ChatIconLoader(getContext(), profilePhoto, width, height);
				// Passes a line color and a 0.5dp value converted to pixels and cast to int. At
				// density 2.0 that gives 1 px, and at 1.5 it truncates from 0.75 to 0.
				task.setCornerRadius(getContext().getResources().getColor(R.color.linecol9), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.5f, getContext().getResources().getDisplayMetrics()));
				task.setPlaceholderResId(noImageResId);
				task.setProfile(profileInfo);
				// The listener keeps imageTasks in step with running loads.
				task.setListener(new ChatIconLoader.LoadListener() {
					
					@Override
					public void onLoadStart(ChatIconLoader task) {
						imageTasks.add(task);
					}
					
					@Override
					public void onLoadFinished(ChatIconLoader task, Bitmap bitmap) {
						imageTasks.remove(task);
					}
				});
				task.start();
				profilePhoto.setTag(task);
			} else {
				profilePhoto.setImageResource(noImageResId);
			}
			
			nameView.setText(info.getCustomName(getContext(), true));
			// The department path is shown only for active employees.
			if (!info.isResignStatus()) {
				String path = info.getPath_nm();
				partView.setText(path);
			}
			row.setTag(info);
			row.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Object object = v.getTag();
					if (object == null) return;
					EmployeeInfo employee = (EmployeeInfo) object;
					Intent intent = new Intent(IntentActions.ACTION_EMPLOYEE_PROFILE);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
					intent.putExtra("data", employee);
					startActivity(intent);
				}
			});
		}
		
		@Override
		public synchronized void setPending(boolean pending) {
			// A call with the current mode is ignored, so the selection survives it. A real change
			// clears the selection and rebinds every row to show or hide the check boxes.
			if (this.pending == pending) return;
			super.setPending(pending);
			selectedByEid.clear();
			notifyDataSetChanged();
			
		}
		
		public ArrayList<EmployeeInfo> getSelectedEmployees() {
			// Returns null rather than an empty list when nothing is selected. Both callers in
			// onEditItemClick check for that.
			if (selectedByEid == null || selectedByEid.isEmpty()) return null;
			ArrayList<EmployeeInfo> infos = new ArrayList<EmployeeInfo>();
			for (EmployeeInfo info : selectedByEid.values()) {
				if (info == null|| info.isResignStatus()) continue;
				infos.add(info);
			}
			return infos;
		}
		public void checkAll(boolean isCheck) {
			// Works only in pending mode. true selects every active employee with a non-empty eid,
			// and false leaves the selection empty. Either way the rows are redrawn.
			if (!pending) return;
			selectedByEid.clear();
			if (isCheck) {
				List<EmployeeInfo> infos = getItems();
				if (infos == null|infos.isEmpty()) {
					notifyDataSetChanged();
					return;
				}
				for (EmployeeInfo info : infos) {
					if (info == null || info.isResignStatus()) continue;
					String eid = info.getEid();
					if (eid == null || eid.length() == 0) continue;
					selectedByEid.put(eid, info);
				}
			}
			notifyDataSetChanged();
		}
		
		@Override
		public void clear() {
			// Empties the rows and the selection, then cancels every tracked loader and forgets
			// it.
			super.clear();
			selectedByEid.clear();
			if (imageTasks != null && !imageTasks.isEmpty()) {
				for (ChatIconLoader task : imageTasks) {
					if (task == null) continue;
					task.cancel(true);
				}
				imageTasks.clear();
			}
		}
	}
}
