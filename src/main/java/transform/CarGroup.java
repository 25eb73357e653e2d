/*
 * Paints the source through a clamped BitmapShader into a new same-size ARGB_8888 bitmap, so only
 * the rounded rectangle is filled and the margin and corners stay transparent; key() carries both
 * numbers so Picasso caches each pair apart.
 */
package transform;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/** Picasso transformation that rounds an image's corners by a radius, inside a margin (both in pixels). */
public class CarGroup implements Transformation {

    private final int radius;
    private final int margin;

    public CarGroup(int radius, int margin) {
        this.radius = radius;
        this.margin = margin;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // With margin 10 on a 100×80 source the rectangle spans 10 to 90 across and 10 to 70 down.
        RectF bounds = new RectF(margin, margin, source.getWidth() - margin, source.getHeight() - margin);
        new Canvas(output).drawRoundRect(bounds, radius, radius, paint);
        // Picasso expects the input recycled whenever a different bitmap is returned.
        if (output != source) source.recycle();
        return output;
    }

    @Override
    public String key() {
        return "rounded(radius=" + radius + ", margin=" + margin + ")";
    }
}
