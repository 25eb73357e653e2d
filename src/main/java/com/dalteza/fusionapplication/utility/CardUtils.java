package com.dalteza.fusionapplication.utility;

/**
 * The name under which the payment views reach the card helpers of {@link AppUtils}.
 */
public final class CardUtils extends AppUtils {
}
