// Stands in for android-wheel's OnWheelClickedListener (obfuscated com.commonsware.wheel.c).
package com.commonsware.wheel;

public interface c {

    /** onItemClicked */
    void a(WheelView wheel, int itemIndex);
}
