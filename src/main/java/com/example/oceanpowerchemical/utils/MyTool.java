/*
 * Static helpers that the screens call one by one. They share no state. They cover JSON parsing,
 * query strings and hashes, date and number formatting, and version comparison with an update
 * prompt. They also open the media picker and recorder, build file records and video thumbnails,
 * and count or look up entries in a selection of media.
 */
package com.example.oceanpowerchemical.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.WindowManager;

import com.example.oceanpowerchemical.R;
import com.example.oceanpowerchemical.activity.VideoRecordActivity;
import com.example.oceanpowerchemical.json.MyFile;
import com.example.oceanpowerchemical.utils.dates.SelectMediaData;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import android.app.Activity;
import android.media.MediaMetadataRetriever;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Helpers shared by the screens: JSON parsing, image options, dates, versions and the like.
 */
public class MyTool {

    /**
     * Parses a server answer; null when it is not JSON of that shape.
     */
    public static <T> T GsonToBean(String json, Class<T> cls) {
        // Both malformed JSON and a shape mismatch come back as null, so callers must check for
        // null and not catch an exception.
        try {
            return new Gson().fromJson(json, cls);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Joins the entries as key=value pairs separated by &, without URL encoding. For example {a=1,
     * b=2} gives "a=1&b=2", in the map's own iteration order, and an empty map gives "".
     */
    public static String MapToString(Map<String, String> map) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (sb.length() > 0) {
                sb.append("&");
            }
            sb.append(entry.getKey()).append("=").append(entry.getValue());
        }
        return sb.toString();
    }

    /**
     * Returns the lowercase hex MD5 of the UTF-8 bytes, always 32 characters. If the digest or
     * encoding cannot be obtained it returns "".
     */
    public static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Uses the launcher icon as the loading, empty-URI and failure image, and caches in both
     * memory and on disk.
     */
    public static DisplayImageOptions getImageOptions() {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.ic_launcher)
                .showImageForEmptyUri(R.mipmap.ic_launcher)
                .showImageOnFail(R.mipmap.ic_launcher)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    public static boolean isNetworkConnected(Context context) {
        // Reports false when no network is active or the active one is not yet connected.
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * The text without spaces, tabs and line breaks.
     */
    public static String replaceBlank(String str) {
        return str == null ? "" : str.replaceAll("\\s*|\t|\r|\n", "");
    }

    /**
     * The date that many days after d, as yyyy-MM-dd HH:mm:ss.
     */
    public static String getDateAfter(Date d, int day) {
        Calendar now = Calendar.getInstance();
        now.setTime(d);
        // A negative day count moves backwards. Calendar carries the change across month and year
        // ends.
        now.add(Calendar.DATE, day);
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now.getTime());
    }

    /**
     * A date written as year年month月day日 turned into yyyy-MM-dd.
     */
    public static String getYyyymmddDate(String date) {
        try {
            // Single-digit months and days parse. Text that does not match the pattern is returned
            // unchanged.
            return new SimpleDateFormat("yyyy-MM-dd").format(new SimpleDateFormat("yyyy年M月d日").parse(date));
        } catch (Exception e) {
            return date;
        }
    }

    /**
     * Always two decimals. For example 2 gives "2.00" and 3.14159 gives "3.14".
     */
    public static String getFloatStrig(float f) {
        return new DecimalFormat("0.00").format(f);
    }

    /**
     * The OSS folder for today's uploads: forum/yyyyMMdd/.
     */
    public static String getFolder() {
        return "forum/" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + "/";
    }

