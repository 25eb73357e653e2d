/*
 * Builds a map marker from an inflated layout whose status circle is tinted with the station
 * status's color and whose selection dot shows only for a selected station. createMarkerIcon
 * renders the view to a bitmap for a map marker. A selected marker keeps its full size, and an
 * unselected one is scaled to 80%. All state is fixed at construction.
 */
package taxi.marker;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.feature.taxi.model.StationStatus;
import com.dalteza.fusionapplication.utility.ExternalLinkHelper;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;

public class TaxiStationMarker extends FrameLayout {

    private boolean selected;
    private StationStatus status;

    public TaxiStationMarker(Context context, StationStatus status, boolean selected){
        super(context);
        this.selected = selected;
        this.status = status;
        initView(context);
    }

    private void initView(Context context){
        this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        inflate(context, R.layout.taxi_marker, this);

        View stationStatus = findViewById(R.id.state_circle);
        View selectionDot = findViewById(R.id.selected_circle);

        // status.color is passed as a color state list resource, so the tint can follow the view's
        // state.
        stationStatus.setBackgroundTintList(androidx.appcompat.content.res.AppCompatResources.getColorStateList(context, status.color));
        // GONE removes the dot's space as well as hiding it.
        selectionDot.setVisibility(selected ? VISIBLE : GONE);
    }

    public com.google.android.gms.maps.model.BitmapDescriptor createMarkerIcon(){
        Bitmap viewBitmap = ExternalLinkHelper.captureViewBitmap(this);
        Bitmap scaledBitmap;
        if (selected){
            scaledBitmap = viewBitmap;
        } else {
            // Unselected markers are drawn at 80% size
            scaledBitmap = ExternalLinkHelper.scaleBitmap(viewBitmap, (int) (viewBitmap.getWidth()*.8f), (int) (viewBitmap.getHeight()*.8f));
        }
        return BitmapDescriptorFactory.fromBitmap(scaledBitmap);
    }
}
