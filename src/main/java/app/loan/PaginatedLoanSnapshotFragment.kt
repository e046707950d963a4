/*
 * Holds one loan snapshot as a tree of immutable data classes and converts it to and from Apollo
 * GraphQL response data. Reading starts at Factory.parse, which takes each field from a
 * ResponseReader using the descriptors in the companion FIELDS array. It then descends into the
 * nested types through their own FACTORY objects. Writing goes the other way through marshaller(),
 * which emits the same descriptors in the same index order. Each nested type keeps its own FIELDS
 * and Factory, so an index only means something inside the type that declares it. Three nested
 * wrappers hold a Fragments object that reads and writes a separate fragment type at the same
 * object level as their __typename.
 */
package app.loan

import java.util.Date
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.internal.ResponseWriter
import app.loan3.FieldDataType

/**
 * Each non-null property here pairs with a FIELDS descriptor whose optional flag is false, and
 * each nullable one with a flag of true. Changing a property's nullability therefore means
 * changing its descriptor and the matching !! in Factory.parse together.
 */
data class PaginatedLoanSnapshotFragment(
    val __typename: String,
    val id: String,
    val guid: String,
    val loan_amount: Double?,
    val created_at: Date,
    val updated_at: Date,
    val active: Boolean?,
    val is_last_completed_milestone_visible: Boolean?,
    val loan_milestones: List<Loan_milestone?>,
    val borrower_pairs: List<Borrower_pair?>?,
    val rate_locked: Boolean?,
    val rate_lock_enabled: Boolean?,
    val rate_lock_color: String?,
    val ob_loan: Ob_loan?,
    val appraisals: List<Appraisal?>?,
    val disclosure_alert_count: Int?,
    val pending_voa_orders: Int?,
    val needing_report_approval_voa_orders: Int?,
    val partner_can_view_doc_status_section: Boolean?,
    val partner_can_view_milestones: Boolean?,
    val partner_loan_task_count: Partner_loan_task_count?
) {
    /**
     * Returns a marshaller that writes the property at position n through FIELDS[n]. Nothing is
     * written until a caller invokes marshal on the result, and because the instance is immutable,
     * every call writes the same values.
     */
    fun marshaller(): ResponseFieldMarshaller {
        return ResponseFieldMarshaller{ writer: ResponseWriter ->
            writer.writeString(FIELDS[0], this@PaginatedLoanSnapshotFragment.__typename)
            // These casts succeed because FIELDS[1], FIELDS[2], FIELDS[4] and FIELDS[5] are built
            // with forCustomType. Moving a custom field to another index without moving its cast
            // would throw ClassCastException at write time.
            writer.writeCustom(FIELDS[1] as ResponseField.CustomTypeField, this@PaginatedLoanSnapshotFragment.id)
            writer.writeCustom(FIELDS[2] as ResponseField.CustomTypeField, this@PaginatedLoanSnapshotFragment.guid)
            // Nullable scalars such as loan_amount are passed through unchanged, so the writer
            // receives null whenever the property is null.
            writer.writeDouble(FIELDS[3], this@PaginatedLoanSnapshotFragment.loan_amount)
            // created_at and updated_at are held as Date. Their wire form depends on the adapter
            // the writer has for FieldDataType.ISO8601DATETIME.
            writer.writeCustom(FIELDS[4] as ResponseField.CustomTypeField, this@PaginatedLoanSnapshotFragment.created_at)
            writer.writeCustom(FIELDS[5] as ResponseField.CustomTypeField, this@PaginatedLoanSnapshotFragment.updated_at)
            writer.writeBoolean(FIELDS[6], this@PaginatedLoanSnapshotFragment.active)
            writer.writeBoolean(FIELDS[7], this@PaginatedLoanSnapshotFragment.is_last_completed_milestone_visible)
            // The item lambda takes the list as nullable and guards with list?.forEach, even
            // though loan_milestones itself is non-null. A null element reaches writeObject as
            // null through list_item?.marshaller().
            writer.writeList(FIELDS[8], this@PaginatedLoanSnapshotFragment.loan_milestones) { list: List<PaginatedLoanSnapshotFragment.Loan_milestone?>?, listItemWriter: ResponseWriter.ListItemWriter ->
                list?.forEach { list_item ->
                    listItemWriter.writeObject(list_item?.marshaller())
                } }
            // borrower_pairs may be null as a whole as well as per element. The same guarded
            // lambda writes each present pair through that pair's own marshaller.
            writer.writeList(FIELDS[9], this@PaginatedLoanSnapshotFragment.borrower_pairs) { list: List<PaginatedLoanSnapshotFragment.Borrower_pair?>?, listItemWriter: ResponseWriter.ListItemWriter ->
                list?.forEach { list_item ->
                    listItemWriter.writeObject(list_item?.marshaller())
                } }
            writer.writeBoolean(FIELDS[10], this@PaginatedLoanSnapshotFragment.rate_locked)
            writer.writeBoolean(FIELDS[11], this@PaginatedLoanSnapshotFragment.rate_lock_enabled)
            // rate_lock_color is written as a plain String, unlike id and guid, which go through
            // the custom-type path.
            writer.writeString(FIELDS[12], this@PaginatedLoanSnapshotFragment.rate_lock_color)
            // ob_loan?.marshaller() yields null when ob_loan is null, so writeObject receives a
            // null marshaller for this field instead of an object.
            writer.writeObject(FIELDS[13], this@PaginatedLoanSnapshotFragment.ob_loan?.marshaller())
            // appraisals follows the same pattern as borrower_pairs: a nullable list of nullable
            // items, each item writing its own marshaller.
            writer.writeList(FIELDS[14], this@PaginatedLoanSnapshotFragment.appraisals) { list: List<PaginatedLoanSnapshotFragment.Appraisal?>?, listItemWriter: ResponseWriter.ListItemWriter ->
                list?.forEach { list_item ->
                    listItemWriter.writeObject(list_item?.marshaller())
                } }
            // The three counts are nullable Ints written as given, with no range or sign check
            // applied here.
            writer.writeInt(FIELDS[15], this@PaginatedLoanSnapshotFragment.disclosure_alert_count)
            writer.writeInt(FIELDS[16], this@PaginatedLoanSnapshotFragment.pending_voa_orders)
            writer.writeInt(FIELDS[17], this@PaginatedLoanSnapshotFragment.needing_report_approval_voa_orders)
            writer.writeBoolean(FIELDS[18], this@PaginatedLoanSnapshotFragment.partner_can_view_doc_status_section)
            writer.writeBoolean(FIELDS[19], this@PaginatedLoanSnapshotFragment.partner_can_view_milestones)
            // partner_loan_task_count is the last descriptor, FIELDS[20]. A field added after it
            // needs index 21 in FIELDS, in marshaller() and in Factory.parse alike.
            writer.writeObject(FIELDS[20], this@PaginatedLoanSnapshotFragment.partner_loan_task_count?.marshaller())
        }
    }

    /**
     * Wraps an optional appraisal_histories object. Inside this class, FIELDS and Factory resolve
     * to Appraisal's own companion and nested class, so indexes 0 and 1 here refer to its own
     * two-entry array.
     */
    data class Appraisal(
        val __typename: String,
        val appraisal_histories: Appraisal_histories?
    ) {
        fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller{ writer: ResponseWriter ->
                writer.writeString(FIELDS[0], this@Appraisal.__typename)
                // A missing appraisal_histories yields a null marshaller, mirroring the nullable
                // property.
                writer.writeObject(FIELDS[1], this@Appraisal.appraisal_histories?.marshaller())
            }
        }

        companion object {
            /**
             * Factory holds no fields, so this one shared instance serves every parse.
             */
            val FACTORY: Factory = Factory()

            /**
             * __typename is required (optional false) and appraisal_histories is optional (true),
             * matching the property types.
             */
            val FIELDS: Array<ResponseField> = arrayOf(ResponseField.forString("__typename", "__typename", null, false,
                null), ResponseField.forObject("appraisal_histories", "appraisal_histories", null, true, null))
        }

        class Factory {
            /**
             * __typename ends in !!, so an appraisal without it fails with NullPointerException.
             * appraisal_histories has no !! and is kept as null when readObject returns null.
             */
            fun parse(reader: ResponseReader): PaginatedLoanSnapshotFragment.Appraisal {
                return PaginatedLoanSnapshotFragment.Appraisal(__typename =
                reader.readString(FIELDS[0])!!,
                    appraisal_histories = reader.readObject<PaginatedLoanSnapshotFragment.Appraisal_histories>(FIELDS[1]){ reader ->
                        PaginatedLoanSnapshotFragment.Appraisal_histories.FACTORY.parse(reader)
                    }
                )
            }
        }
    }

    /**
     * Holds a nullable list of Node entries for one appraisal.
     */
    data class Appraisal_histories(
        val __typename: String,
        val nodes: List<Node?>?
    ) {
        fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller{ writer: ResponseWriter ->
                writer.writeString(FIELDS[0], this@Appraisal_histories.__typename)
                // Each present node writes through its own marshaller; a null entry passes null to
                // writeObject.
                writer.writeList(FIELDS[1], this@Appraisal_histories.nodes) { list: List<PaginatedLoanSnapshotFragment.Node?>?, listItemWriter: ResponseWriter.ListItemWriter ->
                    list?.forEach { list_item ->
                        listItemWriter.writeObject(list_item?.marshaller())
                    } }
            }
        }

        companion object {
            val FACTORY: Factory = Factory()

            /**
             * nodes is built with forList and marked optional, matching the nullable List<Node?>?.
             */
            val FIELDS: Array<ResponseField> = arrayOf(ResponseField.forString("__typename",
                "__typename", null, false, null), ResponseField.forList("nodes", "nodes", null, true, null))
        }

        class Factory {
            fun parse(reader: ResponseReader): PaginatedLoanSnapshotFragment.Appraisal_histories {
                // readList calls its lambda once per element with an item reader, and reader!!
                // requires that reader to be non-null. readObject then hands a nested reader to
                // Node.FACTORY. No !! follows readList, so a missing nodes field leaves the
                // property null.
                return PaginatedLoanSnapshotFragment.Appraisal_histories(__typename =
                reader.readString(FIELDS[0])!!,
                    nodes = reader.readList<PaginatedLoanSnapshotFragment.Node>(FIELDS[1]){ reader ->
                        reader!!.readObject<PaginatedLoanSnapshotFragment.Node>{ reader ->
                            PaginatedLoanSnapshotFragment.Node.FACTORY.parse(reader)
                        }
                    }
                )
            }
        }
    }

    /**
     * A single appraisal history entry with a required servicer_read flag.
     */
    data class Node(
        val __typename: String,
        val servicer_read: Boolean
    ) {
        fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller{ writer: ResponseWriter ->
                writer.writeString(FIELDS[0], this@Node.__typename)
                // servicer_read is a non-null Boolean, so this write always carries a value.
                writer.writeBoolean(FIELDS[1], this@Node.servicer_read)
            }
        }

        companion object {
            val FACTORY: Factory = Factory()

            val FIELDS: Array<ResponseField> = arrayOf(ResponseField.forString("__typename",
                "__typename", null, false, null), ResponseField.forBoolean("servicer_read",
                "servicer_read", null, false, null))
        }

        class Factory {
            /**
             * Both reads end in !!, so a node missing __typename or servicer_read makes the whole
             * parse throw NullPointerException rather than produce a partial Node.
             */
            fun parse(reader: ResponseReader): PaginatedLoanSnapshotFragment.Node {
                return PaginatedLoanSnapshotFragment.Node(
                    __typename = reader.readString(
                        FIELDS[0]
                    )!!,
                    servicer_read = reader.readBoolean(FIELDS[1])!!
                )
            }
        }
    }

    /**
     * Keeps its own __typename and delegates all other data to a BorrowerPairFragment held in
     * Fragments.
     */
    data class Borrower_pair(
        val __typename: String,
        val fragments: Fragments
    ) {
        fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller{ writer: ResponseWriter ->
                writer.writeString(FIELDS[0], this@Borrower_pair.__typename)
                // The fragment writes into the same writer right after __typename, so its fields
                // land in this object rather than under a nested key.
                this@Borrower_pair.fragments.marshaller().marshal(writer)
            }
        }

        companion object {
            val FACTORY: Factory = Factory()

            /**
             * marshaller() and Factory.parse read and write __typename only through FIELDS[0].
             */
            val FIELDS: Array<ResponseField> = arrayOf(ResponseField.forString("__typename", "__typename", null, false,
                null), ResponseField.forString("__typename", "__typename", null, false, null))
        }

        /**
         * Groups the fragment that shares this object's fields; here that is one required
         * BorrowerPairFragment.
         */
        data class Fragments(
            val borrowerPairFragment: BorrowerPairFragment
        ) {
            /**
             * writeFragment receives the fragment's own marshaller, which lets that fragment write
             * its fields into the current object.
             */
            fun marshaller(): ResponseFieldMarshaller {
                return ResponseFieldMarshaller{ writer: ResponseWriter ->
                    writer.writeFragment(this@Fragments.borrowerPairFragment.marshaller())
                }
            }

            companion object {
                val FACTORY: Factory = Factory()

                /**
                 * The forFragment descriptor is what readFragment needs to read the fragment out
                 * of the current object.
                 */
                val FIELDS: Array<ResponseField> = arrayOf(ResponseField.forFragment("__typename", "__typename", null))
            }

            class Factory {
                /**
                 * readFragment calls the lambda with a reader for the fragment's fields, and
                 * BorrowerPairFragment is built through its constructor. The trailing !! turns a
                 * null result into NullPointerException, because the property is non-null.
                 */
                fun parse(reader: ResponseReader): PaginatedLoanSnapshotFragment.Borrower_pair.Fragments {
                    return PaginatedLoanSnapshotFragment.Borrower_pair.Fragments(
                        borrowerPairFragment = reader.readFragment<BorrowerPairFragment>(FIELDS[0]){
                                reader ->
                            BorrowerPairFragment(reader)
                        }!!
                    )
                }
            }
        }

        class Factory {
            /**
             * After reading __typename, the same reader is passed to Fragments.FACTORY.parse,
             * because the fragment's fields sit beside __typename in the same response object.
             */
            fun parse(reader: ResponseReader): PaginatedLoanSnapshotFragment.Borrower_pair {
                return PaginatedLoanSnapshotFragment.Borrower_pair(
                    __typename = reader.readString(FIELDS[0])!!, fragments =
                    PaginatedLoanSnapshotFragment.Borrower_pair.Fragments.FACTORY.parse(reader)
                )
            }
        }
    }

    /**
     * Uses the same layout as Borrower_pair, with LoanMilestoneFragment in place of
     * BorrowerPairFragment.
     */
    data class Loan_milestone(
        val __typename: String,
        val fragments: Fragments
    ) {
        fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller{ writer: ResponseWriter ->
                writer.writeString(FIELDS[0], this@Loan_milestone.__typename)
                // As in Borrower_pair, the fragment writes into the same writer after __typename.
                this@Loan_milestone.fragments.marshaller().marshal(writer)
            }
        }

        companion object {
            val FACTORY: Factory = Factory()

            val FIELDS: Array<ResponseField> = arrayOf(ResponseField.forString("__typename", "__typename", null, false,
                null), ResponseField.forString("__typename", "__typename", null, false, null))
        }

        data class Fragments(
            val loanMilestoneFragment: LoanMilestoneFragment
        ) {
            fun marshaller(): ResponseFieldMarshaller {
                return ResponseFieldMarshaller{ writer: ResponseWriter ->
                    writer.writeFragment(this@Fragments.loanMilestoneFragment.marshaller())
                }
            }

            companion object {
                val FACTORY: Factory = Factory()

                val FIELDS: Array<ResponseField> = arrayOf(ResponseField.forFragment("__typename", "__typename", null))
            }

            class Factory {
                fun parse(reader: ResponseReader): PaginatedLoanSnapshotFragment.Loan_milestone.Fragments {
                    // LoanMilestoneFragment is built through its constructor; a null fragment
                    // result throws at the !!.
                    return PaginatedLoanSnapshotFragment.Loan_milestone.Fragments(
                        loanMilestoneFragment = reader.readFragment<LoanMilestoneFragment>(FIELDS[0]){
                                reader ->
                            LoanMilestoneFragment(reader)
                        }!!
                    )
                }
            }
        }

        class Factory {
            fun parse(reader: ResponseReader): PaginatedLoanSnapshotFragment.Loan_milestone {
                // Reads __typename first, then passes the same reader on so LoanMilestoneFragment
                // is read from this milestone's object.
                return PaginatedLoanSnapshotFragment.Loan_milestone(__typename = reader.readString(FIELDS[0])!!, fragments =
                PaginatedLoanSnapshotFragment.Loan_milestone.Fragments.FACTORY.parse(reader)
                )
            }
        }
    }

    /**
     * Uses the same layout again, this time holding an OBLoanFragment.
     */
    data class Ob_loan(
        val __typename: String,
        val fragments: Fragments
    ) {
        fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller{ writer: ResponseWriter ->
                writer.writeString(FIELDS[0], this@Ob_loan.__typename)
                this@Ob_loan.fragments.marshaller().marshal(writer)
            }
        }

        companion object {
            val FACTORY: Factory = Factory()

            val FIELDS: Array<ResponseField> = arrayOf(ResponseField.forString("__typename", "__typename", null, false,
                null), ResponseField.forString("__typename", "__typename", null, false, null))
        }

        data class Fragments(
            val oBLoanFragment: OBLoanFragment
        ) {
            fun marshaller(): ResponseFieldMarshaller {
                return ResponseFieldMarshaller{ writer: ResponseWriter ->
                    writer.writeFragment(this@Fragments.oBLoanFragment.marshaller())
                }
            }

            companion object {
                val FACTORY: Factory = Factory()

                val FIELDS: Array<ResponseField> = arrayOf(ResponseField.forFragment("__typename", "__typename", null))
            }

            class Factory {
                fun parse(reader: ResponseReader): PaginatedLoanSnapshotFragment.Ob_loan.Fragments {
                    // Unlike the other two wrappers, OBLoanFragment is built through its decode
                    // function rather than a constructor. A change to how OBLoanFragment is
                    // created belongs here, not in the Borrower_pair or Loan_milestone factories.
                    return PaginatedLoanSnapshotFragment.Ob_loan.Fragments(
                        oBLoanFragment = reader.readFragment<OBLoanFragment>(FIELDS[0]){
                                reader ->
                            OBLoanFragment.decode(reader)
                        }!!
                    )
                }
            }
        }

        class Factory {
            fun parse(reader: ResponseReader): PaginatedLoanSnapshotFragment.Ob_loan {
                // Like the other wrappers, this reads __typename and then parses the fragment from
                // the same reader.
                return PaginatedLoanSnapshotFragment.Ob_loan(__typename = reader.readString(FIELDS[0])!!, fragments =
                PaginatedLoanSnapshotFragment.Ob_loan.Fragments.FACTORY.parse(reader)
                )
            }
        }
    }

    /**
     * Carries two required counts, complete and total.
     */
    data class Partner_loan_task_count(
        val __typename: String,
        val complete: Int,
        val total: Int
    ) {
        fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller{ writer: ResponseWriter ->
                writer.writeString(FIELDS[0], this@Partner_loan_task_count.__typename)
                // Nothing ties complete to total; for example, complete 5 with total 3 is written
                // exactly as given.
                writer.writeInt(FIELDS[1], this@Partner_loan_task_count.complete)
                writer.writeInt(FIELDS[2], this@Partner_loan_task_count.total)
            }
        }

        companion object {
            val FACTORY: Factory = Factory()

            /**
             * All three descriptors are non-optional, matching the non-null properties.
             */
            val FIELDS: Array<ResponseField> = arrayOf(ResponseField.forString("__typename", "__typename", null, false,
                null), ResponseField.forInt("complete", "complete", null, false, null),
                ResponseField.forInt("total", "total", null, false, null))
        }

        class Factory {
            /**
             * Any of the three fields missing from the response makes its !! throw
             * NullPointerException, so a partly filled count object is never returned.
             */
            fun parse(reader: ResponseReader): PaginatedLoanSnapshotFragment.Partner_loan_task_count {
                return PaginatedLoanSnapshotFragment.Partner_loan_task_count(
                    __typename = reader.readString(FIELDS[0])!!, complete =
                reader.readInt(FIELDS[1])!!, total = reader.readInt(FIELDS[2])!!
                )
            }
        }
    }

    /**
     * FIELDS[n] must stay in step with position n in marshaller() and in Factory.parse, since both
     * address fields only by index.
     */
    companion object {
        val FACTORY: Factory = Factory()

        /**
         * For example, FIELDS[8] is loan_milestones, built with forList and optional false. That
         * is why Factory.parse ends its readList with !! and why the property is a non-null List.
         */
        val FIELDS: Array<ResponseField> = arrayOf(ResponseField.forString("__typename", "__typename", null, false,
            null), ResponseField.forCustomType("id", "id", null, false,
            FieldDataType.ID, null), ResponseField.forCustomType("guid", "guid", null, false,
            FieldDataType.ID, null), ResponseField.forDouble("loan_amount", "loan_amount", null, true,
            null), ResponseField.forCustomType("created_at", "created_at", null, false,
            FieldDataType.ISO8601DATETIME, null), ResponseField.forCustomType("updated_at", "updated_at", null, false,
            FieldDataType.ISO8601DATETIME, null), ResponseField.forBoolean("active", "active", null, true,
            null), ResponseField.forBoolean("is_last_completed_milestone_visible",
            "is_last_completed_milestone_visible", null, true, null),
            ResponseField.forList("loan_milestones", "loan_milestones", null, false, null),
            ResponseField.forList("borrower_pairs", "borrower_pairs", null, true, null),
            ResponseField.forBoolean("rate_locked", "rate_locked", null, true, null),
            ResponseField.forBoolean("rate_lock_enabled", "rate_lock_enabled", null, true,
                null), ResponseField.forString("rate_lock_color", "rate_lock_color", null,
                true, null), ResponseField.forObject("ob_loan", "ob_loan", null, true,
                null), ResponseField.forList("appraisals", "appraisals", null, true,
                null), ResponseField.forInt("disclosure_alert_count", "disclosure_alert_count",
                null, true, null), ResponseField.forInt("pending_voa_orders", "pending_voa_orders",
                null, true, null), ResponseField.forInt("needing_report_approval_voa_orders",
                "needing_report_approval_voa_orders", null, true, null),
            ResponseField.forBoolean("partner_can_view_doc_status_section", "partner_can_view_doc_status_section",
                null, true, null), ResponseField.forBoolean("partner_can_view_milestones",
                "partner_can_view_milestones", null, true, null),
            ResponseField.forObject("partner_loan_task_count", "partner_loan_task_count", null,
                true, null))
    }

    /**
     * Callers reach this through the shared FACTORY; it holds no state between parses.
     */
    class Factory {
        /**
         * Builds the snapshot in one constructor call, with each argument reading its field by
         * index. The required fields (__typename, id, guid, created_at, updated_at,
         * loan_milestones) end in !!, so if any is missing the parse throws NullPointerException
         * and no snapshot is returned. id and guid are read as String and the two timestamps as
         * Date, so those types must match what the reader's adapters produce for FieldDataType.ID
         * and ISO8601DATETIME.
         */
        fun parse(reader: ResponseReader): PaginatedLoanSnapshotFragment {
            return PaginatedLoanSnapshotFragment(
                __typename = reader.readString(FIELDS[0])!!, id = reader.readCustomType<String>(FIELDS[1] as ResponseField.CustomTypeField)!!,
                guid = reader.readCustomType<String>(FIELDS[2] as ResponseField.CustomTypeField)!!,
                loan_amount = reader.readDouble(FIELDS[3]), created_at = reader.readCustomType<Date>(FIELDS[4] as ResponseField.CustomTypeField)!!,
                updated_at = reader.readCustomType<Date>(FIELDS[5] as ResponseField.CustomTypeField)!!, active = reader.readBoolean(FIELDS[6]),
                is_last_completed_milestone_visible = reader.readBoolean(FIELDS[7]), loan_milestones = reader.readList<PaginatedLoanSnapshotFragment.Loan_milestone>(FIELDS[8]){ reader ->
                    reader!!.readObject<PaginatedLoanSnapshotFragment.Loan_milestone>{ reader ->
                        PaginatedLoanSnapshotFragment.Loan_milestone.FACTORY.parse(reader)
                    }
                }!!, borrower_pairs = reader.readList<PaginatedLoanSnapshotFragment.Borrower_pair>(FIELDS[9]){ reader ->
                    reader!!.readObject<PaginatedLoanSnapshotFragment.Borrower_pair>{ reader ->
                        PaginatedLoanSnapshotFragment.Borrower_pair.FACTORY.parse(reader)
                    }
                }, rate_locked = reader.readBoolean(FIELDS[10]), rate_lock_enabled =
                reader.readBoolean(FIELDS[11]), rate_lock_color = reader.readString(FIELDS[12]),
                ob_loan = reader.readObject<PaginatedLoanSnapshotFragment.Ob_loan>(FIELDS[13]){
                        // ob_loan's lambda receives a reader for the nested object and delegates
                        // to Ob_loan.FACTORY. No !! follows, so a missing ob_loan stays null.
                        reader ->
                    PaginatedLoanSnapshotFragment.Ob_loan.FACTORY.parse(reader)
                }, appraisals = reader.readList<PaginatedLoanSnapshotFragment.Appraisal>(FIELDS[14]){ reader ->
                    reader!!.readObject<PaginatedLoanSnapshotFragment.Appraisal>{ reader ->
                        PaginatedLoanSnapshotFragment.Appraisal.FACTORY.parse(reader)
                    }
                }, disclosure_alert_count = reader.readInt(FIELDS[15]),
                pending_voa_orders = reader.readInt(FIELDS[16]), needing_report_approval_voa_orders =
                reader.readInt(FIELDS[17]), partner_can_view_doc_status_section =
                reader.readBoolean(FIELDS[18]), partner_can_view_milestones = reader.readBoolean(FIELDS[19]),
                partner_loan_task_count = reader.readObject<PaginatedLoanSnapshotFragment.Partner_loan_task_count>(FIELDS[20]){
                        // The last read, FIELDS[20]. Like ob_loan it stays null when absent, but
                        // when present its own Factory requires both complete and total.
                        reader ->
                    PaginatedLoanSnapshotFragment.Partner_loan_task_count.FACTORY.parse(reader)
                }
            )
        }
    }
}
