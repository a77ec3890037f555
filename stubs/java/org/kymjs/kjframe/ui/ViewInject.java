// Stand-in for KJFrame's ViewInject: short toasts, shown with the context a KJActivity set.
package org.kymjs.kjframe.ui;

import android.content.Context;
import android.widget.Toast;

public class ViewInject {
    private static Context context;

    public static void init(Context appContext) {
        context = appContext;
    }

    public static void toast(String msg) {
        if (context != null) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }
}
