/*
 * Wraps an inflated reader-screen view tree in typed handles. bind is the only way to create an
 * instance: it searches the root's descendants for twenty IDs in a fixed order, casts each result
 * to its expected type and passes them all to the private constructor. The constructor keeps
 * fourteen as public final fields and the root in a private field that getRoot returns. The first
 * lookup that returns null stops the search and becomes a NullPointerException naming that ID. An
 * instance holds no other state, and its references never change after bind.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.CbreToolbar;
import com.dalteza.fusionapplication.customview.CustomMaterialButton;
import com.dalteza.fusionapplication.customview.CustomRelativeLayout;
import com.dalteza.fusionapplication.customview.CustomTextView;
import com.dalteza.fusionapplication.customview.InfoLabelView;

/**
 * Handles for the reader screen. Some required views are looked up by bind only to prove they
 * exist: doorsOutOfRange, footer, fragmentContainer, kastleDoor, scrollView and
 * txtNoDoorDescription have no field.
 */
public final class FragmentKastlePresenceBinding implements ViewBinding {

    /**
     * Kept with its concrete CustomRelativeLayout type so getRoot can return it without a cast at
     * the call site.
     */
    private final CustomRelativeLayout rootView;
    public final CustomMaterialButton refreshButton;
    public final CustomMaterialButton unlockButton;
    /**
     * Comes from the cbre_toolbar_view ID, so searching the layout for a view named toolbar finds
     * nothing.
     */
    public final CbreToolbar toolbar;
    public final InfoLabelView cvBluetoothDisabled;
    /**
     * Typed as RelativeLayout, so any RelativeLayout subclass carrying the cvKastleContainer ID
     * passes the cast in bind.
     */
    public final RelativeLayout kastleContainer;
    public final InfoLabelView cvLocationPermissionWarning;
    public final ImageView kastleReaderImage;
    public final TextView kastleStatus;
    public final InfoLabelView locationServicesWarning;
    /**
     * Both in-range containers are stored as ConstraintLayout; a view of another layout type with
     * either ID fails its cast in bind.
     */
    public final ConstraintLayout noReaderInRange;
    public final CustomTextView readerAccessType;
    public final ConstraintLayout readerInRange;
    public final CustomTextView readerTitle;
    public final CustomTextView txtReaderId;

    /**
     * Several names change on the way in. btnRefresh becomes refreshButton, btnUnlock becomes
     * unlockButton, and cvBluetoothDisabled becomes cvBluetoothDisabled. cvKastleContainer
     * becomes kastleContainer, cvLocationPermissionWarning becomes cvLocationPermissionWarning, and
     * imgKastleReader becomes kastleReaderImage.
     */
    private FragmentKastlePresenceBinding(CustomRelativeLayout customRelativeLayout, CustomMaterialButton btnRefresh, CustomMaterialButton btnUnlock, CbreToolbar cbreToolbarView, InfoLabelView cvBluetoothDisabled, RelativeLayout cvKastleContainer, InfoLabelView cvLocationPermissionWarning, CustomTextView doorsOutOfRange, LinearLayout footer, FrameLayout fragmentContainer, ImageView imgKastleReader, ImageView kastleDoor, TextView kastleStatus, InfoLabelView locationServicesWarning, ConstraintLayout noReaderInRange, CustomTextView readerAccessType, ConstraintLayout readerInRange, CustomTextView readerTitle, ScrollView scrollView, CustomTextView txtNoDoorDescription, CustomTextView txtReaderId) {
        // Already cast by bind, so the constructor does no type checking of its own.
        this.rootView = customRelativeLayout;
        this.refreshButton = btnRefresh;
        this.unlockButton = btnUnlock;
        this.toolbar = cbreToolbarView;
        this.cvBluetoothDisabled = cvBluetoothDisabled;
        this.kastleContainer = cvKastleContainer;
        this.cvLocationPermissionWarning = cvLocationPermissionWarning;
        // Stored under a name that differs from its imgKastleReader ID.
        this.kastleReaderImage = imgKastleReader;
        this.kastleStatus = kastleStatus;
        this.locationServicesWarning = locationServicesWarning;
        this.noReaderInRange = noReaderInRange;
        this.readerAccessType = readerAccessType;
        this.readerInRange = readerInRange;
        this.readerTitle = readerTitle;
        // Only fields assigned here reach callers; the remaining constructor parameters are
        // dropped once the constructor returns.
        this.txtReaderId = txtReaderId;
    }

