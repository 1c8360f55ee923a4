package com.valbetor.libraries.spinnerwheel;

/**
 * Receives the wheel and the index of the item that was clicked.
 */
public interface OnWheelClickedListener {

    /**
     * Callback method to notify listener that wheel item has been clicked
     * @param wheel
     * @param itemIndex
     */
    void onItemClicked(AbstractWheel wheel, int itemIndex);
}
