/*
 * Resolves the child views of a form layout in a single pass of bind and wraps them, with the
 * root, in an object whose references never change afterwards. bind is the only way in. It tries
 * twenty-three IDs in a fixed order, leaves a labelled block at the first miss, and turns that ID
 * into a resource name for a NullPointerException. Only when every lookup succeeds does it cast
 * the root and call the private constructor, which copies twenty-two of the views into final
 * fields and drops the toolbar. getRoot then hands back the same root object that bind received.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.AdjustableImageHeaderView;
import com.dalteza.fusionapplication.customview.CbreToolbar;
import com.dalteza.fusionapplication.customview.CustomMaterialButton;
import com.dalteza.fusionapplication.customview.CustomTextView;
import com.dalteza.fusionapplication.customview.HeaderWithIconView;
import com.dalteza.fusionapplication.customview.InfoLabelView;
import com.dalteza.fusionapplication.customview.ListSectionHeaderView;
import com.dalteza.fusionapplication.customview.formfields.DateFormFieldView;
import com.dalteza.fusionapplication.customview.formfields.MultiLineTextFormFieldView;
import com.dalteza.fusionapplication.customview.formfields.SelectionFormFieldView;
import com.dalteza.fusionapplication.customview.formfields.SingleLineTextFormFieldView;

/**
 * Holds typed references to the views of the access request form, looked up once in bind(). Every
 * public field is non-null once an instance exists, because bind() never builds one while a
 * required view is missing.
 */
public final class FragmentLoadingBayRequestBinding implements ViewBinding {
    /**
     * The same object that was passed to bind, after its cast to LinearLayout. getRoot returns it,
     * so it is the view to attach or return from onCreateView.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final DateFormFieldView accessDateField;

    @NonNull
    public final SelectionFormFieldView arrivalTimeField;

    @NonNull
    public final InfoLabelView arrivalTimeInfo;

    @NonNull
    public final SelectionFormFieldView buildingField;

    @NonNull
    public final HeaderWithIconView buildingInfoRow;

    @NonNull
    public final MultiLineTextFormFieldView commentsField;

    @NonNull
    public final SingleLineTextFormFieldView companyField;

    @NonNull
    public final CustomTextView descriptionHeader;

    @NonNull
    public final CustomTextView descriptionLabel;

    /**
     * Typed as plain View, so any view class carrying the divider ID satisfies the lookup and no
     * cast can fail for it.
     */
    @NonNull
    public final View divider;

    @NonNull
    public final SelectionFormFieldView floorNumberField;

    /**
     * A LinearLayout inside the LinearLayout root. Because lookups skip the root itself, this ID
     * has to be on a separate descendant.
     */
    @NonNull
    public final LinearLayout formContainer;

    @NonNull
    public final HeaderWithIconView heightLimitRow;

    @NonNull
    public final AdjustableImageHeaderView imageHeaderView;

    @NonNull
    public final HeaderWithIconView openingHoursRow;

    @NonNull
    public final SingleLineTextFormFieldView registrationNumberField;

    /**
     * Typed as the framework ScrollView, so a view of another class under this ID fails the cast
     * rather than the null check.
     */
    @NonNull
    public final ScrollView scrollView;

    @NonNull
    public final ListSectionHeaderView sectionHeaderView;

    @NonNull
    public final SingleLineTextFormFieldView shopNumberField;

    /**
     * The field is named submitButton but is filled from the view with ID submitBtn, so a search
     * for the field name will not find the ID.
     */
    @NonNull
    public final CustomMaterialButton submitButton;

    @NonNull
    public final SelectionFormFieldView vehicleDetailsField;

    /**
     * The last view looked up in bind, so once it is found every required view is known to exist.
     */
    @NonNull
    public final InfoLabelView warningLabelView;

