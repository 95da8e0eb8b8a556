/*
 * Plain data holder for a home-page business entry, with every field, type and online included,
 * kept as a string.
 */
package com.quameza.android114.common.model;

/**
 * 首页业务入口，对应本地toppicks表
 */
public class BusinessItem {
	public String id;
	public String name;
	public String version;
	public String recommendIconUrl;
	public String selectedIconUrl;
	public String num;
	/** "1"为外部网址，"2"为应用内页面 */
	public String type;
	public String entranceAdd;
	public String online;
	/** 点击时打开的地址 */
	public String url;
	/** 访问记录中的业务名称 */
	public String title;
}
