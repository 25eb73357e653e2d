/*
 * Builds one capture field per form answer, in the map's iteration order, with each value turned
 * into text by its kind; a null map gives an empty list.
 */
package mapper

import com.dalteza.fusionapplication.customview.formfields.FormFieldValue
import com.dalteza.fusionapplication.data.model.request.adhocorder.CaptureFieldsModel

/** Turns a form's answers (field id to value) into the capture fields a request carries. */
object CaptureFieldMapper {

    @JvmStatic
    fun toCaptureFields(values: Map<String, FormFieldValue>?): ArrayList<CaptureFieldsModel> =
        values.orEmpty().mapTo(ArrayList()) { (id, value) -> CaptureFieldsModel(id, text(value)) }

    /**
     * Selections send their first part, and list items join their first parts with commas and no
     * spaces, so items a and b give "a,b" and a null part is empty; any unmatched kind sends null.
     */
    private fun text(value: FormFieldValue): String? = when (value) {
        is FormFieldValue.StringValue -> value.value
        is FormFieldValue.NumberValue -> value.value.toString()
        is FormFieldValue.SelectionValue -> value.value.first
        is FormFieldValue.ListValue -> value.items.joinToString(",") { it.first.orEmpty() }
        is FormFieldValue.ImagesValue -> value.fileIds.joinToString(",")
        else -> null
    }
}
