/*
 * Reads a response holding a default state abbreviation, a default county and an array of county
 * records into a StateCountyList. The Retrofit converter wraps the private parser. parseCounties
 * turns each string record into a County, or drops it.
 */
package app.loan2

import app.json.JsonConverters
import app.ext.requireJSONArray
import app.ext.requireString
import okhttp3.ResponseBody
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.Converter

class StateCountyList(val defaultStateAbb: String,
                      val defaultCounty: String,
                      val counties: List<County>) {
    companion object {
        private val parser = StateCountyListParser
        val converter: Converter<ResponseBody, StateCountyList> = JsonConverters.responseConverter(parser)

        // Each entry is a "|"-separated record; entries with a blank fourth field are skipped
        fun parseCounties(array: JSONArray): List<County> {
            // Walks the array by index and uses mapNotNull, so records that are skipped or fail to
            // parse are left out of the result.
            return (0 until array.length()).mapNotNull { i ->
                val splitted = array.getString(i).split("|")
                var county: County? = null
                if (splitted[3].isNotBlank()) {
                    try {
                        // Field order is rearranged: the record "A|B|C|1|2|3" becomes County("B",
                        // "A", "C", 1, 2, 3), with each part trimmed.
                        county = County(
                                splitted[1].trim(),
                                splitted[0].trim(),
                                splitted[2].trim(),
                                splitted[3].trim().toInt(),
                                splitted[4].trim().toInt(),
                                splitted[5].trim().toInt()
                        )
                    } catch (e: Exception) {
                        // A non-numeric value in the fourth to sixth fields, or a missing fifth or
                        // sixth field, throws here. The record is then logged and county stays
                        // null.
                        e.printStackTrace()
                    }
                }
                return@mapNotNull county
            }
        }
        private object StateCountyListParser : (JSONObject) -> StateCountyList {
            override fun invoke(it: JSONObject): StateCountyList {
                return StateCountyList(
                        it.requireString("calc_default_state_abb"),
                        it.requireString("calc_default_county"),
                        parseCounties(it.requireJSONArray("counties"))
                )
            }
        }
    }
}
