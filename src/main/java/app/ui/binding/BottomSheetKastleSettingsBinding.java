/*
 * Turns an inflated settings layout into a set of typed view references. bind searches below the
 * given root for 38 required IDs, in the same order as the fields are declared. It hands the found
 * views to the private constructor, which stores them in final fields. No other state is kept, and
 * bind is the only entry point; callers read the public fields and get the root back through
 * getRoot.
 */
package app.ui.binding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.CustomMaterialButton;
import com.dalteza.fusionapplication.customview.CustomTabBarIndicator;
import com.dalteza.fusionapplication.customview.CustomTextView;
import com.dalteza.fusionapplication.customview.InfoLabelView;

/**
 * Binding for the access settings layout, rooted at a NestedScrollView. Every field is non-null
 * after bind, because bind throws on the first missing view instead of returning a partial
 * binding.
 */
public final class BottomSheetKastleSettingsBinding implements ViewBinding {
  /**
   * Kept private and typed as NestedScrollView, so getRoot hands it out with that narrower type
   * and callers need no cast.
   */
  @NonNull
  private final NestedScrollView rootView;

  /**
   * Bound to R.id.activityDisabled, the first ID bind looks up, so it is the one named whenever
   * the root holds none of the required views.
   */
  @NonNull
  public final InfoLabelView activityDisabled;

  /**
   * The three buttons share CustomMaterialButton as their type, so bind cannot tell them apart: a
   * layout that swaps their IDs still binds without error.
   */
  @NonNull
  public final CustomMaterialButton btnDone;

  @NonNull
  public final CustomMaterialButton btnFeedback;

  @NonNull
  public final CustomMaterialButton btnResetPin;

  /**
   * The weekday checkbox fields are ordered alphabetically, not Monday to Sunday, so don't rely on
   * field order to mean day order.
   */
  @NonNull
  public final CheckBox chkWorkDaysFri;

  /**
   * Like the other day boxes, declared as CheckBox, so any CheckBox subclass in the layout under
   * this ID passes the type check in bind.
   */
  @NonNull
  public final CheckBox chkWorkDaysMon;

  @NonNull
  public final CheckBox chkWorkDaysSat;

  @NonNull
  public final CheckBox chkWorkDaysSun;

  @NonNull
  public final CheckBox chkWorkDaysThu;

  @NonNull
  public final CheckBox chkWorkDaysTue;

  @NonNull
  public final CheckBox chkWorkDaysWed;

  /**
   * Held as CustomTextView, the same type as the txt fields, so only text-view members are
   * reachable without a cast.
   */
  @NonNull
  public final CustomTextView editFinishTime;

  @NonNull
  public final CustomTextView editStartTime;

  @NonNull
  public final InfoLabelView phoneDisabled;

  /**
   * An ImageView separate from seekBarRange, and looked up just before it.
   */
  @NonNull
  public final ImageView seekBarMidPoint;

  /**
   * An AppCompatSeekBar; bind checks only that it is present and of this type, and leaves its
   * progress and range as the layout set them.
   */
  @NonNull
  public final AppCompatSeekBar seekBarRange;

  /**
   * The six stepper fields are plain View, so bind accepts a view of any class under these IDs,
   * and they can never fail with ClassCastException.
   */
  @NonNull
  public final View seekBarStepper1;

  @NonNull
  public final View seekBarStepper2;

  @NonNull
  public final View seekBarStepper3;

  @NonNull
  public final View seekBarStepper4;

  @NonNull
  public final View seekBarStepper5;

  @NonNull
  public final View seekBarStepper6;

  /**
   * Bound to R.id.seekDoorRange; it is the only FrameLayout among the fields and is looked up
   * directly after the six steppers.
   */
  @NonNull
  public final FrameLayout seekDoorRange;

  /**
   * Typed as the platform android.widget.Switch, so the view under this ID must be that class or a
   * subclass, or bind fails with ClassCastException.
   */
  @NonNull
  public final Switch switchSound;

  @NonNull
  public final Switch switchVibrate;

  /**
   * bind checks only that this CustomTabBarIndicator exists and has this type; it sets none of its
   * state.
   */
  @NonNull
  public final CustomTabBarIndicator tabAccessModes;

