/*
 * Defines one GraphQL mutation for the Apollo client that calls create_loan_doc_folder with a task
 * name, optional ID and description inputs, and send_email and send_notification fixed to true. It
 * reads back the result's __typename and the guid of the created loan_doc_folder. Constructor
 * values go out through variables(), which supplies a value map and a marshaller, and
 * composeRequestBody pairs them with the minified queryDocument. Every parse overload ends in
 * SimpleOperationResponseParser, which uses responseFieldMapper to run Data.unmarshal, then
 * CreateLoanDocFolder.unmarshal, then LoanDocFolder.unmarshal. Each nested class also has a
 * marshaller that writes its values back in the order of its companion's fields array, and those
 * arrays are shared by every instance.
 */
package unnamed

import app.loan3.FieldDataType
import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.Mutation
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.InputFieldWriter
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.internal.ResponseWriter
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser
import okio.Buffer
import okio.BufferedSource
import okio.ByteString

/**
 * The five Input parameters may be left undefined and are then omitted from the request, but
 * taskName is a plain String and is always sent.
 */
class CreateBorrowerTaskWithDescriptionMutation(
    val loanGuid: Input<String>,
    val taskName: String,
    val appUserGuid: Input<String>,
    val loanAppGuid: Input<String>,
    val borrowerID: Input<String>,
    val taskDescription: Input<String>
) : Mutation<CreateBorrowerTaskWithDescriptionMutation.Data, CreateBorrowerTaskWithDescriptionMutation.Data,
        Operation.Variables> {

    /**
     * Built once per instance from the constructor values and marked transient, so Java
     * serialization skips this field.
     */
    @Transient
    private val variables: Operation.Variables = object : Operation.Variables() {
        // Variable values by name; undefined optional inputs are left out
        override fun valueMap(): Map<String, Any?> = mutableMapOf<String, Any?>().apply {
            // A defined input whose value is null is still put, so the key maps to null; only an
            // undefined input leaves the key out.
            if (loanGuid.defined) put("loanGuid", loanGuid.value)
            // Put without a check, which matches the non-null String! type that queryDocument
            // declares for $taskName.
            put("taskName", taskName)
            if (appUserGuid.defined) put("appUserGuid", appUserGuid.value)
            if (loanAppGuid.defined) put("loanAppGuid", loanAppGuid.value)
            if (borrowerID.defined) put("borrowerID", borrowerID.value)
            if (taskDescription.defined) put("taskDescription", taskDescription.value)
        }

        // Writes the defined variables into the request
        override fun marshaller(): InputFieldMarshaller = object : InputFieldMarshaller {
            // Keys and order must stay in step with valueMap() and with the variable names in
            // queryDocument; the ID inputs go through FieldDataType.ID while the two strings are
            // written plainly.
            override fun marshal(writer: InputFieldWriter) {
                if (loanGuid.defined) writer.writeCustom("loanGuid", FieldDataType.ID, loanGuid.value)
                writer.writeString("taskName", taskName)
                if (appUserGuid.defined) writer.writeCustom("appUserGuid", FieldDataType.ID, appUserGuid.value)
                if (loanAppGuid.defined) writer.writeCustom("loanAppGuid", FieldDataType.ID, loanAppGuid.value)
                if (borrowerID.defined) writer.writeCustom("borrowerID", FieldDataType.ID, borrowerID.value)
                if (taskDescription.defined) writer.writeString("taskDescription", taskDescription.value)
            }
        }
    }

    // Reads the response into Data
    override fun responseFieldMapper(): ResponseFieldMapper<Data> = object : ResponseFieldMapper<Data> {
        // All the reading is left to Data.unmarshal, which reads the nested levels in turn.
        override fun map(responseReader: ResponseReader) = Data.unmarshal(responseReader)
    }

    /**
     * Returns the companion's document, which is minified once and shared by every instance.
     */
    override fun queryDocument() = queryDocument

    // Builds the request body
    override fun composeRequestBody(
        autoPersistQueries: Boolean,
        withQueryDocument: Boolean,
        scalarTypeAdapters: ScalarTypeAdapters
    ): ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

    /**
     * Returns the same Variables object on every call, so each call reads the values fixed at
     * construction.
     */
    override fun variables() = variables

    /**
     * The other overloads funnel into this one: ByteString input is wrapped in an okio Buffer, and
     * calls with no adapters use ScalarTypeAdapters.DEFAULT.
     */
    override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters) = SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)
    override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters) = parse(Buffer().write(byteString), scalarTypeAdapters)
    override fun parse(source: BufferedSource) = parse(source, ScalarTypeAdapters.DEFAULT)
    override fun parse(byteString: ByteString) = parse(byteString, ScalarTypeAdapters.DEFAULT)
    /**
     * Passes autoPersistQueries = false and withQueryDocument = true, so the body built here
     * always carries the full document text.
     */
    override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters) = OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)
    override fun composeRequestBody() = composeRequestBody(ScalarTypeAdapters.DEFAULT)
    override fun name() = operationName

    // Operation id
    override fun operationId() = "d5839287ff4d32458e2fe943d13720ed070feb7eb5a7b814823d69809936c5fa"
    /**
     * Data serves as both the data type and the wrapped type, so the value is returned unchanged.
     */
    override fun wrapData(data: Data?) = data

    /**
     * Two mutations are equal when all six constructor values are equal, which makes identical
     * requests compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CreateBorrowerTaskWithDescriptionMutation) return false

        if (loanGuid != other.loanGuid) return false
        if (taskName != other.taskName) return false
        if (appUserGuid != other.appUserGuid) return false
        if (loanAppGuid != other.loanAppGuid) return false
        if (borrowerID != other.borrowerID) return false
        return taskDescription == other.taskDescription
    }

    /**
     * Folds the same six values in the same order as equals with multiplier 31, so equal mutations
     * give equal hashes.
     */
    override fun hashCode(): Int {
        var result = loanGuid.hashCode()
        result = 31 * result + taskName.hashCode()
        result = 31 * result + appUserGuid.hashCode()
        result = 31 * result + loanAppGuid.hashCode()
        result = 31 * result + borrowerID.hashCode()
        result = 31 * result + taskDescription.hashCode()
        return result
    }

    override fun toString() =
        "CreateBorrowerTaskWithDescriptionMutation(loanGuid=$loanGuid, taskName=$taskName, appUserGuid=$appUserGuid, loanAppGuid=$loanAppGuid, borrowerID=$borrowerID, taskDescription=$taskDescription)"

    /**
     * Root of the response, and createLoanDocFolder is null when the server returns null for that
     * field, which fields[0] marks as optional.
     */
    class Data(
        val createLoanDocFolder: CreateLoanDocFolder?
    ) : Operation.Data {
        override fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
            override fun marshal(writer: ResponseWriter) {
                // A null folder hands writeObject a null marshaller, so the field is written as
                // null.
                writer.writeObject(fields[0], createLoanDocFolder?.marshaller())
            }
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Data) return false

            return createLoanDocFolder == other.createLoanDocFolder
        }

        /**
         * A null folder hashes to 0.
         */
        override fun hashCode() = createLoanDocFolder?.hashCode() ?: 0

        override fun toString() = "Data(create_loan_doc_folder=$createLoanDocFolder)"

        companion object {
            /**
             * The argument map repeats the document's arguments: each variableName must match a
             * key in valueMap(), and send_email and send_notification carry the fixed values from
             * the document.
             */
            private val fields = arrayOf(
                ResponseField.forObject(
                    "create_loan_doc_folder",
                    "create_loan_doc_folder",
                    mapOf(
                        "loan_guid" to mapOf<String, Any>(
                            "kind" to "Variable",
                            "variableName" to "loanGuid"
                        ),
                        "task_name" to mapOf<String, Any>(
                            "kind" to "Variable",
                            "variableName" to "taskName"
                        ),
                        "app_user_guid" to mapOf<String, Any>(
                            "kind" to "Variable",
                            "variableName" to "appUserGuid"
                        ),
                        "loan_app_guid" to mapOf<String, Any>(
                            "kind" to "Variable",
                            "variableName" to "loanAppGuid"
                        ),
                        "borrower_id" to mapOf<String, Any>(
                            "kind" to "Variable",
                            "variableName" to "borrowerID"
                        ),
                        "task_description" to mapOf<String, Any>(
                            "kind" to "Variable",
                            "variableName" to "taskDescription"
                        ),
                        "send_email" to "true",
                        "send_notification" to "true"
                    ),
                    true,
                    null
                )
            )

            /**
             * The lambda gets a reader positioned on the nested object and builds the
             * CreateLoanDocFolder from it.
             */
            fun unmarshal(reader: ResponseReader) = reader.run {
                val createLoanDocFolder =
                    readObject<CreateLoanDocFolder>(
                        fields[0]
                    ) { CreateLoanDocFolder.unmarshal(it) }

                Data(
                    createLoanDocFolder = createLoanDocFolder
                )
            }
        }
    }

    /**
     * Wraps the mutation result; typename is required and loanDocFolder may be null.
     */
    class CreateLoanDocFolder(
        val typename: String,
        val loanDocFolder: LoanDocFolder?
    ) {
        fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
            override fun marshal(writer: ResponseWriter) {
                // Writes in the same order as the fields array, index 0 then index 1.
                writer.writeString(fields[0], typename)
                writer.writeObject(fields[1], loanDocFolder?.marshaller())
            }
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is CreateLoanDocFolder) return false

            if (typename != other.typename) return false
            return loanDocFolder == other.loanDocFolder
        }

        override fun hashCode(): Int {
            var result = typename.hashCode()
            // A null loanDocFolder adds 0, so with a typename hash of h the result is 31 * h.
            result = 31 * result + (loanDocFolder?.hashCode() ?: 0)
            return result
        }

        /**
         * The labels use the GraphQL field names rather than the Kotlin property names.
         */
        override fun toString() = "Create_loan_doc_folder(__typename=$typename, loan_doc_folder=$loanDocFolder)"

        companion object {
            /**
             * __typename is declared non-optional (false) and loan_doc_folder optional (true),
             * which the null handling in unmarshal follows.
             */
            private val fields = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forObject("loan_doc_folder", "loan_doc_folder", null, true, null)
            )

            fun unmarshal(reader: ResponseReader) = reader.run {
                // The !! throws a NullPointerException if the response has no __typename, in
                // keeping with its non-optional declaration.
                val typename = readString(fields[0])!!
                val loanDocFolder = readObject<LoanDocFolder>(fields[1]) {
                    LoanDocFolder.unmarshal(
                        it
                    )
                }

                CreateLoanDocFolder(
                    typename = typename,
                    loanDocFolder = loanDocFolder
                )
            }
        }
    }

    /**
     * The created folder; guid holds the ID scalar as a String.
     */
    class LoanDocFolder(
        val typename: String,
        val guid: String
    ) {
        fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
            override fun marshal(writer: ResponseWriter) {
                writer.writeString(fields[0], typename)
                // The cast is needed because the custom-scalar writer takes the scalar field
                // subtype that ResponseField.b builds in fields; changing that field's factory breaks
                // this cast at runtime.
                writer.writeCustom(fields[1] as ResponseField.CustomTypeField, guid)
            }
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is LoanDocFolder) return false

            if (typename != other.typename) return false
            return guid == other.guid
        }

        override fun hashCode(): Int {
            var result = typename.hashCode()
            result = 31 * result + guid.hashCode()
            return result
        }

        override fun toString() = "Loan_doc_folder(__typename=$typename, guid=$guid)"

        companion object {
            /**
             * guid is built with forCustomType and FieldDataType.ID, which gives the
             * CustomTypeField that both the marshaller and unmarshal cast to.
             */
            private val fields = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forCustomType("guid", "guid", null, false, FieldDataType.ID, null)
            )

            fun unmarshal(reader: ResponseReader) = reader.run {
                val typename = readString(fields[0])!!
                // The registered adapter for FieldDataType.ID converts the ID to a String, and the
                // !! throws if guid is null.
                val guid = readCustomType<String>(fields[1] as ResponseField.CustomTypeField)!!

                LoanDocFolder(
                    typename = typename,
                    guid = guid
                )
            }
        }
    }

    /**
     * Holds the document and the operation name, which every instance shares.
     */
    companion object {
        // language=GraphQL
        private val queryDocument = QueryDocumentMinifier.minify("""
        |mutation createBorrowerTaskWithDescription(${'$'}loanGuid: ID, ${'$'}taskName: String!, ${'$'}appUserGuid: ID, ${'$'}loanAppGuid: ID, ${'$'}borrowerID: ID, ${'$'}taskDescription: String) {
        |  create_loan_doc_folder(loan_guid: ${'$'}loanGuid, task_name: ${'$'}taskName, app_user_guid: ${'$'}appUserGuid, loan_app_guid: ${'$'}loanAppGuid, borrower_id: ${'$'}borrowerID, task_description: ${'$'}taskDescription, send_email: true, send_notification: true) {
        |    __typename
        |    loan_doc_folder {
        |      __typename
        |      guid
        |    }
        |  }
        |}
        """.trimMargin())

        /**
         * name() returns this object, and its string is the operation name declared in
         * queryDocument.
         */
        private val operationName = object : OperationName {
            override fun name() = "createBorrowerTaskWithDescription"
        }
    }
}
