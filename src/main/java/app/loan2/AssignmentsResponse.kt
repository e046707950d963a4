/*
 * Models a response carrying a list of Assignment values, read from the JSON "assignments" entry
 * with Assignment.parser and exposed through a converter built from that parsing lambda.
 */
package app.loan2

import app.json.JsonConverters
import app.ext.getListOrEmpty
import org.json.JSONObject

data class AssignmentsResponse(
    val assignments: List<Assignment> = listOf(),
) {

    companion object {

        private val empty = AssignmentsResponse()

        private val jsonCreator: (JSONObject) -> AssignmentsResponse = {
            AssignmentsResponse(
                assignments = it.getListOrEmpty("assignments", Assignment.parser),
            )
        }

        val converter = JsonConverters.responseConverter(jsonCreator)
    }
}
