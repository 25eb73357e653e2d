/*
 * Holds the ScrollView root of the dialog shown after an elevator call, plus the car button, the
 * destination label and the dismiss button. bind looks up five children in a fixed order and
 * builds the object only when all five exist. If one is missing, it throws a NullPointerException
 * naming that child's resource.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.CustomMaterialButton;
import com.dalteza.fusionapplication.customview.CustomTextView;

public final class DialogBraxosElevatorCalledBinding implements ViewBinding {
    private final ScrollView rootView;

    public final CustomMaterialButton calledCarText;

    public final CustomTextView calledDestination;

    public final ImageButton modalDismissImage;

    /**
     * calledCarLabel and modalImage must exist for bind to succeed, but no field keeps them, so
     * callers reach only the three public views and the root.
     */
    private DialogBraxosElevatorCalledBinding(ScrollView rootView, CustomTextView calledCarLabel,
            CustomMaterialButton calledCarText, CustomTextView calledDestination,
            ImageButton modalDismissImage, ImageView modalImage) {
        this.rootView = rootView;
        this.calledCarText = calledCarText;
        this.calledDestination = calledDestination;
        this.modalDismissImage = modalDismissImage;
    }

    @Override
    public ScrollView getRoot() {
        return rootView;
    }


    /**
     * The checks run in order: label, car text, destination, dismiss button, image. The exception
     * therefore names the first missing view in that order, even when several are absent.
     */
    public static DialogBraxosElevatorCalledBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.braxos_elevator_called_car_label;
            // findChildViewById is generic, so the assignment casts the result. A view that has
            // this ID but is not a CustomTextView throws ClassCastException here, not the
            // missing-view exception.
            CustomTextView calledCarLabel = ViewBindings.findChildViewById(rootView, id);
            if (calledCarLabel == null) {
                break missingId;
            }

            id = R.id.braxos_elevator_called_car_text;
            CustomMaterialButton calledCarText = ViewBindings.findChildViewById(rootView, id);
            if (calledCarText == null) {
                break missingId;
            }

            id = R.id.braxos_elevator_called_destination;
            CustomTextView calledDestination = ViewBindings.findChildViewById(rootView, id);
            if (calledDestination == null) {
                break missingId;
            }

            id = R.id.modalDismissImage;
            ImageButton modalDismissImage = ViewBindings.findChildViewById(rootView, id);
            if (modalDismissImage == null) {
                break missingId;
            }

            id = R.id.modalImage;
            ImageView modalImage = ViewBindings.findChildViewById(rootView, id);
            if (modalImage == null) {
                break missingId;
            }

            return new DialogBraxosElevatorCalledBinding((ScrollView) rootView, calledCarLabel,
                    calledCarText, calledDestination, modalDismissImage, modalImage);
        }
        // getResourceName gives the "package:type/entry" form, so a missing destination view would
        // report an entry of braxos_elevator_called_destination.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
