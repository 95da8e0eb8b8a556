/*
 * Plain holder for one user record that mirrors the users table in leader.db. AppRepository fills
 * it from column indexes 0 to 12 in field order, and LeaderDao writes it back in the same order.
 * Every field starts null, so a lookup that finds no user returns an object whose getters all
 * return null. The class is not Serializable.
 */
package com.quameza.android114.common.model;

public class UserProfile {
	
	/**
	 * Identifies the user in lookups and in the where clause of updates. LeaderDao.updateUser
	 * never changes it.
	 */
	private String username; //用户名
	private String petName; //昵称
	private String realName; //姓名
	private String province; //省份
	private String city; //城市
	private String district; //区 
	private String address; //地址
	private String sex; //性别
	private String email; //邮箱
	private String mobilePhone; //手机
	private String idNumber; //证件号码
	private String zipCode; //邮编
	/**
	 * The last users column, read at index 12.
	 */
	private String cardType; //证件类型
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getPetName() {
		return petName;
	}
	public void setPetName(String petName) {
		this.petName = petName;
	}
	public String getRealName() {
		return realName;
	}
	public void setRealName(String realName) {
		this.realName = realName;
	}
	public String getProvince() {
		return province;
	}
	public void setProvince(String province) {
		this.province = province;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getDistrict() {
		return district;
	}
	public void setDistrict(String district) {
		this.district = district;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getSex() {
		return sex;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getMobilePhone() {
		return mobilePhone;
	}
	public void setMobilePhone(String mobilePhone) {
		this.mobilePhone = mobilePhone;
	}
	public String getIdNumber() {
		return idNumber;
	}
	public void setIdNumber(String idNumber) {
		this.idNumber = idNumber;
	}
	public String getZipCode() {
		return zipCode;
	}
	public void setZipCode(String zipCode) {
		this.zipCode = zipCode;
	}
	public String getCardType() {
		return cardType;
	}
	public void setCardType(String cardType) {
		this.cardType = cardType;
	}
	 
}
