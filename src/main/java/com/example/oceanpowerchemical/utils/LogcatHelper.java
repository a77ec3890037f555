/*
 * Runs one logcat process and copies its output into an appended file. A lazily made singleton
 * holds that file's path and the running process. start launches the process and a background
 * thread that pumps its output into the file. stop destroys the process, which ends that stream.
 * The path is fixed by whichever call first creates the instance.
 */
package com.example.oceanpowerchemical.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies the device log into a file under the app's files, while started.
 */
public class LogcatHelper {

    /**
     * Created once. The dirName and fileName given to later getInstance calls are ignored.
     */
    private static LogcatHelper instance;
    private String mLogPath;
    /**
     * Non-null only between a successful start and the next stop. The start and stop methods read
     * and reset it under the instance lock.
     */
    private Process process;

    private LogcatHelper(Context context, String dirName, String fileName) {
        File base = context.getExternalFilesDir(null);
        // External app storage can be unavailable, and then the internal files directory is used
        // instead.
        if (base == null) {
            base = context.getFilesDir();
        }
        File dir = new File(base, dirName);
        dir.mkdirs();
        mLogPath = new File(dir, fileName).getAbsolutePath();
    }

    /**
     * Uses the application context, so the singleton does not keep an Activity alive.
     */
    public static synchronized LogcatHelper getInstance(Context context, String dirName, String fileName) {
        if (instance == null) {
            instance = new LogcatHelper(context.getApplicationContext(), dirName, fileName);
        }
        return instance;
    }

    public String getmLogPath() {
        return mLogPath;
    }

    public synchronized void start(final String filter) {
        // A second start while one process runs does nothing, and its filter is not applied.
        if (process != null) {
            return;
        }
        try {
            process = Runtime.getRuntime().exec(new String[]{"logcat", "-v", "time", filter});
        } catch (Exception e) {
            process = null;
            return;
        }
        // The thread keeps its own reference, so stop can clear the field while the pump finishes.
        final Process p = process;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The file is opened in append mode, so output from earlier runs stays in it.
                try (InputStream in = p.getInputStream(); OutputStream out = new FileOutputStream(mLogPath, true)) {
                    byte[] buf = new byte[4096];
                    int n;
                    while ((n = in.read(buf)) > 0) {
                        out.write(buf, 0, n);
                        // Flushes after every chunk so the file is current even if the process is
                        // killed.
                        out.flush();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    public synchronized void stop() {
        if (process != null) {
            // Destroying the process closes its output, so the pump thread's read ends and the
            // thread exits.
            process.destroy();
            process = null;
        }
    }
}
