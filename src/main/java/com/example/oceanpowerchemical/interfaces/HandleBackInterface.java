package com.example.oceanpowerchemical.interfaces;

/**
 * Back key click monitoring interface
 */
public interface HandleBackInterface {

    /**
     * Implementers use the boolean to report whether they handled the back press themselves.
     */
    boolean onBackPressed();

}
