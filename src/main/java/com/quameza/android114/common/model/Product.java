/*
 * Serializable value object for a product or cart line, filled by CartDao from cart rows or server
 * JSON. Its fields use boxed types, so anything not set stays null. CartDao adds one to getNum
 * only for a product read from a stored row, where num is set.
 */
package com.quameza.android114.common.model;

import java.io.Serializable;

public class Product implements Serializable {
	
	/**
	 * Matches the cart's pid column. Cart lookups use its string form.
	 */
	private Integer pid;  //产品id   
	private String name;   //产品名称
	private String code;
	/**
	 * Quantity. New cart rows start at 1.
	 */
	private Integer num; //数量
	private String productImg; //产品的图片路径
	private Integer businessId; //商家的id
	/**
	 * CartDao.toJson groups cart entries by this code.
	 */
	private String businessCode; //商家id的代码
	private Double price; //价格
	private Integer stock; //库存
	
	
	
	public Double getPrice() {
		return price;
	}
	public void setPrice(Double price) {
		this.price = price;
	}
	public void setStock(Integer stock) {
		this.stock = stock;
	}
	public void setName(String name) {
		this.name = name;
	}
	public Integer getPid() {
		return pid;
	}
	public void setPid(Integer pid) {
		this.pid = pid;
	}
	public void setCode(String code){
		this.code = code;
	}
	public String getName(){
		return this.name;
	}
	public void setNum(Integer num) {
		this.num = num;
	}
	public void setBusinessCode(String businessCode) {
		this.businessCode = businessCode;
	}
	public String getCode(){
		return this.code;
	}
	public void setBusinessId(Integer businessId) {
		this.businessId = businessId;
	}
	public void setProductImg(String productImg) {
		this.productImg = productImg;
	}
	public Integer getNum() {
		return num;
	}

	public Integer getBusinessId() {
		return businessId;
	}

	public String getBusinessCode() {
		return businessCode;
	}

	public String getProductImg() {
		return productImg;
	}
	
	
	
}
