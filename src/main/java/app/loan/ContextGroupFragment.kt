/*
 * Reads and writes one GraphQL group object (a typename, a title and a list of rows) through
 * Apollo's reader and writer. Each nested class pairs a decode in its companion with a marshaller
 * that writes the same fields in the same order. Decoding runs top-down: the group reads its
 * scalars, then reads each list item as an object through Row.decode. Row.decode reads the row's
 * typename and hands the same reader on to Fragments.decode. Marshalling follows the same path, so
 * a decoded group written back gives the same fields.
 */
package app.loan

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.internal.ResponseWriter

/**
 * Holds the decoded group. equals, hashCode and toString are written out by hand over the same
 * three properties, so two groups with equal typenames, titles and row lists are equal and hash
 * alike.
 */
class ContextGroupFragment(val __typename: String, val title: String, val rows: List<Row>)   {
    fun marshaller(): ResponseFieldMarshaller {
        return object : ResponseFieldMarshaller {
            override fun marshal(writer: ResponseWriter) {
                writer.writeString(ContextGroupFragment.fields[0], __typename)
                writer.writeString(ContextGroupFragment.fields[1], title)
                // Each row is written as a nested object with its own marshaller; the safe call
                // means a null list writes no items.
                writer.writeList(ContextGroupFragment.fields[2], rows) { value, listItemWriter ->
                    value?.forEach { row ->
                        listItemWriter.writeObject(row.marshaller())
                    }
                }
            }
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        } else if (other is ContextGroupFragment) {
            if (__typename != other.__typename) {
                return false
            }

            if (title != other.title) {
                return false
            }

            if (rows != other.rows) {
                return false
            }

            return true
        } else {
            return false
        }
    }

    /**
     * Mixes the three hashes with the usual 31 multiplier: with hashes a, b and c the result is
     * 961a + 31b + c, wrapping on Int overflow.
     */
    override fun hashCode(): Int {
        var result = __typename.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + rows.hashCode()
        return result
    }

    override fun toString(): String {
        return "ContextGroupFragment(__typename=$__typename, title=$title, rows=$rows)"
    }

    companion object Decoder {
        /**
         * Decode and the marshaller both use these entries by position: 0 for __typename, 1 for
         * title and 2 for rows. All three are declared non-optional.
         */
        private val fields: Array<ResponseField> = arrayOf(
            ResponseField.forString("__typename", "__typename", null, false, null),
            ResponseField.forString("title", "title", null, false, null),
            ResponseField.forList("rows", "rows", null, false, null))

        /**
         * Throws NullPointerException if the typename, title or rows list is missing, or if any
         * list item decodes to null, because of the non-null assertions.
         */
        fun decode(reader: ResponseReader): ContextGroupFragment {
            val typename = reader.readString(fields[0])!!
            val title = reader.readString(fields[1])!!
            val rows: List<Row> = reader.readList(fields[2]) { listItemReader ->
                listItemReader.readObject {
                    Row.decode(it)
                }
            }!!.map { it!! }
            return ContextGroupFragment(typename, title, rows)
        }
    }

    /**
     * One entry of the group's rows. Its type-specific content lives in fragments, which are read
     * from the same object as its typename rather than from a nested one.
     */
    class Row(val __typename: String, val fragments: Fragments)  {
        fun marshaller(): ResponseFieldMarshaller {
            return object : ResponseFieldMarshaller {
                override fun marshal(writer: ResponseWriter) {
                    writer.writeString(Row.fields[0], __typename)
                    // The fragments write into this same writer, not a nested object, matching how
                    // decode passes its reader straight to Fragments.decode.
                    fragments.marshaller().marshal(writer)
                }
            }
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            } else if (other is Row) {
                if (__typename != other.__typename) {
                    return false
                }

                if (fragments != other.fragments) {
                    return false
                }

                return true
            } else {
                return false
            }
        }

        override fun hashCode(): Int {
            var result = __typename.hashCode()
            result = 31 * result + fragments.hashCode()
            return result
        }

        override fun toString(): String {
            return "Row(__typename=$__typename, fragments=$fragments)"
        }

        companion object Decoder {
            private val fields: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forString("__typename", "__typename", null, false, null))

