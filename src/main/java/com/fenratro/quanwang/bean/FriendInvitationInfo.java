/*
 * Carries one invitation between Android components as a Parcelable. writeToParcel flattens the
 * nine fields in a fixed order, and CREATOR builds a new instance by reading them back in that
 * same order. The status is the only int; every other field is a string that may be null.
 */
package com.fenratro.quanwang.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An event invitation (InvitationResponse "activityUsers"). status 0/1.
 */
public class FriendInvitationInfo implements Parcelable{

	private String address;
	private String id;
	private String starttime;
	/**
	 * Defaults to 0 when never set, so an instance built without a status reads the same as one
	 * with status 0.
	 */
	private int status;
	private String theme;
	private String title;
	private String userIcon;
	private String userid;
	private String userName;

	public void setAddress(String address) {
		this.address = address;
	}

	public String getId() {
		return id;
	}

	public String getStarttime() {
		return starttime;
	}

	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getTheme() {
		return theme;
	}

	public void setTheme(String theme) {
		this.theme = theme;
	}

	public String getTitle() {
		return title;
	}

	public String getUserIcon() {
		return userIcon;
	}

	public String getUserid() {
		return userid;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order here and the read order in createFromParcel must match field for field;
		// a new field must go in the same place in both, or later values land in the wrong fields.
		dest.writeString(address);
		dest.writeString(id);
		dest.writeString(starttime);
		dest.writeInt(status);
		dest.writeString(theme);
		dest.writeString(title);
		dest.writeString(userIcon);
		dest.writeString(userid);
		dest.writeString(userName);
	}

	/**
	 * Android finds this through the public static field named CREATOR; newArray only allocates an
	 * empty array of the requested size.
	 */
	public static final Creator<FriendInvitationInfo> CREATOR = new Creator<FriendInvitationInfo>() {
		@Override
		public FriendInvitationInfo createFromParcel(Parcel source) {
			FriendInvitationInfo info = new FriendInvitationInfo();
			info.address = source.readString();
			info.id = source.readString();
			info.starttime = source.readString();
			info.status = source.readInt();
			info.theme = source.readString();
			info.title = source.readString();
			info.userIcon = source.readString();
			info.userid = source.readString();
			info.userName = source.readString();
			return info;
		}

		@Override
		public FriendInvitationInfo[] newArray(int size) {
			return new FriendInvitationInfo[size];
		}
	};
}
