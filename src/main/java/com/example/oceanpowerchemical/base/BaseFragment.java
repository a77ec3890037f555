/*
 * Fragment base that holds an optional KProgressHUD for subclasses to set and read. It answers
 * back presses by passing itself to HandleBackUtil and returns whatever that reports.
 */
package com.example.oceanpowerchemical.base;

import android.support.v4.app.Fragment;

import com.example.oceanpowerchemical.interfaces.HandleBackInterface;
import com.example.oceanpowerchemical.utils.HandleBackUtil;
import com.kaopiz.kprogresshud.KProgressHUD;

public class BaseFragment extends Fragment implements HandleBackInterface {


    private KProgressHUD loading;

    public KProgressHUD getLoading() {
        return loading;
    }

    public void setLoading(KProgressHUD loading) {
        this.loading = loading;
    }

    @Override
    public boolean onBackPressed() {
        return HandleBackUtil.handleBackPress(this);
    }
}
