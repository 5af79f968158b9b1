/*
 * Shows who received a message as a sortable list, with each receiver's read time if the server
 * reports one, and lets the user pick receivers to start a chat or write a new message.
 * setupReceiverList turns the receiver ids passed in the fragment arguments into rows, sorts them
 * and binds them to ReceiverListAdapter. When a message sequence is given, it also requests read
 * status, and onRequestSuccess merges the returned read dates into those same row objects. The
 * title bar's edit layout switches checkMode, and checkMode and selectedItems decide how each row
 * binds and what the edit buttons act on. A successful message write finishes the fragment and
 * passes its returned data to the host activity's listener.
 */
package com.ixriren.bizbox.next.tab.message;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.IntentFactory;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.AppLog;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.chatting.ChatIconLoader;
import com.ixriren.bizbox.next.tab.chatting.ChattingMainActivity;
import com.ixriren.bizbox.next.tab.core.base.BaseFragment;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.message.data.MsgReceiverItem;
import com.ixriren.bizbox.next.tab.message.request.MessageInfoRequest;
import com.ixriren.bizbox.next.tab.message.response.MsgReceiverListResponse;
import com.ixriren.bizbox.next.tab.organize.data.EmployeeInfo;
import com.ixriren.bizbox.next.tab.organize.data.ProfileInfo;
import com.ixriren.bizbox.next.tab.organize.data.ResignInfo;
import com.ixriren.bizbox.next.tab.organize.database.OrganizeHelper;
import com.ixriren.bizbox.next.tab.utils.EmployeeSortComparator;
import com.ixriren.bizbox.next.tab.view.BaseListAdapter;
import com.ixriren.bizbox.next.tab.view.CommonTitleView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

public class MsgReceiverListFragment extends BaseFragment {
  protected static final String TAG = "c";
  /**
   * Pattern for parsing each receiver's read date string before bindView formats it into separate
   * date and time texts.
   */
  private final String       dateFormat  = "yyyyMMddHHmmss";

  /**
   * Request code for the message-write screen; onActivityResult2 acts only on an OK result with
   * this code.
   */
  private static final int REQUEST_CODE = 11;

  /**
   * True while the edit layout is shown; it makes rows bind with check boxes and stops
   * finishFragment from sending data back.
   */
  private boolean checkMode;
  private ReceiverListAdapter adapter;
  /**
   * Rows ticked in check mode; they are the same objects the adapter holds, so contains and remove
   * find them by MsgReceiverItem equality.
   */
  private ArrayList<MsgReceiverItem> selectedItems;
  /**
   * Extra text returned by the message-write screen; finishFragment forwards it to the listener
   * under "data_back_append".
   */
  private String backAppendData;

  private OnDataBackListener listener;

  /**
   * 기본 생성자 Intent action 지정
   */
  public MsgReceiverListFragment() {
    setFragmentTag(IntentActions.MESSAGE_RECEIVER_LIST);
  }

