/*
 * A ListView that can measure itself at full content height, so all rows show inside a scrolling
 * parent. setHaveScrollbar(false) switches from normal to expanded measuring on the next measure
 * pass.
 */
package com.quameza.android114.common.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public  class NoneScrollListView extends ListView {

	/**
	 * Defaults to true, which keeps the usual ListView height limits.
	 */
	private boolean haveScrollbar=true;
     private Context context =null;
    public NoneScrollListView(Context context) {
        super(context);
        this.context=context;
    }
    public NoneScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
    }
    public NoneScrollListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context=context;
    }
   
    /**
     * 重写该方法，达到使ListView适应ScrollView的效果
     */
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    	if(!haveScrollbar){
    	// The AT_MOST spec uses the largest size that fits in the MeasureSpec's 30-bit size field,
    	// so the list grows to the height of all its rows and never scrolls internally.
    	int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
    	}else{
    		 super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    	}
    }

	/**
	 * @param haveScrollbar
	 *            the haveScrollbar to set
	 */
	public void setHaveScrollbar(boolean haveScrollbar) {
		this.haveScrollbar = haveScrollbar;
	}

}
