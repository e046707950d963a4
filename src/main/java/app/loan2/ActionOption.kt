package app.loan2

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

/**
 * One action a user can take on an assignment: its label, the action type the screens switch on
 * ("accept", "upload", "scan", ...) and the button style.
 */
data class ActionOption(
    val label: String = "",
    val type: String = "",
    val style: String = ""
) : Parcelable {
    // Screens read the action type under these names too.
    val key: String get() = type
    val action: String get() = type
    fun type(): String = type

    fun toMap(): Map<String, Any?> = mapOf(
        "label" to label,
        "type" to type,
        "style" to style
    )

    val json: JSONObject get() = JSONObject(toMap())

    // The parcel carries the option as one JSON string, read back through the JSON parser.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(json.toString())
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<ActionOption> {
        /**
         * Missing keys become empty strings.
         */
        val jsonCreator: (JSONObject) -> ActionOption = {
            ActionOption(
                label = it.optString("label", ""),
                type = it.optString("type", ""),
                style = it.optString("style", "")
            )
        }
        val parser: (JSONObject) -> ActionOption = jsonCreator

        override fun createFromParcel(parcel: Parcel): ActionOption {
            return parser(JSONObject(parcel.readString() ?: "{}"))
        }

        override fun newArray(size: Int): Array<ActionOption?> = arrayOfNulls(size)
    }
}
