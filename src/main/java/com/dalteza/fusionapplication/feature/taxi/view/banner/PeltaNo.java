/*
 * Shows a horizontal row of three taxi-station status items (idle, busy, very busy), spaced evenly
 * by weighted Space views. updateAvailability stores the latest TaxiAvailability and gives each
 * item an enabled or disabled look from its flag. Taps reach the StationClickListener set by
 * setListener only while the stored availability marks the tapped item available, so taps before
 * the first update are ignored.
 */
package com.dalteza.fusionapplication.feature.taxi.view.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Space;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.feature.taxi.model.StationStatus;

import peltano.TaxiAvailability;
import app.peltano.PeltaNoView;

public class PeltaNo extends LinearLayout {

    private PeltaNoView idleItem;
    private PeltaNoView busyItem;
    private PeltaNoView veryBusyItem;
    /**
     * Last value given to updateAvailability; it stays null until then, and while it is null every
     * click handler does nothing.
     */
    private TaxiAvailability availability;
    private StationClickListener listener;

    public PeltaNo(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);

        idleItem = new PeltaNoView(context);
        busyItem = new PeltaNoView(context);
        veryBusyItem = new PeltaNoView(context);

        // Items start with their enabled look before any availability is known.
        idleItem.bind(StationStatus.IDLE.background, R.drawable.ic_taxi, R.string.taxi_idle_text, R.color.text_color);
        busyItem.bind(StationStatus.BUSY.background, R.drawable.ic_taxi, R.string.taxi_busy_text, R.color.text_color);
        veryBusyItem.bind(StationStatus.VERY_BUSY.background, R.drawable.ic_taxi, R.string.taxi_very_busy_text, R.color.text_color);

        // Zero width with weight 1 makes each Space take an equal share of the width left over
        // after the items, which keep their default wrap-content size: in a 400 px row with three
        // 60 px items, each of the four Spaces gets (400 - 180) / 4 = 55 px.
        LayoutParams flexItemParams = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f);

        addView(new Space(context), flexItemParams);
        addView(idleItem);
        addView(new Space(context), flexItemParams);
        addView(busyItem);
        addView(new Space(context), flexItemParams);
        addView(veryBusyItem);
        addView(new Space(context), flexItemParams);

        PeltaNo self = this;

        idleItem.setOnClickListener(self::onIdleClick);
        busyItem.setOnClickListener(self::onBusyClick);
        veryBusyItem.setOnClickListener(self::onVeryBusyClick);
    }

    /**
     * Forwards the tap only when an availability has been set and its idle flag is true; the
     * listener must be set by then.
     */
    private void onIdleClick(View view) {
        if (availability != null && availability.idle) {
            listener.onBusy();
        }
    }

    private void onBusyClick(View view) {
        if (availability != null && availability.busy) {
            listener.onVeryBusy();
        }
    }

    private void onVeryBusyClick(View view) {
        if (availability != null && availability.veryBusy) {
            listener.onIdle();
        }
    }

    public void updateAvailability(TaxiAvailability availability) {
        this.availability = availability;

        // Each flag picks between two looks: the status background with the normal icon and text
        // color, or a shared ellipse background with the disabled icon and disabled text color.
        // The label string is the same in both.
        if (availability.idle) {
            idleItem.bind(StationStatus.IDLE.background, R.drawable.ic_taxi, R.string.taxi_idle_text, R.color.text_color);
        } else {
            idleItem.bind(R.drawable.ic_taxi_ellipse_bg, R.drawable.ic_taxi_disabled, R.string.taxi_idle_text, R.color.taxi_banner_item_disabled_text);
        }

        if (availability.busy) {
            busyItem.bind(StationStatus.BUSY.background, R.drawable.ic_taxi, R.string.taxi_busy_text, R.color.text_color);
        } else {
            busyItem.bind(R.drawable.ic_taxi_ellipse_bg, R.drawable.ic_taxi_disabled, R.string.taxi_busy_text, R.color.taxi_banner_item_disabled_text);
        }

        if (availability.veryBusy) {
            veryBusyItem.bind(StationStatus.VERY_BUSY.background, R.drawable.ic_taxi, R.string.taxi_very_busy_text, R.color.text_color);
        } else {
            veryBusyItem.bind(R.drawable.ic_taxi_ellipse_bg, R.drawable.ic_taxi_disabled, R.string.taxi_very_busy_text, R.color.taxi_banner_item_disabled_text);
        }
    }

    public void setListener(StationClickListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the forwarded banner taps; which of these methods a tap reaches is fixed by the
     * click handlers above.
     */
    public interface StationClickListener {
        void onIdle();

        void onBusy();

        void onVeryBusy();
    }
}
