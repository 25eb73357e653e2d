/*
 * Final step of the service request wizard. It asks whether to add a description and, for
 * requests, whether the tenant is recharged, then builds and sends the request. newInstance packs
 * the origin, tenant index, category ids, optional photo bytes and form model into the arguments;
 * getDataFromIntent unpacks them before initControls wires the views. Submitting posts a JSON body
 * through ApiManager. The answer comes back later through TsrResponseNotifier, which this fragment
 * observes from onViewCreated until onDestroyView. On success it opens the confirmation screen and
 * logs the submission; otherwise it shows an error.
 */
package com.dalteza.fusionapplication.feature.tsr.old;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;

import com.castellana200.castellana200.R;

import com.dalteza.fusionapplication.common.base.CbreFragment;
import com.dalteza.fusionapplication.customview.CustomEditText;
import com.dalteza.fusionapplication.customview.CustomTextView;
import com.dalteza.fusionapplication.data.model.response.ResponseModel;
import com.dalteza.fusionapplication.managers.ApiManager;
import com.dalteza.fusionapplication.utility.AppUtils;
import com.dalteza.fusionapplication.utility.AppUtils2;
import com.dalteza.fusionapplication.utility.analytics.AnalyticsTracker;
import com.dalteza.fusionapplication.utility.analytics.model.ScreenName;

import java.io.ByteArrayOutputStream;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONObject;

import notifiers.TsrResponseNotifier;

import theme.ThemeModel;

public class FragmentTSRWizardFour extends CbreFragment implements Observer
{
    private String strFrom;
    /**
     * Index into tsrFormModel.listTenant that picks the tenant the request is filed for. An
     * out-of-range index throws while the JSON is built and is caught there, which shows the
     * generic error.
     */
    private int tenantPosition;
    private ThemeModel themeModel;
    private CustomTextView btnSubmit;
    private CustomEditText etDescription;
    /**
     * Sent as categoryid, and reported again in the submit analytics event.
     */
    private String category_id;
    /**
     * Sent as subcategoryid, and reported again in the submit analytics event.
     */
    private String subcategory_id;
    /**
     * Encoded image bytes from the caller, or null when no photo was attached. They are decoded,
     * resized and re-encoded only at submit time.
     */
    private byte[] dataByte;
    /**
     * When checked, the tenant is recharged: istenantrecharge is "1" only for a request with this
     * button checked.
     */
    private AppCompatRadioButton rb1;
    private TSRFormModel tsrFormModel;
    /**
     * True only when the form model's ignoreServiceCharge is exactly "1". When true, the recharge
     * choice is hidden.
     */
    private boolean ignoreServiceCharge;
    private ProgressBar progressBar;
    /**
     * Integration name from shared preferences. It decides the integration field of the request
     * body.
     */
    private String integration;

