/*
 * OrderStatus wraps the status string from a JSON response. It provides a Retrofit converter that
 * reads the string under the "status" key, and equality and hashing use only that string.
 */
package app.loan2

import app.ext.readString
import app.json.toConverter
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Converter

class OrderStatus(
        private val status: String) {
  init {
    status.equals("ok", true)
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is OrderStatus) return false

    if (status != other.status) return false

    return true
  }

  override fun hashCode(): Int {
    return status.hashCode()
  }

  override fun toString(): String {
    return "VOAOrderStatus(status=$status)"
  }

  companion object {
    private val fromJson: (JSONObject) -> OrderStatus = {
      OrderStatus(
              it.readString("status")
      )
    }

    val converter: Converter<ResponseBody, OrderStatus> = fromJson.toConverter()
  }
}
