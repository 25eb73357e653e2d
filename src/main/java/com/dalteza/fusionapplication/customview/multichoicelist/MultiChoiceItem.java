package com.dalteza.fusionapplication.customview.multichoicelist;

/** One answer of a multiple-choice question, and whether it is picked. */
public class MultiChoiceItem {
    public String choice;
    public boolean selected;
}
