/*
 * Builds a group of employee records from one stored recent-contact row and keeps a display title
 * for the group. The cursor constructor splits the recent_contact_eid string into ids with
 * parseString. loadSubData then looks the ids up through OrganizeHelper and fills in missing
 * profiles, and makeTitle builds the title from the loaded list. add appends later members and
 * extends the title in the same format. writeToParcel and the Parcel constructor carry only the
 * title and the members, so the Context is not restored after unparcelling.
 */
package com.ixriren.bizbox.next.tab.organize.data;

import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.ixriren.bizbox.next.tab.organize.database.OrganizeHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * Desc : 최근 연락처를 얻기 위해 필요한 데이터 클래스
 */
public class RecentContactSet implements Parcelable{
	private static final String DATA_SEPERATOR = "|";
	/**
	 * String.split takes a regular expression, where a bare | means alternation, so the separator
	 * is escaped here while DATA_SEPERATOR stays literal for startsWith, endsWith and lastIndexOf.
	 */
	private static final String SPLIT_PATTERN = "\\|";
	
	private List<EmployeeInfo> mList;
	private Context mContext;
	private String mTitle;

	public RecentContactSet(){
		mList = new ArrayList<EmployeeInfo>();
	}
	
	public RecentContactSet(List<EmployeeInfo> list) {
		mList = list;
	}
	
	public RecentContactSet(final Context context, final Cursor cursor){
		// mContext must be set first because loadSubData passes it to OrganizeHelper.getInstance
		// and makeTitle passes it to getCustomDutyPosition; makeTitle must run after loadSubData
		// has filled mList.
		mContext = context;
		loadSubData(parseString(cursor.getString(cursor.getColumnIndex("recent_contact_eid"))));
		makeTitle();
	}

	/**
	 * Desc : 셋팅된 Context를 반환하는 메소드
	 * @return
	 */
	public Context getContext(){
		return mContext;
	}

	public RecentContactSet(final Parcel parcel) {
		mTitle = parcel.readString();
		// The result always has a non-null list, because writeToParcel writes an empty array
		// rather than nothing; mContext stays null here, so getContext returns null for
		// unparcelled sets.
		final Parcelable[] parcelables = parcel
				.readParcelableArray(RecentContactSet.class.getClassLoader());
		
		mList = new ArrayList<EmployeeInfo>();
		for (final Parcelable parcelable : parcelables) {
			mList.add((EmployeeInfo) parcelable);
		}
	}
	
	/**
	 * For "|a|b|", lastIndex is 4 and substring(1, 4) gives "a|b", which splits into ["a", "b"];
	 * "|a|" gives ["a"]. A value without surrounding bars, such as "a", becomes a one-item list,
	 * and null or "" becomes an empty list. The result is never null.
	 */
	private List<String> parseString(String input){
		if(input != null && input.startsWith(DATA_SEPERATOR) && input.endsWith(DATA_SEPERATOR)){
			int lastIndex = input.lastIndexOf(DATA_SEPERATOR);
			if(lastIndex <= -1){
				lastIndex = input.length()-1;
			}
			input = input.substring(DATA_SEPERATOR.length(), lastIndex);
			return Arrays.asList(input.split(SPLIT_PATTERN));
		} else {
			List<String> list = new ArrayList<String>();
			if(input!=null && input.length() > 0)
				list.add(input);
			return list;
		}
	}
	
	/**
	 * mList is created before the empty check, so a set built from an empty id string still has an
	 * empty list and makeTitle produces "".
	 */
	private void loadSubData(final List<String> list){
		if(list == null)
			return;
		
		if(mList == null)
			mList = new ArrayList<EmployeeInfo>();
		
		if(list.isEmpty())
			return;
		
		final OrganizeHelper helper = OrganizeHelper.getInstance(mContext);
		final Cursor cursor;
		// Several ids are looked up in one query with all of them; a single id goes through
		// queryWithDefaultLang instead.
		if(list.size() > 1){
			cursor = helper.queryCompInfoDefault(list.toArray(new String[list.size()]));
			
		} else {
			// Only a list with exactly one id reaches this call.
			cursor = helper.queryWithDefaultLang(null, null, list.get(0));
		}
		
		if(cursor == null)
			return;
		
		if(cursor.moveToFirst()){
			do{
				final EmployeeInfo info = new EmployeeInfo(cursor);
				loadProfile(helper, info);
				mList.add(info);
			} while (list.size() > 1 && cursor.moveToNext());
		}
		
		if(cursor != null)
			cursor.close();
	}
	
	/**
	 * Looks up the profile by pid and eid only when the employee has none yet, so an already
	 * attached profile is kept.
	 */
	private void loadProfile(final OrganizeHelper helper, final EmployeeInfo info){
		if(info.getProfileInfo() == null){
			info.setProfileInfo(helper.findProfile(info.getPid(), info.getEid()));
		}
	}
	
	/**
	 * Two members named Kim and Lee give "Kim,Lee". One member gives the name, a space, then the
	 * duty/position text from getCustomDutyPosition. An empty list gives "".
	 */
	private void makeTitle(){
		if(mList == null)
			return;
		
		final StringBuilder builder = new StringBuilder();
		if(mList.size() > 1){
			final Iterator<EmployeeInfo> iterator = mList.iterator();
			while(iterator.hasNext()){
				builder.append(iterator.next().getEname());
				if(iterator.hasNext())
					builder.append(",");
			}
		} else if (mList.size() == 1){
			final EmployeeInfo info = mList.get(0);
			builder.append(info.getEname());
			builder.append(" ");
			builder.append(info.getCustomDutyPosition(getContext()));
		}
		
		mTitle = builder.toString();
	}

	public String getTitle(){
		return mTitle;
	}
	
	/**
	 * Reports the path of the first member only; an empty set returns null.
	 */
	public String getPath(){
		if(mList.size() > 0){
			return mList.get(0).getPath_nm();
		}
		
		return null;
	}
	
	public int getCount(){
		return mList.size();
	}

	/**
	 * Extends the title in the same format makeTitle uses, so the two stay consistent. A null
	 * mTitle, as left by the no-argument or list constructors, is treated as empty.
	 */
	public void add(final EmployeeInfo info){
		if(mList == null)
			return;
		
		final StringBuilder builder = new StringBuilder();
		if(mTitle != null && mTitle.length() > 0){
			builder.append(mTitle);
			builder.append(",");
			builder.append(info.getEname());
		} else {
			builder.append(info.getEname());
			builder.append(" ");
			builder.append(info.getCustomDutyPosition(getContext()));
		}
		
		mTitle = builder.toString();
		mList.add(info);
	}
	
	public List<EmployeeInfo> getList(){
		return mList;
	}

	public static final Parcelable.Creator<RecentContactSet> CREATOR = new Parcelable.Creator<RecentContactSet>() {

		@Override
		public RecentContactSet createFromParcel(final Parcel parcel) {
			return createItem(parcel);
		}

		@Override
		public RecentContactSet[] newArray(final int size) {
			return createArray(size);
		}

		public RecentContactSet createItem(final Parcel parcel) {
			return new RecentContactSet(parcel);
		}

		public RecentContactSet[] createArray(final int size) {
			return new RecentContactSet[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		dest.writeString(mTitle);
		
		// A null list is written as an empty array, so the Parcel constructor's loop always has an
		// array to read.
		final Parcelable[] array = (mList == null) ? new EmployeeInfo[0]
				: mList.toArray(new EmployeeInfo[0]);

		dest.writeParcelableArray(array, flags);
	}
	
}