            fun decode(reader: ResponseReader): Row {
                // The typename must be present, or the non-null assertion throws
                // NullPointerException.
                val typename = reader.readString(fields[0])!!
                // Passes the row's own reader on, so each fragment decodes from the row's fields.
                val fragments = Fragments.decode(reader)
                return Row(typename, fragments)
            }
        }

        /**
         * Holds one optional slot per row kind. Each slot is filled only when the row's typename
         * matches that fragment's type condition, so a row whose typename matches none of the four
         * conditions leaves all four null.
         */
        class Fragments(val propertyCardFragment: PropertyCardFragment?, val titleFragment: TitleFragment?, val smallButtonFragment: SmallButtonFragment?, val spacerFragment: SpacerFragment?)  {
            fun marshaller(): ResponseFieldMarshaller {
                return object : ResponseFieldMarshaller {
                    override fun marshal(writer: ResponseWriter) {
                        // An absent slot hands writeFragment a null marshaller through the safe
                        // call.
                        writer.writeFragment(propertyCardFragment?.marshaller())
                        writer.writeFragment(titleFragment?.marshaller())
                        writer.writeFragment(smallButtonFragment?.marshaller())
                        writer.writeFragment(spacerFragment?.marshaller())
                    }
                }
            }

            override fun equals(other: Any?): Boolean {
                if (this === other) {
                    return true
                } else if (other is Fragments) {
                    if (propertyCardFragment != other.propertyCardFragment) {
                        return false
                    }

                    if (titleFragment != other.titleFragment) {
                        return false
                    }

                    if (smallButtonFragment != other.smallButtonFragment) {
                        return false
                    }

                    if (spacerFragment != other.spacerFragment) {
                        return false
                    }

                    return true
                } else {
                    return false
                }
            }

            /**
             * A null slot counts as 0. For example, with only titleFragment present and hashing to
             * 5, the steps give 0, then 5, then 155, then 4805.
             */
            override fun hashCode(): Int {
                var result = if (propertyCardFragment == null) 0 else propertyCardFragment.hashCode()
                result = 31 * result + (if (titleFragment == null) 0 else titleFragment.hashCode())
                result = 31 * result + (if (smallButtonFragment == null) 0 else smallButtonFragment.hashCode())
                result = 31 * result + (if (spacerFragment == null) 0 else spacerFragment.hashCode())
                return result
            }

            override fun toString(): String {
                return "Fragments(propertyCardFragment=$propertyCardFragment, titleFragment=$titleFragment, smallButtonFragment=$smallButtonFragment, spacerFragment=$spacerFragment)"
            }

            companion object Decoder {
                /**
                 * Each entry is a fragment field keyed by a type condition on one GraphQL type
                 * name. Decode reads them by index 0 to 3, in the same order as the constructor
                 * parameters and the marshaller.
                 */
                private val fields: Array<ResponseField> = arrayOf(
                    ResponseField.forFragment("__typename", "__typename", listOf(ResponseField.Condition.typeCondition(arrayOf("PropertyCard")))),
                    ResponseField.forFragment("__typename", "__typename", listOf(ResponseField.Condition.typeCondition(arrayOf("Title")))),
                    ResponseField.forFragment("__typename", "__typename", listOf(ResponseField.Condition.typeCondition(arrayOf("SmallButton")))),
                    ResponseField.forFragment("__typename", "__typename", listOf(ResponseField.Condition.typeCondition(arrayOf("Spacer")))))

                fun decode(reader: ResponseReader): Fragments {
                    val propertyCardFragment = reader.readFragment(fields[0]) {
                       PropertyCardFragment(it)
                    }

                    val titleFragment = reader.readFragment(fields[1]) {
                        TitleFragment(it)
                   }

                    val smallButtonFragment = reader.readFragment(fields[2]) {
                        // Unlike the other three, the small-button fragment is built through its
                        // companion's map function rather than a constructor-style call.
                        SmallButtonFragment.map(it)
                   }

                    val spacerFragment = reader.readFragment(fields[3]) {
                        SpacerFragment(it)
                   }

                    return Fragments(propertyCardFragment, titleFragment, smallButtonFragment, spacerFragment)
                }
            }
        }
    }
}
