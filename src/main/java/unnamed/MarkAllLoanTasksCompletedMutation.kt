/*
 * Sends a variable-free GraphQL mutation named ActivityFeedMarkAllLoanTasksCompleted and maps its
 * result. The result is an optional object that holds an optional list of loan tasks, each with a
 * typename and a guid. Parsing goes through SimpleOperationResponseParser into responseFieldMapper
 * and then Data.map. Data.map reads the object through MarkAllLoanTasksCompleted.map, which maps
 * each list item through LoanTask.map. The marshallers walk the same tree in reverse to write
 * values back out. Each nested class keeps its own private fields array, and both map and
 * marshaller depend on its index order.
 */
package unnamed

import com.apollographql.apollo.api.Mutation
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.internal.ResponseWriter
import okio.ByteString
import app.loan3.FieldDataType
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser
import okio.Buffer
import okio.BufferedSource

/**
 * Data is both the operation's data type and its wrapped type, because wrapData returns its input
 * unchanged.
 */
class MarkAllLoanTasksCompletedMutation : Mutation<MarkAllLoanTasksCompletedMutation.Data, MarkAllLoanTasksCompletedMutation.Data, Operation.Variables> {

    /**
     * Holds the single top-level result. It is null when the response carries null there, which
     * the optional field definition allows.
     */
    class Data(val markAllLoanTasksCompleted: MarkAllLoanTasksCompleted?) : Operation.Data {

        override fun marshaller(): ResponseFieldMarshaller {
            return object : ResponseFieldMarshaller {

                /**
                 * A null result is written as a null object, because the safe call passes no
                 * marshaller.
                 */
                override fun marshal(writer: ResponseWriter) {
                    val field = fields[0]
                    val completed = markAllLoanTasksCompleted
                    writer.writeObject(field, completed?.marshaller())
                }

            }
        }

        companion object Companion {

            /**
             * The fourth argument, true, marks the field optional, so a null value maps to a null
             * property instead of failing.
             */
            private val fields: Array<ResponseField> = arrayOf(
                ResponseField.forObject("mark_all_loan_tasks_completed", "mark_all_loan_tasks_completed", null, true, null)
            )

            /**
             * The lambda runs only when the object is present in the response; otherwise Data
             * wraps null.
             */
            fun map(reader: ResponseReader): Data {
                val completed: MarkAllLoanTasksCompleted? = reader.readObject(fields[0]) { objectReader -> MarkAllLoanTasksCompleted.map(objectReader) }
                return Data(completed)
            }
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is Data) {
                return false
            }
            if (markAllLoanTasksCompleted != other.markAllLoanTasksCompleted) {
                return false
            }
            return true
        }

        /**
         * Uses the nested result's hash, or 0 when it is null, which keeps it consistent with
         * equals comparing only that property.
         */
        override fun hashCode(): Int {
            val result = markAllLoanTasksCompleted?.hashCode() ?: 0
            return result
        }

