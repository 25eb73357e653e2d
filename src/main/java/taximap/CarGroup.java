/*
 * Draws taxi stands on a Google map and tracks which one is selected. showMarkers stores the list
 * to show and moveToLocation sets or clears the selection; both then redraw every marker through
 * drawMarkers, which rebuilds the map from each drawn marker back to its stand. The constructor's
 * marker-click handler uses that map to pass the tapped stand to the listener. setCollapseOffset
 * pads the map's bottom and shows the cover view while the offset is positive.
 */
package taximap;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.dalteza.fusionapplication.feature.taxi.model.LocationModel;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import taxi.marker.TaxiStationMarker;

/**
 * The taxi screen's map: one marker per taxi stand in its status colour, the selected stand drawn
 * full size with its dot, and the cover over the map while the overview sheet is pulled up.
 */
public class CarGroup implements marker.CarGroup {

    public interface OnMarkerClickListener {
        void onMarkerClick(LocationModel item);
    }

    private final GoogleMap map;
    private final View mapCover;
    /**
     * Filled only by drawMarkers and emptied at the start of each redraw; the click handler looks
     * tapped markers up here.
     */
    private final Map<Marker, LocationModel> markers = new HashMap<>();
    private final List<LocationModel> shown = new ArrayList<>();
    private LocationModel selected;
    private OnMarkerClickListener markerClickListener;

    public CarGroup(GoogleMap map, View mapCover) {
        this.map = map;
        this.mapCover = mapCover;
        // Returning true consumes clicks on markers found here, so the map's default marker
        // behaviour runs only for markers this class did not draw.
        map.setOnMarkerClickListener(marker -> {
            LocationModel item = markers.get(marker);
            if (item != null && markerClickListener != null) markerClickListener.onMarkerClick(item);
            return item != null;
        });
    }

    public void setOnMapClickListener(Runnable listener) {
        map.setOnMapClickListener(latLng -> listener.run());
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setUserLocationEnabled(Context context, boolean enabled) {
        if (context == null) return;
        // Either fine or coarse location permission is enough; with neither, the call is skipped
        // and the map's my-location setting stays as it was.
        boolean granted = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        if (granted) map.setMyLocationEnabled(enabled);
    }

    public void showMarkers(List<LocationModel> locations) {
        shown.clear();
        shown.addAll(locations);
        // The selection survives only while the new list contains it, by LocationModel equality.
        if (selected != null && !shown.contains(selected)) selected = null;
        drawMarkers();
    }

    /** Centres the map on the stand; unless its details are hidden, the stand is drawn selected. */
    public void moveToLocation(LocationModel location, boolean hideLocationDetails) {
        selected = hideLocationDetails ? null : location;
        drawMarkers();
        map.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(location.latitude, location.longitude)));
    }

    public void zoomToFit() {
        if (shown.isEmpty()) return;
        LatLngBounds.Builder bounds = LatLngBounds.builder();
        for (LocationModel location : shown) bounds.include(new LatLng(location.latitude, location.longitude));
        // The padding is an eighth of the screen width by integer division, e.g. 1080 / 8 = 135
        // px, keeping the outermost stands off the map's edge.
        int padding = mapCover.getResources().getDisplayMetrics().widthPixels / 8;
        map.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), padding));
    }

    @Override
    public void setCollapseOffset(int offset) {
        map.setPadding(0, 0, 0, offset);
        mapCover.setVisibility(offset > 0 ? View.VISIBLE : View.GONE);
    }

    private void drawMarkers() {
        for (Marker marker : markers.keySet()) marker.remove();
        markers.clear();
        Context context = mapCover.getContext();
        for (LocationModel location : shown) {
            // A stand without a status gets no marker, since the icon is built from the status.
            if (location.status == null) continue;
            // The selected stand is matched by reference, so the object passed to moveToLocation
            // must be the one held in the shown list to be drawn selected.
            Marker marker = map.addMarker(new MarkerOptions()
                    .position(new LatLng(location.latitude, location.longitude))
                    .title(location.name)
                    .icon(new TaxiStationMarker(context, location.status, location == selected).createMarkerIcon()));
            // A marker that addMarker does not return is not tracked, so it cannot be removed or
            // clicked through this class.
            if (marker != null) markers.put(marker, location);
        }
    }
}
