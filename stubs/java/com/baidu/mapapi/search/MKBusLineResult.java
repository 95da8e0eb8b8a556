// Stands in for the Baidu map SDK's MKBusLineResult (a result type that the stand-in search never produces).
package com.baidu.mapapi.search;

public class MKBusLineResult {
}