    public static String readAssetsFile(Context context, String fileName) {
        // A missing asset or a read error gives "". The text is decoded as UTF-8.
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    public static Bitmap getImage(String path) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decodes at a quarter of the width and height, which is a sixteenth of the pixels. For
        // example a 4000x3000 photo comes back as 1000x750.
        options.inSampleSize = 4;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * True when the installed version is not older than the given one (dotted numbers).
     */
    public static boolean isNewVersion(Context context, String version) {
        // Compares part by part as whole numbers, and a missing part counts as 0. For example
        // installed "1.2" against "1.10" compares 2 with 10 and gives false. "1.2" against "1.2.0"
        // is equal and gives true. Each part must be an integer.
        String[] mine = VersionUtils.getVerName(context).split("\\.");
        String[] theirs = version.split("\\.");
        for (int i = 0; i < Math.max(mine.length, theirs.length); i++) {
            int a = i < mine.length ? Integer.parseInt(mine[i].trim()) : 0;
            int b = i < theirs.length ? Integer.parseInt(theirs[i].trim()) : 0;
            if (a != b) {
                return a > b;
            }
        }
        return true;
    }

    /**
     * Offers the newer version; its download page opens in the browser.
     */
    public static void showUpdataDialog(final Context context, String version, String summary, final String url) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle("发现新版本 " + version)
                .setMessage(summary)
                .setPositiveButton("更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        // The new-task flag lets the browser start from a non-Activity context.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                })
                .setNegativeButton("取消", null)
                .create();
        // Outside an Activity the dialog has no window token, so it is shown as an application
        // overlay instead.
        if (!(context instanceof android.app.Activity)) {
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        }
        dialog.show();
    }

    /**
     * Opens the media picker: mimeType 1 pictures, 2 videos; at most maxImage pictures or maxVideo
     * videos this time (maxSelectNum when that is 0).
     */
    public static void openGallery(Activity activity, int mimeType, int maxSelectNum, int selectionMode, int requestCode,
                                   boolean isCamera, boolean enableCrop, int maxImage, int maxVideo) {
        // Choosing video uses maxVideo, and any other type uses maxImage. When that limit is 0 or
        // less, maxSelectNum applies instead. For example maxImage 0 with maxSelectNum 9 allows 9.
        int max = mimeType == PictureMimeType.ofVideo() ? maxVideo : maxImage;
        PictureSelector.create(activity)
                .openGallery(mimeType)
                .maxSelectNum(max > 0 ? max : maxSelectNum)
                .selectionMode(selectionMode)
                .isCamera(isCamera)
                .enableCrop(enableCrop)
                .forResult(requestCode);
    }

    public static void openCamera(Activity activity, int mimeType, int maxSelectNum, int selectionMode, int requestCode,
                                  boolean enableCrop, int maxImage, int maxVideo) {
        // Uses the same limit choice as openGallery. This variant opens the camera directly and
        // has no option for a camera entry.
        int max = mimeType == PictureMimeType.ofVideo() ? maxVideo : maxImage;
        PictureSelector.create(activity)
                .openCamera(mimeType)
                .maxSelectNum(max > 0 ? max : maxSelectNum)
                .selectionMode(selectionMode)
                .enableCrop(enableCrop)
                .forResult(requestCode);
    }

    /**
     * How many local videos (type 2) the selection holds.
     */
    public static int getCountOfVideo(List<SelectMediaData> list) {
        int count = 0;
        for (SelectMediaData data : list) {
            if (data.getType() == 2) {
                count++;
            }
        }
        return count;
    }

    /**
     * The short videos already uploaded (type 11) in the selection.
     */
    public static List<SelectMediaData> getMediaDataAliyunVideo(List<SelectMediaData> list) {
        List<SelectMediaData> videos = new ArrayList<>();
        for (SelectMediaData data : list) {
            if (data.getType() == 11) {
                videos.add(data);
            }
        }
        return videos;
    }

    /**
     * The entry of the selection whose picked file is the same as m's, or null.
     */
    public static SelectMediaData isInSelectList(List<SelectMediaData> list, LocalMedia m) {
        for (SelectMediaData data : list) {
            // Entries without picked media are skipped. A match is by path, so two selections of
            // the same file count as one.
            if (data.getmLocalMedia() != null && data.getmLocalMedia().getPath().equals(m.getPath())) {
                return data;
            }
        }
        return null;
    }

    public static MyFile initMyFile(String path) {
        File file = new File(path);
        MyFile myFile = new MyFile();
        myFile.setFileName(file.getName());
        // The size is shown in megabytes with two decimals. For example 1572864 bytes gives
        // "1.50M".
        myFile.setFileSize(new DecimalFormat("0.00").format(file.length() / 1024f / 1024f) + "M");
        myFile.setFileDate(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(file.lastModified())));
        return myFile;
    }

    /**
     * A frame of the video saved as a JPEG beside the app's cache; its path, or "" when none.
     */
    public static String getVideoThumb(String videoPath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            Bitmap bitmap = retriever.getFrameAtTime();
            // The thumbnail is written in the video's own folder as its file name plus ".jpg", and
            // replaces any earlier file there.
            File thumb = new File(new File(videoPath).getParentFile(), new File(videoPath).getName() + ".jpg");
            try (FileOutputStream out = new FileOutputStream(thumb)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            }
            return thumb.getPath();
        } catch (Exception e) {
            // A video that cannot be read, or a frame that is null, ends here and gives "".
            return "";
        } finally {
            try {
                // The retriever is released on every path. Any error from release is ignored so it
                // does not hide the result.
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Opens the video recorder; the recorded file's path comes back as the "output_path" extra.
     */
    public static void startRecordActivity(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, VideoRecordActivity.class), requestCode);
    }

    /**
     * Opens the same recorder as startRecordActivity, with the same result extra.
     */
    public static void startShordVideoRecordActivity(Activity activity, int requestCode) {
        startRecordActivity(activity, requestCode);
    }
}
