/*
 * Callback giving a clicked list item's position and a string.
 */
package com.example.oceanpowerchemical.interfaces;

public interface ListItemListener {
    void ItemOnClickListener(int position, String msg);
}
