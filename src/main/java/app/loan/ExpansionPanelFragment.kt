/*
 * Converts a GraphQL expansion-panel response object to immutable Kotlin data classes and back.
 * Each companion map reads from a ResponseReader and passes nested objects to the inner class's
 * map. Each marshaller builds a ResponseFieldMarshaller that writes the same fields back in the
 * same order. Every class keeps a private fields array whose indexes are shared by map and
 * marshaller, so reordering one entry moves both paths. PanelTitle and Card each wrap a single
 * fragment in Fragments, which is read and written through the enclosing object's own reader or
 * writer.
 */
package app.loan

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

/**
 * Only __typename is required. style, panelTitle and cards may be null, and a present cards list
 * holds no null entries after map.
 */
data class ExpansionPanelFragment(
    val __typename: String,
    val style: String?,
    val panelTitle: PanelTitle?,
    val cards: List<Card>?
) {
    /**
     * Null style, panelTitle or cards are handed to the writer as null, so the writer decides how
     * an absent value appears.
     */
    fun marshaller(): ResponseFieldMarshaller {
        return ResponseFieldMarshaller { writer ->
            writer.writeString(ExpansionPanelFragment.fields[0], __typename)
            writer.writeString(ExpansionPanelFragment.fields[1], style)
            val panelTitleField = fields[2]
            writer.writeObject(panelTitleField, panelTitle?.marshaller())
            // Each card is written as a nested object through its own marshaller, and a null list
            // writes no items.
            writer.writeList(ExpansionPanelFragment.fields[3], cards) { list, listWriter ->
                if (list != null) {
                  for (item in list) {
                    listWriter.writeObject(item.marshaller())
                  }
                }
            }
        }
    }

    data class PanelTitle(
        val __typename: String,
        val fragments: Fragments
    ) {
        fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller { writer ->
                writer.writeString(PanelTitle.fields[0], __typename)
                // The fragment is written through this same writer, so its fields land beside
                // __typename in this object, not under a field of their own.
                fragments.marshaller().marshal(writer)
            }
        }

        data class Fragments(
            val titleFragment: TitleFragment
        ) {
            fun marshaller(): ResponseFieldMarshaller {
                return ResponseFieldMarshaller { writer ->
                    writer.writeFragment(titleFragment.marshaller())
                }
            }

            companion object {
                private val fields: Array<ResponseField> = arrayOf(
                    ResponseField.forFragment("__typename", "__typename", null)
                )

                fun map(reader: ResponseReader): Fragments {
                    // The double-bang turns a missing title fragment into a NullPointerException
                    // instead of a PanelTitle without one.
                    val object_ = reader.readFragment(fields[0]) { reader -> TitleFragment(reader) }!!
                    return Fragments(
                       titleFragment = object_
                    )
                }
            }
        }

        companion object {
            /**
             * map and marshaller only ever read index 0.
             */
            private val fields: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forString("__typename", "__typename", null, false, null)
            )

            fun map(reader: ResponseReader): PanelTitle {
                return PanelTitle(
                    __typename = reader.readString(fields[0])!!,
                    fragments = Fragments.map(reader)
                )
            }
        }
    }

    companion object {

        private val fields: Array<ResponseField> = arrayOf(
            ResponseField.forString("__typename", "__typename", null, false, null),
            ResponseField.forString("style", "style", null, true, null),
            ResponseField.forObject("panelTitle", "panelTitle", null, true, null),
            ResponseField.forList("cards", "cards", null, true, null)
        )

        fun map(reader: ResponseReader): ExpansionPanelFragment {
            // A missing cards list stays null through ?.map, but a null element in a present list
            // throws at it!!. For example, a two-card list whose second entry is null fails rather
            // than yielding one card.
            return ExpansionPanelFragment(
                __typename = reader.readString(ExpansionPanelFragment.fields[0])!!,
                style = reader.readString(ExpansionPanelFragment.fields[1]),
                panelTitle = reader.readObject(ExpansionPanelFragment.fields[2]) { reader -> PanelTitle.map(reader) },
                cards = reader.readList(ExpansionPanelFragment.fields[3]) { listItemReader ->
                    listItemReader.readObject { reader ->
                        Card.map(reader)
                    }
                }?.map { it!! }
            )
        }
    }

    data class Card(
        val __typename: String,
        val fragments: Fragments
    ) {
        fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller { writer ->
                writer.writeString(Card.fields[0], __typename)
                fragments.marshaller().marshal(writer)
            }
        }

        data class Fragments(
            val expansionCardFragment: ExpansionCardFragment
        ) {
            fun marshaller(): ResponseFieldMarshaller {
                return ResponseFieldMarshaller { writer ->
                    writer.writeFragment(expansionCardFragment.marshaller())
                }
            }

            companion object {
                private val fields: Array<ResponseField> = arrayOf(
                    ResponseField.forFragment("__typename", "__typename", null)
                )

                fun map(reader: ResponseReader): Fragments {
                    // Unlike the title path, this builds the fragment through
                    // ExpansionCardFragment.map, and a null result also fails at the double-bang.
                    val object_ = reader.readFragment(Fragments.fields[0]) { reader ->
                        ExpansionCardFragment.map(reader)
                    }!!
                    return Fragments(
                        expansionCardFragment = object_
                    )
                }
            }
        }

        companion object {
            private val fields: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forString("__typename", "__typename", null, false, null)
            )

            fun map(reader: ResponseReader): Card {
                return Card(
                    __typename = reader.readString(Card.fields[0])!!,
                    fragments = Fragments.map(reader)
                )
            }
        }
    }
}
