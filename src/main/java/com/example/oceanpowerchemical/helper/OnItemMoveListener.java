package com.example.oceanpowerchemical.helper;

/**
 * Called while dragging so the data moves along with the item.
 */
public interface OnItemMoveListener {
    /**
     * 移动数据
     *
     * @param fromPosition 移动前的位置
     * @param toPosition   移动后的位置
     */
    void onItemMove(int fromPosition, int toPosition);

}
