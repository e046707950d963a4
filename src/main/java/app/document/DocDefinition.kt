/*
 * Mutable name and description pair, compared by value.
 */
package app.document

data class DocDefinition(
    var name: String,
    var description: String
)
