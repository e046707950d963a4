/*
 * Turns a Retrofit response body into a CustomFormRequestsResponse by reading the "form_requests"
 * list, parsing each element with CustomFormRequest.converter through the shared responseConverter
 * helper.
 */
package app.badges

import app.json.responseConverter as converterOf
import app.ext.getListOrEmpty
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Converter

data class CustomFormRequestsResponse(val requests:List<CustomFormRequest>) {
  companion object {
    private val PARSER: (JSONObject) -> CustomFormRequestsResponse = {
      CustomFormRequestsResponse(
        it.getListOrEmpty("form_requests", CustomFormRequest.converter)
      )
    }

    @JvmStatic val converter: Converter<ResponseBody, CustomFormRequestsResponse> = converterOf(PARSER)
  }
}