    /**
     * Narrows ViewBinding's View return type to CustomRelativeLayout, which is legal as a
     * covariant override.
     */
    @Override
    public CustomRelativeLayout getRoot() {
        // Returns the same instance bind received, not a copy or a fresh inflation.
        return this.rootView;
    }

    /**
     * All twenty children must be present among the root's descendants, and lookup stops at the
     * first null. i tracks the ID being tried, so the exception reports the first absent view in
     * this order. Reordering these checks changes which ID is reported when several are missing.
     */
    public static FragmentKastlePresenceBinding bind(View view) {
        // i starts on the first ID, so a missing btnRefresh is reported without any further
        // assignment.
        int i = R.id.btnRefresh;
        // findChildViewById returns null when no descendant has the ID, and casting null succeeds,
        // so an absent view reaches the null check below instead of throwing here.
        CustomMaterialButton btnRefresh = (CustomMaterialButton) ViewBindings.findChildViewById(view, i);
        if (btnRefresh != null) {
            i = R.id.btnUnlock;
            CustomMaterialButton btnUnlock = (CustomMaterialButton) ViewBindings.findChildViewById(view, i);
            if (btnUnlock != null) {
                i = R.id.cbre_toolbar_view;
                // The toolbar lookup uses the underscore-style ID; its result is stored as the
                // toolbar field.
                CbreToolbar cbreToolbarView = (CbreToolbar) ViewBindings.findChildViewById(view, i);
                if (cbreToolbarView != null) {
                    i = R.id.cvBluetoothDisabled;
                    InfoLabelView cvBluetoothDisabled = (InfoLabelView) ViewBindings.findChildViewById(view, i);
                    if (cvBluetoothDisabled != null) {
                        i = R.id.cvKastleContainer;
                        // A descendant with this ID that is not a RelativeLayout throws
                        // ClassCastException here, before later IDs are searched.
                        RelativeLayout cvKastleContainer = (RelativeLayout) ViewBindings.findChildViewById(view, i);
                        if (cvKastleContainer != null) {
                            i = R.id.cvLocationPermissionWarning;
                            InfoLabelView cvLocationPermissionWarning = (InfoLabelView) ViewBindings.findChildViewById(view, i);
                            if (cvLocationPermissionWarning != null) {
                                i = R.id.doorsOutOfRange;
                                // doorsOutOfRange is required but only passed to the constructor,
                                // which does not keep it.
                                CustomTextView doorsOutOfRange = (CustomTextView) ViewBindings.findChildViewById(view, i);
                                if (doorsOutOfRange != null) {
                                    // For example, if footer is absent, the first seven lookups
                                    // succeed, i becomes the footer ID, this lookup returns null,
                                    // and control falls out of every enclosing if to the throw.
                                    // fragmentContainer and all later IDs are never searched.
                                    i = R.id.footer;
                                    LinearLayout footer = (LinearLayout) ViewBindings.findChildViewById(view, i);
                                    if (footer != null) {
                                        i = R.id.fragmentContainer;
                                        // fragmentContainer must exist as a FrameLayout descendant
                                        // but gets no field.
                                        FrameLayout fragmentContainer = (FrameLayout) ViewBindings.findChildViewById(view, i);
                                        if (fragmentContainer != null) {
                                            i = R.id.imgKastleReader;
                                            // Found under imgKastleReader and later stored as
                                            // kastleReaderImage.
                                            ImageView imgKastleReader = (ImageView) ViewBindings.findChildViewById(view, i);
                                            if (imgKastleReader != null) {
                                                i = R.id.kastleDoor;
                                                // kastleDoor, like the ImageView above it, must be
                                                // an ImageView descendant, but this one is passed to
                                                // the constructor and then dropped.
                                                ImageView kastleDoor = (ImageView) ViewBindings.findChildViewById(view, i);
                                                if (kastleDoor != null) {
                                                    i = R.id.kastleStatus;
                                                    // Typed as a plain TextView, so any TextView
                                                    // subclass with this ID passes the cast.
                                                    TextView kastleStatus = (TextView) ViewBindings.findChildViewById(view, i);
                                                    if (kastleStatus != null) {
                                                        i = R.id.locationServicesWarning;
                                                        // A second InfoLabelView warning, distinct from
                                                        // cvLocationPermissionWarning; each has its own ID
                                                        // and field.
                                                        InfoLabelView locationServicesWarning = (InfoLabelView) ViewBindings.findChildViewById(view, i);
                                                        if (locationServicesWarning != null) {
                                                            i = R.id.noReaderInRange;
                                                            // Both noReaderInRange and readerInRange must be
                                                            // present for bind to succeed.
                                                            ConstraintLayout noReaderInRange = (ConstraintLayout) ViewBindings.findChildViewById(view, i);
                                                            if (noReaderInRange != null) {
                                                                i = R.id.readerAccessType;
                                                                // readerAccessType sits between the two in-range
                                                                // containers in lookup order, so it is reported
                                                                // before readerInRange when both are missing.
                                                                CustomTextView readerAccessType = (CustomTextView) ViewBindings.findChildViewById(view, i);
                                                                if (readerAccessType != null) {
                                                                    i = R.id.readerInRange;
                                                                    // The second in-range container; if noReaderInRange
                                                                    // is absent too, the earlier ID wins the message.
                                                                    ConstraintLayout readerInRange = (ConstraintLayout) ViewBindings.findChildViewById(view, i);
                                                                    if (readerInRange != null) {
                                                                        i = R.id.readerTitle;
                                                                        CustomTextView readerTitle = (CustomTextView) ViewBindings.findChildViewById(view, i);
                                                                        if (readerTitle != null) {
                                                                            i = R.id.scrollView;
                                                                            // scrollView is required only for presence and has
                                                                            // no field.
                                                                            ScrollView scrollView = (ScrollView) ViewBindings.findChildViewById(view, i);
                                                                            if (scrollView != null) {
                                                                                i = R.id.txtNoDoorDescription;
                                                                                // txtNoDoorDescription is required for presence and
                                                                                // has no field.
                                                                                CustomTextView txtNoDoorDescription = (CustomTextView) ViewBindings.findChildViewById(view, i);
                                                                                if (txtNoDoorDescription != null) {
                                                                                    i = R.id.txtReaderId;
                                                                                    // The twentieth and last lookup; only when it
                                                                                    // succeeds does control reach construction.
                                                                                    CustomTextView txtReaderId = (CustomTextView) ViewBindings.findChildViewById(view, i);
                                                                                    // Passing this check means all twenty children were
                                                                                    // found with their expected types, leaving only the
                                                                                    // root cast to fail.
                                                                                    if (txtReaderId != null) {
                                                                                        // The root must be a CustomRelativeLayout. Otherwise
                                                                                        // this cast throws ClassCastException even after
                                                                                        // every child was found.
                                                                                        return new FragmentKastlePresenceBinding((CustomRelativeLayout) view, btnRefresh, btnUnlock, cbreToolbarView, cvBluetoothDisabled, cvKastleContainer, cvLocationPermissionWarning, doorsOutOfRange, footer, fragmentContainer, imgKastleReader, kastleDoor, kastleStatus, locationServicesWarning, noReaderInRange, readerAccessType, readerInRange, readerTitle, scrollView, txtNoDoorDescription, txtReaderId);
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // For example, with btnRefresh present and btnUnlock absent, i still holds the btnUnlock
        // ID. getResourceName turns it into the full package:type/name string for the message.
        String missingId = view.getResources().getResourceName(i);
        // The exception is unchecked, so bind declares nothing; a caller that must survive a
        // layout lacking one of these IDs has to catch NullPointerException itself.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
