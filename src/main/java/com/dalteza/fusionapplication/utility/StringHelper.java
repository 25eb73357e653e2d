package com.dalteza.fusionapplication.utility;

/**
 * The name under which some callers reach the text and list checks of {@link AppUtils2}.
 */
public final class StringHelper extends AppUtils2 {
}
