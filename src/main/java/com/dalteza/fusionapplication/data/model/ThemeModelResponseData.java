package com.dalteza.fusionapplication.data.model;

import android.content.Context;
import android.graphics.Color;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;

import theme.ThemeModel;

/**
 * The served theme as Gson reads it: every key of the theme object with its value. Keys are the
 * field names of {@link ThemeModel}; colours are "#RRGGBB" or "#AARRGGBB" strings, sizes are in dp.
 */
public class ThemeModelResponseData extends LinkedHashMap<String, Object> {

    /**
     * Builds the theme the views read: colours as ARGB ints, sizes in pixels, flags and text as
     * served. A key the theme does not serve, or a value that does not parse, leaves the field at
     * its default. Every caller passes false for {@code darkMode}; the served theme has one set of
     * values.
     */
    public ThemeModel toThemeModel(Context context, boolean darkMode) {
        ThemeModel theme = new ThemeModel();
        float density = context.getResources().getDisplayMetrics().density;
        for (Field field : ThemeModel.class.getFields()) {
            Object value = get(field.getName());
            if (value == null || Modifier.isStatic(field.getModifiers())) continue;
            try {
                Class<?> type = field.getType();
                if (type == Integer.class) {
                    field.set(theme, Color.parseColor(value.toString().trim()));
                } else if (type == float.class) {
                    field.setFloat(theme, Float.parseFloat(value.toString()) * density);
                } else if (type == boolean.class) {
                    field.setBoolean(theme, Boolean.parseBoolean(value.toString()));
                } else if (type == String.class) {
                    field.set(theme, value.toString());
                }
            } catch (IllegalArgumentException | IllegalAccessException e) {
                // An unparsable value keeps the default.
            }
        }
        return theme;
    }
}
