/*
 * Static helpers for int and boolean conversion, blank-string checks, email validation,
 * lowercasing map keys and reading optional JSON strings. It also provides an input filter that
 * rejects typed or pasted text containing CJK ideographs and shows a toast.
 */
package com.dalteza.fusionapplication.utility;

import android.content.Context;
import android.content.res.Resources;
import android.text.InputFilter;
import android.text.Spanned;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.data.policy.Policies;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class AppUtils2 {

    private static final Pattern EMAIL_PATTERN = Pattern.compile("^[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z]{2,6}$", Pattern.CASE_INSENSITIVE);

    public static int booleanToInt(boolean value) {
        return value ? 1 : 0;
    }

    public static boolean isTrueFlag(String flag) {
        // Only the text "1" counts as true; "true" or "01" give false.
        return flag != null && flag.equalsIgnoreCase("1");
    }

    public static boolean isNotBlank(String text) {
        // Whitespace-only text counts as blank, so "  " gives false.
        return text != null && !text.trim().isEmpty();
    }

    public static boolean hasText(String text) {
        // This and the next two helpers delegate here, so they also treat whitespace-only text as
        // empty.
        return isNotBlank(text);
    }

    public static boolean isNotEmpty(String text) {
        return isNotBlank(text);
    }

    public static boolean isNotNullOrEmpty(String text) {
        return isNotBlank(text);
    }

    public static boolean hasItems(List<?> items) {
        return items != null && items.size() > 0;
    }

    /** Policies hold items when any policy is present: terms, privacy, general vendor or a vendor's. */
    public static boolean hasItems(Policies policies) {
        return policies != null && (policies.termsPolicy != null || policies.privacyPolicy != null
                || policies.generalVendorPolicy != null || policies.hasVendorPolicies());
    }

    public static boolean isValidEmail(String email) {
        return isNotBlank(email) && EMAIL_PATTERN.matcher(email).find();
    }

    public static <T> Map<String, T> toLowerCaseKeys(Map<String, T> map) {
        Map<String, T> result = new HashMap<>();
        for (String key : map.keySet()) {
            // Blank keys are kept unchanged; keys that differ only by case collide, and the one
            // iterated last wins in HashMap order.
            String normalizedKey = AppUtils2.isNotBlank(key) ? key.toLowerCase(Locale.ROOT) : key;
            T value = map.get(key);
            // A null value throws NullPointerException, and so does a null map at the loop above.
            result.put(normalizedKey, Objects.requireNonNull(value));
        }
        return result;
    }

    public static String optStringOrNull(JSONObject json, String key) {
        // isNull is true for both a missing key and a JSON null, so each gives Java null rather
        // than a string.
        return json.isNull(key) ? null : json.optString(key, null);
    }

    public static InputFilter getCjkInputFilter(Context context) {
        // The returned filter keeps a reference to the context for toasts and string lookup.
        return (source, start, end, dest, dstart, dend) -> filterCjkChars(context, source, start, end, dest, dstart, dend);
    }

    private static CharSequence filterCjkChars(Context context, CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        Resources res = context.getResources();

        for (int i = start; i < end; i++) {
            char c = source.charAt(i);

            if (isCjkChar(c)) {
                AppUtils.showToastMessage(context, res.getString(R.string.toast_not_supportable_char));
                // Returning an empty string drops the whole inserted chunk, not just the CJK
                // character, so pasting "ab中" inserts nothing.
                return "";
            }
        }

        // Returning null tells the framework to accept the source text unchanged.
        return null;
    }

    private static boolean isCjkChar(char c) {
        // Only the base CJK Unified Ideographs block is checked; extension blocks, kana and Hangul
        // pass through.
        return Character.UnicodeBlock.of(c) == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS;
    }

    public static boolean intToBoolean(int value) {
        // Any nonzero value, including negatives such as -1, maps to true.
        return value != 0;
    }
}
