package com.valbetor.libraries.spinnerwheel;

/**
 * One callback fires when wheel scrolling starts and another when it finishes.
 */
public interface OnWheelScrollListener {

    /**
     * Callback method to be invoked when scrolling started.
     * @param wheel 
     */
    void onScrollingStarted(AbstractWheel wheel);

    /**
     * Callback method to be invoked when scrolling ended.
     * @param wheel 
     */
    void onScrollingFinished(AbstractWheel wheel);
}