    /**
     * Private, so the only way to get an instance is bind(), which runs after every lookup has
     * succeeded.
     */
    private FragmentLoadingBayRequestBinding(@NonNull LinearLayout rootView,
            @NonNull DateFormFieldView accessDateField,
            @NonNull SelectionFormFieldView arrivalTimeField, @NonNull InfoLabelView arrivalTimeInfo,
            @NonNull SelectionFormFieldView buildingField,
            @NonNull HeaderWithIconView buildingInfoRow, @NonNull CbreToolbar cbreToolbarView,
            @NonNull MultiLineTextFormFieldView commentsField,
            @NonNull SingleLineTextFormFieldView companyField,
            @NonNull CustomTextView descriptionHeader, @NonNull CustomTextView descriptionLabel,
            @NonNull View divider, @NonNull SelectionFormFieldView floorNumberField,
            @NonNull LinearLayout formContainer, @NonNull HeaderWithIconView heightLimitRow,
            @NonNull AdjustableImageHeaderView imageHeaderView,
            @NonNull HeaderWithIconView openingHoursRow,
            @NonNull SingleLineTextFormFieldView registrationNumberField,
            @NonNull ScrollView scrollView, @NonNull ListSectionHeaderView sectionHeaderView,
            @NonNull SingleLineTextFormFieldView shopNumberField,
            @NonNull CustomMaterialButton submitButton,
            @NonNull SelectionFormFieldView vehicleDetailsField,
            @NonNull InfoLabelView warningLabelView) {
        // Twenty-three views arrive but only twenty-two are stored. cbreToolbarView is never
        // assigned, so the toolbar must exist for bind to succeed yet cannot be reached through
        // this binding.
        this.rootView = rootView;
        this.accessDateField = accessDateField;
        this.arrivalTimeField = arrivalTimeField;
        this.arrivalTimeInfo = arrivalTimeInfo;
        this.buildingField = buildingField;
        this.buildingInfoRow = buildingInfoRow;
        this.commentsField = commentsField;
        this.companyField = companyField;
        this.descriptionHeader = descriptionHeader;
        this.descriptionLabel = descriptionLabel;
        this.divider = divider;
        this.floorNumberField = floorNumberField;
        this.formContainer = formContainer;
        this.heightLimitRow = heightLimitRow;
        this.imageHeaderView = imageHeaderView;
        this.openingHoursRow = openingHoursRow;
        this.registrationNumberField = registrationNumberField;
        this.scrollView = scrollView;
        this.sectionHeaderView = sectionHeaderView;
        this.shopNumberField = shopNumberField;
        // Stores the view looked up under ID submitBtn.
        this.submitButton = submitButton;
        this.vehicleDetailsField = vehicleDetailsField;
        this.warningLabelView = warningLabelView;
    }

