// Stand-in for PictureSelector's entry class: opens the gallery or camera through Android's own
// intents, turns the returned uris (or a "paths" String list extra) into LocalMedia, and previews
// a picture, video or audio file in a full-screen dialog.
package com.luck.picture.lib;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class PictureSelector {
    static Context context;
    static int maxNum = Integer.MAX_VALUE;
    static Uri cameraUri;
    private Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
        context = activity.getApplicationContext();
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    /**
     * Unlike PictureSelector, which opens its own in-app gallery screen, this stub's model hands
     * the pick to the system's content picker, so the screen and its filters are whatever that
     * picker offers.
     */
    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(this, mimeType, false);
    }

    public PictureSelectionModel openCamera(int mimeType) {
        return new PictureSelectionModel(this, mimeType, true);
    }

    void start(Intent intent, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }

    static Uri newMediaUri(boolean video) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, (video ? "VID_" : "IMG_") + System.currentTimeMillis() + (video ? ".mp4" : ".jpg"));
        values.put(MediaStore.MediaColumns.MIME_TYPE, video ? "video/mp4" : "image/jpeg");
        try {
            return context.getContentResolver().insert(video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * Unlike PictureSelector, which reads back the list its own screen put into the result intent,
     * this stub rebuilds the list from a "paths" extra, the intent's uris, the pending camera uri
     * or a camera thumbnail. It copies content uris into the cache folder and stops at maxNum from
     * the last forResult.
     */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<String> paths = new ArrayList<>();
        List<Uri> uris = new ArrayList<>();
        Bitmap thumbnail = null;
        if (data != null) {
            if (data.getStringArrayListExtra("paths") != null) {
                paths.addAll(data.getStringArrayListExtra("paths"));
            }
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) {
                    uris.add(clip.getItemAt(i).getUri());
                }
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
            if (data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
                thumbnail = (Bitmap) data.getExtras().get("data");
            }
        }
        if (paths.isEmpty() && uris.isEmpty() && cameraUri != null) {
            uris.add(cameraUri);
        }
        cameraUri = null;
        for (Uri uri : uris) {
            String path = toPath(uri);
            if (path != null) {
                paths.add(path);
            }
        }
        if (paths.isEmpty() && thumbnail != null) {
            File out = new File(context.getCacheDir(), "IMG_" + System.currentTimeMillis() + ".jpg");
            try (OutputStream os = new FileOutputStream(out)) {
                thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, os);
                paths.add(out.getPath());
            } catch (Exception ignored) {
            }
        }
        List<LocalMedia> result = new ArrayList<>();
        for (String path : paths) {
            if (result.size() >= maxNum) {
                break;
            }
            String type = PictureMimeType.fileToType(new File(path));
            int mimeType = PictureMimeType.pictureToVideo(type);
            long duration = mimeType == PictureConfig.TYPE_IMAGE ? 0 : PictureMimeType.getLocalVideoDuration(path);
            LocalMedia media = new LocalMedia(path, duration, mimeType, type);
            // The cut path here always equals the path, because this stub never crops;
            // PictureSelector sets a cut path only when a crop was made.
            media.setCutPath(path);
            result.add(media);
        }
        return result;
    }

    private static String toPath(Uri uri) {
        if (uri.getScheme() == null || "file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String name = "media" + System.currentTimeMillis();
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    int data = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                    if (data >= 0 && cursor.getString(data) != null && new File(cursor.getString(data)).length() > 0) {
                        return cursor.getString(data);
                    }
                    int display = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                    if (display >= 0 && cursor.getString(display) != null) {
                        name = cursor.getString(display);
                    }
                }
            } finally {
                cursor.close();
            }
        }
        if (!name.contains(".")) {
            String type = context.getContentResolver().getType(uri);
            name += type != null && type.startsWith("video") ? ".mp4" : ".jpg";
        }
        File dir = new File(context.getCacheDir(), "picture_selector");
        dir.mkdirs();
        File out = new File(dir, name);
        try (InputStream is = context.getContentResolver().openInputStream(uri); OutputStream os = new FileOutputStream(out)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = is.read(buf)) > 0) {
                os.write(buf, 0, n);
            }
            return out.getPath();
        } catch (Exception e) {
            return null;
        }
    }

    private Dialog fullScreen(View content) {
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(content);
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
        return dialog;
    }

    /**
     * Shows only the item at position, in a full-screen dialog that a tap closes, with no paging
     * through the rest of the list as PictureSelector's external preview screen allows.
     */
    public void externalPicturePreview(int position, List<LocalMedia> medias) {
        final ImageView image = new ImageView(activity);
        image.setBackgroundColor(Color.BLACK);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        fullScreen(image);
        final String path = medias.get(position).getPath();
        if (path == null || !path.startsWith("http")) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            int screen = Math.max(activity.getResources().getDisplayMetrics().widthPixels, activity.getResources().getDisplayMetrics().heightPixels);
            options.inSampleSize = 1;
            while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > screen * 2) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            image.setImageBitmap(BitmapFactory.decodeFile(path, options));
            return;
        }
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (InputStream is = new URL(path).openStream()) {
                    final Bitmap bitmap = BitmapFactory.decodeStream(is);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            image.setImageBitmap(bitmap);
                        }
                    });
                } catch (Exception ignored) {
                }
            }
        }).start();
    }

    public void externalPictureVideo(String path) {
        final VideoView video = new VideoView(activity);
        fullScreen(video).setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                video.stopPlayback();
            }
        });
        video.setVideoPath(path);
        video.start();
    }

    public void externalPictureAudio(String path) {
        TextView text = new TextView(activity);
        text.setText(new File(path).getName());
        text.setTextColor(Color.WHITE);
        text.setGravity(Gravity.CENTER);
        final MediaPlayer player = new MediaPlayer();
        fullScreen(text).setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                player.release();
            }
        });
        try {
            player.setDataSource(path);
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            player.prepareAsync();
        } catch (Exception ignored) {
        }
    }
}
