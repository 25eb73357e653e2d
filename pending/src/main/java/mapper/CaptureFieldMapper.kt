package mapper

import com.dalteza.fusionapplication.customview.formfields.FormFieldValue
import com.dalteza.fusionapplication.data.model.request.adhocorder.CaptureFieldsModel

/** Turns the answers of a custom-field form (field id to value) into the request's capture fields. */
object CaptureFieldMapper {

    @JvmStatic
    fun toCaptureFields(data: Map<String, FormFieldValue>?): ArrayList<CaptureFieldsModel> {
        val fields = ArrayList<CaptureFieldsModel>()
        data?.forEach { (id, value) ->
            val text = when (value) {
                is FormFieldValue.StringValue -> value.value
                is FormFieldValue.NumberValue -> value.value.toString()
                is FormFieldValue.SelectionValue -> value.value.first
                is FormFieldValue.ListValue -> value.items.mapNotNull { it.first }.joinToString(",")
                is FormFieldValue.ImagesValue -> value.fileIds.joinToString(",")
                else -> null
            }
            if (text != null) fields.add(CaptureFieldsModel(id, text))
        }
        return fields
    }
}
