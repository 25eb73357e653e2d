package com.dalteza.fusionapplication.customview.formfields

import android.net.Uri
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** The value a form field holds; kept in the field's saved state. */
sealed class FormFieldValue : Parcelable {
    fun hasValue(): Boolean = this !is EmptyValue

    fun isEmpty(): Boolean = !hasValue()

    fun isValid(): Boolean = hasValue()

    val isNotEmpty: Boolean get() = hasValue()

    @Parcelize
    object EmptyValue : FormFieldValue()

    @Parcelize
    data class StringValue(val value: String) : FormFieldValue() {
        val stringValue: String get() = value
        val text: String get() = value
    }

    @Parcelize
    data class NumberValue(val value: Int) : FormFieldValue() {
        val number: Int get() = value
    }

    /** The chosen option's label and quantity. */
    @Parcelize
    data class SelectionValue(val value: Pair<String, Int>) : FormFieldValue() {
        val selection: Pair<String, Int> get() = value
        val selectedOption: Map.Entry<String, Int> get() = mapOf(value).entries.first()
    }

    /** The checked options' labels and quantities. */
    @Parcelize
    data class ListValue(val items: List<Pair<String?, Int>>) : FormFieldValue()

    /** The picked images, the ids the server gave them once uploaded, and the caption. */
    @Parcelize
    data class ImagesValue(
        val images: ArrayList<Uri>,
        val fileIds: ArrayList<Long>,
        val text: String
    ) : FormFieldValue() {
        val uris: ArrayList<Uri> get() = images
    }
}
