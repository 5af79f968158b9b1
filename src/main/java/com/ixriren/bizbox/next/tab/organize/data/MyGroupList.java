/*
 * Models one saved member group, with an id, a name and a list of MemberData, that is parsed from
 * JSON and passed between Android components as a Parcel. Members cross the Parcel as one JSON
 * string, so only their JSON-visible fields survive; the check state is not parcelled and restarts
 * at NONE.
 */
package com.ixriren.bizbox.next.tab.organize.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.view.Common3StateCheckBox;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;

public class MyGroupList implements Parcelable {

	private String myGroupId;

	private String myGroupName;

	private ArrayList<MemberData> members;

	private Common3StateCheckBox.CheckState checked = Common3StateCheckBox.CheckState.NONE;

    public MyGroupList() {

	}

	public MyGroupList(Parcel in) {
		myGroupId = in.readString();
		myGroupName = in.readString();
		// Members start as an empty list, so if reading the string or parsing the JSON throws, the
		// exception is printed and the list stays empty instead of null.
		setMembers(new ArrayList<>());
		try {
			members = JsonUtils.fromJson(in.readString().toString(), new TypeReference<ArrayList<MemberData>>() {
		});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static final Creator<MyGroupList> CREATOR = new Creator<MyGroupList>() {
		@Override
		public MyGroupList createFromParcel(Parcel in) {
			return new MyGroupList(in);
		}

		@Override
		public MyGroupList[] newArray(int size) {
			return new MyGroupList[size];
		}
	};

	public String getMyGroupId() {
		return myGroupId;
	}

	public void setMyGroupId(String myGroupId) {
		this.myGroupId = myGroupId;
	}

	public String getMyGroupName() {
		return myGroupName;
	}

	public void setMyGroupName(String myGroupName) {
		this.myGroupName = myGroupName;
	}

    public ArrayList<MemberData> getMembers() {
      return members;
    }

	@JsonProperty("members")
	public void setMembers(ArrayList<MemberData> members) {
		this.members = members;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(myGroupId);
		dest.writeString(myGroupName);
		// A null list is replaced with an empty one in this object too, so it is written as the
		// JSON of an empty list.
		if (members == null) {
			members = new ArrayList<>();
		}

		try {
			dest.writeString(JsonUtils.toJson(members));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Check state is left out of both JSON and the Parcel, so it exists only on this instance.
	 */
	@JsonIgnore
    public void setCheck(Common3StateCheckBox.CheckState checked) {
        this.checked = checked;
    }

	@JsonIgnore
    public Common3StateCheckBox.CheckState getCheck() {
        return checked;
    }
}
