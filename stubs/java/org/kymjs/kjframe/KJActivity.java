// Stand-in for KJFrame's KJActivity: a base Activity whose onCreate calls setRootView() and
// then initWidget(); aty is the activity itself.
package org.kymjs.kjframe;

import android.app.Activity;
import android.os.Bundle;

import org.kymjs.kjframe.ui.ViewInject;

public abstract class KJActivity extends Activity {
    protected Activity aty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        aty = this;
        ViewInject.init(getApplicationContext());
        setRootView();
        initWidget();
    }

    public abstract void setRootView();

    public void initWidget() {
    }
}
