/*
 * Maps names to font and drawable resources. getTypeface lets ResourceHelper answer first and
 * falls back to a built-in table of fonts and weights, where unknown names use the source_sans_pro
 * fonts. getNavIconRes handles navigation names and passes every other name to getServiceIconRes.
 * That method also asks ResourceHelper first, then uses its own table, and defaults to news_icon.
 */
package com.dalteza.fusionapplication.utility;

import android.content.Context;
import android.graphics.Typeface;

import com.castellana200.castellana200.R;

import androidx.core.content.res.ResourcesCompat;

public class AppResources {

    /**
     * Don't forget to add font and font weight in this function.
     *
     * @param ctx    Context
     * @param name   Typeface name
     * @param weight {@link FontWeight}
     * @return Specified typeface
     */
    public static Typeface getTypeface(Context ctx, String name, FontWeight weight) {
        // Lowercasing makes the match case-insensitive, so "Lato" finds the "lato" case; a null
        // name throws here.
        String fontName = name.toLowerCase();

        // A non-null result from the helper wins over every built-in case below.
        Typeface typeface = ResourceHelper.loadTypeface(ctx, fontName, weight);
        if (typeface != null) {
            return typeface;
        }

        // A weight missing for a font falls through to the next font's weights.
        switch (fontName) {
            case "karla":
                switch (weight) {
                    case REGULAR:
                        return ResourcesCompat.getFont(ctx, R.font.karla_regular);
                    case BOLD:
                    // karla has no semi-bold font in this table, so SEMI_BOLD returns the bold
                    // file.
                    case SEMI_BOLD:
                        return ResourcesCompat.getFont(ctx, R.font.karla_bold);
                }
            case "lato":
                switch (weight) {
                    case REGULAR:
                        return ResourcesCompat.getFont(ctx, R.font.lato_regular);
                    case SEMI_BOLD:
                        return ResourcesCompat.getFont(ctx, R.font.lato_semi_bold);
                    case BOLD:
                        return ResourcesCompat.getFont(ctx, R.font.lato_bold);
                }
            case "montserrat":
                switch (weight) {
                    case REGULAR:
                        return ResourcesCompat.getFont(ctx, R.font.montserrat_regular);
                    case SEMI_BOLD:
                        return ResourcesCompat.getFont(ctx, R.font.montserrat_semi_bold);
                    case BOLD:
                        return ResourcesCompat.getFont(ctx, R.font.montserrat_bold);
                }
            case "opensans":
                switch (weight) {
                    case REGULAR:
                        return ResourcesCompat.getFont(ctx, R.font.opensans_regular);
                    case SEMI_BOLD:
                        return ResourcesCompat.getFont(ctx, R.font.opensans_semi_bold);
                    case BOLD:
                        return ResourcesCompat.getFont(ctx, R.font.opensans_bold);
                }
            case "poppins":
                switch (weight) {
                    case REGULAR:
                        return ResourcesCompat.getFont(ctx, R.font.poppins_regular);
                    case SEMI_BOLD:
                        return ResourcesCompat.getFont(ctx, R.font.poppins_semi_bold);
                    case BOLD:
                        return ResourcesCompat.getFont(ctx, R.font.poppins_bold);
                }
            case "roboto":
                switch (weight) {
                    case REGULAR:
                        return ResourcesCompat.getFont(ctx, R.font.roboto_regular);
                    case SEMI_BOLD:
                        // roboto has no semi-bold font in this table, so SEMI_BOLD maps to the
                        // medium file.
                        return ResourcesCompat.getFont(ctx, R.font.roboto_medium);
                    case BOLD:
                        return ResourcesCompat.getFont(ctx, R.font.roboto_bold);
                }
            case "sourcesanspro":
            // Any unlisted name, such as "arial", uses this block, so REGULAR returns
            // source_sans_pro_regular.
            default:
                switch (weight) {
                    case REGULAR:
                        return ResourcesCompat.getFont(ctx, R.font.source_sans_pro_regular);
                    case SEMI_BOLD:
                        return ResourcesCompat.getFont(ctx, R.font.source_sans_pro_semi_bold);
                    case BOLD:
                        return ResourcesCompat.getFont(ctx, R.font.source_sans_pro_bold);
                }
        }

        // Reached only when the weight matches none of REGULAR, SEMI_BOLD or BOLD, because every
        // font block falls through into the default block; a null weight throws at the inner
        // switch instead.
        return null;
    }

    public static int getNavIconRes(String iconName) {
        if (iconName == null) {
            // Returns 0 for null, not a drawable, unlike getServiceIconRes, which returns
            // news_icon for null.
            return 0;
        }
        switch (iconName) {
            case "menu":
                return R.drawable.ic_navigation_hamburger;

            case "homeIcon":
                return R.drawable.ic_navigation_home;

            case "cup":
                return R.drawable.ic_navigation_coffee;

            // "concierge" and "event_and_classes" also appear in getServiceIconRes with different
            // drawables; this switch runs first, so here "concierge" gives ic_navigation_concierge
            // rather than building_services.
            case "concierge":
                return R.drawable.ic_navigation_concierge;

            case "event_and_classes":
                return R.drawable.ic_event;
        }
        // Names that are not navigation names fall through to the service table, so an unknown
        // name still ends up as news_icon.
        return getServiceIconRes(iconName);
    }

    public static int getServiceIconRes(String iconName) {
        if (iconName == null) {
            return R.drawable.news_icon;
        }

        // The helper's result is used as a drawable id, with 0 meaning it has no match; the name
        // is passed without lowercasing.
        int resId = ResourceHelper.getWeightFromName(iconName);
        if (resId != 0) {
            return resId;
        }

        switch (iconName) {
            case "apps_we_like":
                return R.drawable.app;

            case "building_info":
                return R.drawable.building_info;

            case "concierge":
                return R.drawable.building_services;

            case "document_library":
                return R.drawable.document;

            case "food_and_beverage":
                return R.drawable.food;

            case "globe":
                return R.drawable.ic_planet_earth;

            case "feedback":
                return R.drawable.feedback;

            case "icon_key":
                return R.drawable.ic_key;

            case "noticeboard":
                return R.drawable.notice_board;

            case "spaces":
                return R.drawable.meeting_room;

            case "my_profile":
                return R.drawable.profile;

            case "my_qrcode":
                return R.drawable.qr_code;

            case "qr_reader":
                return R.drawable.qr_code_scan;

            case "tenant_requests":
            // Both request kinds share one drawable.
            case "it_service_request":
                return R.drawable.service_request;

            case "event_and_classes":
                return R.drawable.yoga;

            default:
                return R.drawable.news_icon;
        }
    }
}
