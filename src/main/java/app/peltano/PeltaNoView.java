/*
 * Builds a wrap-content RelativeLayout from an inflated item layout that holds a background
 * circle, an icon and a label. bind then fills those three views from resource ids.
 */
package app.peltano;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.CustomTextView;

import app.drawable.DrawableLoader;

public class PeltaNoView extends RelativeLayout {

    private View backgroundCircle;
    private ImageView image;
    private CustomTextView text;

    public PeltaNoView(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Sets a default wrap-content size, which applies if a parent adds the view without its
        // own params.
        setLayoutParams(params);
        // Inflating into this view must come before the findViewById calls, or they would return
        // null.
        RelativeLayout.inflate(context, R.layout.taxi_banner_item, this);

        backgroundCircle = findViewById(R.id.item_background_circle);
        image = findViewById(R.id.item_image);
        text = findViewById(R.id.item_text);
    }

    /**
     * All four arguments are resource ids; colorRes is resolved to a color int through
     * ContextCompat before it is applied.
     */
    public void bind(int bgRes, int imageRes, int textRes, int colorRes) {
        backgroundCircle.setBackground(DrawableLoader.getDrawable(getContext(), bgRes));
        image.setImageDrawable(DrawableLoader.getDrawable(getContext(), imageRes));
        text.setText(textRes);
        text.setTextColor(ContextCompat.getColor(getContext(), colorRes));
    }
}
