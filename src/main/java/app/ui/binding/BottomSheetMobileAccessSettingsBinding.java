/*
 * Binds the mobile access settings bottom sheet, a close button and a settings list under a
 * LinearLayoutCompat root. inflate builds the view tree from bottom_sheet_mobile_access_settings
 * and hands it to bind, which looks up both children and throws with the missing view's resource
 * name if either is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.CustomRecyclerView;

public final class BottomSheetMobileAccessSettingsBinding implements ViewBinding {
    @NonNull
    private final LinearLayoutCompat rootView;

    @NonNull
    public final AppCompatImageView closeBtn;

    @NonNull
    public final CustomRecyclerView settingsList;

    private BottomSheetMobileAccessSettingsBinding(@NonNull final LinearLayoutCompat rootView,
                                 @NonNull final AppCompatImageView closeBtn,
                                 @NonNull final CustomRecyclerView settingsList) {
        this.rootView = rootView;
        this.closeBtn = closeBtn;
        this.settingsList = settingsList;
    }

    @Override
    @NonNull
    public LinearLayoutCompat getRoot() {
        return rootView;
    }

    @NonNull
    public static BottomSheetMobileAccessSettingsBinding inflate(@NonNull final LayoutInflater inflater,
                                               final android.view.ViewGroup parent,
                                               final boolean attachToParent) {
        // Inflates without attaching, so parent only supplies layout params; attaching is done
        // below when asked, which adds the view at most once.
        final View root = inflater.inflate(R.layout.bottom_sheet_mobile_access_settings, parent, false);

        if (attachToParent) {
            // This branch calls parent, so passing true for attachToParent needs a non-null
            // parent.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BottomSheetMobileAccessSettingsBinding bind(@NonNull final View rootView) {
        // Without a labelled block, id is reassigned before each lookup; if closeBtn is missing,
        // the error names closeBtn and settingsList is never looked up.
        int id = R.id.closeBtn;
        final AppCompatImageView closeBtn = ViewBindings.findChildViewById(rootView, id);

        if (closeBtn != null) {
            id = R.id.settingsList;
            final CustomRecyclerView settingsList = ViewBindings.findChildViewById(rootView, id);

            if (settingsList != null) {
                // Both children were found; a root that is not a LinearLayoutCompat fails this
                // cast with a ClassCastException.
                return new BottomSheetMobileAccessSettingsBinding((LinearLayoutCompat) rootView, closeBtn, settingsList);
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
