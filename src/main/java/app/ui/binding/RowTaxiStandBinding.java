/*
 * Binds a card row with labels for building, date, location, people, status and taxi, plus a
 * location background image and a status bar. bind requires thirteen views under a CardView root,
 * checked in alphabetical ID order, but the constructor keeps only eight of them: the people and
 * taxi icons, play button, space and stats box must exist yet are dropped. A missing view stops
 * the scan and throws, naming its ID.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.CustomTextView;

public final class RowTaxiStandBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CustomTextView buildingLabel;

  @NonNull
  public final CustomTextView dateLabel;

  @NonNull
  public final ImageView locationBg;

  @NonNull
  public final CustomTextView locationLabel;

  @NonNull
  public final CustomTextView peopleLabel;

  /**
   * Typed as a plain View, so the layout may use any view class for this ID.
   */
  @NonNull
  public final View statusBar;

  @NonNull
  public final CustomTextView statusLabel;

  @NonNull
  public final CustomTextView taxiLabel;

  /**
   * Five parameters have no field; bind only checks that those views are present.
   */
  private RowTaxiStandBinding(@NonNull CardView rootView, @NonNull CustomTextView buildingLabel,
      @NonNull CustomTextView dateLabel, @NonNull ImageView locationBg,
      @NonNull CustomTextView locationLabel, @NonNull ImageView peopleIcon,
      @NonNull CustomTextView peopleLabel, @NonNull ImageView playBtn, @NonNull Space space,
      @NonNull LinearLayoutCompat statsBox, @NonNull View statusBar,
      @NonNull CustomTextView statusLabel, @NonNull ImageView taxiIcon,
      @NonNull CustomTextView taxiLabel) {
    this.rootView = rootView;
    this.buildingLabel = buildingLabel;
    this.dateLabel = dateLabel;
    this.locationBg = locationBg;
    this.locationLabel = locationLabel;
    this.peopleLabel = peopleLabel;
    this.statusBar = statusBar;
    this.statusLabel = statusLabel;
    this.taxiLabel = taxiLabel;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * rootView must be a CardView for the cast in the return.
   */
  @NonNull
  public static RowTaxiStandBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first view that is missing.
    int id;
    // Example: if only space is missing, seven views are found first, id is R.id.space at the
    // break, and statsBox through taxiLabel are skipped.
    missingId: {
      id = R.id.buildingLabel;
      CustomTextView buildingLabel = ViewBindings.findChildViewById(rootView, id);
      if (buildingLabel == null) {
        break missingId;
      }

      id = R.id.dateLabel;
      CustomTextView dateLabel = ViewBindings.findChildViewById(rootView, id);
      if (dateLabel == null) {
        break missingId;
      }

      id = R.id.locationBg;
      ImageView locationBg = ViewBindings.findChildViewById(rootView, id);
      if (locationBg == null) {
        break missingId;
      }

      id = R.id.locationLabel;
      CustomTextView locationLabel = ViewBindings.findChildViewById(rootView, id);
      if (locationLabel == null) {
        break missingId;
      }

      id = R.id.peopleIcon;
      // peopleIcon, like playBtn, space, statsBox and taxiIcon, gates binding but is not kept by
      // the constructor.
      ImageView peopleIcon = ViewBindings.findChildViewById(rootView, id);
      if (peopleIcon == null) {
        break missingId;
      }

      id = R.id.peopleLabel;
      CustomTextView peopleLabel = ViewBindings.findChildViewById(rootView, id);
      if (peopleLabel == null) {
        break missingId;
      }

      id = R.id.playBtn;
      ImageView playBtn = ViewBindings.findChildViewById(rootView, id);
      if (playBtn == null) {
        break missingId;
      }

      id = R.id.space;
      Space space = ViewBindings.findChildViewById(rootView, id);
      if (space == null) {
        break missingId;
      }

      id = R.id.statsBox;
      LinearLayoutCompat statsBox = ViewBindings.findChildViewById(rootView, id);
      if (statsBox == null) {
        break missingId;
      }

      id = R.id.statusBar;
      // Found as a View, so no type mismatch can occur for statusBar, whatever its class.
      View statusBar = ViewBindings.findChildViewById(rootView, id);
      if (statusBar == null) {
        break missingId;
      }

      id = R.id.statusLabel;
      CustomTextView statusLabel = ViewBindings.findChildViewById(rootView, id);
      if (statusLabel == null) {
        break missingId;
      }

      id = R.id.taxiIcon;
      ImageView taxiIcon = ViewBindings.findChildViewById(rootView, id);
      if (taxiIcon == null) {
        break missingId;
      }

      id = R.id.taxiLabel;
      CustomTextView taxiLabel = ViewBindings.findChildViewById(rootView, id);
      if (taxiLabel == null) {
        break missingId;
      }

      return new RowTaxiStandBinding((CardView) rootView, buildingLabel, dateLabel, locationBg,
          locationLabel, peopleIcon, peopleLabel, playBtn, space, statsBox, statusBar, statusLabel,
          taxiIcon, taxiLabel);
    }
    // Reached only through a break; id holds the ID of the view that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
