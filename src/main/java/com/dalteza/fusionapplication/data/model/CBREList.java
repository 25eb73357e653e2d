package com.dalteza.fusionapplication.data.model;

import java.util.ArrayList;

/** A list answer of the API. */
public class CBREList<T> extends ArrayList<T> {
}
