package com.dalteza.fusionapplication.common.base;

/**
 * The name under which some callers reach the {@link ContextWrapper} instance.
 */
public final class ContextWrapper2 {

    private ContextWrapper2() {
    }

    public static ContextWrapper getInstance() {
        return ContextWrapper.getInstance();
    }
}
