/*
 * Shows project participants as one list that mixes four kinds of row: internal participant
 * headers and rows, and external participant headers and rows. The kinds are told apart by each
 * item's getItemType value (11, 10, 101, 100). getView inflates the layout for the item's type,
 * stores that type in the view's tag and hands the view to bindView, which casts the item to the
 * matching data class and calls one of four bind methods. Internal rows draw profiles and employee
 * names from OrganizeHelper and load pictures through ProfileImageLoader. The internal header's
 * filter button forwards clicks to an optional FilterClickListener.
 */
package com.ixriren.bizbox.next.tab.wms.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.organize.data.EmployeeInfo;
import com.ixriren.bizbox.next.tab.organize.data.ProfileInfo;
import com.ixriren.bizbox.next.tab.organize.database.OrganizeHelper;
import com.ixriren.bizbox.next.tab.organize.database.ProfileImageLoader;
import com.ixriren.bizbox.next.tab.view.BaseListAdapter;
import com.ixriren.bizbox.next.tab.wms.data.IWmsUserListData;
import com.ixriren.bizbox.next.tab.wms.data.WmsProjectForeUserListData;
import com.ixriren.bizbox.next.tab.wms.data.WmsProjectUserListData;
import com.ixriren.bizbox.next.tab.wms.data.WmsUserListHeaderData;

import java.util.ArrayList;

/**
 * 참여자 목록 리스트 어댑터
 *
 */
public class ParticipantListAdapter extends BaseListAdapter<IWmsUserListData> {
	
	/**
	 * Optional; while it is null, taps on the internal header's filter button do nothing.
	 */
	private FilterClickListener filterClickListener;
	/** 조직 관리 도우미 */
	OrganizeHelper employeeManager = OrganizeHelper.getInstance(getContext());
	/** 프로필(사용자) 이미지 로드 관리자 */
	private ProfileImageLoader profileImageLoader;
	
	/**
	 * Implemented by the owner of the list to react to the filter button on the internal
	 * participant header.
	 */
	public interface FilterClickListener {
		public void onFilterClick();
	}
	
	public ParticipantListAdapter(Context context, int resId, ArrayList<IWmsUserListData> participantList) {
		super(context, resId, participantList);
		employeeManager = OrganizeHelper.getInstance(getContext());
		// The loader gets profil_no_img as its default image and is shared by every internal row
		// this adapter binds.
		profileImageLoader = new ProfileImageLoader(getContext(), R.drawable.profil_no_img);
	}

	public void setFilterClickListener(FilterClickListener listener) {
		this.filterClickListener = listener;
	}

	/**
	 * Overrides the base getView because rows come from four layouts; the view tag decides whether
	 * a recycled view can be reused.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		IWmsUserListData userData = getItem(position);
		
		// 항목 유형이 다르면 해당 유형의 레이아웃을 새로 생성
		if(view == null || userData.getItemType() != (Integer)view.getTag()) {
			
			// A new layout is inflated when there is no view to reuse or the reused view's tag
			// holds another item type; for example, a view tagged 10 offered for a type 11 item is
			// replaced with the internal header layout.
			switch (userData.getItemType()) {
			
			case 10:
				view = inflater.inflate(R.layout.view_list_row_internal_participant,
						parent, false);
				break;
			case 11:
				view = inflater.inflate(R.layout.view_list_row_internal_participant_header,
						parent, false);
				break;
			case 100:
				view = inflater.inflate(R.layout.view_list_row_external_participant,
						parent, false);
				break;
			case 101:
				view = inflater.inflate(R.layout.view_list_row_external_participant_header,
						parent, false);
				break;
			// An item type outside 10, 11, 100 and 101 leaves view null, so nothing is tagged,
			// bindView matches no case and getView returns null.
			default:
				view = null;
				break;
			}
		}
		
		if (view != null) {
			// Tagging on every call keeps the tag equal to the type of the layout that was
			// inflated or reused.
			view.setTag(Integer.valueOf(userData.getItemType()));
		}
		
		bindView(position, userData, view, parent);
		
		return view;
	}

	@Override
	public void bindView(int pos, IWmsUserListData userData, View view, ViewGroup parent) {
		
		// Each case casts to the class that item type is expected to carry, so an item whose type
		// and class disagree throws ClassCastException.
		switch (userData.getItemType()) {
		
		case 10:
			bindParticipantRow(pos, (WmsProjectUserListData) userData, view, parent);
			break;
		case 11:
			bindInternalHeader(pos, (WmsUserListHeaderData) userData, view, parent);
			break;
		case 100:
			bindExternalRow(pos, (WmsProjectForeUserListData) userData, view, parent);
			break;
		case 101:
			bindExternalHeader(pos, (WmsUserListHeaderData) userData, view, parent);
			break;
		}
		
	}


	//내부 참여자 header
	public void bindInternalHeader (final int pos, final WmsUserListHeaderData userListHeaderData, View view, ViewGroup parent) {
		TextView tvHeader = (TextView) view.findViewById(R.id.tv_internal_participant);
		// The count is put into the localized wms_internal_count_format pattern with
		// String.format.
		String format = getContext().getString(R.string.wms_internal_count_format);
		tvHeader.setText(String.format(format, userListHeaderData.getCount()));
		
		TextView tvFilter = (TextView) view.findViewById(R.id.btn_participant_filter);
		tvFilter.setText(userListHeaderData.getTypeStr());
		// A new click listener is set on each bind, replacing whatever listener the reused button
		// had.
		tvFilter.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (filterClickListener != null) {
					filterClickListener.onFilterClick();
				}
			}
		});
	}
	
	// 내부 참여자 항목
	public void bindParticipantRow (int pos, final WmsProjectUserListData projUserListData, View view, ViewGroup parent) {
		ImageView profile = (ImageView) view.findViewById(R.id.iv_profile_image);
		TextView name = (TextView) view.findViewById(R.id.tv_name);
		TextView position = (TextView) view.findViewById(R.id.tv_position);
		TextView precent = (TextView) view.findViewById(R.id.tv_proceed_percent);
		
		// The profile is looked up once and cached on the item, so later binds of the same item
		// skip the lookup; a null result is looked up again on the next bind.
		if (projUserListData.getProfileInfo() == null) {
			projUserListData.setProfileInfo(employeeManager.findProfile(null, projUserListData.getUserEmpSeq()));
		}
		ProfileInfo profileInfo = projUserListData.getProfileInfo();
		
		// 프로필 이미지 설정
		profileImageLoader.cancelDisplay(profile);
		// A picture is requested only when the profile has a non-null picture file id; otherwise
		// the placeholder drawable is set directly.
		if (profileInfo != null && profileInfo.getPicFileId() != null) {
			profileImageLoader.display(profile, profileInfo.getEid(), profileInfo.getPicFileId());
		} else {
			profile.setImageResource(R.drawable.profil_no_img);
		}
		
		// 이름 설정
		String unkName = getContext().getResources().getString(R.string.unknown);
		String nameStr = StringUtils.isNotEmpty(projUserListData.getUserEmpName()) ? projUserListData.getUserEmpName() : unkName;
		EmployeeInfo employee = findEmployeeInfo(projUserListData.getUserEmpSeq());
		// Name priority is the employee's custom name, then userEmpName, then the unknown label.
		nameStr = employee != null ? employee.getCustomName(getContext(), true) : nameStr;
		name.setText(nameStr);
		
		// 유저 타입 텍스트 설정
		if (projUserListData.getUserType().equals("10")) {
			// User types 10, 20 and 30 select the wms_usertype1–3 labels; any other value leaves
			// the text the view already had.
			position.setText(R.string.wms_usertype1);
		} else if (projUserListData.getUserType().equals("20")) {
			position.setText(R.string.wms_usertype2);
		} else if (projUserListData.getUserType().equals("30")) {
			position.setText(R.string.wms_usertype3);
		}
		
		// 작업률 퍼센트 설정
		precent.setText(getContext().getString(R.string.wms_workrate, projUserListData.getPartiRate()));
	}
	
	/**
	 * 사원 정보 가져오기
	 * 
	 * @param empSeq
	 * @return {@link EmployeeInfo}
	 */
	public EmployeeInfo findEmployeeInfo(String empSeq) {
		// Callers treat a null result as no match and keep the name from the list data.
		return OrganizeHelper.getInstance(getContext()).getEmployee(empSeq, true);
	}
	
