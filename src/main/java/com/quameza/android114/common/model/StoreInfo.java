/*
 * Serializable holder for one merchant's details, set and read through plain accessors. The count
 * field starts at 1, so a new object reports a count of 1 instead of null. Every other field
 * starts null until its setter is called.
 */
package com.quameza.android114.common.model;

import com.quameza.android114.common.database.PassengerType;

import java.io.Serializable;

/**
 * 商家信息
 */
public class StoreInfo implements Serializable {
	
	private Integer id;
	private String name;      //商家名称
	private String phone;
	private PassengerType store;  //passengerType
	private String address;
	private String remark; //描述
	
	private String website;
	private String logo;

	/**
	 * Defaults to 1, so getCount on a new object returns 1.
	 */
	private Integer count = 1;  //数量
	
	public Integer getId() {
		return id;
	}
	public void setStore(PassengerType store) {
		this.store = store;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public void setName(String name) {
		this.name = name;
	}
	public Integer getCount() {
		return count;
	}
	public void setCount(Integer count) {
		this.count = count;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public PassengerType getStore() {
		return store;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getName(){
		return this.name;
	}
	public void setLogo(String logo){
		this.logo = logo;
	}
	public String getPhone(){
		return this.phone;
	}
	public void setWebsite(String website) {
		this.website = website;
	}
	public String getAddress(){
		return this.address;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getLogo(){
		return this.logo;
	}
	public String getWebsite(){
		return this.website;
	}
	public String getRemark(){
		return this.remark;
	}
	
}
