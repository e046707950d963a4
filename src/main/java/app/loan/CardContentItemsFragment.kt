/*
 * Converts a card content item between an Apollo GraphQL response and a Kotlin value, in both
 * directions. fromResponse reads the required __typename and then passes the same reader to
 * Fragments, which tries five fragment selections, each guarded by a type condition naming one
 * GraphQL type. marshaller writes __typename and then delegates to the Fragments marshaller. Both
 * directions index the SELECTIONS arrays by position, so the array order and the indexes used must
 * stay in step.
 */
package app.loan

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.internal.ResponseWriter

data class CardContentItemsFragment(
    val __typename: String,
    val fragments: Fragments
) {
    fun marshaller(): ResponseFieldMarshaller {
        return object : ResponseFieldMarshaller {
            override fun marshal(writer: ResponseWriter) {
                writer.writeString(SELECTIONS[0], __typename)
                fragments.marshaller().marshal(writer)
            }
        }
    }

    companion object {
        private val SELECTIONS = arrayOf(
            ResponseField.forString("__typename", "__typename", null, false, null),
            ResponseField.forString("__typename", "__typename", null, false, null)
        )

        fun fromResponse(reader: ResponseReader): CardContentItemsFragment {
            // The !! makes a null __typename fail with a NullPointerException rather than build an
            // item; the field is also declared non-nullable in SELECTIONS.
            val typename = reader.readString(SELECTIONS[0])!!
            val fragments = Fragments.fromResponse(reader)
            return CardContentItemsFragment(typename, fragments)
        }
    }

    data class Fragments(
        val tidbitFragment: TidbitFragment?,
        val dividerFragment: DividerFragment?,
        val titleFragment: TitleFragment?,
        val milestoneFragment: MilestoneFragment?,
        val zeroStateCardFragment: ZeroStateCardFragment?
    ) {
        fun marshaller(): ResponseFieldMarshaller {
            return object : ResponseFieldMarshaller {
                override fun marshal(writer: ResponseWriter) {
                    // An absent fragment passes a null marshaller to writeFragment, so every
                    // fragment is still visited in the same fixed order.
                    writer.writeFragment(tidbitFragment?.marshaller())
                    writer.writeFragment(dividerFragment?.marshaller())
                    writer.writeFragment(titleFragment?.marshaller())
                    writer.writeFragment(milestoneFragment?.marshaller())
                    writer.writeFragment(zeroStateCardFragment?.marshaller())
                }
            }
        }

        companion object {
            /**
             * fromResponse relies on this order (Tidbit 0, Divider 1, Title 2, Milestone 3,
             * ZeroStateCard 4); inserting a type in the middle shifts every later index.
             */
            private val SELECTIONS = arrayOf(
                ResponseField.forFragment("__typename", "__typename", listOf(
                    ResponseField.Condition.typeCondition(arrayOf("Tidbit"))
                )),
                ResponseField.forFragment("__typename", "__typename", listOf(
                    ResponseField.Condition.typeCondition(arrayOf("Divider"))
                )),
                ResponseField.forFragment("__typename", "__typename", listOf(
                    ResponseField.Condition.typeCondition(arrayOf("Title"))
                )),
                ResponseField.forFragment("__typename", "__typename", listOf(
                    ResponseField.Condition.typeCondition(arrayOf("Milestone"))
                )),
                ResponseField.forFragment("__typename", "__typename", listOf(
                    ResponseField.Condition.typeCondition(arrayOf("ZeroStateCard"))
                ))
            )

            fun fromResponse(reader: ResponseReader): Fragments {
                // For a __typename of "Divider", only SELECTIONS[1] has a type condition naming
                // that type.
                val tidbitFragment = reader.readFragment<TidbitFragment>(SELECTIONS[0]) { TidbitFragment.fromResponse(it) }
                val dividerFragment = reader.readFragment<DividerFragment>(SELECTIONS[1]) { DividerFragment.fromResponse(it) }
                // TitleFragment is built through its constructor and ZeroStateCardFragment through
                // map, unlike the fromResponse used by the other three.
                val titleFragment = reader.readFragment<TitleFragment>(SELECTIONS[2]) { TitleFragment(it) }
                val milestoneFragment = reader.readFragment<MilestoneFragment>(SELECTIONS[3]) { MilestoneFragment.fromResponse(it) }
                val zeroStateCardFragment = reader.readFragment<ZeroStateCardFragment>(SELECTIONS[4]) { ZeroStateCardFragment.map(it) }
                return Fragments(tidbitFragment, dividerFragment, titleFragment, milestoneFragment, zeroStateCardFragment)
            }
        }
    }
}
