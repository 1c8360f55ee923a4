package com.valbetor.libraries.spinnerwheel;

/**
 * Receives the wheel along with its previous and new current item values.
 */
public interface OnWheelChangedListener {

    /**
     * Callback method to notify listener that current wheel item was changed
     * @param wheel
     * @param oldValue
     * @param newValue
     */
    void onChanged(AbstractWheel wheel, int oldValue, int newValue);
}
