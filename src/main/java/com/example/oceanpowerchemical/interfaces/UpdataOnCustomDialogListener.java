package com.example.oceanpowerchemical.interfaces;

/**
 * Update dialog click listener interface
 */
public interface UpdataOnCustomDialogListener {
    /**
     * Has the same two callbacks as OnCustomDialogListener, but is a separate type that cannot be
     * used in its place.
     */
    void doNegative();
    void doPositive();
}
