/*
 * Third step of the tenant request wizard: the user may photograph the issue with the
 * android.hardware.Camera API before moving on to step four. The Yes button runs a two-tap cycle
 * tracked by yesPressed: the first tap checks the camera permission and opens a live preview
 * through showCamera, and the next tap captures through pictureCallback. The callback keeps the
 * JPEG bytes in dataByte, shows a possibly rotated bitmap in place of the preview and releases the
 * camera. The No button passes the arguments received from step two, plus dataByte, to
 * FragmentTSRWizardFour, and the camera is also released when the view is destroyed.
 */
package com.dalteza.fusionapplication.feature.tsr.old;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.common.base.CbreFragment;
import com.dalteza.fusionapplication.customview.CustomTextView;
import com.dalteza.fusionapplication.utility.AppUtils;
import com.dalteza.fusionapplication.utility.analytics.AnalyticsTracker;
import com.dalteza.fusionapplication.utility.analytics.model.ScreenName;

import theme.ThemeModel;

public class FragmentTSRWizardThree extends CbreFragment {
    private ThemeModel themeModel;
    private String strFrom;
    private String category_id, subcategory_id;
    private CardView cvCamera;
    private CardView cvImage;
    private ImageView ivImage;
    /**
     * JPEG bytes from the camera, passed unchanged to step four; they stay null until a picture is
     * taken, so pressing No before capturing sends null.
     */
    private byte[] dataByte;
    private TSRFormModel tsrFormModel;
    private int tenantPosition;
    /**
     * 0 means the next Yes tap should check the permission and open the camera, 1 means a preview
     * is expected and the tap should capture.
     */
    private int yesPressed = 0;

