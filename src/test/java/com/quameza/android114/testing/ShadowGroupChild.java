package com.quameza.android114.testing;

import android.app.Activity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/**
 * Host fix: Robolectric's getParent() only knows a parent set through the shadow, so a child
 * started by LocalActivityManager gets null; this returns the real parent as well. Its finish()
 * never hands a child to its parent either, which Android's does (finishFromChild).
 */
@Implements(Activity.class)
public class ShadowGroupChild extends ShadowActivity {
    @RealObject
    private Activity real;

    @Implementation
    @Override
    protected Activity getParent() {
        Activity parent = super.getParent();
        return parent != null ? parent : (Activity) ReflectionHelpers.getField(real, "mParent");
    }

    @Implementation
    @Override
    protected void finish() {
        Activity parent = (Activity) ReflectionHelpers.getField(real, "mParent");
        if (parent != null) {
            parent.finishFromChild(real);
        } else {
            super.finish();
        }
    }
}
