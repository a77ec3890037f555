/*
 * Publishes itself through a static instance in onCreate, so other classes reach the session, the
 * request queue and the cache through getInstance. Session values are thin wrappers over one
 * SharedPreferences file named "cinapp", each with its own key and default. Request helpers add a
 * seconds timestamp, the device identification and an MD5 signature over access token, timestamp
 * and identification to GET URLs or POST maps. Cached objects are Java-serialized into files under
 * files/catch, and static helpers format times and derive video heights from the screen width.
 */
package com.example.oceanpowerchemical.application;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.example.oceanpowerchemical.utils.MyTool;
import com.example.oceanpowerchemical.utils.SystemUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.umeng.socialize.UMShareAPI;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Map;

/**
 * The application: the logged-in session (kept in SharedPreferences across restarts), the shared
 * Volley queue, the common request fields and a small object cache on disk.
 */
public class CINAPP extends Application {

    /**
     * Null until onCreate runs, so getInstance and getUMShareAPI need the application to have been
     * created first.
     */
    private static CINAPP instance;

    public static int page_size = 10;
    /**
     * Gates logE; false silences all of its output.
     */
    public static boolean isWriteLog = true;
    /**
     * Captured once in onCreate from the display metrics of that moment.
     */
    public static float density;
    public static int screenWidth;
    public static int screenHeight;

    private SharedPreferences sp;
    private RequestQueue requestQueue;

