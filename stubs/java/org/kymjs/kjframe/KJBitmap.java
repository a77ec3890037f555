// Stand-in for KJFrame's KJBitmap: shows pictures through Universal Image Loader when it is
// initialized (local paths as file:// URIs), and reads its memory cache.
package org.kymjs.kjframe;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.util.List;

public class KJBitmap {

    public Bitmap getMemoryCache(String url) {
        ImageLoader loader = ImageLoader.getInstance();
        if (url == null || !loader.isInited()) {
            return null;
        }
        List<Bitmap> cached = MemoryCacheUtils.findCachedBitmapsForImageUri(uri(url), loader.getMemoryCache());
        return cached.isEmpty() ? null : cached.get(0);
    }

    public void display(ImageView imageView, String url, int width, int height) {
        ImageLoader loader = ImageLoader.getInstance();
        if (loader.isInited()) {
            loader.displayImage(uri(url), imageView, new ImageSize(width, height));
        }
    }

    private String uri(String url) {
        return url != null && url.startsWith("/") ? "file://" + url : url;
    }
}
