package app.badges

import form.request.FormRequestJson

/**
 * The stored row of a custom form request: its guid, the loan and app user it belongs to (the keys
 * RequestsDao looks rows up by) and the request's JSON.
 */
class FormRequestEntity(
    val guid: String,
    val loanGuid: String,
    val appUserGuid: String,
    val json: String
) {
    constructor(request: CustomFormRequest) : this(
        request.guid,
        request.loanGuid,
        request.appUserGuid,
        FormRequestJson.toJson(request)
    )

    val customFormRequest: CustomFormRequest
        get() = FormRequestJson.fromJson(json)
}
