/*
 * Callback for the letter touched in MyLetterListView's index bar.
 */
package com.quameza.android114.common.customview;

/**
 * MyLetterListView中触摸到的字母变化时的回调
 */
public interface LetterChangeListener {
	void onLetterChanged(String letter);
}
