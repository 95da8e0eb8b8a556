// Stands in for android-wheel's OnWheelScrollListener.
package com.commonsware.wheel;

public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);
    void onScrollingFinished(WheelView wheel);
}
