/*
 * Models a loan assignment that is built from JSON and can be passed between Android components as
 * a Parcelable. The nested AssignmentJsonParser reads a bare assignment object.
 * AssignmentEnvelopeParser first takes the inner "assignment" object and hands it to that same
 * parser, and the Retrofit converter is built on the envelope form. Parceling reuses the JSON
 * path: toMap is written out as one JSON string, and CREATOR parses it back.
 */
package app.loan2

import android.os.Parcel
import android.os.Parcelable
import app.contact.Contact
import app.ext.getBoolean
import app.ext.getListOrEmpty
import app.ext.getObjectOrNull
import app.ext.getString
import app.json.JsonConverters
import app.model.Identifiable
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Converter

data class Assignment(
    val guid: String = "",
    val label: String = "",
    val subLabel: String = "",
    val typeLabel: String = "",
    val dueDate: String = "",
    private val startedAt: String = "",
    private val completedAt: String = "",
    val assignee: Contact.AssignmentContact?,
    var completed: Boolean = false,
    var actionOptions: List<ActionOption> = emptyList()
) : Identifiable, Parcelable {
    /**
     * Set once from guid when the object is built, and returned by id() to satisfy Identifiable.
     */
    val key: String = guid

    /**
     * actions, title and contact return the same values as actionOptions, label and assignee.
     * Since actionOptions is a var, actions follows any later reassignment.
     */
    val actions: List<ActionOption> get() = actionOptions
    val title: String get() = label
    val contact: Contact.AssignmentContact? get() = assignee

    override fun id(): String = key

    /**
     * The keys use the same snake_case names the parser reads, so the map can be turned into JSON
     * and read back by AssignmentJsonParser.
     */
    fun toMap(): Map<String, Any?> = mapOf(
        "guid" to guid,
        "label" to label,
        "sub_label" to subLabel,
        "type_label" to typeLabel,
        "due_date" to dueDate,
        "completed_at" to completedAt,
        "assignee" to assignee?.toMap(),
        "completed" to completed,
        "action_options" to actionOptions.map { it.toMap() }
    )

    /**
     * The whole assignment goes into the parcel as a single string, so createFromParcel reads
     * exactly one string back.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(JsonConverters.toJsonString(toMap()))
    }
    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Assignment> {
        /**
         * Reads an unwrapped assignment object. It is used for parcels and by the envelope parser.
         */
        val parser: (JSONObject) -> Assignment = AssignmentJsonParser
        private val ENVELOPE_PARSER: (JSONObject) -> Assignment = AssignmentEnvelopeParser
        /**
         * Network responses are decoded through the envelope parser, so the response body must
         * have an "assignment" wrapper.
         */
        val converter: Converter<ResponseBody, Assignment> = JsonConverters.responseConverter(ENVELOPE_PARSER)

        override fun createFromParcel(parcel: Parcel): Assignment {
            // A null read becomes an empty string before parsing.
            return parser(JSONObject(parcel.readString() ?: ""))
        }
        override fun newArray(size: Int): Array<Assignment?> = arrayOfNulls(size)
    }

    private object AssignmentJsonParser : (JSONObject) -> Assignment {
        override fun invoke(json: JSONObject): Assignment {
            return Assignment(
                guid = getString(json, "guid"),
                label = getString(json, "label"),
                subLabel = getString(json, "sub_label"),
                typeLabel = getString(json, "type_label"),
                dueDate = getString(json, "due_date"),
                startedAt = getString(json, "started_at"),
                completedAt = getString(json, "completed_at"),
                assignee = getObjectOrNull(json, "assignee", Contact.AssignmentContact.jsonCreator),
                completed = getBoolean(json, "completed", false),
                actionOptions = getListOrEmpty(json, "action_options", ActionOption.jsonCreator)
            )
        }
    }

    // Responses wrap the assignment in an "assignment" object.
    private object AssignmentEnvelopeParser : (JSONObject) -> Assignment {
        /**
         * org.json's getJSONObject throws JSONException when "assignment" is missing or is not an
         * object.
         */
        override fun invoke(json: JSONObject): Assignment {
            return Assignment.CREATOR.parser(json.getJSONObject("assignment"))
        }
    }
}
