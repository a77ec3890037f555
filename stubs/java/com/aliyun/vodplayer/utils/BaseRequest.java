// Stand-in for the Aliyun VOD player's BaseRequest: runs a request inline or on a thread and
// hands the outcome to its listener.
package com.aliyun.vodplayer.utils;

public abstract class BaseRequest {
    protected OnRequestListener a;
    private boolean b;

    public BaseRequest(OnRequestListener listener) {
        a = listener;
    }

    public void setRuninThread(boolean runInThread) {
        b = runInThread;
    }

    public void get() {
        if (b) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    a();
                }
            }).start();
        } else {
            a();
        }
    }

    protected abstract void a();

    public interface OnRequestListener {
        void onSuccess(Object data, String requestId);

        void onFail(int errorCode, String msg, String requestId);
    }
}
