/*
 * Caches a row's image view so that ImageAdapter can skip the lookup when it reuses the row.
 */
package com.quameza.android114.ui.m_ticket;

import android.widget.ImageView;

class ImageHolder{
	ImageView image;
	final ImageAdapter adapter;
	ImageHolder(ImageAdapter adapter){
		this.adapter = adapter;
	}
}
