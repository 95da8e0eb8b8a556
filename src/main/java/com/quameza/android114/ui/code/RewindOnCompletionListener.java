package com.quameza.android114.ui.code;

import android.media.MediaPlayer;

/**
 * Rewinds the player to the start when playback completes.
 */
class RewindOnCompletionListener implements MediaPlayer.OnCompletionListener {
	final CaptureActivity activity;

	RewindOnCompletionListener(CaptureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCompletion(MediaPlayer player) {
		// Seeking to 0 readies playback from the start without restarting it.
		player.seekTo(0);
	}
}
