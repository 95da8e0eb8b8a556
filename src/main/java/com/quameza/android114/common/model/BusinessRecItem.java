/*
 * A BusinessItem with an extra image address for its cell.
 */
package com.quameza.android114.common.model;

/**
 * 首页推荐业务的图片格子，点击时按BusinessItem处理
 */
public class BusinessRecItem extends BusinessItem {
	public String imageUrl;
}
