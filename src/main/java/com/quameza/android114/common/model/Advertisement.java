/*
 * Plain data holder for a home-page advertisement; every field is a string, the begin and end
 * dates included.
 */
package com.quameza.android114.common.model;

/**
 * 首页广告(轮播图及菜单项)，对应本地advertising表
 */
public class Advertisement {
	public String id;
	public String name;
	public String version;
	/** 图片地址，存于advertising表的imgUrl列 */
	public String imageUrl;
	public String num;
	public String type;
	public String entranceAdd;
	public String identification;
	public String beginDate;
	public String endDate;
	/** 点击后打开的目标 */
	public String target;
}
