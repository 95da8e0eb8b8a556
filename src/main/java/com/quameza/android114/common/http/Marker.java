package com.quameza.android114.common.http;

/**
 * 标记接口
 * 
 */
public interface Marker {

}
