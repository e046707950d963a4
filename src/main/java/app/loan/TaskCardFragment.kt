/*
 * Models a task card from a GraphQL response: display strings, an action, an optional identifier
 * and route, and an optional nested task detail. Reading and writing both go through the companion
 * FIELDS array by index: invoke pulls each value from a ResponseReader, and marshaller writes it
 * to a writer. Adding or reordering a field therefore means changing FIELDS, the constructor call
 * in invoke and marshaller together. The nested TaskDetail carries a Fragments holder that reads a
 * LoanDetailsDisclosuresFragment from the same reader as TaskDetail itself, so the fragment's
 * fields sit beside __typename rather than under a child key.
 */
package app.loan

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

/**
 * The nullable properties (guid, activationRoute, taskDetail, unactionableText) correspond to the
 * FIELDS entries marked optional, and every other property must be present in the response.
 */
class TaskCardFragment(
        val __typename : String, 
        val title : String, 
        val subtitle : String, 
        val taskCardFragmentIcon : String, 
        val accentColor : String, 
        val action : String, 
        val taskCardFragmentActionIcon : String, 
        val guid : String?, 
        val guidType : String, 
        val activationRoute : String?, 
        val taskDetail : TaskDetail?, 
        val unactionableText : String?
) {
    fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller { writer ->
                writer.writeString(FIELDS[0], __typename)
                writer.writeString(FIELDS[1], title)
                writer.writeString(FIELDS[2], subtitle)
                writer.writeString(FIELDS[3], taskCardFragmentIcon)
                writer.writeString(FIELDS[4], accentColor)
                writer.writeString(FIELDS[5], action)
                writer.writeString(FIELDS[6], taskCardFragmentActionIcon)
                writer.writeString(FIELDS[7], guid)
                writer.writeString(FIELDS[8], guidType)
                writer.writeString(FIELDS[9], activationRoute)
                // When taskDetail is present it is written through its own marshaller; when it is
                // null, null is passed to writeObject.
                writer.writeObject(FIELDS[10], taskDetail?.marshaller())
                writer.writeString(FIELDS[11], unactionableText)
            }
        }

    override fun equals(other : kotlin.Any?) : Boolean {
        if(this === other) return true
        if(other !is TaskCardFragment) return false
        if(this.__typename != other.__typename) return false
        if(this.title != other.title) return false
        if(this.subtitle != other.subtitle) return false
        if(this.taskCardFragmentIcon != other.taskCardFragmentIcon) return false
        if(this.accentColor != other.accentColor) return false
        if(this.action != other.action) return false
        if(this.taskCardFragmentActionIcon != other.taskCardFragmentActionIcon) return false
        if(this.guid != other.guid) return false
        if(this.guidType != other.guidType) return false
        if(this.activationRoute != other.activationRoute) return false
        // taskDetail is compared with TaskDetail.equals, which in turn compares fragments, so
        // equality reaches down to LoanDetailsDisclosuresFragment.
        if(this.taskDetail != other.taskDetail) return false
        if(this.unactionableText != other.unactionableText) return false
        return true
    }

    override fun hashCode() : Int {
        var result = __typename.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + subtitle.hashCode()
        result = 31 * result + taskCardFragmentIcon.hashCode()
        result = 31 * result + accentColor.hashCode()
        result = 31 * result + action.hashCode()
        result = 31 * result + taskCardFragmentActionIcon.hashCode()
        // A null optional property contributes 0. A card with null here and a card whose string
        // hashes to 0 can therefore get equal hashes, although equals still tells them apart.
        result = 31 * result + (guid?.hashCode() ?: 0)
        result = 31 * result + guidType.hashCode()
        result = 31 * result + (activationRoute?.hashCode() ?: 0)
        result = 31 * result + (taskDetail?.hashCode() ?: 0)
        result = 31 * result + (unactionableText?.hashCode() ?: 0)
        return result
    }

    override fun toString() : kotlin.String {
        // The nested taskDetail is printed through its own toString, which nests
        // TaskDetail(...fragments=Fragments(...)) inside this text.
        return "TaskCardFragment(" +
                "__typename=${__typename}, " +
                "title=${title}, " +
                "subtitle=${subtitle}, " +
                "taskCardFragmentIcon=${taskCardFragmentIcon}, " +
                "accentColor=${accentColor}, " +
                "action=${action}, " +
                "taskCardFragmentActionIcon=${taskCardFragmentActionIcon}, " +
                "guid=${guid}, " +
                "guidType=${guidType}, " +
                "activationRoute=${activationRoute}, " +
                "taskDetail=${taskDetail}, " +
                "unactionableText=${unactionableText}" +
        ")"
    }

    companion object {
        private val FIELDS: kotlin.Array<ResponseField> = arrayOf(
            ResponseField.forString("__typename", "__typename", null, false, null),
            ResponseField.forString("title", "title", null, false, null),
            ResponseField.forString("subtitle", "subtitle", null, false, null),
            ResponseField.forString("taskCardFragmentIcon", "icon", null, false, null),
            ResponseField.forString("accentColor", "accentColor", null, false, null),
            ResponseField.forString("action", "action", null, false, null),
            ResponseField.forString("taskCardFragmentActionIcon", "actionIcon", null, false, null),
            ResponseField.forString("guid", "guid", null, true, null),
            ResponseField.forString("guidType", "guidType", null, false, null),
            ResponseField.forString("activationRoute", "activationRoute", null, true, null),
            ResponseField.forObject("taskDetail", "taskDetail", null, true, null),
            ResponseField.forString("unactionableText", "unactionableText", null, true, null)
        )

        /**
         * Each non-optional field is unwrapped with !!, so a null value there throws a
         * NullPointerException instead of producing a card. taskDetail is built by passing the
         * nested reader to TaskDetail.invoke.
         */
        operator fun invoke(reader: ResponseReader) : TaskCardFragment {
            return TaskCardFragment(
                __typename = reader.readString(FIELDS[0])!!,
                title = reader.readString(FIELDS[1])!!,
                subtitle = reader.readString(FIELDS[2])!!,
                taskCardFragmentIcon = reader.readString(FIELDS[3])!!,
                accentColor = reader.readString(FIELDS[4])!!,
                action = reader.readString(FIELDS[5])!!,
                taskCardFragmentActionIcon = reader.readString(FIELDS[6])!!,
                guid = reader.readString(FIELDS[7]),
                guidType = reader.readString(FIELDS[8])!!,
                activationRoute = reader.readString(FIELDS[9]),
                taskDetail = reader.readObject(FIELDS[10]){TaskDetail.invoke(it)},
                unactionableText = reader.readString(FIELDS[11])
            )
        }
    }

    /**
     * Wraps the object found under taskDetail: its __typename plus the fragment data held in
     * fragments.
     */
    class TaskDetail(
            val __typename : String, 
            val fragments : Fragments
    ) {
        fun marshaller(): ResponseFieldMarshaller {
                return ResponseFieldMarshaller { writer ->
                    writer.writeString(FIELDS[0], __typename)
                    // The fragment marshaller writes into the same writer, so its fields land in
                    // the taskDetail object next to __typename.
                    fragments.marshaller().marshal(writer)
                }
            }

        override fun equals(other : kotlin.Any?) : Boolean {
            if(this === other) return true
            if(other !is TaskDetail) return false
            if(this.__typename != other.__typename) return false
            if(this.fragments != other.fragments) return false
            return true
        }

        override fun hashCode() : Int {
            var result = __typename.hashCode()
            result = 31 * result + fragments.hashCode()
            return result
        }

        override fun toString() : kotlin.String {
            return "TaskDetail(" +
                    "__typename=${__typename}, " +
                    "fragments=${fragments}" +
            ")"
        }

        companion object {
            private val FIELDS: kotlin.Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forString("__typename", "__typename", null, false, null)
            )

            /**
             * Fragments.invoke receives the same reader, so the fragment is read from the
             * taskDetail object itself and not from a nested key.
             */
            operator fun invoke(reader: ResponseReader) : TaskDetail {
                return TaskDetail(
                    __typename = reader.readString(FIELDS[0])!!,
                    fragments = Fragments.invoke(reader)
                )
            }
        }

        /**
         * Holds the one fragment spread on taskDetail. Because it is non-null, a taskDetail
         * without it cannot be built.
         */
        class Fragments(
                val loanDetailsDisclosuresFragment : LoanDetailsDisclosuresFragment
        ) {
            fun marshaller(): ResponseFieldMarshaller {
                    return ResponseFieldMarshaller { writer ->
                        val loanDetailsDisclosuresFragment = loanDetailsDisclosuresFragment
                        // Unlike the marshaller() calls elsewhere in this file, marshaller here is
                        // a property access, and writeFragment applies the result to this writer.
                        writer.writeFragment(loanDetailsDisclosuresFragment.marshaller)
                    }
                }

            override fun equals(other : kotlin.Any?) : Boolean {
                if(this === other) return true
                if(other !is Fragments) return false
                if(this.loanDetailsDisclosuresFragment != other.loanDetailsDisclosuresFragment) return false
                return true
            }

            override fun hashCode() : Int {
                // Only one property exists, so its hash is returned directly without the
                // 31-multiplier chain.
                return loanDetailsDisclosuresFragment.hashCode()
            }

            override fun toString() : kotlin.String {
                return "Fragments(" +
                        "loanDetailsDisclosuresFragment=${loanDetailsDisclosuresFragment}" +
                ")"
            }

            companion object {
                private val FIELDS: kotlin.Array<ResponseField> = arrayOf(
                    ResponseField.forFragment("__typename", "__typename", null)
                )

                /**
                 * The !! requires readFragment to return a value, so a null result throws instead
                 * of building a Fragments with no fragment.
                 */
                operator fun invoke(reader: ResponseReader) : Fragments {
                    return Fragments(
                        loanDetailsDisclosuresFragment = reader.readFragment(FIELDS[0]){reader ->
                            LoanDetailsDisclosuresFragment.invoke(reader)
                        }!!
                    )
                }
            }
        }
    }
}
