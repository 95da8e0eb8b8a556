// Stands in for android-wheel's OnWheelScrollListener (obfuscated com.commonsware.wheel.d).
package com.commonsware.wheel;

public interface d {

    /** onScrollingStarted */
    void a(WheelView wheel);

    /** onScrollingFinished */
    void b(WheelView wheel);
}
