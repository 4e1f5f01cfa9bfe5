/*
 * Final step of the Ax show path: running on the UI thread, it calls showAxFullAd with the
 * activity and context held by its UiShowAxFullAd.
 */
package com.manager;

class ShowAxFullAdRunnable implements Runnable {
    final UiShowAxFullAd uiShow;

    ShowAxFullAdRunnable(UiShowAxFullAd uiShow) {
        this.uiShow = uiShow;
    }

    @Override
    public void run() {
        uiShow.manager.showAxFullAd(uiShow.activity, uiShow.context);
    }
}
