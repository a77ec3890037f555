/*
 * Starts the system video-capture app once, then streams the recording it returns into a new .mp4
 * under the app's external files directory. It finishes right after the capture result, in every
 * case. RESULT_OK carries the copy's path; a cancel, a missing Uri or any copy error gives
 * RESULT_CANCELED.
 */
package com.example.oceanpowerchemical.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Records a video with the device's camera app, copies it into the app's files and hands back its
 * path as the "output_path" extra.
 */
public class VideoRecordActivity extends Activity {

    private static final int REQUEST_CAPTURE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Capture starts only on first creation; after recreation with saved state the earlier
        // capture request is still pending, so a second one is not launched.
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(MediaStore.ACTION_VIDEO_CAPTURE), REQUEST_CAPTURE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            // The millisecond timestamp gives each recording its own file name.
            File file = new File(getExternalFilesDir(null), "record_" + System.currentTimeMillis() + ".mp4");
            try (InputStream in = getContentResolver().openInputStream(data.getData());
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                // read returns -1 at end of stream, so the loop stops there (or on a zero-length
                // read).
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                setResult(RESULT_OK, new Intent().putExtra("output_path", file.getPath()));
            } catch (Exception e) {
                // Any exception while opening or copying reports the capture as cancelled.
                setResult(RESULT_CANCELED);
            }
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
