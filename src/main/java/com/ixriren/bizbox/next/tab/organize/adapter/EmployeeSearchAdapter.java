/*
 * Supplies employee suggestions for a token autocomplete. findItems searches the local
 * organization database for employees of every company in the session's company list, and can
 * append matching resigned people wrapped as EmployeeInfo. getView resets a possibly recycled row
 * to placeholder text and photo, cancels any photo loader left on it, then starts a new
 * ChatIconLoader when the employee has profile info. Loaders in progress are tracked in
 * profileTasks through their start and finish callbacks so that clear() can cancel them.
 * setSessionContext must be called before searching, since the company list is read through it.
 */
package com.ixriren.bizbox.next.tab.organize.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.chatting.ChatIconLoader;
import com.ixriren.bizbox.next.tab.organize.data.CompInfo;
import com.ixriren.bizbox.next.tab.organize.data.EmployeeInfo;
import com.ixriren.bizbox.next.tab.organize.data.ProfileInfo;
import com.ixriren.bizbox.next.tab.organize.data.ResignInfo;
import com.ixriren.bizbox.next.tab.organize.database.OrganizeHelper;
import com.ixriren.bizbox.next.tab.view.tokenautocomplete.TokenCompleteAdapter;

import java.util.ArrayList;
import java.util.Vector;

/**
 * 사원 검색 결과를 표시하는 ListView Adapter
 */
public class EmployeeSearchAdapter extends TokenCompleteAdapter<EmployeeInfo> {

	/**
	 * 세션 컨텍스트
	 */
	private NextSContext sessionContext;
	/**
	 * 프로필 사진 로딩 Task 목록
	 */
	private Vector<ChatIconLoader> profileTasks = new Vector<>();
	
	/**
	 * When true, findItems appends resigned matches after the active employees.
	 */
	private boolean includeResigned = false;

	public EmployeeSearchAdapter(Context context, int textViewResourceId) {

		super(context, textViewResourceId);
	}

	/**
	 * 재직자 검색시 ResignInfo 포함할지 여부 설정
	 * @param isInclude
	 */
	public void setIncludeResigned(boolean isInclude) {
		
		includeResigned = isInclude;
	}

	/**
	 * SessionContext 설정. 사원 검색시 회사 목록이 필요하다.
	 * @param context
	 */
	public void setSessionContext(NextSContext context) {

		sessionContext = context;
	}

	private NextSContext getSessionContext() {

		return sessionContext;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {

			convertView = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(getLayoutResId(), parent, false);
		}

		ImageView profilePhoto = (ImageView) convertView.findViewById(R.id.profile_photo);
		TextView name = (TextView) convertView.findViewById(R.id.name);
		TextView pathName = (TextView) convertView.findViewById(R.id.path_name);

		profilePhoto.setImageResource(R.drawable.talk_profil_no_small);

		// A recycled row may still carry the loader started for an earlier item; it is cancelled
		// so that photo cannot land on this row.
		if (profilePhoto.getTag() != null) {

			ChatIconLoader loader = (ChatIconLoader) profilePhoto.getTag();

			if (!loader.getStatus().equals(AsyncTask.Status.FINISHED)) {

				loader.cancel(true);
			}

			profilePhoto.setTag(null);
		}

		// These defaults stay visible when getItem returns null.
		name.setText(getContext().getString(R.string.unknown));
		pathName.setText(null);

		EmployeeInfo emp = getItem(position);

		if (emp == null) {

			return convertView;
		}

		// Profile info is loaded once per item, during binding, and reused on later binds.
		if (!emp.isLoadProfileInfo()) {

			emp.loadProfileInfo(getContext());
		}

		ProfileInfo profileInfo = emp.getProfileInfo();

		if (profileInfo != null) {

			// Both sizes come from dimension resources already converted to pixels.
			int width = getContext().getResources().getDimensionPixelSize(R.dimen.org_namelist_profile_image_width);
			int height = getContext().getResources().getDimensionPixelSize(R.dimen.org_namelist_profile_image_height);

			ChatIconLoader task = new ChatIconLoader(getContext(), profilePhoto, width, height);
			task.setPlaceholderResId(R.drawable.talk_profil_no_small);


			task.setProfile(profileInfo);

			// Start adds the task and finish removes it, so profileTasks holds only loads still
			// running; Vector's methods are synchronized.
			task.setListener(new ChatIconLoader.LoadListener() {

								 @Override
								 public void onLoadStart(ChatIconLoader task) {

									 profileTasks.add(task);
								 }

								 @Override
								 public void onLoadFinished(ChatIconLoader task, Bitmap icon) {

									 profileTasks.remove(task);
								 }
							 }
			);

			task.start();

			// The tag lets the next bind of this view find and cancel this task.
			profilePhoto.setTag(task);
		}
		else {

			profilePhoto.setImageResource(R.drawable.talk_profil_no_small);
		}

		name.setText(emp.getCustomName(getContext(), true));
		pathName.setText(emp.getPath_nm());

		return convertView;
	}

	@Override
	protected ArrayList<EmployeeInfo> findItems(String filter) {

		// An empty or null filter gives null rather than an empty list, and no database query
		// runs.
		if (filter == null || filter.length() == 0) {

			return null;
		}

		OrganizeHelper dbapi = OrganizeHelper.getInstance(getContext());
		ArrayList<CompInfo> compInfoList = BizboxNextApplication.getCompInfoList(getSessionContext(), getContext());
		// One cid per company in list order; with two companies the search receives an array of
		// two cids.
		String[] cidList = new String[compInfoList.size()];

		for(int i=0;i<compInfoList.size();i++) {

			cidList[i] = (compInfoList.get(i).getCid());
		}

		ArrayList<EmployeeInfo> employeeList = dbapi.findEmployees(cidList, filter);

		if (includeResigned) {

			// The resigned search is given only the filter, not the company cids.
			ArrayList<ResignInfo> rlist = dbapi.getSearchResignInfoList(filter);
			
			if ((rlist != null) && (!rlist.isEmpty())) {
				
				for (ResignInfo info : rlist) {
					
					employeeList.add(new EmployeeInfo(info));
				} 
			}
		}
		
		return employeeList;
	}

	@Override
	public void clear() {

		// Once the items are cleared, any photo loads still listed are cancelled and the list is
		// emptied so it keeps no references to them.
		super.clear();

		if (profileTasks != null && !profileTasks.isEmpty()) {

			for (ChatIconLoader task : profileTasks) {

				if (task == null) {

					continue;
				}

				task.cancel(true);
			}

			profileTasks.clear();
		}
	}
}