  /* 생명 주기 구현 - 액티비티 연결 */
  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // 콜백 리스터 등록
    try {
      // If the host is not a MsgReceiverListActivity the cast throws, the exception is ignored and
      // listener stays null, so finishFragment then sends nothing back.
      listener = (MsgReceiverListActivity) getHostActivity();
    } catch (Exception e) {
    }
  }

  @Override
  public void finishFragment() {

    // The bundle is sent even when empty, so the host always gets a callback when not in check
    // mode.
    Bundle data         = new Bundle();
    if (StringUtils.isNotEmpty(backAppendData)) {
      data.putString("data_back_append", backAppendData);
    }
    if (listener != null && !checkMode) {
      listener.onDataBack(data);
    }
    
    super.finishFragment();
  }

  /**
   * 데이터 갱신 콜백
   */
  public interface OnDataBackListener {
    public void onDataBack(Bundle data);
  }

  /* 생명 주기 구현 - 별도 처리가 필요하지 않음 */
  @Override
  public void onInitData(Bundle savedInstanceState) {

  }

  /* 생명 주기 구현 - 화면 그리기 및 최초 요청 수행 */
  @Override
  public void onCreate2(Bundle savedInstanceState) {
    super.onCreate2(savedInstanceState);
    setContentView(R.layout.fragment_msg_receiverlist);

    setupReceiverList();
  }

  /**
   * Builds selectedItems first, because onNativeLayoutShown and the adapter's bindView read it
   * without a null check; a null result from loadReceivers becomes an empty list so the adapter
   * always gets a list.
   */
  private void setupReceiverList() {
    selectedItems = new ArrayList<MsgReceiverItem>();
    Bundle data         = getFragmentArguments();
    String[] dataStr    = data.getStringArray("data");
    ArrayList<MsgReceiverItem> dataList = loadReceivers(dataStr);

    if (dataList == null) {
      dataList = new ArrayList<MsgReceiverItem>();
    }
    EmployeeSortComparator comparator = new EmployeeSortComparator(getHostContext());
    comparator.setSortOrder(
            new int[] {
                    EmployeeSortComparator.SORT_ORDER_NUMBER,
                    EmployeeSortComparator.SORT_POSITION,
                    EmployeeSortComparator.SORT_DEPARTMENT,
                    EmployeeSortComparator.SORT_DUTY,
                    EmployeeSortComparator.SORT_NAME });
    Collections.sort(dataList, comparator);

    ListView tv = (ListView) findView(R.id.lv_receiver_list);
    adapter = new ReceiverListAdapter(getHostContext(), R.layout.view_list_row_msg_receiver, dataList);
    tv.setAdapter(adapter);

    // The read-status request is sent only when a non-empty message sequence is passed in "data2".
    // Its read dates are merged in onRequestSuccess.
    if(data.containsKey("data2")){
      String msgSeq = data.getString("data2");
      if(StringUtils.isNotEmpty(msgSeq)) {
        requestWithProgress(new MessageInfoRequest(nextSContext, msgSeq));
      }
    }
  }

  /**
   * Resolves receiver ids against the organization database, falling back to resigned-employee
   * records for ids it cannot find. It returns null for null or empty input or on any exception.
   * Otherwise the list always holds exactly one entry per id, with null entries filling the gap,
   * and each found item starts with an empty read date.
   */
  private ArrayList<MsgReceiverItem> loadReceivers(String[] arg) {
    if(arg == null || arg.length == 0) {
      return null;
    }
    ArrayList<MsgReceiverItem> receivers = new ArrayList<MsgReceiverItem>();
    ArrayList<String> un = null;
    Cursor c = null;
    OrganizeHelper helper = OrganizeHelper.getInstance(getHostActivity(), OrganizeHelper.ListMode.MESSENGER);
    try {
      // The cursor is closed in the finally block whether the query succeeds, is empty or throws.
      c = helper.queryCompInfoDefault(arg);
      if (c != null && c.moveToFirst()) {
        un = new ArrayList<String>();
        EmployeeInfo empInfo;
        MsgReceiverItem temp;
        do {
          empInfo = new EmployeeInfo(c);
          temp = new MsgReceiverItem();
          temp.setEmpInfo(empInfo);
          temp.setempSeq(empInfo.getEid());
          temp.setreadDate("");
          receivers.add(temp);
          un.add(empInfo.getEid());
        } while (c.moveToNext());

        // 조직도에서 조회되지 않은 수신자는 퇴사자 정보로 보완
        if (!un.isEmpty()) {
          for (String target : arg) {
            if (!un.contains(target)) {
              ResignInfo resignInfo = helper.getResignInfo(target);
              if (resignInfo != null) {
                EmployeeInfo rsEmpInfo = new EmployeeInfo(resignInfo);
                MsgReceiverItem rsEmp = new MsgReceiverItem();
                rsEmp.setEmpInfo(rsEmpInfo);
                rsEmp.setempSeq(rsEmpInfo.getEid());
                rsEmp.setreadDate("");
                receivers.add(rsEmp);
              }
            }
          }
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
      return null;
    } finally {
      if (c != null) {
        c.close();
      }
    }
    // 찾지 못한 수신자 수만큼 빈 항목 추가
    int targetCount = arg.length;
    int resultCount = receivers.size();
    if (targetCount > resultCount) {
      for (int i = 0; i < (targetCount - resultCount); i++) {
        receivers.add(null);
      }
    }

    return receivers;
  }

  /* 별도 처리가 필요하지 않음 */
  @Override
  public void onRequestStarted(BaseRequest request) {

  }

  @Override
  public void onTitleButtonClick(int resId) {
    super.onTitleButtonClick(resId);
    // Entering edit mode only flips the flag and rebinds the rows, so check boxes appear on rows
    // that already exist.
    if (resId == CommonTitleView.TYPE_EDIT) {
      checkMode = true;
      adapter.notifyDataSetChanged();
    }
  }

  /**
   * Handles the edit-bar buttons. Select-all and select-none rebuild selectedItems. Chat and write
   * both do nothing when nothing is selected.
   */
  @Override
  public void onEditItemClick(int resId) {
    switch (resId) {
      case R.id.btn_check_all :
        selectAll(true);
        break;
      case R.id.btn_check_no :
        selectAll(false);
        break;
      case R.id.btn_chat:{
          if(selectedItems == null || selectedItems.isEmpty()) {
            return;
          }

          // The user's own employee sequence is needed to refuse a one-person chat with oneself;
          // without it the chat button does nothing.
          String myEmpSeq = super.nextSContext == null ? null : super.nextSContext.getEmpSeq();
          if(myEmpSeq == null || myEmpSeq.length() == 0) {
            AppLog.debug(TAG, "(R.id.btn_chat)myEmpSeq wrong~! (myEmpSeq:" + myEmpSeq + ")");
            return;
          }

          // The self-chat check applies only to a single selection; with two or more selected, the
          // user's own entry is passed on to buildFromReceivers as is.
          if(selectedItems.size() == 1) {
            MsgReceiverItem firstItem = selectedItems.get(0);
            if(firstItem == null) {
              return;
            }
            EmployeeInfo firstEmp = firstItem.getEmpInfo();
            if(firstEmp == null) {
              return;
            }
            if(myEmpSeq.equals(firstEmp.getEid())) {
              Toast.makeText(getHostActivity(), R.string.chatting_not_send_same_recv_empseq, Toast.LENGTH_SHORT).show();
              return;
            }
          }

          // The chat room opens only if the built participant list is non-empty and
          // checkParticipantLimit accepts it.
          ArrayList<EmployeeInfo> infoList = ChattingMainActivity.buildFromReceivers(getHostActivity(), nextSContext, selectedItems);
          if(infoList == null || infoList.isEmpty()) {
            return;
          }

          if(!ChattingMainActivity.checkParticipantLimit(getHostActivity(), infoList, false)) {
            return;
          }

          Bundle bundle = new Bundle();
          bundle.putParcelableArrayList("extra_new_chat_room_participant", infoList);
          IntentActions.startAction(getHostContext(), IntentActions.CHATTING_NEW_ROOM, bundle);
      } break;
      case R.id.btn_message_write: {
          if(selectedItems == null || selectedItems.isEmpty()) {
            return;
          }
          Intent prevIntent = IntentFactory.createIntent(true, IntentActions.MESSAGE_WRITE);
          // The array has one slot per selected item, so a selected null placeholder or an item
          // without employee info leaves a null slot in the ids sent to the write screen.
          String[] temp = new String[selectedItems.size()];
          for (int i = 0; i < selectedItems.size(); i++) {
            MsgReceiverItem item = selectedItems.get(i);
            if (item != null) {
              EmployeeInfo empInfo = item.getEmpInfo();
              if (empInfo != null) {
                temp[i] = empInfo.getEid();
              }
            }
          }
          prevIntent.putExtra("data", temp);
          // A result is expected so that a completed write can close this list through
          // onActivityResult2.
          startActivityForResult(prevIntent, REQUEST_CODE);
      } break;
    }
  }

  @Override
  protected void onRequestError(BaseRequest request, GatewayResponse response) {
    // Errors are handed to the base class's shared response handling with this fragment.
    super.handleResponseWithFragment(request, response, this);
  }

  @Override
  public void onRequestSuccess(BaseRequest request, GatewayResponse response) {
    // Only responses to requests whose pid is "P282" are treated as the read-status reply and cast
    // to MsgReceiverListResponse.
    if("P282".equals(request.getPid())) {
      MsgReceiverListResponse result = (MsgReceiverListResponse) response;
      ArrayList<MsgReceiverItem> items = result.getRecvList();
      if(items != null && items.size() > 0) {
        // For each server item, the adapter rows are scanned for the first one with the same
        // non-empty employee sequence, and its read date is copied over. Example: the server
        // returns sequences A and C with dates, and the list shows A, B, C; rows A and C get dates
        // and B stays unread. Rows are refreshed once, after all items are merged.
        List<MsgReceiverItem> adapterItems = adapter.getItems();
        for(int index = 0; items.size() > index; index++) {
          for(int adapterIndex = 0; adapterItems.size() > adapterIndex; adapterIndex++) {
            MsgReceiverItem item = items.get(index);
            MsgReceiverItem adapterItem = adapterItems.get(adapterIndex);
            if(item != null && StringUtils.isNotEmpty(item.getempSeq()) && adapterItem != null && StringUtils.isNotEmpty(adapterItem.getempSeq())) {
              if(item.getempSeq().equals(adapterItem.getempSeq())){
                adapterItem.setreadDate(item.getreadDate());
                break;
              }
            }
          }
        }
        adapter.notifyDataSetChanged();
      }
    }
  }

  /**
   * Leaving edit mode clears the flag, restores the title bar if it is still in edit layout, and
   * drops all selections, so re-entering edit mode starts with nothing ticked.
   */
  @Override
  public void onNativeLayoutShown() {
    if(checkMode || getTitleView().isEditLayoutShown()) {
      checkMode = false;
      getTitleView().showNativeLayout();
    }
    if(!selectedItems.isEmpty()) {
      selectedItems.clear();
    }
    adapter.notifyDataSetChanged();
  }

  @Override
  public void onEditLayoutShown() {
    checkMode = true;
    adapter.notifyDataSetChanged();
  }

  /**
   * Selecting all copies every adapter entry, including null placeholders, into selectedItems; the
   * chat and write handlers deal with those nulls.
   */
  protected void selectAll(boolean on) {
    selectedItems.clear();
    if (on) {
      selectedItems.addAll(adapter.getItems());
    }
    adapter.notifyDataSetChanged();
  }

  @Override
  public void onActivityResult2(int requestCode, int resultCode, Intent data) {
    super.onActivityResult2(requestCode, resultCode, data);
    if (resultCode != Activity.RESULT_OK) {
      return;
    }
    switch (requestCode) {
      case REQUEST_CODE:
        // checkMode is reset before finishing so finishFragment does send the returned data to the
        // listener.
        backAppendData = data.getStringExtra("data_back_append");
        checkMode = false;
        finishFragment();
        break;
      default:
        break;
    }
  }

  /**
   * Binds MsgReceiverItem rows and tracks the profile-image loaders it starts, so clear can cancel
   * those still running.
   */
  private class ReceiverListAdapter extends BaseListAdapter<MsgReceiverItem> {

    /**
     * Filled and emptied from the loaders' own callbacks, which may run off the binding thread;
     * Vector keeps add and remove synchronized.
     */
    private Vector<ChatIconLoader> profileLoaders = new Vector<ChatIconLoader>();

    public ReceiverListAdapter(Context context, int rowRes, List<MsgReceiverItem> items) {
      super(context, rowRes, items);
    }

    /**
     * Resets every view in the row first because rows are reused: otherwise a reused row would
     * keep the previous item's tag, listener, check state, image or read time.
     */
    @Override
    public void bindView(int position, final MsgReceiverItem item, View view, ViewGroup group) {

      // 전반적인 태그, 이벤트 Listener 초기화
      view.setTag(item);
      final ImageView checkBox = (ImageView) view.findViewById(R.id.iv_check);
      ImageView profile_photo = (ImageView) view.findViewById(R.id.profile_photo);
      TextView pathName = (TextView) view.findViewById(R.id.path_name);
      TextView name = (TextView) view.findViewById(R.id.name);
      TextView readDate = (TextView)view.findViewById(R.id.tv_read_date);
      TextView readTime = (TextView)view.findViewById(R.id.tv_read_time);

      view.setTag(null);
      view.setOnClickListener(null);
      checkBox.setImageResource(R.drawable.icon_checkbox_none);
      checkBox.setTag(null);
      checkBox.setOnClickListener(null);
      profile_photo.setImageResource(R.drawable.talk_profil_no_img_80);
      // A loader stored in the tag from an earlier bind is cancelled unless it has finished, so it
      // cannot write an old photo into this reused row.
      if (profile_photo.getTag() != null) {
        ChatIconLoader previousLoader = (ChatIconLoader) profile_photo.getTag();
        if (!previousLoader.getStatus().equals(AsyncTask.Status.FINISHED)) {
          previousLoader.cancel(true);
        }
        profile_photo.setTag(null);
      }
      pathName.setText(null);
      name.setText(getContext().getString(R.string.unknown));
      readDate.setText(null);
      readTime.setText(null);

      // In check mode, null placeholder rows keep their space but hide the box (INVISIBLE).
      // Outside check mode the box is removed from layout (GONE).
      if (checkMode) {
        if (item == null) {
          checkBox.setVisibility(View.INVISIBLE);
        } else {
          checkBox.setVisibility(View.VISIBLE);
        }
        if (item != null && selectedItems.contains(item)) {
          checkBox.setImageResource(R.drawable.icon_checkbox_sele);
        } else {
          checkBox.setImageResource(R.drawable.icon_checkbox_none);
        }
        checkBox.setTag(item);
        // Toggles membership of the tagged item, then rebinds all rows so the box images match
        // selectedItems.
        checkBox.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            Object tag = view.getTag();
            if (tag == null) {
              return;
            }
            MsgReceiverItem item = (MsgReceiverItem) tag;
            if (selectedItems.contains(item)) {
              selectedItems.remove(item);
            } else {
              selectedItems.add(item);
            }
            adapter.notifyDataSetChanged();
          }
        });
      } else {
        checkBox.setVisibility(View.GONE);
        checkBox.setImageResource(R.drawable.icon_checkbox_none);
        checkBox.setTag(null);
        checkBox.setOnClickListener(null);
      }

      // Null placeholders and items without employee info stop here, keeping the "unknown" name
      // and no click action.
      if (item == null) {
        return;
      }

      EmployeeInfo empInfo = item.getEmpInfo();
      if (empInfo == null) {
        return;
      }
      // Profile info is loaded once per EmployeeInfo and reused on later binds.
      if (!empInfo.isLoadProfileInfo()) {
        empInfo.loadProfileInfo(getContext());
      }
      ProfileInfo profileInfo = empInfo.getProfileInfo();

      // Resigned employees get a different placeholder, used both while loading and when no
      // profile info exists.
      int icon_no_img = R.drawable.talk_profil_no_img_96;
      if (empInfo != null && empInfo.isResignStatus()) {
        icon_no_img = R.drawable.talk_profil_resign_02;
      }
      if (profileInfo != null) {
        int requiredProfileWidth = getContext().getResources().getDimensionPixelSize(R.dimen.message_receiver_profile_image_width);
        int requiredProfileHeight = getContext().getResources().getDimensionPixelSize(R.dimen.message_receiver_profile_image_height);
        ChatIconLoader profileLoader = new ChatIconLoader(getContext(), profile_photo, requiredProfileWidth, requiredProfileHeight);
        // The border width is 0.5 dp converted to pixels and truncated by the int cast: on a
        // density of 2.0 it is 1 pixel, on 1.5 it is 0.75, which becomes 0.
        profileLoader.setCornerRadius(getContext().getResources().getColor(R.color.linecol9),
            ((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.5f, getContext().getResources().getDisplayMetrics())));
        profileLoader.setPlaceholderResId(icon_no_img);
        profileLoader.setProfile(profileInfo);
        // Loaders add themselves when they start and remove themselves when they finish, so
        // profileLoaders holds only running loaders.
        profileLoader.setListener(new ChatIconLoader.LoadListener() {
          @Override
          public void onLoadStart(ChatIconLoader loader) {
            profileLoaders.add(loader);
          }
          @Override
          public void onLoadFinished(ChatIconLoader loader, Bitmap bitmap) {
            profileLoaders.remove(loader);
          }
        });
        profileLoader.start();
        // Stored on the image view so the next bind of this row can cancel it.
        profile_photo.setTag(profileLoader);
      } else {
        profile_photo.setImageResource(icon_no_img);
      }

      // Read receivers show formatted date and time in normal weight with textcol3; unread
      // receivers hide both fields and show the name in bold with textcol2.
      if (StringUtils.isNotEmpty(item.getreadDate())) {
        readDate.setText(StringUtils.formatDate(BizboxNextApplication.getSavedLocale(getContext()), item.getreadDate(), dateFormat, MsgReceiverListFragment.this.getResString(R.string.msg_receiverlist_date)));
        readTime.setText(StringUtils.formatDate(item.getreadDate(), dateFormat, MsgReceiverListFragment.this.getResString(R.string.msg_receiverlist_time_date)));
        readDate.setVisibility(View.VISIBLE);
        readTime.setVisibility(View.VISIBLE);
        name.setTextColor(getContext().getResources().getColor(R.color.textcol3));
        name.setTypeface(Typeface.DEFAULT);
      } else {
        readDate.setVisibility(View.GONE);
        readTime.setVisibility(View.GONE);
        name.setTextColor(getContext().getResources().getColor(R.color.textcol2));
        name.setTypeface(Typeface.DEFAULT_BOLD);
      }

      if (empInfo == null) {
        name.setText(MsgReceiverListFragment.this.getResString(R.string.unknown));
        pathName.setText("");
      } else {
        name.setText(empInfo.getCustomName(getContext(), true));
        pathName.setText(empInfo.getPath_nm());
      }

      view.setTag(item);
      // Tapping a bound row opens the employee profile screen for the tagged item's employee info.
      view.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View view) {
          Object tag = view.getTag();
          if (tag == null) {
            return;
          }
          MsgReceiverItem item = (MsgReceiverItem) tag;
          Intent startIntent = new Intent(IntentActions.EMPLOYEE_PROFILE);
          startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          startIntent.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
          startIntent.putExtra("data", item.getEmpInfo());
          MsgReceiverListFragment.this.launchActivity(startIntent);
        }
      });
    }

    /**
     * Besides clearing the rows, cancels every loader still in progress and empties the tracking
     * list.
     */
    @Override
    public void clear() {
      super.clear();

      if (profileLoaders == null || profileLoaders.isEmpty()) {
        return;
      }
      for (ChatIconLoader loader : profileLoaders) {
        if (loader == null) {
          continue;
        }
        loader.cancel(true);
      }
      profileLoaders.clear();
    }
  }
}