	// 외부 참여자 header
	public void bindExternalHeader (final int pos, final WmsUserListHeaderData userListHeaderData, View view, ViewGroup parent) {
		TextView tvHeader = (TextView) view.findViewById(R.id.tv_external_participant);
		// The external header shows only the count and has no filter button.
		tvHeader.setText(String.format(	getContext().getString(R.string.wms_external_count_format), userListHeaderData.getCount()));
	}
	
	// 외부 참여자 항목
	public void bindExternalRow (int pos, final WmsProjectForeUserListData projForeUserListData, final View view, ViewGroup parent) {
		TextView name = (TextView) view.findViewById(R.id.tv_name);
		TextView company = (TextView) view.findViewById(R.id.tv_company);
		TextView position = (TextView) view.findViewById(R.id.tv_position);
		TextView email = (TextView) view.findViewById(R.id.tv_email);
		TextView contact = (TextView) view.findViewById(R.id.tv_contact);
		TextView note = (TextView) view.findViewById(R.id.tv_note);
		
		// Empty fields are cleared, so a recycled row never shows an earlier item's text.
		if (StringUtils.isNotEmpty(projForeUserListData.getForeName())) {
			name.setText(projForeUserListData.getForeName());
		} else {
			name.setText("");
		}
		if (StringUtils.isNotEmpty(projForeUserListData.getCompName())) {
			company.setText(projForeUserListData.getCompName());
		} else {
			company.setText("");
		}
		// Position and duty are joined as position/duty. The slash is added only after a non-empty
		// position, so a duty alone shows without it and a position alone ends in a slash:
		// position Manager with no duty gives "Manager/".
		StringBuffer sb = new StringBuffer();
		if (StringUtils.isNotEmpty(projForeUserListData.getPositionName())) {
			sb.append(projForeUserListData.getPositionName());
			sb.append("/");
		}
		if (StringUtils.isNotEmpty(projForeUserListData.getDutyName())) {
			sb.append(projForeUserListData.getDutyName());
		}
		// This text is always set, and is empty when both position and duty are absent.
		position.setText(sb.toString());
		if (StringUtils.isNotEmpty(projForeUserListData.getEmailAddr())) {
			email.setText(projForeUserListData.getEmailAddr());
		} else {
			email.setText("");
		}
		if (StringUtils.isNotEmpty(projForeUserListData.getTelNum())) {
			contact.setText(projForeUserListData.getTelNum());
		} else {
			contact.setText("");
		}
		if (StringUtils.isNotEmpty(projForeUserListData.getNote())) {
			note.setText(projForeUserListData.getNote());
		} else {
			note.setText("");
		}
	}
}
