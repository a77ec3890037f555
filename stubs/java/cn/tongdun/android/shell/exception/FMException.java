// Stand-in for the TongDun device-fingerprint SDK's FMException: a failed initialisation.
package cn.tongdun.android.shell.exception;

public class FMException extends Exception {
    public FMException(String message) {
        super(message);
    }
}
