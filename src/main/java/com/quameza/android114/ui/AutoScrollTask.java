package com.quameza.android114.ui;

class AutoScrollTask implements Runnable {
    final HomeActivity homeActivity;

    AutoScrollTask(HomeActivity homeActivity) {
        this.homeActivity = homeActivity;
    }

    // Moves the gallery to the next item and schedules the next step
    public void run() {
        // Item ids equal positions in AdPagerAdapter, so this is the next position.
        homeActivity.currentPosition = new Long(homeActivity.adGallery.getSelectedItemId()).intValue() + 1;
        // Reposts itself every 5 * 1024 = 5120 ms until the callbacks are removed.
        homeActivity.autoScrollHandler.postDelayed(homeActivity.autoScrollTask, 5 * 1024);
        homeActivity.autoScrollHandler.sendEmptyMessage(0);
    }
}
