// Stands in for android-wheel's OnWheelChangedListener (obfuscated com.commonsware.wheel.b).
package com.commonsware.wheel;

public interface b {

    /** onChanged */
    void a(WheelView wheel, int oldValue, int newValue);
}
