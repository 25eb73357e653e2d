/*
 * Dialog that collects a PIN through four separate fields and reports it to a listener. Typing
 * into a field moves focus forward, and releasing delete in a later field moves focus back one
 * field. The positive button joins the four fields into one string and hands it to the listener.
 * The caller then drives the dialog with showError, clearError, showProgress and the enable and
 * disable methods, and showSuccess swaps in a success layout. All view references are assigned in
 * onCreate, so those methods work only once the dialog has been shown, and clicks do nothing until
 * setListener supplies a listener.
 */
package pin.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.CustomButton;
import com.dalteza.fusionapplication.customview.CustomEditText;
import com.dalteza.fusionapplication.customview.CustomTextView;
import com.dalteza.fusionapplication.utility.AppUtils;

import theme.ThemeModel;

import app.ui.text.TextWatcherAdapter;

/**
 * Dialog that lets a user enter a four-digit PIN, shows an error or a success message, and can
 * show or hide a progress bar
 */
public class PinEntryDialog extends Dialog {

    /**
     * Texts are held until onCreate applies them to the inflated views.
     */
    private String title;
    private String description;
    private String positiveText;
    private String negativeText;
    /**
     * A null color leaves the layout's default button styling in place.
     */
    private Integer positiveColor;
    private Integer negativeColor;

    /**
     * Null until onCreate runs.
     */
    private CustomTextView errorMessage;
    private CustomEditText firstPin;
    private CustomEditText fourthPin;
    private CustomButton positiveButton;
    private CustomButton negativeButton;
    private ProgressBar progressBar;
    private PinEntryListener listener;

    /**
     * onPositiveButtonClicked receives the four fields' texts joined in order.
     */
    public interface PinEntryListener {
        void onPositiveButtonClicked(String password);
        void onNegativeButtonClicked();
        void onPINSuccessDismissCallback();
    }

