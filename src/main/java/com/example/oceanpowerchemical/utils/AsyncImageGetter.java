package com.example.oceanpowerchemical.utils;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.Html;

import java.util.HashMap;
import java.util.Map;

/**
 * Runs an image getter that reads the network on a worker thread, since Android refuses the
 * network on the main thread, where Html.fromHtml asks for images. An image not in yet is left
 * out; once it is in, the adapter binds again and the image is handed over from here.
 */
public class AsyncImageGetter implements Html.ImageGetter {
    private Html.ImageGetter loader;
    private RecyclerView.Adapter adapter;
    private Map<String, Drawable> loaded = new HashMap<>();

    public AsyncImageGetter(Html.ImageGetter loader, RecyclerView.Adapter adapter) {
        this.loader = loader;
        this.adapter = adapter;
    }

    @Override
    public Drawable getDrawable(final String source) {
        if (!loaded.containsKey(source)) {
            loaded.put(source, null);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final Drawable drawable = loader.getDrawable(source);
                    if (drawable != null) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                loaded.put(source, drawable);
                                adapter.notifyDataSetChanged();
                            }
                        });
                    }
                }
            }).start();
        }
        return loaded.get(source);
    }
}
