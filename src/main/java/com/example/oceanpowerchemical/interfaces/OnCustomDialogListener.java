package com.example.oceanpowerchemical.interfaces;

/**
 *Custom dialog monitoring interface
 */
public interface OnCustomDialogListener {
    /**
     * There is one callback per dialog button, negative and positive.
     */
    void doNegative();
    void doPositive();
}
