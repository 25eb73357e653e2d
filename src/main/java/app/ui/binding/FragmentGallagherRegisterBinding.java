/*
 * Binds an inflated layout whose root is a LinearLayout to typed, final references for the
 * controls it shows. The static bind method looks up each required descendant by resource id in a
 * fixed order and stops at the first that is absent, reporting it by name. When every lookup
 * succeeds, it passes all found views to the private constructor, which keeps the root and eight
 * of them. Callers then read the public fields or getRoot; the fields never change, so a layout
 * inflated again needs a new binding.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.CbreToolbar;
import com.dalteza.fusionapplication.customview.CustomEditText;
import com.dalteza.fusionapplication.customview.CustomMaterialButton;
import com.dalteza.fusionapplication.customview.CustomTextView;
import com.dalteza.fusionapplication.customview.InfoLabelView;

public final class FragmentGallagherRegisterBinding implements ViewBinding {

    /**
     * Holds the view passed to bind after the cast, so getRoot can return it typed as LinearLayout
     * rather than plain View.
     */
    private final LinearLayout rootView;
    public final CustomTextView openSettings;
    public final CustomMaterialButton registerAccessButton;
    public final CustomMaterialButton troubleRegisteringButton;
    public final CbreToolbar toolbar;
    public final CustomEditText etPinEntry;
    public final LinearLayout lockScreenWarning;
    public final CustomTextView phoneExplanation;
    public final InfoLabelView warningLabelView;

    /**
     * Receives every view bind found, in lookup order, but assigns only nine of them to fields;
     * the ImageView and ScrollView arguments are not stored, so callers cannot reach those views
     * through this binding.
     */
    private FragmentGallagherRegisterBinding(LinearLayout linearLayout, CustomTextView btnOpenSettings, CustomMaterialButton btnRegisterAccess, CustomMaterialButton btnTroubleRegistering, CbreToolbar cbreToolbarView, CustomEditText etPinEntry, ImageView kastleDoor, LinearLayout lockScreenWarning, CustomTextView phoneExplanation, ScrollView scrollView, InfoLabelView warningLabelView) {
        this.rootView = linearLayout;
        this.openSettings = btnOpenSettings;
        this.registerAccessButton = btnRegisterAccess;
        this.troubleRegisteringButton = btnTroubleRegistering;
        this.toolbar = cbreToolbarView;
        this.etPinEntry = etPinEntry;
        this.lockScreenWarning = lockScreenWarning;
        this.phoneExplanation = phoneExplanation;
        this.warningLabelView = warningLabelView;
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }

    /**
     * Each lookup sits inside the previous one's null check, and i is reassigned just before it.
     * When any lookup returns null, control falls out of every enclosing if with i still holding
     * that view's id. For example, if the PIN field is absent, the last assignment to run set i to
     * R.id.etPinEntry, and the exception names that entry; views after it in the order are never
     * looked up.
     */
    public static FragmentGallagherRegisterBinding bind(View view) {
        int i = R.id.btnOpenSettings;
        CustomTextView btnOpenSettings = (CustomTextView) ViewBindings.findChildViewById(view, i);
        if (btnOpenSettings != null) {
            i = R.id.btnRegisterAccess;
            CustomMaterialButton btnRegisterAccess = (CustomMaterialButton) ViewBindings.findChildViewById(view, i);
            if (btnRegisterAccess != null) {
                i = R.id.btnTroubleRegistering;
                CustomMaterialButton btnTroubleRegistering = (CustomMaterialButton) ViewBindings.findChildViewById(view, i);
                if (btnTroubleRegistering != null) {
                    i = R.id.cbre_toolbar_view;
                    CbreToolbar cbreToolbarView = (CbreToolbar) ViewBindings.findChildViewById(view, i);
                    if (cbreToolbarView != null) {
                        i = R.id.etPinEntry;
                        CustomEditText etPinEntry = (CustomEditText) ViewBindings.findChildViewById(view, i);
                        if (etPinEntry != null) {
                            // bind fails if this image is absent, even though no field exposes it
                            // afterward.
                            i = R.id.kastleDoor;
                            ImageView kastleDoor = (ImageView) ViewBindings.findChildViewById(view, i);
                            if (kastleDoor != null) {
                                i = R.id.lockScreenWarning;
                                LinearLayout lockScreenWarning = (LinearLayout) ViewBindings.findChildViewById(view, i);
                                if (lockScreenWarning != null) {
                                    i = R.id.phoneExplanation;
                                    CustomTextView phoneExplanation = (CustomTextView) ViewBindings.findChildViewById(view, i);
                                    if (phoneExplanation != null) {
                                        i = R.id.scrollView;
                                        ScrollView scrollView = (ScrollView) ViewBindings.findChildViewById(view, i);
                                        if (scrollView != null) {
                                            i = R.id.warningLabelView;
                                            InfoLabelView warningLabelView = (InfoLabelView) ViewBindings.findChildViewById(view, i);
                                            if (warningLabelView != null) {
                                                // Reached only when all ten lookups returned a view;
                                                // the cast throws ClassCastException if the root
                                                // passed in is not a LinearLayout.
                                                return new FragmentGallagherRegisterBinding((LinearLayout) view, btnOpenSettings, btnRegisterAccess, btnTroubleRegistering, cbreToolbarView, etPinEntry, kastleDoor, lockScreenWarning, phoneExplanation, scrollView, warningLabelView);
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
        // getResourceName turns the numeric id into its full package:type/entry name, so the
        // message tells which view the layout lacks rather than printing a bare integer.
        String missingId = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