    // ================================================================================================
    // Lifecycle
    // ================================================================================================
    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        return inflater.inflate(com.castellana200.castellana200.R.layout.fragment_tsr_wizard_four, container, false);
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getDataFromIntent();
        initControls();
        addObserver();
        AnalyticsTracker.trackScreenView(this.getActivity(), ScreenName.TSR_WIZARD_4.getKey());
    }

    @Override
    public void onDestroyView() {
        // Paired with addObserver in onViewCreated, so a later request reaches only the step on screen.
        super.onDestroyView();
        TsrResponseNotifier.getInstance().deleteObserver(this);
    }

    // ================================================================================================
    // Methods
    // ================================================================================================
    private void configureEventTrack() {
        // The request flag is true only when strFrom equals "request" ignoring case. The photo
        // flag records whether image bytes were passed in, not whether they encoded.
        boolean isRequest = AppUtils2.isNotBlank(this.strFrom) && this.strFrom.equalsIgnoreCase("request");
        AnalyticsTracker.trackTsrSubmit(
                requireContext(),
                this.category_id,
                this.subcategory_id,
                this.dataByte != null,
                isRequest,
                this.rb1.isChecked()
        );
    }

    private void addObserver() {
        TsrResponseNotifier.getInstance().addObserver(this);
    }

    // Scales the bitmap to fit maxSize; landscape images are also rotated by 90 degrees
    private Bitmap getResizedBitmap(Bitmap originalBitmap, int maxSize) {
        // The aspect ratio decides which side is pinned to maxSize. For 2000x1000 the ratio is
        // 2.0, giving width 1024 and height 512, and the rotation then makes it 512x1024. For
        // 1000x2000 the ratio is 0.5, giving 512x1024 with no rotation. A square image has ratio
        // 1, takes the else branch and becomes 1024x1024 unrotated. Images smaller than maxSize
        // are scaled up the same way.
        float ratio = (float) originalBitmap.getWidth() / originalBitmap.getHeight();

        int resizedHeight = maxSize;
        int resizedWidth = maxSize;

        if (ratio > 1) {
            resizedHeight = (int) (resizedWidth / ratio);
        } else {
            resizedWidth = (int) (resizedHeight * ratio);
        }

        Bitmap resizedBitmap = Bitmap.createScaledBitmap(originalBitmap, resizedWidth, resizedHeight, true);

        if (ratio > 1) {
            Matrix matrix = new Matrix();
            matrix.postRotate(90);
            return Bitmap.createBitmap(resizedBitmap, 0, 0, resizedBitmap.getWidth(), resizedBitmap.getHeight(), matrix, true);
        } else {
            return resizedBitmap;
        }
    }

    // ================================================================================================
    // Data passing layer
    // ================================================================================================
    public static FragmentTSRWizardFour newInstance(
            final String strFrom,
            final int tenantPosition,
            final String category_id,
            final String subcategory_id,
            final byte[] dataByte,
            final TSRFormModel tsrFormModel
    ) {
        FragmentTSRWizardFour fragment = new FragmentTSRWizardFour();
        Bundle args = new Bundle();
        // Each value goes under the key getDataFromIntent reads, and the form model is keyed by
        // its class name. The photo bytes travel inside the arguments bundle as well.
        args.putString("strFrom", strFrom);
        args.putInt("tenant_position", tenantPosition);
        args.putString("category_id", category_id);
        args.putString("subcategory_id", subcategory_id);
        args.putByteArray("dataByte", dataByte);
        args.putParcelable(TSRFormModel.class.getName(), tsrFormModel);
        fragment.setArguments(args);
        return fragment;
    }

    // ================================================================================================
    // Helpers
    // ================================================================================================
    private void getDataFromIntent() {
        Bundle args = requireArguments();
        tsrFormModel = args.getParcelable(TSRFormModel.class.getName());
        themeModel = this.cbreConfig.getThemeModel();
        strFrom = args.getString("strFrom");
        tenantPosition = args.getInt("tenant_position");
        category_id = args.getString("category_id");
        subcategory_id = args.getString("subcategory_id");
        dataByte = args.getByteArray("dataByte");
        // tsrFormModel must be non-null at this point. Its ignoreServiceCharge string is turned
        // into a flag once.
        ignoreServiceCharge = (AppUtils2.isNotBlank(tsrFormModel.ignoreServiceCharge) && tsrFormModel.ignoreServiceCharge.equals("1"));
        integration = sharedPrefWrapper.getIntegration();
    }

    private void initControls() {
        View view = requireView();
        CustomTextView textView = view.findViewById(R.id.btnYes);
        AppUtils.setBackgroundColor(textView, themeModel.buttonColor);
        // Yes reveals the description field and the submit button. No reveals submit but hides the
        // description. Either way, submit stays hidden until one of them is pressed.
        textView.setOnClickListener(v -> {
            this.btnSubmit.setVisibility(View.VISIBLE);
            this.etDescription.setVisibility(View.VISIBLE);

        });
        CustomTextView textView2 = view.findViewById(R.id.btnNo);
        AppUtils.setBackgroundColor(textView2, themeModel.secondaryButtonColor);
        textView2.setOnClickListener(v -> {
            this.btnSubmit.setVisibility(View.VISIBLE);
            this.etDescription.setVisibility(View.GONE);
        });

        etDescription = view.findViewById(com.castellana200.castellana200.R.id.etDescription);
        etDescription.setVisibility(View.GONE);

        btnSubmit = view.findViewById(com.castellana200.castellana200.R.id.btnSubmit);
        AppUtils.setBackgroundColor(btnSubmit, themeModel.buttonColor);

        btnSubmit.setVisibility(View.GONE);
        btnSubmit.setOnClickListener(v -> makeCAllToAPI());

        progressBar = view.findViewById(com.castellana200.castellana200.R.id.progressBar);
        LinearLayout llService = view.findViewById(com.castellana200.castellana200.R.id.ll_service);
        rb1 = view.findViewById(com.castellana200.castellana200.R.id.rb1);
        AppUtils.setRadioTint(rb1, themeModel);
        AppCompatRadioButton rb2 = view.findViewById(com.castellana200.castellana200.R.id.rb2);
        AppUtils.setRadioTint(rb2, themeModel);
        // For an issue, or when the form ignores service charges, the recharge choice is hidden.
        // An issue always sends "0" regardless.
        if (strFrom.equalsIgnoreCase("issue") || ignoreServiceCharge) {
            llService.setVisibility(View.GONE);
        } else {
            llService.setVisibility(View.VISIBLE);
        }

    }

    private void makeCAllToAPI() {
        // The body is built only inside the callback that checkNetwork receives. The progress bar
        // shown here is hidden again either in update or in the catch below.
        AppUtils.checkNetwork(this.getActivity(), () -> {
            progressBar.setVisibility(View.VISIBLE);
            JSONObject jsonObject = new JSONObject();
            try {
                // Any integration value other than the one exact string checked is sent as
                // "Response". A null integration throws here and lands in the catch below.
                jsonObject.put("integration", integration.equals("Angus") ? "Angus" : "Response");
                jsonObject.put("handler", "send_tsr");
                jsonObject.put("targetid", this.cbreConfig.getBuilding().buildingID);
                jsonObject.put("tenant_hash", tsrFormModel.listTenant.get(this.tenantPosition).tenantHash);
                jsonObject.put("remote_tenancyid", tsrFormModel.listTenant.get(this.tenantPosition).tenantID);
                jsonObject.put("categoryid", this.category_id);
                jsonObject.put("subcategoryid", this.subcategory_id);
                jsonObject.put("description", this.etDescription.getText().toString());
                // An origin that is neither "issue" nor "request" adds neither job_type nor
                // istenantrecharge.
                if (this.strFrom.equalsIgnoreCase("issue")) {
                    jsonObject.put("job_type", "issue");
                    jsonObject.put("istenantrecharge", "0");
                } else if (this.strFrom.equalsIgnoreCase("request")) {
                    jsonObject.put("job_type", "Request");
                    if (this.rb1.isChecked()) {
                        jsonObject.put("istenantrecharge", "1");
                    } else {
                        jsonObject.put("istenantrecharge", "0");
                    }
                }
                if (this.dataByte != null) {
                    // decodeByteArray returns null for bytes it cannot decode. That makes the
                    // resize throw and lands in the catch, so no request is sent.
                    Bitmap fullSizeBitmap = BitmapFactory.decodeByteArray(this.dataByte, 0, this.dataByte.length);
                    final Bitmap resizeImage = this.getResizedBitmap(fullSizeBitmap, 1024);
                    ByteArrayOutputStream actualImageStream = new ByteArrayOutputStream();
                    // Re-encoded as JPEG at quality 100 after the 1024 resize, then turned into
                    // Base64 with flag 0, which is Base64.DEFAULT and inserts line breaks. The
                    // runnable is run at once on this thread, and a failure inside it is only
                    // logged, leaving photo unset.
                    resizeImage.compress(Bitmap.CompressFormat.JPEG, 100, actualImageStream);
                    final byte[] actualImageBuffer = actualImageStream.toByteArray();
                    Runnable runnable = () -> {
                        try {
                            jsonObject.put("photo", Base64.encodeToString(actualImageBuffer, 0));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    };
                    runnable.run();
                } else {
                    // Without a photo the key is still sent, as an empty string.
                    jsonObject.put("photo", "");
                }
            } catch (Exception e) {
                e.printStackTrace();
                progressBar.setVisibility(View.GONE);
                showError(getStringFromResourceWrapper(com.castellana200.castellana200.R.string.error));
                return;
            }
            // The result is not returned here; it is delivered later to update through
            // TsrResponseNotifier.
            ApiManager.getInstance().submitTsr(this.getActivity(), jsonObject);
        });
    }

    private void startSuccessFragment() {
        // The confirmation screen gets the same origin so its wording matches. The submit event is
        // logged after navigating.
        FragmentTSRSuccess.newInstance(this.strFrom).display(requireActivity());
        this.configureEventTrack();
    }


    @Override
    public void update(final Observable o, final Object arg) {
        // Notifications from other observables are ignored. A null argument means no usable
        // response and shows the generic error.
        if (o instanceof TsrResponseNotifier) {
            this.progressBar.setVisibility(View.GONE);
            if (arg == null) {
                showError(getStringFromResourceWrapper(com.castellana200.castellana200.R.string.error));
                return;
            }
            ResponseModel responseModel = (ResponseModel) arg;
            // Only the status "success", compared case-sensitively, moves on. Any other status
            // shows the server's message.
            if (responseModel.status.equals("success")) {
                this.startSuccessFragment();
            } else {
                showError(responseModel.message);
            }
        }
    }
}
