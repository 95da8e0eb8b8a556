/*
 * Specializes a generic message bus for thumbnail messages keyed by string. It installs a strategy
 * that matches a message only when its key equals the wanted key, and a null on either side never
 * matches.
 */
package com.commonsware.cwac.thumbnail;

import com.commonsware.cwac.bus.AbstractBus;

public class ThumbnailBus extends AbstractBus<ThumbnailMessage, String, ThumbnailBus.MatchStrategy> {
	public ThumbnailBus() {
		super();

		setStrategy(new MatchStrategy());
	}

	public ThumbnailMessage createMessage(String key) {
		return new ThumbnailMessage(key);
	}

	class MatchStrategy implements AbstractBus.Strategy<ThumbnailMessage, String> {
		@Override
		public boolean isMatch(ThumbnailMessage inbox, String want) {
			return((want != null && inbox != null && want.equals(inbox.getKey())));
		}
	}
}
