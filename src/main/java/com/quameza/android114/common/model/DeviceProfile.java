/*
 * Plain data holder for device and user details; every field, the screen sizes too, is kept as a
 * string.
 */
package com.quameza.android114.common.model;

/**
 * 设备与用户信息，用于访问记录
 */
public class DeviceProfile {
	public String username;
	public String userMobile;
	public String screenWidth;
	public String screenHeight;
	public String installationId;
	public String model;
	public String systemVersion;
	public String manufacturer;
	public String buildId;
	public String imeiCode;
	public String mobileNumber;
	public String operatorName;
}
