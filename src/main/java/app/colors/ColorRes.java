/*
 * Groups four public static int constants in a final class so other code can refer to them by
 * name.
 */
package app.colors;

public final class ColorRes {

    public final static int colorRes601 = 2131100601;

    public final static int colorRes602 = 2131100602;

    public final static int colorRes605 = 2131100605;

    public final static int colorRes606 = 2131100606;
}
