/*
 * Shows who a chat message was sent to and when each recipient read it. onCreate reads the room
 * and the message from the intent, builds the list adapter and then posts a delayed load.
 * loadReadInfo fills the adapter from the message's receivers, sorts the rows and sends a
 * ChatDetailRequest. The P064 reply to that request is handled in onRequestSuccess, which adds
 * read timestamps to the rows. The adapter keeps each entry in its row list and also in a map
 * keyed by employee sequence, which is how reply entries find their rows. Image loads started
 * while binding rows are tracked so that clear() can cancel them.
 */
package com.ixriren.bizbox.next.tab.chatting;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.chatting.data.ChattingMessageInfo;
import com.ixriren.bizbox.next.tab.chatting.data.ChattingMessageReceiverInfo;
import com.ixriren.bizbox.next.tab.chatting.data.ChattingReadTimeInfo;
import com.ixriren.bizbox.next.tab.chatting.data.ChattingRoomInfo;
import com.ixriren.bizbox.next.tab.chatting.request.ChatDetailRequest;
import com.ixriren.bizbox.next.tab.chatting.response.ChattingReadTimeResponse;
import com.ixriren.bizbox.next.tab.core.activity.BaseContentActivity;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.organize.data.EmployeeInfo;
import com.ixriren.bizbox.next.tab.organize.data.ProfileInfo;
import com.ixriren.bizbox.next.tab.utils.EmployeeSortComparator;
import com.ixriren.bizbox.next.tab.view.BaseListAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class ChattingReadInfoActivity extends BaseContentActivity {

	/**
	 * Intent extra keys. The activity finishes at once unless a room arrives under the first key
	 * and a message under the second.
	 */
	public static final String EXTRA_CHAT_ROOM_INFO = "extra_selected_chat_room_info";
	public static final String EXTRA_CHAT_MESSAGE_INFO = "extra_selected_chat_message_info";
	
	private ReadInfoAdapter adapter = null;
	private ChattingRoomInfo roomInfo = null;
	private ChattingMessageInfo messageInfo = null;
	
	/**
	 * Created during construction on the main thread, so the posted load runs on the UI thread and
	 * may touch the adapter directly.
	 */
	private Handler handler = new Handler();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chatting_read_info);
		
		/**
		 * IMSI APP 인증 데이터 체크
		 */
		if(!((BizboxNextApplication) getApplicationContext()).checkSessionData(this)) return;
		
		Intent intent = getIntent();
		if(intent != null) {
			if (intent.hasExtra(EXTRA_CHAT_ROOM_INFO)) {
				roomInfo = intent.getParcelableExtra(EXTRA_CHAT_ROOM_INFO);
			}
			if (intent.hasExtra(EXTRA_CHAT_MESSAGE_INFO)) {
				messageInfo = intent.getParcelableExtra(EXTRA_CHAT_MESSAGE_INFO);
			}
		}
		// loadReadInfo and the request it sends both depend on these two objects, so without them
		// there is nothing to show.
		if (roomInfo == null || messageInfo == null) {
			finish();
			return;
		}
		// This has to run before the delayed load is posted. It creates the adapter that
		// loadReadInfo clears and fills without a null check.
		initViews();
		
		// 화면 구성 후 잠시 지연시켜 목록을 불러온다.
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				loadReadInfo();	
			}
		}, 100);
		
	}

	public void loadReadInfo() {
		// Rebuilds the list from scratch. clear() empties both the rows and the empSeq map and
		// cancels pending image loads, so running this again does not duplicate rows.
		if (roomInfo == null || messageInfo == null) return;
		adapter.clear();
		final List<ChattingMessageReceiverInfo> receives = messageInfo.getListReceiverInfo(this, true, true, -1);
		List<EmployeeInfo> employees = new ArrayList<EmployeeInfo>();
		for (ChattingMessageReceiverInfo receive : receives) {
			if (receive == null) continue;
			// Each receiver's employee is loaded on demand before it is wrapped, so the rows and
			// the sort have employee data to work with.
			if (!receive.isLoadEmplyeeInfo()) receive.loadEmplyeeInfo(this);
			EmployeeInfo employee = receive.getEmployee();
			employees.add(employee);
			// addReadInfo puts the entry in the displayed list and in the map under its empSeq. A
			// later reply entry with the same empSeq then updates this row instead of adding
			// another.
			ChattingReadTimeInfo timeInfo = new ChattingReadTimeInfo(receive);
			adapter.addReadInfo(timeInfo);
		}				
		EmployeeSortComparator comparator = new EmployeeSortComparator(this);
		// Sort keys are applied in the order 1, 3, 2, 4, 5, the same order the participant screen
		// uses.
		comparator.setSortOrder(new int[] {EmployeeSortComparator.SORT_KEY_1, EmployeeSortComparator.SORT_KEY_3, EmployeeSortComparator.SORT_KEY_2, EmployeeSortComparator.SORT_KEY_4, EmployeeSortComparator.SORT_KEY_5});
		adapter.sort(comparator);
		adapter.notifyDataSetChanged();
		
		// Sent only after the rows and the map exist, because the reply handler matches its
		// entries against that map by empSeq.
		sendUniqueRequest(new ChatDetailRequest(this, sContext, roomInfo.getRoomId(), messageInfo.getChatId()));
	}

	private void initViews() {
		if (messageInfo == null) return;
		getTitleView().setTitleText(getString(R.string.chatting_message_read));
		ListView lvInfo = (ListView) findViewById(R.id.lv_read_person_info);
		// Starts with an empty list, and loadReadInfo adds the rows later.
		adapter = new ReadInfoAdapter(this, R.layout.view_list_chatting_read_info, new ArrayList<ChattingReadTimeInfo>());
		lvInfo.setAdapter(adapter);
	}
	
	/**
	 * 이전/뒤로 화면을 전환한다.
	 * @param v 클릭된 view
	 */
	public void onClickBack(View v) {
		// Public and taking a View, which is the signature an XML android:onClick handler needs.
		// It behaves like the system back key.
		onBackPressed();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels the profile image loads the adapter still tracks, along with clearing rows and
		// map.
		if (adapter != null) adapter.clear();
	}
	
	@Override
	protected void onRequestStarted(BaseRequest request) {
		
	}
	
	@Override
	protected void onRequestSuccess(BaseRequest request, GatewayResponse response) {
		String pid = request.getPid();
		
		// 읽은 시간 조회
		if("P064".equals(pid)) {
			// P064 is the read-time lookup. The response is cast without a type check, so this pid
			// has to come back as a ChattingReadTimeResponse.
			ChattingReadTimeResponse res = (ChattingReadTimeResponse) response;
			List<ChattingReadTimeInfo> readTimeInfos = res.getReadTimeList();
			
			if(readTimeInfos != null && !readTimeInfos.isEmpty()) {
				for(ChattingReadTimeInfo tm : readTimeInfos) {
					if (tm == null) continue;
					String empSeq = tm.getEmpSeq();
					// An entry without an employee sequence cannot be matched to a row, so it is
					// skipped.
					if (empSeq == null || empSeq.length() == 0) continue;
					// For a known employee, only the timestamp is copied onto the existing row,
					// which keeps its place in the sorted list. For an unknown one, the employee
					// is loaded and the entry goes into the map through putReadInfo only, so later
					// replies can find it but the displayed list does not grow.
					if (adapter.hasEmpSeq(empSeq)) {
						adapter.getReadInfo(empSeq).setTimeStamp(tm.getTimeStamp());
					} else {
						if(!tm.isLoadEmplyeeInfo()) {
							tm.loadEmplyeeInfo(this);
						}
						adapter.putReadInfo(tm);
					}
				}
			}
			// Runs even when the reply list is null or empty, so the list always redraws after a
			// P064 reply.
			adapter.notifyDataSetChanged();
		}
	}
	
	private class ReadInfoAdapter extends BaseListAdapter<ChattingReadTimeInfo> {

		/**
		 * Maps employee sequence to its row entry. A later put with the same key replaces the
		 * earlier entry.
		 */
		private Map<String, ChattingReadTimeInfo> timeInfoByEmpSeq = new HashMap<String, ChattingReadTimeInfo>();
		/**
		 * Loads that have reported a start but not a finish, added and removed by the loader
		 * listener. clear() cancels whatever is left here.
		 */
		private Vector<ChatIconLoader> imageTasks = new Vector<ChatIconLoader>();
		/**
		 * The pattern comes from a string resource and the locale from the application's saved
		 * setting, so read dates follow the app's language choice.
		 */
		private SimpleDateFormat dateFormat = new SimpleDateFormat(getString(R.string.chatting_read_info_date), BizboxNextApplication.getSavedLocale(getContext()));
		
		public ReadInfoAdapter(Context context, int viewResId,
				List<ChattingReadTimeInfo> itemList) {
			super(context, viewResId, itemList);
		}
		
		@Override
		public void bindView(int position, ChattingReadTimeInfo info, View row, ViewGroup parent) {
			// Rows are recycled, so tag, listener, image and texts are reset to a blank "unknown"
			// state first. A null entry keeps that state.
			row.setTag(null);
			row.setOnClickListener(null);
			
			ImageView profilePhoto = (ImageView) row.findViewById(R.id.profile_photo);
			TextView nameView = (TextView) row.findViewById(R.id.name);
			TextView readDateView = (TextView) row.findViewById(R.id.date);
			TextView partView = (TextView) row.findViewById(R.id.path_name);
			
			row.setTag(null);
			row.setOnClickListener(null);
			
			profilePhoto.setImageResource(R.drawable.orga_profil_no_img);
			
			// The image view's tag holds the loader started the last time this view was bound. It
			// is cancelled unless finished, so an old image cannot land in a reused row.
			if(profilePhoto.getTag() != null) {
				ChatIconLoader task = (ChatIconLoader) profilePhoto.getTag();
				if(!task.getStatus().equals(AsyncTask.Status.FINISHED)) {
					task.cancel(true);
				}
				profilePhoto.setTag(null);
			}
			
			nameView.setText(getContext().getString(R.string.unknown));
			nameView.setTextColor(getResources().getColor(R.color.textcol4));
			readDateView.setText(null);
			partView.setText(null);
			
			if (info == null) return;
			
			EmployeeInfo empInfo = info.getEmployee();
			// A missing or resigned employee gets the resign placeholder, and an active employee
			// gets the standard no-image drawable.
			int noImageResId = R.drawable.talk_profil_resign_02;
			if (empInfo == null) {
				profilePhoto.setImageResource(noImageResId);
				return;
			} else if (!empInfo.isResignStatus()) {
				noImageResId = R.drawable.orga_profil_no_img;
			}

			long ts = info.getTimeStamp();
			// A timestamp of zero or below means unread and leaves the date blank. For example, ts
			// = 0 shows nothing, while a positive millisecond value is formatted with dateFormat.
			if (ts <= 0l) {
				readDateView.setText(null);
			} else {
				readDateView.setText(dateFormat.format(new Date(ts)));
			}
			
			if(!empInfo.isLoadProfileInfo()) {
				empInfo.loadProfileInfo(getContext());
			}
			ProfileInfo profileInfo = empInfo.getProfileInfo();
			
			if(profileInfo != null) {
				int width = getContext().getResources().getDimensionPixelSize(R.dimen.chatting_readinfo_profile_image_width);
				// The width dimension is read for both sides, so the requested image size is
				// square.
				int height = getContext().getResources().getDimensionPixelSize(R.dimen.chatting_readinfo_profile_image_width);
				ChatIconLoader task = new ChatIconLoader(getContext(), profilePhoto, width, height);
				task.setPlaceholderResId(noImageResId);
				task.setProfile(profileInfo);
				// The listener keeps imageTasks in step with running loads, so clear() can cancel
				// them.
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
				// Stored on the view so that the next bind of this view can cancel it.
				profilePhoto.setTag(task);
			} else {
				profilePhoto.setImageResource(noImageResId);
			}
			
			// Resigned employees show grey text with no date or department, even when a read time
			// exists. Active employees show dark text while unread (ts <= 0) and grey text once
			// read, plus their department path.
			if(empInfo.isResignStatus()) {
				nameView.setTextColor(getResources().getColor(R.color.textcol4));
				readDateView.setText(null);
			} else {
				if (ts <= 0l) {
					nameView.setTextColor(getResources().getColor(R.color.textcol2));
				} else {
					nameView.setTextColor(getResources().getColor(R.color.textcol4));
				}
				String path = empInfo.getPath_nm();
				partView.setText(path);
			}
			
			nameView.setText(empInfo.getCustomName(getContext(), true));
			// The row tag carries the employee to the click handler, which opens the profile
			// screen with that employee as the data extra.
			row.setTag(empInfo);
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
		public void clear() {
			// Empties both the rows and the empSeq map, then cancels every tracked loader and
			// forgets it.
			super.clear();
			timeInfoByEmpSeq.clear();
			if (imageTasks != null && !imageTasks.isEmpty()) {
				for (ChatIconLoader task : imageTasks) {
					if (task == null) continue;
					task.cancel(true);
				}
				imageTasks.clear();
			}
		}
		
		public void addReadInfo(ChattingReadTimeInfo info) {
			super.add(info);
			putReadInfo(info);
		}
		/**
		 * Adds to the map only, not to the displayed list, and ignores a null entry.
		 */
		public void putReadInfo(ChattingReadTimeInfo info) {
			if (info == null) return;
			timeInfoByEmpSeq.put(info.getEmpSeq(), info);
		}
		public boolean hasEmpSeq(String empSeq) {
			// A null key counts as absent instead of being looked up.
			if (empSeq == null) return false;
			return timeInfoByEmpSeq.containsKey(empSeq);
		}
		public ChattingReadTimeInfo getReadInfo(String empSeq) {
			// A null key yields null instead of being looked up.
			if (empSeq == null) return null;
			return timeInfoByEmpSeq.get(empSeq);
		}
	}
}
