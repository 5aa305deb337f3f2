/*
 * Serializable holder of int counters, one getter and setter pair per field. Values are stored as
 * given, with no range checks and no derived totals. Since every field is a primitive int, an
 * unset counter reads 0, never null. No serialVersionUID is declared, so Java derives one from the
 * class shape; adding, removing or renaming a field makes previously serialized copies fail to
 * deserialize.
 */
package com.fenratro.quanwang.bean;

import java.io.Serializable;

public class readInfo implements Serializable{

	private int id;
	private int systemNotice;
	private int campusNotice;
	private int campusMsg;
	private int seekMsg;
	private int activeMsg;
	private int studyMsg;
	private int shareMsg;
	private int specialMsg;
	private int newDynamicCommentForMe;
	private int newDynamicForCampus;
	private int newVerificationCount;
	private int newMemberForCampus;
	private int replyMeForHelp;
	private int replyMySeekHelp;
	private int newSeekHelp;
	/**
	 * This field name starts with a capital letter, while its accessors are getInvitationMeActive
	 * and setInvitationMeActive. The setter parameter differs only in case, so it assigns the
	 * field without using this.
	 */
	private int InvitationMeActive;
	private int myInvitationActive ;
	private int myLaunchActive;
	private int hotActive;
	private int courseRemind;
	private int shareTopAd;
	private int specialTopAd;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getSystemNotice() {
		return systemNotice;
	}

	public void setSystemNotice(int systemNotice) {
		this.systemNotice = systemNotice;
	}

	public int getCampusNotice() {
		return campusNotice;
	}

	public void setCampusNotice(int campusNotice) {
		this.campusNotice = campusNotice;
	}

	/**
	 * The accessors do not follow the field order; after campusNotice they run from specialTopAd
	 * back toward campusMsg, so look them up by name.
	 */
	public int getSpecialTopAd() {
		return specialTopAd;
	}

	public void setSpecialTopAd(int specialTopAd) {
		this.specialTopAd = specialTopAd;
	}

	public int getShareTopAd() {
		return shareTopAd;
	}

	public void setShareTopAd(int shareTopAd) {
		this.shareTopAd = shareTopAd;
	}

	public int getCourseRemind() {
		return courseRemind;
	}

	public void setCourseRemind(int courseRemind) {
		this.courseRemind = courseRemind;
	}

	public int getHotActive() {
		return hotActive;
	}

	public void setHotActive(int hotActive) {
		this.hotActive = hotActive;
	}

	public int getMyLaunchActive() {
		return myLaunchActive;
	}

	public void setMyLaunchActive(int myLaunchActive) {
		this.myLaunchActive = myLaunchActive;
	}

	public int getMyInvitationActive() {
		return myInvitationActive;
	}

	public void setMyInvitationActive(int myInvitationActive) {
		this.myInvitationActive = myInvitationActive;
	}

	public int getInvitationMeActive() {
		return InvitationMeActive;
	}

	public void setInvitationMeActive(int invitationMeActive) {
		InvitationMeActive = invitationMeActive;
	}

	public int getNewSeekHelp() {
		return newSeekHelp;
	}

	public void setNewSeekHelp(int newSeekHelp) {
		this.newSeekHelp = newSeekHelp;
	}

	public int getReplyMySeekHelp() {
		return replyMySeekHelp;
	}

	public void setReplyMySeekHelp(int replyMySeekHelp) {
		this.replyMySeekHelp = replyMySeekHelp;
	}

	public int getReplyMeForHelp() {
		return replyMeForHelp;
	}

	public void setReplyMeForHelp(int replyMeForHelp) {
		this.replyMeForHelp = replyMeForHelp;
	}

	public int getNewMemberForCampus() {
		return newMemberForCampus;
	}

	public void setNewMemberForCampus(int newMemberForCampus) {
		this.newMemberForCampus = newMemberForCampus;
	}

	public int getNewVerificationCount() {
		return newVerificationCount;
	}

	public void setNewVerificationCount(int newVerificationCount) {
		this.newVerificationCount = newVerificationCount;
	}

	public int getNewDynamicForCampus() {
		return newDynamicForCampus;
	}

	public void setNewDynamicForCampus(int newDynamicForCampus) {
		this.newDynamicForCampus = newDynamicForCampus;
	}

	public int getNewDynamicCommentForMe() {
		return newDynamicCommentForMe;
	}

	public void setNewDynamicCommentForMe(int newDynamicCommentForMe) {
		this.newDynamicCommentForMe = newDynamicCommentForMe;
	}

	public int getSpecialMsg() {
		return specialMsg;
	}

	public void setSpecialMsg(int specialMsg) {
		this.specialMsg = specialMsg;
	}

	public int getShareMsg() {
		return shareMsg;
	}

	public void setShareMsg(int shareMsg) {
		this.shareMsg = shareMsg;
	}

	public int getStudyMsg() {
		return studyMsg;
	}

	public void setStudyMsg(int studyMsg) {
		this.studyMsg = studyMsg;
	}

	public int getActiveMsg() {
		return activeMsg;
	}

	public void setActiveMsg(int activeMsg) {
		this.activeMsg = activeMsg;
	}

	public int getSeekMsg() {
		return seekMsg;
	}

	public void setSeekMsg(int seekMsg) {
		this.seekMsg = seekMsg;
	}

	public int getCampusMsg() {
		return campusMsg;
	}

	public void setCampusMsg(int campusMsg) {
		this.campusMsg = campusMsg;
	}

}
