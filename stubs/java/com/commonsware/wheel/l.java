// Stands in for android-wheel's WheelViewAdapter (obfuscated com.commonsware.wheel.l).
package com.commonsware.wheel;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface l {

    /** getItemsCount */
    int a();

    /** getItem */
    View a(int index, View convertView, ViewGroup parent);

    /** getEmptyItem */
    View a(View convertView, ViewGroup parent);

    /** registerDataSetObserver */
    void a(DataSetObserver observer);

    /** unregisterDataSetObserver */
    void b(DataSetObserver observer);
}