  @NonNull
  public final CustomTextView txtAccessMode;

  @NonNull
  public final CustomTextView txtAccessModesDescription;

  /**
   * txtFar, txtNear and txtNormal are three independent CustomTextView fields; bind does not check
   * them against each other or against seekBarRange.
   */
  @NonNull
  public final CustomTextView txtFar;

  /**
   * Named txtFinishtime with a lowercase t, which is also the exact ID bind looks up; it is a
   * different view from editFinishTime.
   */
  @NonNull
  public final CustomTextView txtFinishtime;

  @NonNull
  public final CustomTextView txtNear;

  @NonNull
  public final CustomTextView txtNormal;

  @NonNull
  public final CustomTextView txtSound;

  @NonNull
  public final CustomTextView txtStartTime;

  @NonNull
  public final CustomTextView txtUnlockDoorRange;

  @NonNull
  public final CustomTextView txtVibrate;

  @NonNull
  public final CustomTextView txtWorkDays;

  /**
   * Bound to R.id.txtWorkHours, the last ID bind checks, so the exception names it only when all
   * 37 earlier views were found.
   */
  @NonNull
  public final CustomTextView txtWorkHours;

  /**
   * Only bind calls this. The non-null annotations hold because every argument was found before
   * the call.
   */
  private BottomSheetKastleSettingsBinding(@NonNull NestedScrollView rootView,
      @NonNull InfoLabelView activityDisabled, @NonNull CustomMaterialButton btnDone,
      @NonNull CustomMaterialButton btnFeedback, @NonNull CustomMaterialButton btnResetPin,
      @NonNull CheckBox chkWorkDaysFri, @NonNull CheckBox chkWorkDaysMon,
      @NonNull CheckBox chkWorkDaysSat, @NonNull CheckBox chkWorkDaysSun,
      @NonNull CheckBox chkWorkDaysThu, @NonNull CheckBox chkWorkDaysTue,
      @NonNull CheckBox chkWorkDaysWed, @NonNull CustomTextView editFinishTime,
      @NonNull CustomTextView editStartTime, @NonNull InfoLabelView phoneDisabled,
      @NonNull ImageView seekBarMidPoint, @NonNull AppCompatSeekBar seekBarRange,
      @NonNull View seekBarStepper1, @NonNull View seekBarStepper2, @NonNull View seekBarStepper3,
      @NonNull View seekBarStepper4, @NonNull View seekBarStepper5, @NonNull View seekBarStepper6,
      @NonNull FrameLayout seekDoorRange, @NonNull Switch switchSound,
      @NonNull Switch switchVibrate, @NonNull CustomTabBarIndicator tabAccessModes,
      @NonNull CustomTextView txtAccessMode, @NonNull CustomTextView txtAccessModesDescription,
      @NonNull CustomTextView txtFar, @NonNull CustomTextView txtFinishtime,
      @NonNull CustomTextView txtNear, @NonNull CustomTextView txtNormal,
      @NonNull CustomTextView txtSound, @NonNull CustomTextView txtStartTime,
      @NonNull CustomTextView txtUnlockDoorRange, @NonNull CustomTextView txtVibrate,
      @NonNull CustomTextView txtWorkDays, @NonNull CustomTextView txtWorkHours) {
    // Stores the references as given, not copies, so changes made through these fields act on the
    // live views in the layout.
    this.rootView = rootView;
    this.activityDisabled = activityDisabled;
    this.btnDone = btnDone;
    this.btnFeedback = btnFeedback;
    this.btnResetPin = btnResetPin;
    this.chkWorkDaysFri = chkWorkDaysFri;
    this.chkWorkDaysMon = chkWorkDaysMon;
    this.chkWorkDaysSat = chkWorkDaysSat;
    this.chkWorkDaysSun = chkWorkDaysSun;
    this.chkWorkDaysThu = chkWorkDaysThu;
    this.chkWorkDaysTue = chkWorkDaysTue;
    this.chkWorkDaysWed = chkWorkDaysWed;
    this.editFinishTime = editFinishTime;
    this.editStartTime = editStartTime;
    this.phoneDisabled = phoneDisabled;
    this.seekBarMidPoint = seekBarMidPoint;
    this.seekBarRange = seekBarRange;
    this.seekBarStepper1 = seekBarStepper1;
    this.seekBarStepper2 = seekBarStepper2;
    this.seekBarStepper3 = seekBarStepper3;
    this.seekBarStepper4 = seekBarStepper4;
    this.seekBarStepper5 = seekBarStepper5;
    this.seekBarStepper6 = seekBarStepper6;
    this.seekDoorRange = seekDoorRange;
    this.switchSound = switchSound;
    this.switchVibrate = switchVibrate;
    this.tabAccessModes = tabAccessModes;
    this.txtAccessMode = txtAccessMode;
    this.txtAccessModesDescription = txtAccessModesDescription;
    this.txtFar = txtFar;
    this.txtFinishtime = txtFinishtime;
    this.txtNear = txtNear;
    this.txtNormal = txtNormal;
    this.txtSound = txtSound;
    this.txtStartTime = txtStartTime;
    this.txtUnlockDoorRange = txtUnlockDoorRange;
    this.txtVibrate = txtVibrate;
    this.txtWorkDays = txtWorkDays;
    // Each final field must be assigned exactly once in this constructor or the class will not
    // compile, which catches a field added without an assignment.
    this.txtWorkHours = txtWorkHours;
  }

