// Stand-in for the TongDun device-fingerprint SDK's FMAgent: the black box is a random id made
// once per install and kept in the app's preferences, handed to the callback on the main thread.
package cn.tongdun.android.shell;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import cn.tongdun.android.shell.exception.FMException;
import cn.tongdun.android.shell.inter.FMCallback;

import java.util.UUID;

public class FMAgent {
    public static final String ENV_PRODUCTION = "production";

    public static void initWithCallback(Context context, String env, final FMCallback callback) throws FMException {
        if (context == null) {
            throw new FMException("context is null");
        }
        SharedPreferences sp = context.getSharedPreferences("fmagent", Context.MODE_PRIVATE);
        String id = sp.getString("blackbox", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            sp.edit().putString("blackbox", id).apply();
        }
        final String blackbox = id;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onEvent(blackbox);
            }
        });
    }
}
