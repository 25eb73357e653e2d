package com.dalteza.fusionapplication.utility;

/**
 * The name under which many callers reach the static helpers of {@link AppUtils}.
 */
public final class UiHelper extends AppUtils {
}