  /**
   * Overrides ViewBinding.getRoot with the covariant return type NestedScrollView.
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    // Returns the same view that was passed to bind and then cast to NestedScrollView.
    return rootView;
  }

  /**
   * Looks up every required view by ID in a fixed order and stops at the first one not found.
   * findChildViewById searches the descendants of rootView, not rootView itself, so every one of
   * these IDs must sit below the root. Adding a view to the layout means adding a lookup here and
   * a matching constructor argument.
   */
  @NonNull
  public static BottomSheetKastleSettingsBinding bind(@NonNull View rootView) {
    // id is reassigned before each lookup, so when the block is left early it holds the ID of the
    // view that was missing.
    int id;
    // A null lookup breaks out of this labeled block to the error below. The return inside the
    // block is reached only when every view was found.
    missingId: {
      // A NestedScrollView holds at most one direct child, so in practice every lookup here
      // searches inside that one child.
      id = R.id.activityDisabled;
      // A root that is not a ViewGroup makes findChildViewById return null, so it fails here with
      // the missing-view error for activityDisabled, not with the cast error at the end.
      InfoLabelView activityDisabled = ViewBindings.findChildViewById(rootView, id);
      // Example: with both activityDisabled and btnDone absent, this break fires first and the
      // message names only activityDisabled; btnDone is never looked up.
      if (activityDisabled == null) {
        break missingId;
      }

      id = R.id.btnDone;
      // If two descendants share an ID, findChildViewById returns the first one it finds, scanning
      // the root's direct children in order.
      CustomMaterialButton btnDone = ViewBindings.findChildViewById(rootView, id);
      if (btnDone == null) {
        break missingId;
      }

      id = R.id.btnFeedback;
      CustomMaterialButton btnFeedback = ViewBindings.findChildViewById(rootView, id);
      if (btnFeedback == null) {
        break missingId;
      }

      id = R.id.btnResetPin;
      CustomMaterialButton btnResetPin = ViewBindings.findChildViewById(rootView, id);
      if (btnResetPin == null) {
        break missingId;
      }

      // Day boxes are checked Fri, Mon, Sat, Sun, Thu, Tue, Wed, so when several are missing the
      // alphabetically first one is reported.
      id = R.id.chkWorkDaysFri;
      CheckBox chkWorkDaysFri = ViewBindings.findChildViewById(rootView, id);
      if (chkWorkDaysFri == null) {
        break missingId;
      }

      id = R.id.chkWorkDaysMon;
      CheckBox chkWorkDaysMon = ViewBindings.findChildViewById(rootView, id);
      if (chkWorkDaysMon == null) {
        break missingId;
      }

      id = R.id.chkWorkDaysSat;
      CheckBox chkWorkDaysSat = ViewBindings.findChildViewById(rootView, id);
      if (chkWorkDaysSat == null) {
        break missingId;
      }

      id = R.id.chkWorkDaysSun;
      CheckBox chkWorkDaysSun = ViewBindings.findChildViewById(rootView, id);
      if (chkWorkDaysSun == null) {
        break missingId;
      }

      id = R.id.chkWorkDaysThu;
      CheckBox chkWorkDaysThu = ViewBindings.findChildViewById(rootView, id);
      if (chkWorkDaysThu == null) {
        break missingId;
      }

      id = R.id.chkWorkDaysTue;
      CheckBox chkWorkDaysTue = ViewBindings.findChildViewById(rootView, id);
      if (chkWorkDaysTue == null) {
        break missingId;
      }

      id = R.id.chkWorkDaysWed;
      CheckBox chkWorkDaysWed = ViewBindings.findChildViewById(rootView, id);
      if (chkWorkDaysWed == null) {
        break missingId;
      }

      // The edit time views are checked finish before start, so editFinishTime is reported if both
      // are missing.
      id = R.id.editFinishTime;
      CustomTextView editFinishTime = ViewBindings.findChildViewById(rootView, id);
      if (editFinishTime == null) {
        break missingId;
      }

      id = R.id.editStartTime;
      CustomTextView editStartTime = ViewBindings.findChildViewById(rootView, id);
      if (editStartTime == null) {
        break missingId;
      }

      // phoneDisabled has the same InfoLabelView type as activityDisabled but is checked much
      // later, after all the day boxes and time views.
      id = R.id.phoneDisabled;
      InfoLabelView phoneDisabled = ViewBindings.findChildViewById(rootView, id);
      if (phoneDisabled == null) {
        break missingId;
      }

      id = R.id.seekBarMidPoint;
      ImageView seekBarMidPoint = ViewBindings.findChildViewById(rootView, id);
      if (seekBarMidPoint == null) {
        break missingId;
      }

      // The result type is taken from the variable, so a view with this ID but another type fails
      // with ClassCastException here, not with the missing-view error.
      id = R.id.seekBarRange;
      AppCompatSeekBar seekBarRange = ViewBindings.findChildViewById(rootView, id);
      if (seekBarRange == null) {
        break missingId;
      }

      id = R.id.seekBarStepper1;
      // No cast is inserted for a View-typed target, so this lookup and the next five stepper
      // lookups fail only when the ID is absent.
      View seekBarStepper1 = ViewBindings.findChildViewById(rootView, id);
      if (seekBarStepper1 == null) {
        break missingId;
      }

      id = R.id.seekBarStepper2;
      View seekBarStepper2 = ViewBindings.findChildViewById(rootView, id);
      if (seekBarStepper2 == null) {
        break missingId;
      }

      id = R.id.seekBarStepper3;
      View seekBarStepper3 = ViewBindings.findChildViewById(rootView, id);
      if (seekBarStepper3 == null) {
        break missingId;
      }

      id = R.id.seekBarStepper4;
      View seekBarStepper4 = ViewBindings.findChildViewById(rootView, id);
      if (seekBarStepper4 == null) {
        break missingId;
      }

      id = R.id.seekBarStepper5;
      View seekBarStepper5 = ViewBindings.findChildViewById(rootView, id);
      if (seekBarStepper5 == null) {
        break missingId;
      }

      // Stepper 6 ends the run from 1 to 6; if steppers 3 to 6 are all missing, the error names
      // seekBarStepper3.
      id = R.id.seekBarStepper6;
      View seekBarStepper6 = ViewBindings.findChildViewById(rootView, id);
      if (seekBarStepper6 == null) {
        break missingId;
      }

      id = R.id.seekDoorRange;
      FrameLayout seekDoorRange = ViewBindings.findChildViewById(rootView, id);
      if (seekDoorRange == null) {
        break missingId;
      }

      id = R.id.switchSound;
      // switchSound is checked before switchVibrate, matching field order.
      Switch switchSound = ViewBindings.findChildViewById(rootView, id);
      if (switchSound == null) {
        break missingId;
      }

      id = R.id.switchVibrate;
      // switchVibrate is looked up right after switchSound; if either is missing, bind stops
      // before tabAccessModes is reached.
      Switch switchVibrate = ViewBindings.findChildViewById(rootView, id);
      if (switchVibrate == null) {
        break missingId;
      }

      id = R.id.tabAccessModes;
      // tabAccessModes is looked up before txtAccessMode and txtAccessModesDescription, so a
      // layout missing all three reports tabAccessModes.
      CustomTabBarIndicator tabAccessModes = ViewBindings.findChildViewById(rootView, id);
      if (tabAccessModes == null) {
        break missingId;
      }

      id = R.id.txtAccessMode;
      CustomTextView txtAccessMode = ViewBindings.findChildViewById(rootView, id);
      if (txtAccessMode == null) {
        break missingId;
      }

      id = R.id.txtAccessModesDescription;
      CustomTextView txtAccessModesDescription = ViewBindings.findChildViewById(rootView, id);
      if (txtAccessModesDescription == null) {
        break missingId;
      }

      id = R.id.txtFar;
      // From here on every lookup targets CustomTextView and runs in field order, txtFar through
      // txtWorkHours.
      CustomTextView txtFar = ViewBindings.findChildViewById(rootView, id);
      if (txtFar == null) {
        break missingId;
      }

      id = R.id.txtFinishtime;
      CustomTextView txtFinishtime = ViewBindings.findChildViewById(rootView, id);
      if (txtFinishtime == null) {
        break missingId;
      }

      id = R.id.txtNear;
      CustomTextView txtNear = ViewBindings.findChildViewById(rootView, id);
      if (txtNear == null) {
        break missingId;
      }

      id = R.id.txtNormal;
      CustomTextView txtNormal = ViewBindings.findChildViewById(rootView, id);
      if (txtNormal == null) {
        break missingId;
      }

      id = R.id.txtSound;
      CustomTextView txtSound = ViewBindings.findChildViewById(rootView, id);
      if (txtSound == null) {
        break missingId;
      }

      id = R.id.txtStartTime;
      CustomTextView txtStartTime = ViewBindings.findChildViewById(rootView, id);
      if (txtStartTime == null) {
        break missingId;
      }

      id = R.id.txtUnlockDoorRange;
      CustomTextView txtUnlockDoorRange = ViewBindings.findChildViewById(rootView, id);
      if (txtUnlockDoorRange == null) {
        break missingId;
      }

      id = R.id.txtVibrate;
      CustomTextView txtVibrate = ViewBindings.findChildViewById(rootView, id);
      if (txtVibrate == null) {
        break missingId;
      }

      id = R.id.txtWorkDays;
      CustomTextView txtWorkDays = ViewBindings.findChildViewById(rootView, id);
      if (txtWorkDays == null) {
        break missingId;
      }

      // Last lookup; passing it means all 38 children were found, and only the root cast below can
      // still fail.
      id = R.id.txtWorkHours;
      CustomTextView txtWorkHours = ViewBindings.findChildViewById(rootView, id);
      if (txtWorkHours == null) {
        break missingId;
      }

      // The cast requires the layout root to be a NestedScrollView. Any other root type throws
      // ClassCastException here, and only after all child lookups have succeeded.
      return new BottomSheetKastleSettingsBinding((NestedScrollView) rootView, activityDisabled, btnDone,
          btnFeedback, btnResetPin, chkWorkDaysFri, chkWorkDaysMon, chkWorkDaysSat, chkWorkDaysSun,
          chkWorkDaysThu, chkWorkDaysTue, chkWorkDaysWed, editFinishTime, editStartTime,
          phoneDisabled, seekBarMidPoint, seekBarRange, seekBarStepper1, seekBarStepper2,
          seekBarStepper3, seekBarStepper4, seekBarStepper5, seekBarStepper6, seekDoorRange,
          switchSound, switchVibrate, tabAccessModes, txtAccessMode, txtAccessModesDescription,
          txtFar, txtFinishtime, txtNear, txtNormal, txtSound, txtStartTime, txtUnlockDoorRange,
          txtVibrate, txtWorkDays, txtWorkHours);
    }
    // Reached only through a break. The name has the form package:id/entry, for example
    // "<package>:id/btnDone" when the done button is missing.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here, instead of returning null, means callers never receive a binding that has
    // missing views.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
