/*
 * Draws the drawable as a circle: turns it into a bitmap, wraps that in a BitmapShader and paints
 * a circle with it instead of letting ImageView draw. The shader's matrix scales the bitmap to
 * cover the circle's square and centres it in the padded area. ImageView's scaleType does not
 * apply on this path. A missing drawable or zero inner space falls back to normal ImageView
 * drawing.
 */
package com.example.oceanpowerchemical.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView drawn as a circle, for avatars: the picture is scaled to cover the view and cut
 * to the inscribed circle.
 */
public class RoundImageView extends ImageView {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix matrix = new Matrix();

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Bitmap bitmap = getBitmap(getDrawable());
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        if (bitmap == null || w <= 0 || h <= 0) {
            super.onDraw(canvas);
            return;
        }
        // The diameter is the shorter inner side, so the circle stays inside the padding.
        int size = Math.min(w, h);
        // The larger ratio makes the bitmap cover the square. Example: a 400x200 bitmap in a 100
        // px circle scales by max(0.25, 0.5) = 0.5 to 200x100, and the extra width is cropped.
        float scale = Math.max((float) size / bitmap.getWidth(), (float) size / bitmap.getHeight());
        float cx = getPaddingLeft() + w / 2f;
        float cy = getPaddingTop() + h / 2f;
        matrix.setScale(scale, scale);
        // Puts the centre of the scaled bitmap on the circle's centre, so the excess is cropped
        // equally on both sides.
        matrix.postTranslate(cx - bitmap.getWidth() * scale / 2f, cy - bitmap.getHeight() * scale / 2f);
        // A new shader is built on each draw, so a changed drawable is picked up with no extra
        // state.
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
        canvas.drawCircle(cx, cy, size / 2f, paint);
    }

    private Bitmap getBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        // A BitmapDrawable's own bitmap is used directly.
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int dw = drawable.getIntrinsicWidth();
        int dh = drawable.getIntrinsicHeight();
        // Drawables with no intrinsic size are drawn at the view's size, at least 1 px, so
        // createBitmap gets a valid size.
        if (dw <= 0 || dh <= 0) {
            dw = Math.max(getWidth(), 1);
            dh = Math.max(getHeight(), 1);
        }
        // Other drawables are drawn into a new ARGB_8888 bitmap on every onDraw.
        Bitmap bitmap = Bitmap.createBitmap(dw, dh, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bitmap);
        drawable.setBounds(0, 0, dw, dh);
        drawable.draw(c);
        return bitmap;
    }
}
