/*
 * BaseFragment subclass that adds two hooks for subclasses: an empty reLoad and isInit, which
 * reports true unless overridden. Back presses still go through HandleBackUtil with this fragment.
 */
package com.example.oceanpowerchemical.base;

import com.example.oceanpowerchemical.interfaces.HandleBackInterface;
import com.example.oceanpowerchemical.utils.HandleBackUtil;

public class VideoBaseFragment extends BaseFragment implements HandleBackInterface {

    @Override
    public boolean onBackPressed() {
        return HandleBackUtil.handleBackPress(this);
    }

    /**
     * 这里只写了声明，具体的实现在subclass
     */
    public void reLoad() {
    }

    public boolean isInit() {
        return true;
    }

}
