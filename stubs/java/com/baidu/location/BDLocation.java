// Stands in for the Baidu location SDK's BDLocation; current() reads the stand-in's position setting (system properties location.*).
package com.baidu.location;

public class BDLocation {

    /** Settings (system properties) of the position that the stand-in device and map server report. */
    public static final String LATITUDE = "location.latitude";
    public static final String LONGITUDE = "location.longitude";
    public static final String PROVINCE = "location.province";
    public static final String CITY = "location.city";
    public static final String DISTRICT = "location.district";
    public static final String STREET = "location.street";

    private double latitude;
    private double longitude;
    private float radius;
    private float direction;
    private String province;
    private String city;
    private String district;
    private String street;

    /** The position the settings hold; by default a point in central Beijing. */
    public static BDLocation current() {
        BDLocation location = new BDLocation();
        location.latitude = Double.parseDouble(System.getProperty(LATITUDE, "39.915"));
        location.longitude = Double.parseDouble(System.getProperty(LONGITUDE, "116.404"));
        location.radius = 30f;
        location.province = System.getProperty(PROVINCE, "北京市");
        location.city = System.getProperty(CITY, "北京市");
        location.district = System.getProperty(DISTRICT, "东城区");
        location.street = System.getProperty(STREET, "东长安街");
        return location;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return radius;
    }

    public float getDerect() {
        return direction;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    public String getAddrStr() {
        return (province.equals(city) ? "" : province) + city + district + street;
    }
}
