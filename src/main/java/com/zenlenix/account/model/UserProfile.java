/*
 * A server-side user record for fastjson: each @JSONField maps a JSON key onto a private field,
 * and plain getters and setters expose the fields. LoginManager reads getLoginKey from the profile
 * returned by refreshUser and passes the whole object to the account cache. ListConverter converts
 * the foodHabit list to a comma-joined string and back.
 */
package com.zenlenix.account.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class UserProfile implements Serializable {
	/**
	 * Changing this value makes previously serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	@JSONField(name = "userId")
	private String userId;

	@JSONField(name = "userName")
	private String userName;

	@JSONField(name = "nickName")
	private String nickName;

	@JSONField(name = "userAge")
	private int userAge;

	@JSONField(name = "headPic")
	private String headPic;

	@JSONField(name = "newHeadPic")
	private String newHeadPic;

	@JSONField(name = "sex")
	private int sex;

	@JSONField(name = "birthday")
	private long birthday;

	@JSONField(name = "createTime")
	private String createTime;

	@JSONField(name = "userDesc")
	private String userDesc;

	@JSONField(name = "gisX")
	private double gisX;

	@JSONField(name = "gisY")
	private double gisY;

	@JSONField(name = "online")
	private boolean online;

	@JSONField(name = "professional")
	private String professional;

	/**
	 * The JSON key "token" lands in loginKey, the value LoginManager saves under "PieToken" in
	 * prefs.
	 */
	@JSONField(name = "token")
	private String loginKey;

	@JSONField(name = "integrity")
	private int integrity;

	@JSONField(name = "height")
	private int height;

	@JSONField(name = "weight")
	private int weight;

	private String tocken;

	private String tockenSecret;

	@JSONField(name = "userTag")
	private String userTag;

	/**
	 * Starts as an empty list, but setFoodHabit and the full constructor can set it to null.
	 */
	@JSONField(name = "foodHabit")
	private List<String> foodHabit = new ArrayList<>();

	/**
	 * Defaults to "{}", the text of an empty JSON object, when never set.
	 */
	private String totalData = "{}";

	public long getBirthday() {
		return birthday;
	}

	public String getCreateTime() {
		return createTime;
	}

	public List<String> getFoodHabit() {
		return foodHabit;
	}

	public double getGisX() {
		return gisX;
	}

	public double getGisY() {
		return gisY;
	}

	public String getHeadPic() {
		return headPic;
	}

	public int getHeight() {
		return height;
	}

	public int getIntegrity() {
		return integrity;
	}

	public String getLoginKey() {
		return loginKey;
	}

	public String getNewHeadPic() {
		return newHeadPic;
	}

	public String getNickName() {
		return nickName;
	}

	public boolean getOnline() {
		return online;
	}

	public String getProfessional() {
		return professional;
	}

	public int getSex() {
		return sex;
	}

	public String getTocken() {
		return tocken;
	}

	public String getTockenSecret() {
		return tockenSecret;
	}

	public String getTotalData() {
		return totalData;
	}

	public int getUserAge() {
		return userAge;
	}

	public String getUserDesc() {
		return userDesc;
	}

	public String getUserId() {
		// Returns "" instead of null, unlike the other String getters, which may return null.
		return userId == null ? "" : userId;
	}

	public String getUserName() {
		return userName;
	}

	public String getUserTag() {
		return userTag;
	}

	public int getWeight() {
		return weight;
	}

	public void setBirthday(long birthday) {
		this.birthday = birthday;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setFoodHabit(List<String> foodHabit) {
		this.foodHabit = foodHabit;
	}

	public void setGisX(double gisX) {
		this.gisX = gisX;
	}

	public void setGisY(double gisY) {
		this.gisY = gisY;
	}

	public void setHeadPic(String headPic) {
		this.headPic = headPic;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void setIntegrity(int integrity) {
		this.integrity = integrity;
	}

	public void setLoginKey(String loginKey) {
		this.loginKey = loginKey;
	}

	public void setNewHeadPic(String newHeadPic) {
		this.newHeadPic = newHeadPic;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setOnline(boolean online) {
		this.online = online;
	}

	public void setProfessional(String professional) {
		this.professional = professional;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public void setTocken(String tocken) {
		this.tocken = tocken;
	}

	public void setTockenSecret(String tockenSecret) {
		this.tockenSecret = tockenSecret;
	}

	public void setTotalData(String totalData) {
		this.totalData = totalData;
	}

	public void setUserAge(int userAge) {
		this.userAge = userAge;
	}

	public void setUserDesc(String userDesc) {
		this.userDesc = userDesc;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setUserTag(String userTag) {
		this.userTag = userTag;
	}

	public void setWeight(int weight) {
		this.weight = weight;
	}

	public static class ListConverter {
		/**
		 * Splits on every comma, and String.split drops trailing empty strings. Example: "a,b,"
		 * gives [a, b]; "" gives [""]; null gives null. The result is a fixed-size list, so adding
		 * or removing elements throws.
		 */
		public List<String> splitString(String string) {
			if (string == null) {
				return null;
			}
			return Arrays.asList(string.split(","));
		}

		/**
		 * Appends a comma after every element, including the last: [a, b] gives "a,b,", and an
		 * empty list gives "". splitString turns "a,b," back into [a, b], but elements that
		 * contain commas do not round-trip.
		 */
		public String joinList(List<String> list) {
			if (list == null) {
				return null;
			}
			StringBuilder sb = new StringBuilder();
			for (String s : list) {
				sb.append(s);
				sb.append(",");
			}
			return sb.toString();
		}
	}

	/**
	 * Leaves the defaults in place: an empty foodHabit, totalData "{}" and null or zero for
	 * everything else.
	 */
	public UserProfile() {

	}

	/**
	 * Assigns every field directly, so a null foodHabit or totalData replaces the defaults.
	 */
	public UserProfile(String userId, String userName, String nickName, int userAge, String headPic, String newHeadPic,
					   int sex, long birthday, String createTime, String userDesc, double gisX, double gisY,
					   boolean online, String professional, String loginKey, int integrity, int height, int weight,
					   List<String> foodHabit, String totalData, String tocken, String tockenSecret, String userTag) {
		super();
		this.userId = userId;
		this.userName = userName;
		this.nickName = nickName;
		this.userAge = userAge;
		this.headPic = headPic;
		this.newHeadPic = newHeadPic;
		this.sex = sex;
		this.birthday = birthday;
		this.createTime = createTime;
		this.userDesc = userDesc;
		this.gisX = gisX;
		this.gisY = gisY;
		this.online = online;
		this.professional = professional;
		this.loginKey = loginKey;
		this.integrity = integrity;
		this.height = height;
		this.weight = weight;
		this.foodHabit = foodHabit;
		this.totalData = totalData;
		this.tocken = tocken;
		this.tockenSecret = tockenSecret;
		this.userTag = userTag;
	}
}
