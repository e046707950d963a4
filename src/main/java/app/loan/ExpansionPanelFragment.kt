package app.loan

import k6.ResponseField
import m6.ResponseFieldMarshaller
import m6.ResponseReader

/**
 * Response model for an expansion panel. The map functions build it from a reader, and marshaller
 * writes it back using the same field descriptors.
 */
data class ExpansionPanelFragment(
    val __typename: String,
    val style: String?,
    val panelTitle: PanelTitle?,
    val cards: List<Card>?
) {
    fun marshaller(): ResponseFieldMarshaller {
        return ResponseFieldMarshaller { writer ->
            writer.b(ExpansionPanelFragment.fields[0], __typename)
            writer.b(ExpansionPanelFragment.fields[1], style)
            val panelTitleField = fields[2]
            writer.h(panelTitleField, panelTitle?.marshaller())
            writer.c(ExpansionPanelFragment.fields[3], cards) { list, listWriter ->
                if (list != null) {
                  for (item in list) {
                    listWriter.c(item.marshaller())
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
                writer.b(PanelTitle.fields[0], __typename)
                // The fragment's fields are written through this same writer, next to __typename,
                // rather than as a nested object.
                fragments.marshaller().a(writer)
            }
        }

        data class Fragments(
            val titleFragment: TitleFragment
        ) {
            fun marshaller(): ResponseFieldMarshaller {
                return ResponseFieldMarshaller { writer ->
                    writer.f(titleFragment.marshaller())
                }
            }

            companion object {
                private val fields: Array<ResponseField> = arrayOf(
                    ResponseField.g.e("__typename", "__typename", null)
                )

                fun map(reader: ResponseReader): Fragments {
                    // The fragment is required. If it cannot be read, the !! throws instead of
                    // leaving the title empty.
                    val object_ = reader.k(fields[0]) { reader -> TitleFragment.map(reader) }!!
                    return Fragments(
                       titleFragment = object_
                    )
                }
            }
        }

        companion object {
            /**
             * Both entries describe __typename. Only index 0 is read here, and the fragment is
             * read from the same reader, so its data comes from this object, not from a child.
             */
            private val fields: Array<ResponseField> = arrayOf(
                ResponseField.g.i("__typename", "__typename", null, false, null),
                ResponseField.g.i("__typename", "__typename", null, false, null)
            )

            fun map(reader: ResponseReader): PanelTitle {
                return PanelTitle(
                    __typename = reader.g(fields[0])!!,
                    fragments = Fragments.map(reader)
                )
            }
        }
    }

    companion object {

        /**
         * Order matters: index 0 is __typename, 1 style, 2 panelTitle, 3 cards. Both map and
         * marshaller index this array by position, so reordering it breaks both.
         */
        private val fields: Array<ResponseField> = arrayOf(
            ResponseField.g.i("__typename", "__typename", null, false, null),
            ResponseField.g.i("style", "style", null, true, null),
            ResponseField.g.h("panelTitle", "panelTitle", null, true, null),
            ResponseField.g.g("cards", "cards", null, true, null)
        )

        fun map(reader: ResponseReader): ExpansionPanelFragment {
            return ExpansionPanelFragment(
                __typename = reader.g(ExpansionPanelFragment.fields[0])!!,
                style = reader.g(ExpansionPanelFragment.fields[1]),
                panelTitle = reader.i(ExpansionPanelFragment.fields[2]) { reader -> PanelTitle.map(reader) },
                cards = reader.a(ExpansionPanelFragment.fields[3]) { listItemReader ->
                    listItemReader.a { reader ->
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
                writer.b(Card.fields[0], __typename)
                // As with PanelTitle, the card fragment shares this writer with the card's own
                // __typename.
                fragments.marshaller().a(writer)
            }
        }

        data class Fragments(
            val expansionCardFragment: CompletedTasksBinding
        ) {
            fun marshaller(): ResponseFieldMarshaller {
                return ResponseFieldMarshaller { writer ->
                    writer.f(expansionCardFragment.marshaller())
                }
            }

            companion object {
                private val fields: Array<ResponseField> = arrayOf(
                    ResponseField.g.e("__typename", "__typename", null)
                )

                fun map(reader: ResponseReader): Fragments {
                    // The card fragment is required. A failed read throws rather than producing a
                    // Card without one.
                    val object_ = reader.k(Fragments.fields[0]) { reader ->
                        CompletedTasksBinding.map(reader)
                    }!!
                    return Fragments(
                        expansionCardFragment = object_
                    )
                }
            }
        }

        companion object {
            private val fields: Array<ResponseField> = arrayOf(
                ResponseField.g.i("__typename", "__typename", null, false, null),
                ResponseField.g.i("__typename", "__typename", null, false, null)
            )

            fun map(reader: ResponseReader): Card {
                return Card(
                    __typename = reader.g(Card.fields[0])!!,
                    fragments = Fragments.map(reader)
                )
            }
        }
    }
}