        override fun toString(): String {
            return "Data(mark_all_loan_tasks_completed=$markAllLoanTasksCompleted)"
        }

    }

    /**
     * __typename is required while loanTasks may be null, matching the two field definitions
     * below.
     */
    class MarkAllLoanTasksCompleted(val __typename: String, val loanTasks: List<LoanTask>?) {

        fun marshaller(): ResponseFieldMarshaller {
            return object : ResponseFieldMarshaller {

                override fun marshal(writer: ResponseWriter) {
                    writer.writeString(fields[0], __typename)
                    // The list lambda guards against null, so a null loanTasks writes no items.
                    writer.writeList(fields[1], loanTasks) { list, listItemWriter ->
                        if (list != null) {
                            for (loanTask in list) {
                                listItemWriter.writeObject(loanTask.marshaller())
                            }
                        }
                    }
                }

            }
        }

        companion object Companion {

            private val fields: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forList("loan_tasks", "loan_tasks", null, true, null)
            )

            /**
             * Fields are read by index in the same order the marshaller writes them. The !! throws
             * when __typename is absent, which fails the whole mapping.
             */
            fun map(reader: ResponseReader): MarkAllLoanTasksCompleted {
                val typename: String = reader.readString(fields[0])!!

                // Every list item must be present; a missing item fails the mapping
                val list: List<LoanTask>? = reader.readList(fields[1]) { listItemReader ->
                    listItemReader.readObject { objectReader -> LoanTask.map(objectReader) }
                }?.map { it!! }

                return MarkAllLoanTasksCompleted(
                    __typename = typename,
                    loanTasks = list
                )
            }
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is MarkAllLoanTasksCompleted) {
                return false
            }
            if (__typename != other.__typename) {
                return false
            }
            if (loanTasks != other.loanTasks) {
                return false
            }
            return true
        }

        /**
         * Combines the two properties with the usual multiplier of 31; a null list contributes 0.
         */
        override fun hashCode(): Int {
            var result = __typename.hashCode()
            result = 31 * result + (loanTasks?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "Mark_all_loan_tasks_completed(__typename=$__typename, loan_tasks=$loanTasks)"
        }

    }


    /**
     * Represents one task reference, with only the typename and guid that the query document
     * selects.
     */
    class LoanTask(val __typename: String, val guid: String) {

        companion object Companion {

            /**
             * guid is declared as an ID custom type, so it is read and written through the scalar
             * type adapters rather than as a plain string.
             */
            private val fields: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forCustomType("guid", "guid", null, false, FieldDataType.ID, null)
            )

            fun map(reader: ResponseReader): LoanTask {
                val typename: String = reader.readString(fields[0])!!

                // The cast is needed because readCustomType takes a CustomTypeField. The !! fails
                // the mapping when the guid is missing.
                val guid: String = reader.readCustomType<String>(fields[1] as ResponseField.CustomTypeField)!!

                return LoanTask(
                    __typename = typename,
                    guid = guid
                )
            }
        }

        fun marshaller(): ResponseFieldMarshaller {
            return object : ResponseFieldMarshaller {

                override fun marshal(writer: ResponseWriter) {
                    writer.writeString(fields[0], __typename)
                    // The cast matches the one in map; the guid is encoded through the same
                    // custom-type adapter on the way out.
                    writer.writeCustom(fields[1] as ResponseField.CustomTypeField, guid)
                }

            }
        }
        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is LoanTask) {
                return false
            }
            if (__typename != other.__typename) {
                return false
            }
            if (guid != other.guid) {
                return false
            }
            return true
        }

        override fun hashCode(): Int {
            var result = __typename.hashCode()
            result = 31 * result + guid.hashCode()
            return result
        }

        override fun toString(): String {
            return "Loan_task(__typename=$__typename, guid=$guid)"
        }

    }


    override fun queryDocument(): String {
        return queryDocument
    }

    /**
     * This is the fixed identifier sent when automatic persisted queries are enabled, so it must
     * stay in step with queryDocument.
     */
    override fun operationId(): String {
        return "aab095599e307118e524c9b3917dddb950bca1a356bcee35c1882a83f8408379"
    }

    /**
     * Every parse overload funnels into this one. The ByteString forms wrap the bytes in a Buffer,
     * and the forms without adapters use ScalarTypeAdapters.DEFAULT.
     */
    override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters) = SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)
    override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters) = parse(Buffer().write(byteString), scalarTypeAdapters)
    override fun parse(source: BufferedSource) = parse(source, ScalarTypeAdapters.DEFAULT)
    override fun parse(byteString: ByteString) = parse(byteString, ScalarTypeAdapters.DEFAULT)
    /**
     * The default body sets autoPersistQueries to false and addTypename to true, passing the given
     * adapters through.
     */
    override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters) = OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)
    override fun composeRequestBody() = composeRequestBody(ScalarTypeAdapters.DEFAULT)
    override fun name(): OperationName {
        return operationName
    }

    /**
     * The mutation declares no arguments, so it always returns the shared empty variables.
     */
    override fun variables(): Operation.Variables {
        return Operation.EMPTY_VARIABLES
    }

    /**
     * No conversion is needed because the parsed and wrapped data types are the same class.
     */
    override fun wrapData(data: Data?): Data? {
        return data
    }

    /**
     * Each call returns a new mapper object that delegates straight to Data.map.
     */
    override fun responseFieldMapper(): ResponseFieldMapper<Data> {
        return object : ResponseFieldMapper<Data> {

            override fun map(responseReader: ResponseReader): Data {
                return Data.map(responseReader)
            }

        }
    }

    override fun composeRequestBody(autoPersistQueries: Boolean, addTypename: Boolean, scalarTypeAdapters: ScalarTypeAdapters): ByteString {
        return OperationRequestBodyComposer.compose(this, autoPersistQueries, addTypename, scalarTypeAdapters)
    }
    companion object {

        /**
         * The document is minified once, when the companion is initialised. Its selection,
         * including every __typename, must match the fields arrays that the mappers read by index.
         */
        private val queryDocument: String = QueryDocumentMinifier.minify("mutation ActivityFeedMarkAllLoanTasksCompleted {\n  mark_all_loan_tasks_completed {\n    __typename\n    loan_tasks {\n      __typename\n      guid\n    }\n  }\n}")
        /**
         * A single shared OperationName object returns the same operation name that appears in
         * queryDocument.
         */
        private val operationName: OperationName = object : OperationName {
            override fun name(): String {
                return "ActivityFeedMarkAllLoanTasksCompleted"
            }
        }

    }

}
