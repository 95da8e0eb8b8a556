// Stands in for android-wheel's OnWheelClickedListener.
package com.commonsware.wheel;

public interface OnWheelClickedListener {
    void onItemClicked(WheelView wheel, int itemIndex);
}
