// Stands in for android-wheel's OnWheelChangedListener.
package com.commonsware.wheel;

public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
