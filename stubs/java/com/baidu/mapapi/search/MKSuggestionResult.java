// Stands in for the Baidu map SDK's MKSuggestionResult (a result type that the stand-in search never produces).
package com.baidu.mapapi.search;

public class MKSuggestionResult {
}
