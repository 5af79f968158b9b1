/*
 * Builds the chat settings list from PreferenceStore: a switch for deleting everything on leaving
 * a chat room and, when nextSContext.isSetUpVersionCheck(0) passes, an entry that shows the
 * current text size. buildCategories creates the items, and setupRecyclerView puts them in a new
 * SettingCategoryAdapter each time the screen resumes. The click handler writes the switch back to
 * the store or opens TextSizeFragment through SettingMainActivity.
 */
package com.ixriren.bizbox.next.tab.setting;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.auth.PreferenceStore;
import com.ixriren.bizbox.next.tab.core.base.BaseFragment;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.setting.category.SettingCategoryAdapter;
import com.ixriren.bizbox.next.tab.setting.data.SettingCategoryData;

import java.util.ArrayList;
import java.util.List;

/*
 * 
 * 채팅 설정 화면 구성 클래스
 * 
 * 채팅방 나가기시 전체 삭제
 * 채팅 글씨 크기 조절
 * 
 */
public class ChatSettingFragment extends BaseFragment {	

	/**
	 * Replaced on every resume by setupRecyclerView; the click handler reads whichever adapter is
	 * current.
	 */
	private SettingCategoryAdapter settingAdapter;

	public ChatSettingFragment() {
		setFragmentTag(IntentActions.SETTING_CHAT);
	}


	@Override
	public void onCreate2(Bundle savedInstanceState) {
		super.onCreate2(savedInstanceState);
		setContentView(R.layout.fragment_setting_sub_category);
		getTitleLayout().setTitleText(getString(R.string.setting_chat));
	}

	@Override
	public void onInitData(Bundle savedInstanceState) {
		
	}
	
	@Override
	public void onScreenResumed() {
		super.onScreenResumed();
		
		// The list is built each time this fragment resumes rather than in onCreate2, so
		// returning from TextSizeFragment rebuilds it with the new font size.
		setupRecyclerView();
	}
	private void setupRecyclerView() {
		RecyclerView recyclerView = (RecyclerView) findView(R.id.rv_list);
		LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
		settingAdapter = new SettingCategoryAdapter(buildCategories());

		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(settingAdapter);

		settingAdapter.setOnItemClickListener(new SettingCategoryAdapter.OnItemClickListener() {
			
			@Override
			public void onItemClick(View v, SettingCategoryData item, int position) {
				// Only items with view type 0 react. The host activity is needed only for opening
				// the text size screen.
				if (item == null)
					return;
				
				SettingMainActivity activity = null;
				
				if (getActivity() instanceof SettingMainActivity) {
					activity = (SettingMainActivity) getActivity();
				}
				
				if (item.getViewType() == 0) {
					switch (item.getSettingId()) {
					case CHAT_ROOM_EXIT_ALL_DELETE:
						if (settingAdapter == null)
							return;
						// The new value is the inverse of the clicked item's state. The adapter's
						// item at the same position is updated, the list is redrawn and the value
						// is stored, so the next rebuild shows it as well.
						boolean isCheck = !item.isTurnOn();
						
						SettingCategoryData category = settingAdapter.getCategory(position);
						if (category == null)
							return;
						
						category.setUseSwitch(isCheck);
						settingAdapter.updateCategory(category);
						settingAdapter.notifyDataSetChanged();
						
						PreferenceStore.getInstance(getActivity()).setChattingExitAllDelete(isCheck);
						
						break;
					case CHAT_ROOM_TEXT_SIZE:
						if (settingAdapter == null)
							return;
						
						// If the host isn't a SettingMainActivity, tapping the text size item does
						// nothing.
						if (activity != null) {
							TextSizeFragment fragment = new TextSizeFragment();
							activity.addToDetailFrame(fragment, true, fragment.getFragmentTag());
						}
						
						break;
					}
				}
			}
		});
	}
	
	public List<SettingCategoryData> buildCategories() {
		PreferenceStore ps = PreferenceStore.getInstance(getActivity());
		List<SettingCategoryData> categories = new ArrayList<SettingCategoryData>();
		
		SettingCategoryData category = new SettingCategoryData(0, SettingCategoryData.SETTING_ID.CHAT_ROOM_EXIT_ALL_DELETE,
				R.drawable.talk_nom_talk, getString(R.string.setting_chat_room_exit_all_delete), false);
		category.setHasUnderline(true);
		category.setUseSwitch(ps.isChattingExitAllDelete());
		categories.add(category);
		
		// The text size item is added only when this check passes, so the list holds one or two
		// items.
		if (nextSContext.isSetUpVersionCheck(0)) {
			float fontSize = ps.getChatContentScale();
			int fontSizeId = R.string.setting_text_size_small;
			// Exact float comparison maps 1.0 to small, 1.25 to middle and 1.5 to big. Any other
			// scale, for example 1.1, keeps the small label.
			if (fontSize == 1.0F) {
				fontSizeId = R.string.setting_text_size_small;
			} else if (fontSize == 1.25F) {
				fontSizeId = R.string.setting_text_size_middle;
			} else if (fontSize == 1.5F) {
				fontSizeId = R.string.setting_text_size_big;
			}
			
			category = new SettingCategoryData(0, SettingCategoryData.SETTING_ID.CHAT_ROOM_TEXT_SIZE,
					R.drawable.sett_icon_txt, getString(R.string.setting_chat_text_size), false);
			category.setHasUnderline(true);
			category.setInfo(getString(fontSizeId));
			categories.add(category);
		}
		
		return categories;
	}

	@Override
	public void onRequestStarted(BaseRequest request) {
		
	}


	/**
	 * No super call, so no base error handling runs for this screen.
	 */
	@Override
	protected void onRequestError(BaseRequest request, GatewayResponse response) {
		
	}


	@Override
	public void onRequestSuccess(BaseRequest request, GatewayResponse response) {
	}
}
