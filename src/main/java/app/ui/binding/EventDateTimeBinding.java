/*
 * Wraps a date and time row whose LinearLayout root holds a date text view and a time text view.
 * bind checks both text children, in that order, before it builds the binding, and reports the
 * first missing id.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.CustomTextView;

public final class EventDateTimeBinding implements ViewBinding {

    private final LinearLayout rootView;
    public final CustomTextView eventDate;
    public final LinearLayout eventDateTime;
    public final CustomTextView eventTime;

    private EventDateTimeBinding(LinearLayout linearLayout, CustomTextView eventDateTv, LinearLayout eventLayout, CustomTextView eventTimeTv) {
        this.rootView = linearLayout;
        this.eventDate = eventDateTv;
        this.eventDateTime = eventLayout;
        this.eventTime = eventTimeTv;
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static EventDateTimeBinding bind(View view) {
        int i = R.id.eventDateTv;
        CustomTextView eventDateTv = (CustomTextView) ViewBindings.findChildViewById(view, i);
        if (eventDateTv != null) {
            // The root itself serves as eventDateTime, so rootView and eventDateTime refer to the
            // same LinearLayout; the cast runs only once the date view has been found.
            LinearLayout eventLayout = (LinearLayout) view;
            i = R.id.eventTimeTv;
            CustomTextView eventTimeTv = (CustomTextView) ViewBindings.findChildViewById(view, i);
            if (eventTimeTv != null) {
                return new EventDateTimeBinding(eventLayout, eventDateTv, eventLayout, eventTimeTv);
            }
        }
        // i still holds the last id tried, so the message names eventTimeTv when only the time
        // view is missing.
        String missingId = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
