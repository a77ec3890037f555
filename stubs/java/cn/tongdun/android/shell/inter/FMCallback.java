// Stand-in for the TongDun device-fingerprint SDK's FMCallback: receives the black box.
package cn.tongdun.android.shell.inter;

public interface FMCallback {
    void onEvent(String blackbox);
}
