// Stand-in for UMeng social SDK's ShareBoardConfig: the look of the share board, which the
// stand-in board (a plain list dialog) does not model.
package com.umeng.socialize.shareboard;

public class ShareBoardConfig {
    public static final int BG_SHAPE_CIRCULAR = 1;

    public void setMenuItemBackgroundShape(int shape) {
    }

    public void setTitleVisibility(boolean visible) {
    }
}
