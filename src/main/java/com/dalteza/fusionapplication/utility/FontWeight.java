package com.dalteza.fusionapplication.utility;

/**
 * The font weights the app's typefaces come in.
 */
public enum FontWeight {
    REGULAR, SEMI_BOLD, BOLD
}
