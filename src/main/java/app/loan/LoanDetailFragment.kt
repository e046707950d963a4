/*
 * Converts one loan-detail section between a GraphQL response and a Kotlin value, in both
 * directions. The companion's fromResponse reads six fields through a ResponseReader in the order
 * of FIELDS. It builds a nested SectionLoan for section_loan and a SectionValue for each
 * section_value element, and each of those hands its fragment part to
 * LoanDetailLoanSectionFragment or FormRecord. marshaller writes the same fields back under the
 * same FIELDS entries, so reading and writing share one index table per class. Every class here
 * compares and hashes field by field, delegating to the nested values' own equals and hashCode.
 */
package app.loan

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

/**
 * typename and sectionIdentifier are non-null while the other four may be null, matching the
 * optional flags set in FIELDS.
 */
@Suppress("NAME_SHADOWING", "UNNECESSARY_SAFE_CALL", "USELESS_CAST")
class LoanDetailFragment(
    val typename: String,
    val sectionIdentifier: String,
    val sectionLabel: String?,
    val sectionLoan: SectionLoan?,
    val sectionType: String?,
    val sectionValue: List<SectionValue?>?
) {
    /**
     * Writes each property under the FIELDS entry of the same index; a null sectionLoan passes
     * null to writeObject instead of being skipped.
     */
    fun marshaller() = ResponseFieldMarshaller { writer ->
        writer.writeString(FIELDS[0], typename)
        writer.writeString(FIELDS[1], sectionIdentifier)
        writer.writeString(FIELDS[2], sectionLabel)
        writer.writeObject(FIELDS[3], sectionLoan?.toMarshaller())
        writer.writeString(FIELDS[4], sectionType)
        // The lambda receives the whole list as value: a null list writes no items, and each
        // element, null or not, gets exactly one writeObject call.
        writer.writeList(FIELDS[5], sectionValue) { value, listItemWriter ->
            if (value != null) {
                for (item in value) {
                    listItemWriter.writeObject(item?.toMarshaller())
                }
            }
        }
    }

    /**
     * Wraps the section_loan object, keeping its __typename next to the fragment content parsed
     * from that same object.
     */
    class SectionLoan(
        val typename: String,
        val fragments: Fragments
    ) {
        /**
         * Writes __typename first, then has Fragments write the fragment's fields into this same
         * writer, so both end up in one object.
         */
        fun toMarshaller() = ResponseFieldMarshaller { writer ->
            writer.writeString(FIELDS[0], typename)
            fragments.toMarshaller().marshal(writer)
        }

        override fun toString(): String {
            return "Section_loan(__typename=$typename, fragments=$fragments)"
        }

        /**
         * Mixes the two hashes with factor 31; for example, if typename hashes to 2 and fragments
         * to 3, the result is 2*31+3 = 65.
         */
        override fun hashCode(): Int {
            var out = typename.hashCode()
            out = out * 31 + fragments.hashCode()
            return out
        }

        /**
         * True only for another SectionLoan whose typename and fragments are both equal; an
         * identical reference returns true at once.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }

            if (other !is SectionLoan) {
                return false
            }

            val that = other
            if (this.typename != that.typename) {
                return false
            }

            if (this.fragments != that.fragments) {
                return false
            }

            return true
        }

        /**
         * Holds the single fragment spread on section_loan; the property is non-null, so
         * fromResponse has to produce it.
         */
        class Fragments(
            val loanDetailLoanSectionFragment: LoanDetailLoanSectionFragment
        ) {
            /**
             * writeFragment hands the fragment's own marshaller to the current writer rather than
             * opening a nested object.
             */
            fun toMarshaller() = ResponseFieldMarshaller { writer ->
                writer.writeFragment(loanDetailLoanSectionFragment.marshaller())
            }

            override fun toString(): String {
                return "Fragments(loanDetailLoanSectionFragment=$loanDetailLoanSectionFragment)"
            }

            override fun hashCode(): Int {
                return loanDetailLoanSectionFragment.hashCode()
            }

            override fun equals(other: Any?): Boolean {
                if (this === other) {
                    return true
                }

                if (other !is Fragments) {
                    return false
                }

                val that = other
                if (this.loanDetailLoanSectionFragment != that.loanDetailLoanSectionFragment) {
                    return false
                }

                return true
            }

            companion object {
                /**
                 * The one fragment entry keyed on __typename; reading it passes the current object
                 * to the fragment parser.
                 */
                private val FIELDS: Array<ResponseField> = arrayOf(
                    ResponseField.forFragment("__typename", "__typename", null)
                )

                /**
                 * If readFragment returns null, the !! throws a NullPointerException and the whole
                 * response parse fails.
                 */
                fun fromResponse(reader: ResponseReader): Fragments {
                    val loanDetailLoanSectionFragment = reader.readFragment(FIELDS[0]) { reader ->
                        LoanDetailLoanSectionFragment.fromResponse(reader)
                    }!!

                    return Fragments(
                            loanDetailLoanSectionFragment = loanDetailLoanSectionFragment
                    )
                }
            }
        }

        companion object {
            /**
             * FIELDS[0] is the required __typename that fromResponse reads and toMarshaller
             * writes.
             */
            private val FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forString("__typename", "__typename", null, false, null)
            )

            /**
             * Reads __typename and then the fragment from the same reader; a null __typename
             * throws through the !!.
             */
            fun fromResponse(reader: ResponseReader): SectionLoan {
                val typename = reader.readString(FIELDS[0])!!
                val fragments = Fragments.fromResponse(reader)

                return SectionLoan(
                        typename = typename,
                        fragments = fragments
                )
            }
        }
    }

    /**
     * Same shape as SectionLoan, used for each element of the section_value list, with the
     * fragment parsed as FormRecord.
     */
    class SectionValue(
        val typename: String,
        val fragments: Fragments
    ) {
        /**
         * Same write order as SectionLoan: __typename, then the FormRecord fields written into the
         * same writer.
         */
        fun toMarshaller() = ResponseFieldMarshaller { writer ->
            writer.writeString(FIELDS[0], typename)
            fragments.toMarshaller().marshal(writer)
        }

        override fun toString(): String {
            return "Section_value(__typename=$typename, fragments=$fragments)"
        }

        /**
         * Same 31-based mix as SectionLoan, so equal typename and fragments give equal hashes.
         */
        override fun hashCode(): Int {
            var out = typename.hashCode()
            out = out * 31 + fragments.hashCode()
            return out
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }

            if (other !is SectionValue) {
                return false
            }

            val that = other
            if (this.typename != that.typename) {
                return false
            }

            if (this.fragments != that.fragments) {
                return false
            }

            return true
        }

        /**
         * Holds the FormRecord fragment for one list element; the property is non-null.
         */
        class Fragments(
            val loanDetailSectionFragment: FormRecord
        ) {
            /**
             * The FormRecord marshaller writes into the current element's writer.
             */
            fun toMarshaller() = ResponseFieldMarshaller { writer ->
                writer.writeFragment(loanDetailSectionFragment.marshaller())
            }

            override fun toString(): String {
                return "Fragments(loanDetailSectionFragment=$loanDetailSectionFragment)"
            }

            override fun hashCode(): Int {
                return loanDetailSectionFragment.hashCode()
            }

            override fun equals(other: Any?): Boolean {
                if (this === other) {
                    return true
                }

                if (other !is Fragments) {
                    return false
                }

                val that = other
                if (this.loanDetailSectionFragment != that.loanDetailSectionFragment) {
                    return false
                }

                return true
            }

            companion object {
                private val FIELDS: Array<ResponseField> = arrayOf(
                    ResponseField.forFragment("__typename", "__typename", null)
                )

                /**
                 * A null result from readFragment fails the parse through the !!, as in
                 * SectionLoan.Fragments.
                 */
                fun fromResponse(reader: ResponseReader): Fragments {
                    val loanDetailSectionFragment = reader.readFragment(FIELDS[0]) { reader ->
                        FormRecord.fromResponse(reader)
                    }!!

                    return Fragments(
                            loanDetailSectionFragment = loanDetailSectionFragment
                    )
                }
            }
        }

        companion object {
            private val FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forString("__typename", "__typename", null, false, null)
            )

            /**
             * Called once per non-null list element by the outer fromResponse; __typename is
             * required.
             */
            fun fromResponse(reader: ResponseReader): SectionValue {
                val typename = reader.readString(FIELDS[0])!!
                val fragments = Fragments.fromResponse(reader)

                return SectionValue(
                        typename = typename,
                        fragments = fragments
                )
            }
        }
    }

    /**
     * Labels use the response field names rather than the Kotlin property names.
     */
    override fun toString(): String {
        return "LoanDetailFragment(__typename=$typename, section_identifier=$sectionIdentifier, section_label=$sectionLabel, section_loan=$sectionLoan, section_type=$sectionType, section_value=$sectionValue)"
    }

    /**
     * Folds the six properties in declaration order with factor 31, using 0 for each null; for
     * example, if typename hashes to 1, sectionIdentifier to 2 and all others are null, the result
     * is ((((1*31+2)*31)*31)*31)*31 = 30625. sectionValue hashes as a List, so element order
     * changes the result.
     */
    override fun hashCode(): Int {
        var out = typename.hashCode()
        out = out * 31 + sectionIdentifier.hashCode()
        out = out * 31 + (sectionLabel?.hashCode() ?: 0)
        out = out * 31 + (sectionLoan?.hashCode() ?: 0)
        out = out * 31 + (sectionType?.hashCode() ?: 0)
        out = out * 31 + (sectionValue?.hashCode() ?: 0)
        return out
    }

    /**
     * Compares the same six properties as hashCode, so equal instances always hash equally; the
     * first difference returns false.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        if (other !is LoanDetailFragment) {
            return false
        }

        val that = other
        if (this.typename != that.typename) {
            return false
        }

        if (this.sectionIdentifier != that.sectionIdentifier) {
            return false
        }

        if (this.sectionLabel != that.sectionLabel) {
            return false
        }

        if (this.sectionLoan != that.sectionLoan) {
            return false
        }

        if (this.sectionType != that.sectionType) {
            return false
        }

        if (this.sectionValue != that.sectionValue) {
            return false
        }

        return true
    }

    companion object {
        /**
         * Index order is the contract: fromResponse reads and marshaller writes by these indices,
         * so inserting an entry shifts every later read and write. The fourth argument marks a
         * field optional, and only the first two are false.
         */
        private val FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forString("__typename", "__typename", null, false, null),
            ResponseField.forString("section_identifier", "section_identifier", null, false, null),
            ResponseField.forString("section_label", "section_label", null, true, null),
            ResponseField.forObject("section_loan", "section_loan", null, true, null),
            ResponseField.forString("section_type", "section_type", null, true, null),
            ResponseField.forList("section_value", "section_value", null, true, null)
        )

        /**
         * Reads the fields in index order; the two required strings use !!, so a missing
         * __typename or section_identifier throws instead of producing a partial object.
         */
        fun fromResponse(reader: ResponseReader): LoanDetailFragment {
            val typename = reader.readString(FIELDS[0])!!
            val sectionIdentifier = reader.readString(FIELDS[1])!!
            val sectionLabel = reader.readString(FIELDS[2])
            // If section_loan is null, the lambda is not used and sectionLoan stays null.
            val sectionLoan = reader.readObject(FIELDS[3]) { reader ->
                SectionLoan.fromResponse(reader)
            }

            val sectionType = reader.readString(FIELDS[4])
            // Each list item is read as an object and turned into a SectionValue, giving the
            // List<SectionValue?> type the constructor expects.
            val sectionValue = reader.readList(FIELDS[5]) { reader ->
                reader.readObject { reader ->
                    SectionValue.fromResponse(reader)
                }
            }

            // Named arguments tie each read value to its property, so reordering the reads above
            // does not swap constructor arguments.
            return LoanDetailFragment(
                    typename = typename,
                    sectionIdentifier = sectionIdentifier,
                    sectionLabel = sectionLabel,
                    sectionLoan = sectionLoan,
                    sectionType = sectionType,
                    sectionValue = sectionValue
            )
        }
    }
}
