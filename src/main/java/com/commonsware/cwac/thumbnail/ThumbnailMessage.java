/*
 * Carries one thumbnail request: a key fixed at construction, plus a URL and a target ImageView
 * that stay null until their setters run.
 */
package com.commonsware.cwac.thumbnail;

import android.widget.ImageView;

public class ThumbnailMessage {
	private ImageView image;
	private String key;
	private String url;

	public ThumbnailMessage(String key) {
		this.key = key;
	}

	public ImageView getImageView() {
		return(image);
	}

	public String getKey() {
		return(key);
	}

	public String getUrl() {
		return url;
	}

	public void setImageView(ImageView image) {
		this.image = image;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