    public PinEntryDialog(Activity activity, String title,
                          String description, String positiveText, String negativeText,
                          Integer positiveColor, Integer negativeColor) {
        super(activity);
        this.title = title;
        this.description = description;
        this.positiveText = positiveText;
        this.negativeText = negativeText;
        this.positiveColor = positiveColor;
        this.negativeColor = negativeColor;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Context context = getContext();
        // Must come before every findViewById call, because those lookups search this layout.
        setContentView(R.layout.dialog_pin_entry);

        // Set Dialog Theme
        ThemeModel themeModel = AppUtils.getAppComponent(context).getThemeModel();

        // Find Controls
        CustomTextView titleView = (CustomTextView) findViewById(R.id.alert_title);
        CustomTextView messageView = (CustomTextView) findViewById(R.id.alert_description);
        firstPin = (CustomEditText) findViewById(R.id.pin_first);
        CustomEditText secondPin = (CustomEditText) findViewById(R.id.pin_second);
        CustomEditText thirdPin = (CustomEditText) findViewById(R.id.pin_third);
        fourthPin = (CustomEditText) findViewById(R.id.pin_fourth);
        errorMessage = (CustomTextView) findViewById(R.id.error_msg_holder);
        positiveButton = (CustomButton) findViewById(R.id.btn_positive);
        progressBar = (ProgressBar) findViewById(com.castellana200.castellana200.R.id.progress_bar);
        negativeButton = (CustomButton) findViewById(R.id.btn_negative);

        // Back presses and outside touches cannot dismiss the dialog, so it closes only through
        // the listener's handling of the buttons.
        setCancelable(false);

        titleView.setText(title);
        messageView.setText(description);
        positiveButton.setText(positiveText);
        negativeButton.setText(negativeText);

        AppUtils.setStrokeColor(firstPin, themeModel);
        // One transformation instance is shared by all four fields.
        PinTransformationMethod passwordStyle = new PinTransformationMethod();
        firstPin.setTransformationMethod(passwordStyle);
        // The last argument is the count of characters just inserted. Only an insertion advances
        // focus, so deletions and replacements with nothing leave focus where it is.
        firstPin.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                // Force focus to next text field
                if (i3 != 0) {
                    secondPin.requestFocus();
                }
            }
        });

        AppUtils.setStrokeColor(secondPin, themeModel);
        secondPin.setTransformationMethod(passwordStyle);
        secondPin.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                // Force focus to next text field
                if (i3 != 0) {
                    thirdPin.requestFocus();
                }
            }
        });

        // The handler named onFirstPinKey is attached to the second field and returns focus to the
        // first field.
        secondPin.setOnKeyListener((v, keyCode, event) -> {
            return onFirstPinKey(v, keyCode, event);
        });


        AppUtils.setStrokeColor(thirdPin, themeModel);
        thirdPin.setTransformationMethod(passwordStyle);
        thirdPin.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                // Force focus to next text field
                if (i3 != 0) {
                    fourthPin.requestFocus();
                }
            }
        });

        // A delete released in the third field returns focus to the second field.
        thirdPin.setOnKeyListener((v, keyCode, event) -> {
            return onSecondPinKey(secondPin, v, keyCode, event);
        });

        AppUtils.setStrokeColor(fourthPin, themeModel);
        fourthPin.setTransformationMethod(passwordStyle);
        // The fourth field has no text watcher because there is no field after it, only this
        // backward step to the third field.
        fourthPin.setOnKeyListener((v, keyCode, event) -> {
            return onThirdPinKey(thirdPin, v, keyCode, event);
        });

        // The first field gets no key listener because there is no field before it.
        positiveButton.setOnClickListener(view -> {
            submitPin(secondPin, thirdPin, view);
        });

        // Typing therefore starts in the first field.
        firstPin.requestFocus();

        negativeButton.setOnClickListener(view -> {
            onNegativeClicked(view);
        });

        // A custom background also forces white text. The negative button keeps its layout text
        // color.
        if (positiveColor != null){
            positiveButton.setBackgroundColor(positiveColor);
            positiveButton.setTextColor(Color.WHITE);
        }

        if (negativeColor != null){
            negativeButton.setBackgroundColor(negativeColor);
        }
    }

    /**
     * Only the release is consumed by returning true. The press still reaches the field, so a
     * digit in it is deleted before focus moves back.
     */
    private boolean onFirstPinKey(View v, int keyCode, KeyEvent event) {
        // Move focus back when the delete key is released
        if (event.getAction() == KeyEvent.ACTION_UP &&
                keyCode == KeyEvent.KEYCODE_DEL) {
            firstPin.requestFocus();
            return true;
        }
        return false;
    }

    private static boolean onSecondPinKey(CustomEditText secondPin, View v, int keyCode, KeyEvent event) {
        // Move focus back when the delete key is released
        if (event.getAction() == KeyEvent.ACTION_UP &&
                keyCode == KeyEvent.KEYCODE_DEL) {
            secondPin.requestFocus();
            return true;
        }
        return false;
    }

    private static boolean onThirdPinKey(CustomEditText thirdPin, View v, int keyCode, KeyEvent event) {
        // Move focus back when the delete key is released
        if (event.getAction() == KeyEvent.ACTION_UP &&
                keyCode == KeyEvent.KEYCODE_DEL) {
            thirdPin.requestFocus();
            return true;
        }
        return false;
    }

    private void submitPin(CustomEditText secondPin, CustomEditText thirdPin, View view) {
        // Each field's text is appended in order, so "1", "2", "3" and "4" give "1234". An empty
        // field adds nothing, and no length check happens here.
        String pin = firstPin.getText().toString() + secondPin.getText().toString();

        pin = pin + thirdPin.getText().toString();
        pin = pin + fourthPin.getText().toString();
        if (listener != null) {
            listener.onPositiveButtonClicked(pin);
        }
    }

    private void onNegativeClicked(View view) {
        if (listener != null) {
            listener.onNegativeButtonClicked();
        }
    }

    public void clearError() {
        errorMessage.setText("");
        // GONE collapses the message's space rather than leaving a blank gap.
        errorMessage.setVisibility(View.GONE);
    }

    public void disableNegativeButton() {
        // The disable and enable pairs let the caller block input while a submission is in
        // progress.
        negativeButton.setEnabled(false);
    }

    public void disablePositiveButton() {
        positiveButton.setEnabled(false);
    }

    public void enableNegativeButton() {
        negativeButton.setEnabled(true);
    }

    public void enablePositiveButton() {
        positiveButton.setEnabled(true);
    }

    public void hideProgress() {
        // GONE removes the bar's space from the layout.
        progressBar.setVisibility(View.GONE);
    }

    public void setListener(PinEntryListener listener) {
        this.listener = listener;
    }

    public void showError(String errorMessageStr) {
        // The message stays visible until clearError is called or the layout is swapped.
        errorMessage.setText(errorMessageStr);
        errorMessage.setVisibility(View.VISIBLE);
    }

    public void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    public void showSuccess(String message, String successMessage, String affirmativeMessage) {
        // Replaces the whole content. The PIN fields, buttons and progress bar held in fields
        // still point to views from the replaced layout.
        setContentView(R.layout.dialog_pin_success);

        CustomTextView successTitle = (CustomTextView) findViewById(R.id.offer_success_title);
        CustomTextView successMsgHolder = (CustomTextView) findViewById(R.id.offer_success_msg);
        // The success layout reuses the btn_negative id, but the click set here goes to
        // onSuccessDismissed rather than onNegativeClicked.
        CustomButton affirmativeButton = (CustomButton) findViewById(R.id.btn_negative);

        successTitle.setText(message);
        successMsgHolder.setText(successMessage);
        affirmativeButton.setText(affirmativeMessage);

        affirmativeButton.setOnClickListener(view -> {
            onSuccessDismissed(view);
        });

    }

    /**
     * Does not dismiss the dialog itself, so closing it is left to the listener.
     */
    private void onSuccessDismissed(View view) {
        if (listener != null) {
            listener.onPINSuccessDismissCallback();
        }
    }
}