    public static CINAPP getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        sp = getSharedPreferences("cinapp", Context.MODE_PRIVATE);
        density = getResources().getDisplayMetrics().density;
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        // The image loader must be configured before any displayImage call, such as those in the
        // grid adapters.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            // Created on the first call and then shared by every later caller.
            requestQueue = Volley.newRequestQueue(this);
        }
        return requestQueue;
    }

    public static UMShareAPI getUMShareAPI() {
        return UMShareAPI.get(instance);
    }

    public void logE(String... msg) {
        if (isWriteLog) {
            // One argument is logged as is, several are joined with spaces: logE("getCatch", "k",
            // "err") logs "getCatch k err".
            Log.e("CINAPP", msg.length == 1 ? msg[0] : String.join(" ", msg));
        }
    }

    // ---- the session ----

    private String getString(String key) {
        // A missing key reads as ""; apply in the setters updates memory at once and writes the
        // file in the background.
        return sp.getString(key, "");
    }

    private void putString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    private int getInt(String key, int def) {
        return sp.getInt(key, def);
    }

    private void putInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    private boolean getBoolean(String key) {
        return sp.getBoolean(key, false);
    }

    private void putBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public int getUId() {
        // -1 when no uid has been stored.
        return getInt("uid", -1);
    }

    public void setUId(int uid) {
        putInt("uid", uid);
    }

    public String getToken() {
        return getString("token");
    }

    public void setToken(String token) {
        putString("token", token);
    }

    public String getAccessToken() {
        return getString("accessToken");
    }

    public void setAccessToken(String accessToken) {
        putString("accessToken", accessToken);
    }

    /**
     * Same value as getAccessToken, read from the same key.
     */
    public String getAccess_token() {
        return getAccessToken();
    }

    public String getAcessSecret() {
        return getString("accessSecret");
    }

    public void setAcessSecret(String accessSecret) {
        putString("accessSecret", accessSecret);
    }

    public String getUserName() {
        return getString("userName");
    }

    public void setUserName(String userName) {
        putString("userName", userName);
    }

    public String getNickName() {
        return getString("nickName");
    }

    public void setNickName(String nickName) {
        putString("nickName", nickName);
    }

    public String getHeadImg() {
        return getString("headImg");
    }

    public void setHeadImg(String headImg) {
        putString("headImg", headImg);
    }

    public String getMobile() {
        return getString("mobile");
    }

    public void setMobile(String mobile) {
        putString("mobile", mobile);
    }

    public String getSign() {
        return getString("sign");
    }

    public void setSign(String sign) {
        putString("sign", sign);
    }

    public String getPassword() {
        return getString("password");
    }

    public void setPassword(String password) {
        putString("password", password);
    }

    public int getAlias() {
        // 0 when nothing is stored, while the other int keys here default to -1.
        return getInt("alias", 0);
    }

    public void setAlias(int alias) {
        putInt("alias", alias);
    }

    public void setRegistrationID(String registrationID) {
        putString("registrationID", registrationID);
    }

    public void setTongbu(boolean tongbu) {
        putBoolean("tongbu", tongbu);
    }

    public void setVersonCode(int versonCode) {
        putInt("versonCode", versonCode);
    }

    public String getAwardDownApp() {
        return getString("awardDownApp");
    }

    public void setAwardDownApp(String version) {
        putString("awardDownApp", version);
    }

    public String getSignDate() {
        return getString("signDate");
    }

    public void setSignDate(String signDate) {
        putString("signDate", signDate);
    }

    public boolean isChooseInit() {
        return getBoolean("chooseInit");
    }

    public void setChooseInit(boolean chooseInit) {
        putBoolean("chooseInit", chooseInit);
    }

    public boolean isChooseDirection() {
        return getBoolean("chooseDirection");
    }

    public void setChooseDirection(boolean chooseDirection) {
        putBoolean("chooseDirection", chooseDirection);
    }

    public int getIs_alert() {
        return getInt("is_alert", -1);
    }

    public void setIs_alert(int is_alert) {
        putInt("is_alert", is_alert);
    }

    public int getAlert_refresh_num() {
        return getInt("alert_refresh_num", -1);
    }

    public void setAlert_refresh_num(int alert_refresh_num) {
        putInt("alert_refresh_num", alert_refresh_num);
    }

    public int getDisk() {
        return getInt("disk", -1);
    }

    public void setDisk(int disk) {
        putInt("disk", disk);
    }

    public int getResume_id() {
        return getInt("resume_id", -1);
    }

    public void setResume_id(int resume_id) {
        putInt("resume_id", resume_id);
    }

    /**
     * Unlike the other string keys, this one and userinfoTid default to "0" instead of "".
     */
    public String getUserinfoId() {
        return sp.getString("userinfoId", "0");
    }

    public void setUserinfoId(String userinfoId) {
        putString("userinfoId", userinfoId);
    }

    public String getUserinfoTid() {
        return sp.getString("userinfoTid", "0");
    }

    public void setUserinfoTid(String userinfoTid) {
        putString("userinfoTid", userinfoTid);
    }

    /**
     * True until the first-run guide has been seen.
     */
    public boolean isIsFirstApp() {
        // Defaults to true, so a fresh install reports a first run until setIsFirstApp(false) is
        // stored.
        return sp.getBoolean("isFirstApp", true);
    }

    public void setIsFirstApp(boolean isFirstApp) {
        putBoolean("isFirstApp", isFirstApp);
    }

    public void setFirstApp_160(boolean firstApp) {
        putBoolean("firstApp_160", firstApp);
    }

    public void setRead(String id, String type) {
        // One flag per item: type "2" and id "42" store "1" under read_2_42.
        putString("read_" + type + "_" + id, "1");
    }

    // ---- the OSS upload credentials ----

    public String getAccessKeyId() {
        return getString("accessKeyId");
    }

    public void setAccessKeyId(String accessKeyId) {
        putString("accessKeyId", accessKeyId);
    }

    public String getAccessKeySecret() {
        return getString("accessKeySecret");
    }

    public void setAccessKeySecret(String accessKeySecret) {
        putString("accessKeySecret", accessKeySecret);
    }

    public String getSecurityToken() {
        return getString("securityToken");
    }

    public void setSecurityToken(String securityToken) {
        putString("securityToken", securityToken);
    }

    public void setExpiration(String expiration) {
        putString("expiration", expiration);
    }

    // ---- the common request fields ----

    public String getTimestamp() {
        // Whole seconds since the epoch, truncated: 12,345,678 ms gives "12345".
        return "" + System.currentTimeMillis() / 1000;
    }

    public String getIdentification() {
        return SystemUtil.getUniqueId(this);
    }

    /**
     * The request signature: an MD5 of the access token, the timestamp and the device
     * identification that go with it.
     */
    private String sign(String timestamp, String identification) {
        // Plain concatenation with no separators, in the order token, timestamp, identification;
        // every request form below signs this same string.
        return MyTool.md5(getAccess_token() + timestamp + identification);
    }

    public String getSign1() {
        return sign(getTimestamp(), getIdentification());
    }

    public String getSignGETUrl() {
        // Timestamp and identification are read once so the values placed in the URL are exactly
        // the ones that were signed.
        String timestamp = getTimestamp();
        String identification = getIdentification();
        // Builds path segments to append to a URL, shaped like
        // /access_token/T/timestamp/S/identification/I/sign/M.
        return "/access_token/" + getAccess_token() + "/timestamp/" + timestamp
                + "/identification/" + identification + "/sign/" + sign(timestamp, identification);
    }

    public String getMethodGETUrl(String url) {
        String timestamp = getTimestamp();
        String identification = getIdentification();
        // The separator follows the URL: "list?page=1" gets "&access_token=...", while "list" gets
        // "?access_token=...".
        return url + (url.contains("?") ? "&" : "?") + "access_token=" + getAccess_token()
                + "&timestamp=" + timestamp + "&identification=" + identification
                + "&sign=" + sign(timestamp, identification);
    }

    /**
     * The caller's fields with the common ones added; a field the caller gave (such as a user's
     * "sign" text) is kept.
     */
    public Map<String, String> getMethodPostMap(Map<String, String> map) {
        String timestamp = getTimestamp();
        String identification = getIdentification();
        // The map is changed in place and returned, so it must be non-null and mutable;
        // putIfAbsent leaves any of the four keys the caller already set, sign included,
        // untouched.
        map.putIfAbsent("access_token", getAccess_token());
        map.putIfAbsent("timestamp", timestamp);
        map.putIfAbsent("identification", identification);
        map.putIfAbsent("sign", sign(timestamp, identification));
        return map;
    }

    public static String transMapToString(Map<String, String> map) {
        return MyTool.MapToString(map);
    }

    // ---- the cache ----

    private File catchFile(String key) {
        // The key becomes the file name inside files/catch; mkdirs does nothing once the folder
        // exists.
        File dir = new File(getFilesDir(), "catch");
        dir.mkdirs();
        return new File(dir, key);
    }

    public void saveCatch(String key, Serializable value) {
        // Java serialization replaces any earlier file for the same key; failures are only logged,
        // never thrown.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(catchFile(key)))) {
            out.writeObject(value);
        } catch (Exception e) {
            logE("saveCatch", key, e.toString());
        }
    }

    public Object getCatch(String key) {
        File file = catchFile(key);
        // A missing file, an unreadable file or a class mismatch all return null, so null cannot
        // tell these cases apart.
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (Exception e) {
            logE("getCatch", key, e.toString());
            return null;
        }
    }

    public File getDiskCacheDir() {
        return getCacheDir();
    }

    public boolean selfPermissionGranted(String permission) {
        return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static String getIPAddress(Context context) {
        if (!MyTool.isNetworkConnected(context)) {
            return null;
        }
        try {
            // Returns the first non-loopback IPv4 address in interface enumeration order; IPv6
            // addresses are skipped, and null comes back when offline, on error or when none
            // exists.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    public static String ms2Date(long ms) {
        // A new formatter on each call, using the device's default time zone and locale.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(ms));
    }

    public static String ms2DateDD(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(ms));
    }

    /**
     * How long ago: minutes, hours or days, then the date itself.
     */
    public static String ms2DateDistance(long ms) {
        // Whole minutes since ms; a time in the future gives a negative count and falls into the
        // under-a-minute text.
        long minutes = (System.currentTimeMillis() - ms) / 60000;
        if (minutes < 1) {
            return "刚刚";
        } else if (minutes < 60) {
            return minutes + "分钟前";
        } else if (minutes < 24 * 60) {
            // Each unit truncates: 150 minutes shows 2 hours, 2,000 minutes shows 1 day, and from
            // 43,200 minutes (30 days) on the plain date is shown.
            return minutes / 60 + "小时前";
        } else if (minutes < 30 * 24 * 60) {
            return minutes / 60 / 24 + "天前";
        }
        return ms2DateDD(ms);
    }

    /**
     * Video heights: full width at 16:9, and a cell of a two- or three-column grid at 4:3.
     */
    public int getVideoHeight() {
        // A 1080-pixel-wide screen gives 607, since 9720 / 16 truncates.
        return screenWidth * 9 / 16;
    }

    public int getVideoHeight2() {
        // Divides before multiplying: 1080 gives 540 * 4 / 3 = 720 here, and 360 * 4 / 3 = 480 in
        // getVideoHeight3.
        return screenWidth / 2 * 4 / 3;
    }

    public int getVideoHeight3() {
        return screenWidth / 3 * 4 / 3;
    }
}
