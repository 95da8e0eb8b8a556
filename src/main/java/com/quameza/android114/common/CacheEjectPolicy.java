package com.quameza.android114.common;

import com.commonsware.cwac.cache.CacheBase;

import java.io.File;
import java.util.Date;

class CacheEjectPolicy implements CacheBase.DiskCachePolicy {
	// Ejects cached files older than one day
	@Override
	public boolean eject(File file) {
		return (file.lastModified() < new Date().getTime() - 86400000L);
	}
}
