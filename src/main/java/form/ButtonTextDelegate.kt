package form

typealias ButtonTextDelegate = app.form.TextDelegate
