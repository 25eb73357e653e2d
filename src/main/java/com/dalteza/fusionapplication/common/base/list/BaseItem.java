package com.dalteza.fusionapplication.common.base.list;

/** An item of a list that holds several kinds of item; its kind is its class. */
public abstract class BaseItem {
    public static int getViewType(Class<?> itemClass) {
        return itemClass.getName().hashCode();
    }
}
