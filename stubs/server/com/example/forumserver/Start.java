package com.example.forumserver;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command: mvn -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 * [-Dstart=Activity] [-Dextras=key=value,...] [-Ddata=folder]. Launches the launcher activity (or
 * -Dstart) against ForumServer and the data folder, follows the screens it starts (at most 5), and
 * leaves target/start/n-Name.png and .txt (texts shown, requests sent) for each.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {
    private static final int SCREENS = 5;

    @Test
    public void start() throws Exception {
        File base = new File(System.getProperty("basedir", "."));
        File data = new File(System.getProperty("data", "stubs/data/sample"));
        File out = new File(base, "target/start");
        out.mkdirs();
        for (File f : out.listFiles()) {
            f.delete();
        }
        ForumServer server = ForumServer.start(data.isAbsolute() ? data : new File(base, data.getPath()));
        try {
            Application app = RuntimeEnvironment.getApplication();
            Intent intent = first(app);
            ActivityController<? extends Activity> previous = null;
            for (int n = 1; intent != null && n <= SCREENS; n++) {
                String name = intent.getComponent().getClassName();
                String simple = name.substring(name.lastIndexOf('.') + 1);
                Class<? extends Activity> cls;
                try {
                    cls = Class.forName(name).asSubclass(Activity.class);
                } catch (ClassNotFoundException e) {
                    System.out.println(n + " " + simple + ": not built");
                    break;
                }
                int from = server.requests().size();
                if (previous != null) {
                    previous.pause();
                }
                ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
                if (previous != null) {
                    previous.stop();
                    if (previous.get().isFinishing()) {
                        previous.destroy();
                    }
                }
                previous = controller;
                settle(server, 10);
                Activity activity = controller.get();
                File png = new File(out, n + "-" + simple + ".png");
                draw(activity, png);
                List<String> texts = new ArrayList<>();
                texts(activity.getWindow().getDecorView(), texts);

                // Screens such as a splash start the next one after a delay: let time pass until one does.
                intent = next(app);
                for (int s = 0; intent == null && s < 20 && !activity.isDestroyed(); s++) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                    settle(server, 0);
                    intent = next(app);
                }
                List<ForumServer.Request> sent = server.requests();
                sent = sent.subList(from, sent.size());
                try (PrintWriter w = new PrintWriter(new File(out, n + "-" + simple + ".txt"), "UTF-8")) {
                    w.println(name + extras(activity.getIntent().getExtras()));
                    w.println("texts:");
                    for (String t : texts) {
                        w.println("  " + t);
                    }
                    w.println("requests:");
                    for (ForumServer.Request r : sent) {
                        w.println("  " + r);
                    }
                }
                System.out.println(n + " " + simple + ": " + texts.size() + " texts, " + sent.size() + " requests -> target/start/"
                        + png.getName() + (intent == null ? "" : ", starts " + intent.getComponent().getShortClassName()));
            }
        } finally {
            server.stop();
        }
    }

    private static Intent first(Application app) throws Exception {
        String start = System.getProperty("start", "");
        PackageManager pm = app.getPackageManager();
        Intent intent = null;
        if (start.isEmpty()) {
            intent = pm.getLaunchIntentForPackage(app.getPackageName());
            if (intent == null) {
                throw new AssertionError("no MAIN/LAUNCHER activity in the manifest");
            }
        } else {
            String name = start.contains(".") ? start : null;
            for (ActivityInfo a : pm.getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities) {
                if (name == null && a.name.endsWith("." + start)) {
                    name = a.name;
                }
            }
            if (name == null) {
                throw new AssertionError("no activity " + start + " in the manifest");
            }
            intent = new Intent().setClassName(app, name);
        }
        for (String kv : System.getProperty("extras", "").split(",")) {
            int eq = kv.indexOf('=');
            if (eq < 0) {
                continue;
            }
            String k = kv.substring(0, eq), v = kv.substring(eq + 1);
            if (v.matches("-?\\d{1,9}")) {
                intent.putExtra(k, Integer.parseInt(v));
            } else if (v.equals("true") || v.equals("false")) {
                intent.putExtra(k, Boolean.parseBoolean(v));
            } else {
                intent.putExtra(k, v);
            }
        }
        return intent;
    }

    private static Intent next(Application app) {
        Intent i;
        while ((i = shadowOf(app).getNextStartedActivity()) != null) {
            if (i.getComponent() != null) {
                return i;
            }
        }
        return null;
    }

    // Runs the main looper while the app's background requests come and go (about 3 s at most).
    private static void settle(ForumServer server, int min) throws InterruptedException {
        int count = -1, quiet = 0;
        for (int i = 0; i < 30 && (i < min || quiet < 3); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
            int now = server.requests().size();
            quiet = now == count ? quiet + 1 : 0;
            count = now;
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void draw(Activity activity, File png) throws Exception {
        View decor = activity.getWindow().getDecorView();
        if (decor.getWidth() == 0 || decor.getHeight() == 0) {
            DisplayMetrics dm = activity.getResources().getDisplayMetrics();
            decor.measure(View.MeasureSpec.makeMeasureSpec(dm.widthPixels, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(dm.heightPixels, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, dm.widthPixels, dm.heightPixels);
        }
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream os = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
    }

    private static void texts(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            String s = t.getText().toString().replace('\n', ' ');
            if (v instanceof EditText) {
                out.add("[" + s + "]" + (t.getHint() == null ? "" : " hint: " + t.getHint()));
            } else if (!s.isEmpty()) {
                out.add(s);
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    private static String extras(Bundle b) {
        StringBuilder s = new StringBuilder();
        if (b != null) {
            for (String k : b.keySet()) {
                s.append(s.length() == 0 ? " " : ", ").append(k).append('=').append(b.get(k));
            }
        }
        return s.toString();
    }
}
