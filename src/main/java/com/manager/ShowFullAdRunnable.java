/*
 * Final step of the show path: on the UI thread it calls showFullAd with the activity and context
 * held by its UiShowFullAd.
 */
package com.manager;

class ShowFullAdRunnable implements Runnable {
    final UiShowFullAd uiShow;

    ShowFullAdRunnable(UiShowFullAd uiShow) {
        this.uiShow = uiShow;
    }

    @Override
    public void run() {
        uiShow.manager.showFullAd(uiShow.activity, uiShow.context);
    }
}
