package app.form

import com.dalteza.fusionapplication.customview.formfields.FormFieldValue

/**
 * A field of a form: its id and label, whether it is required and bold, its value, and its error.
 * Each kind of field checks and clears its error under the name its screen calls; by default each check is
 * isInvalid(): the field is required and holds no value.
 */
interface FormField {
    var fieldId: String?
    var label: CharSequence?
    var isMandatory: Boolean
    var isBold: Boolean
    var value: FormFieldValue

    fun showError(error: String? = null)

    fun clearError() {}

    fun resetErrorState() {}

    fun resetStyle() {}

    fun hideWarning() {}

    fun isValid(): Boolean = !isInvalid()

    fun isInvalid(): Boolean = isMandatory && value.isEmpty()

    fun hasError(): Boolean = isInvalid()

    fun hasValidationError(): Boolean = isInvalid()

    fun isMissingRequiredValue(): Boolean = isInvalid()

    fun hasRequiredValue(): Boolean = !isInvalid()
}