    /**
     * Overrides ViewBinding's getRoot with the narrower LinearLayout return type, so callers that
     * need layout methods can use it without a cast.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        // Returns the stored root with no lookup, so repeated calls are cheap and always give the
        // same instance.
        return rootView;
    }

    /**
     * Looks up each required child by ID and throws if any is absent. rootView must be a
     * LinearLayout: any other type passes every lookup and then fails the cast below with
     * ClassCastException.
     */
    @NonNull
    public static FragmentLoadingBayRequestBinding bind(@NonNull View rootView) {
        // Declared outside the labelled block so that, after a break, it still holds the ID of the
        // view that was not found.
        int id;
        // Each failed lookup breaks out of this block, and reaching its end means a view was
        // missing. Lookups run in the order written and stop at the first miss, so one call
        // reports at most one missing ID.
        missingId: {
            // Lookups follow the alphabetical order of the IDs. For example, if both companyField
            // and warningLabelView are absent, the exception names companyField, and
            // warningLabelView is never tried.
            id = R.id.accessDateField;
            // findChildViewById searches only rootView's descendants, so an ID on rootView itself
            // never matches.
            DateFormFieldView accessDateField = ViewBindings.findChildViewById(rootView, id);
            // findChildViewById is generic and casts to the declared type. A view of a different
            // class under this ID therefore throws ClassCastException at the assignment instead of
            // being reported as missing.
            if (accessDateField == null) {
                break missingId;
            }

            id = R.id.arrivalTimeField;
            SelectionFormFieldView arrivalTimeField = ViewBindings.findChildViewById(rootView, id);
            // Each step follows the same pattern: set id first, then look up, then break on null.
            // The id is assigned before the lookup so that the name reported after the break
            // matches the view that failed.
            if (arrivalTimeField == null) {
                break missingId;
            }

            id = R.id.arrivalTimeInfo;
            InfoLabelView arrivalTimeInfo = ViewBindings.findChildViewById(rootView, id);
            if (arrivalTimeInfo == null) {
                break missingId;
            }

            id = R.id.buildingField;
            SelectionFormFieldView buildingField = ViewBindings.findChildViewById(rootView, id);
            // arrivalTimeField, buildingField, floorNumberField and vehicleDetailsField share the
            // SelectionFormFieldView type. A mix-up in which ID feeds which variable still
            // compiles.
            if (buildingField == null) {
                break missingId;
            }

            id = R.id.buildingInfoRow;
            HeaderWithIconView buildingInfoRow = ViewBindings.findChildViewById(rootView, id);
            if (buildingInfoRow == null) {
                break missingId;
            }

            // The toolbar is checked like every other view, and a missing toolbar aborts bind, but
            // it is only held in this local and is not kept by the constructor.
            id = R.id.cbre_toolbar_view;
            CbreToolbar cbreToolbarView = ViewBindings.findChildViewById(rootView, id);
            if (cbreToolbarView == null) {
                break missingId;
            }

            id = R.id.commentsField;
            MultiLineTextFormFieldView commentsField = ViewBindings.findChildViewById(rootView, id);
            if (commentsField == null) {
                break missingId;
            }

            id = R.id.companyField;
            SingleLineTextFormFieldView companyField = ViewBindings.findChildViewById(rootView, id);
            if (companyField == null) {
                break missingId;
            }

            id = R.id.descriptionHeader;
            CustomTextView descriptionHeader = ViewBindings.findChildViewById(rootView, id);
            if (descriptionHeader == null) {
                break missingId;
            }

            // descriptionHeader and descriptionLabel are both CustomTextView and sit next to each
            // other in the argument list. Swapping them in the constructor call would compile and
            // silently wire the wrong text.
            id = R.id.descriptionLabel;
            CustomTextView descriptionLabel = ViewBindings.findChildViewById(rootView, id);
            if (descriptionLabel == null) {
                break missingId;
            }

            // Being a plain View, this lookup can only fail by returning null, never by a wrong
            // type.
            id = R.id.divider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = R.id.floorNumberField;
            SelectionFormFieldView floorNumberField = ViewBindings.findChildViewById(rootView, id);
            if (floorNumberField == null) {
                break missingId;
            }

            id = R.id.formContainer;
            LinearLayout formContainer = ViewBindings.findChildViewById(rootView, id);
            if (formContainer == null) {
                break missingId;
            }

            id = R.id.heightLimitRow;
            HeaderWithIconView heightLimitRow = ViewBindings.findChildViewById(rootView, id);
            if (heightLimitRow == null) {
                break missingId;
            }

            id = R.id.imageHeaderView;
            AdjustableImageHeaderView imageHeaderView = ViewBindings.findChildViewById(rootView, id);
            if (imageHeaderView == null) {
                break missingId;
            }

            // buildingInfoRow, heightLimitRow and openingHoursRow are all HeaderWithIconView, so
            // only their IDs tell them apart.
            id = R.id.openingHoursRow;
            HeaderWithIconView openingHoursRow = ViewBindings.findChildViewById(rootView, id);
            if (openingHoursRow == null) {
                break missingId;
            }

            id = R.id.registrationNumberField;
            SingleLineTextFormFieldView registrationNumberField = ViewBindings.findChildViewById(rootView, id);
            if (registrationNumberField == null) {
                break missingId;
            }

            // This lookup needs a descendant whose ID is scrollView. The root itself, even if it
            // carried that ID, would not match.
            id = R.id.scrollView;
            ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            id = R.id.sectionHeaderView;
            ListSectionHeaderView sectionHeaderView = ViewBindings.findChildViewById(rootView, id);
            if (sectionHeaderView == null) {
                break missingId;
            }

            // companyField, registrationNumberField and shopNumberField are the three
            // SingleLineTextFormFieldView lookups. Their order in the constructor arguments must
            // match the parameter order.
            id = R.id.shopNumberField;
            SingleLineTextFormFieldView shopNumberField = ViewBindings.findChildViewById(rootView, id);
            if (shopNumberField == null) {
                break missingId;
            }

            // The ID is submitBtn, which still fits the alphabetical order of the lookups, between
            // shopNumberField and vehicleDetailsField.
            id = R.id.submitBtn;
            CustomMaterialButton submitButton = ViewBindings.findChildViewById(rootView, id);
            if (submitButton == null) {
                break missingId;
            }

            id = R.id.vehicleDetailsField;
            SelectionFormFieldView vehicleDetailsField = ViewBindings.findChildViewById(rootView, id);
            if (vehicleDetailsField == null) {
                break missingId;
            }

            // Both warningLabelView and arrivalTimeInfo are InfoLabelView, so each relies on its
            // own ID to land in the right field.
            id = R.id.warningLabelView;
            InfoLabelView warningLabelView = ViewBindings.findChildViewById(rootView, id);
            if (warningLabelView == null) {
                // Breaking here leaves id set to the ID of warningLabelView, and that resource
                // name is the one the exception reports.
                break missingId;
            }

            // The cast runs only here, after all children were found, so a wrongly typed root is
            // reported as a ClassCastException, not as a missing view.
            return new FragmentLoadingBayRequestBinding((LinearLayout) rootView, accessDateField,
                    arrivalTimeField, arrivalTimeInfo, buildingField, buildingInfoRow,
                    cbreToolbarView, commentsField, companyField, descriptionHeader,
                    descriptionLabel, divider, floorNumberField, formContainer, heightLimitRow,
                    imageHeaderView, openingHoursRow, registrationNumberField, scrollView,
                    sectionHeaderView, shopNumberField, submitButton, vehicleDetailsField,
                    warningLabelView);
        }
        // Turns the numeric ID into its resource name for the message, for example
        // "package:id/companyField". getResourceName throws Resources.NotFoundException if the ID
        // itself is unknown.
        String missingId = rootView.getResources().getResourceName(id);
        // Reported as a NullPointerException naming the first view that could not be found.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
