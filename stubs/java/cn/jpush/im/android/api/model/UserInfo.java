/*
 * Stand-in for the JMessage SDK's UserInfo: a copy of one IM user's profile. Setters change only this
 * copy; JMessageClient.updateMyInfo stores a field on the server.
 */
package cn.jpush.im.android.api.model;

import java.io.File;

public class UserInfo {
	/** The profile fields updateMyInfo can store. */
	public enum Field {
		nickname, gender, region, signature
	}

	public enum Gender {
		male, female
	}

	private final String userName;
	private final String appKey;
	private final File avatarFile;
	private String nickname;
	private Gender gender;
	private String region;
	private String signature;

	public UserInfo(String userName, String appKey, File avatarFile) {
		this.userName = userName;
		this.appKey = appKey;
		this.avatarFile = avatarFile;
	}

	public String getUserName() {
		return userName;
	}

	public String getAppKey() {
		return appKey;
	}

	/** The uploaded avatar, or null. */
	public File getAvatarFile() {
		return avatarFile;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public Gender getGender() {
		return gender;
	}

	public void setGender(Gender gender) {
		this.gender = gender;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}
}