    /**
     * Registered as the JPEG callback of takePicture, so data is the encoded image; only the
     * on-screen bitmap is rotated, while the unrotated bytes go to step four.
     */
    private Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {

        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            dataByte = data;
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            // decodeByteArray returns null for bytes it cannot decode; in that case the preview
            // stays visible and the camera stays open.
            if (bitmap == null) {
                showError("Captured image is empty");
            } else {
                // The preview card is hidden below, so the camera is freed; showCamera reopens it.
                releaseCamera();
                bitmap = getResizedBitmap(bitmap);
                ivImage.setImageBitmap(bitmap);
                cvCamera.setVisibility(View.GONE);
                cvImage.setVisibility(View.VISIBLE);
                // Once a photo exists, the No button reads as Next, because it now continues with
                // the image instead of skipping it.
                btnNo.setText(getStringFromResourceWrapper(R.string.common_next));
            }
        }
    };


    private Bitmap bitmap = null;
    private Camera camera;
    private CustomTextView btnYes, btnNo;

    /**
     * Safe to call repeatedly; setting the field to null lets onYesPressed see that no camera is
     * open and send the next tap back through the permission check.
     */
    private void releaseCamera() {
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }

    private void askForPermission() {

        if (ActivityCompat.checkSelfPermission(requireActivity(), Manifest.permission.CAMERA) !=
                PackageManager.PERMISSION_GRANTED) {
            // Only the request is made here; the camera is not opened in this call and stays null,
            // so the next Yes tap repeats the check.
            ActivityCompat.requestPermissions(requireActivity(), new String[]{Manifest.permission.CAMERA}, 1);
        } else {
            CheckForCamera();
        }
    }

    private Camera checkDeviceCamera() {
        Camera mCamera = null;
        try {
            // Any failure to open is printed and null is returned, so camera stays null and the
            // next Yes tap starts over instead of capturing.
            mCamera = Camera.open();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return mCamera;
    }

    private void getDataFromIntent() {
        // The keys must match those written by newInstance; requireArguments throws if the
        // fragment was created without arguments.
        Bundle arguments = requireArguments();
        tsrFormModel = arguments.getParcelable(TSRFormModel.class.getName());
        themeModel = cbreConfig.getThemeModel();
        strFrom = arguments.getString("strFrom");
        tenantPosition = arguments.getInt("tenant_position");
        category_id = arguments.getString("category_id");
        subcategory_id = arguments.getString("subcategory_id");
    }

    // Rotates landscape captures to portrait
    private Bitmap getResizedBitmap(Bitmap bitmap) {
        float aspectRatio = (float) bitmap.getWidth() / (float) bitmap.getHeight();

        // Example: a 4000x3000 capture gives 1.33, is rotated 90 degrees and becomes 3000x4000; a
        // square image gives exactly 1.0 and is left unrotated.
        if (aspectRatio > 1.0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(90);
            // The filter flag smooths the rotated pixels, and a new bitmap is created and
            // returned.
            bitmap = Bitmap.createBitmap(this.bitmap, 0, 0, this.bitmap.getWidth(), this.bitmap.getHeight(), matrix, true);
        } else {
            bitmap = this.bitmap;
        }

        return bitmap;
    }

    private void initControls() {
        View rootView = requireView();
        btnYes = rootView.findViewById(R.id.btnYes);
        AppUtils.setBackgroundColor(btnYes, themeModel.buttonPrimaryColor);
        btnYes.setOnClickListener(v -> onYesPressed());
        btnNo = rootView.findViewById(R.id.btnNo);
        AppUtils.setBackgroundColor(btnNo, themeModel.buttonSecondaryColor);
        btnNo.setOnClickListener(v -> startFourthWizard());

        ivImage = rootView.findViewById(R.id.ivImage);
        cvCamera = rootView.findViewById(R.id.cvCamera);
        cvImage = rootView.findViewById(R.id.cvImage);

    }

    /**
     * The tenant spinner position is stored under tenant_position, the key getDataFromIntent reads
     * back.
     */
    public static FragmentTSRWizardThree newInstance(String strFrom, String category_id, String subcategory_id, int spinner_tenant, TSRFormModel tsrFormModel) {

        FragmentTSRWizardThree fragment = new FragmentTSRWizardThree();
        Bundle args = new Bundle();
        args.putString("strFrom", strFrom);
        args.putString("category_id", category_id);
        args.putString("subcategory_id", subcategory_id);
        args.putParcelable(TSRFormModel.class.getName(), tsrFormModel);
        args.putInt("tenant_position", spinner_tenant);


        fragment.setArguments(args);
        return fragment;
    }

    // First tap opens the camera, the next one takes the picture
    private void onYesPressed() {
        // camera == null also covers a denied permission, a failed open, or a camera already
        // released after a capture, so any such tap restarts the preview instead of calling
        // takePicture.
        if (yesPressed == 0 || camera == null) {
            askForPermission();
            yesPressed = 1;
        } else if (yesPressed == 1) {
            camera.takePicture(null, null, pictureCallback);
            // Reset so that the tap after a capture opens a fresh preview; by then pictureCallback
            // has released the camera.
            yesPressed = 0;
        }
    }

    /**
     * Shows the preview card and hides the captured-image card. Each call replaces the
     * CameraPreview in the layout.
     */
    private void showCamera() {
        View view = requireView();
        FrameLayout preview = view.findViewById(R.id.cameraPreviewLayout);
        cvCamera.setVisibility(View.VISIBLE);
        cvImage.setVisibility(View.GONE);
        // The old preview view is removed and the previous camera released before reopening,
        // because the same camera cannot be opened twice.
        preview.removeAllViews();
        releaseCamera();
        camera = checkDeviceCamera();
        CameraPreview cameraPreview = new CameraPreview(getActivity(), camera);
        preview.addView(cameraPreview);
    }


    private void startFourthWizard() {
        // dataByte may be null when no picture was taken.
        FragmentTSRWizardFour.newInstance(strFrom, tenantPosition, category_id, subcategory_id, dataByte, tsrFormModel)
                .display(requireActivity());
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_tsr_wizard_three, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        getDataFromIntent();
        initControls();

        AnalyticsTracker.logScreen(getActivity(), ScreenName.TSR_WIZARD_3.getKey());
    }

    @Override
    public void onDestroyView() {
        // Released before the view is torn down so that a later showCamera, or another app, can
        // open the camera.
        releaseCamera();
        super.onDestroyView();
    }

    /**
     * Called once the permission is granted; it switches Yes to its capture label before showing
     * the preview.
     */
    public void CheckForCamera() {
        btnYes.setText(getStringFromResourceWrapper(R.string.capture_photo));
        showCamera();
    }

}
