// Stands in for the Baidu map SDK's MKGeocoderAddressComponent.
package com.baidu.mapapi.search;

public class MKGeocoderAddressComponent {

    public String province;
    public String city;
    public String district;
    public String street;
    public String streetNumber;
}
