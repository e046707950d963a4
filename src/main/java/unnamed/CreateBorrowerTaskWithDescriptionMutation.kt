package unnamed

import app.loan3.FieldDataType

class CreateBorrowerTaskWithDescriptionMutation(
    val loanGuid: k6.j_2<String>,
    val taskName: String,
    val appUserGuid: k6.j_2<String>,
    val loanAppGuid: k6.j_2<String>,
    val borrowerID: k6.j_2<String>,
    val taskDescription: k6.j_2<String>
) : k6.l_2<CreateBorrowerTaskWithDescriptionMutation.Data, CreateBorrowerTaskWithDescriptionMutation.Data,
        k6.m_2.c_2> {

    /**
     * Marked transient so the variables object, which only re-reads the constructor values, is
     * left out of serialization of the mutation.
     */
    @Transient
    private val variables: k6.m_2.c_2 = object : k6.m_2.c_2 {
        // Variable values by name; undefined optional inputs are left out
        override fun c(): Map<String, Any?> = mutableMapOf<String, Any?>().apply {
            // Each optional input is written only when its flag says it was set, so an unset input
            // is absent from the map rather than mapped to null; taskName is required in the query
            // and is always put.
            if (loanGuid.b) put("loanGuid", loanGuid.a)
            put("taskName", taskName)
            if (appUserGuid.b) put("appUserGuid", appUserGuid.a)
            if (loanAppGuid.b) put("loanAppGuid", loanAppGuid.a)
            if (borrowerID.b) put("borrowerID", borrowerID.a)
            if (taskDescription.b) put("taskDescription", taskDescription.a)
        }

        // Writes the defined variables into the request
        override fun b(): m6.f_2 = object : m6.f_2 {
            // Keys and order must stay in step with c() and with the variable names in
            // queryDocument; the ID inputs go through FieldDataType.ID while the two strings are
            // written plainly.
            override fun a(writer: m6.g_2) {
                if (loanGuid.b) writer.h("loanGuid", FieldDataType.ID, loanGuid.a)
                writer.f("taskName", taskName)
                if (appUserGuid.b) writer.h("appUserGuid", FieldDataType.ID, appUserGuid.a)
                if (loanAppGuid.b) writer.h("loanAppGuid", FieldDataType.ID, loanAppGuid.a)
                if (borrowerID.b) writer.h("borrowerID", FieldDataType.ID, borrowerID.a)
                // taskDescription is declared as String in the query, so it takes the string
                // writer, not the ID one, even though it is optional like the IDs.
                if (taskDescription.b) writer.f("taskDescription", taskDescription.a)
            }
        }
    }

    // Reads the response into Data
    override fun b(): m6.m_2<Data> = object : m6.m_2<Data> {
        override fun a(responseReader: m6.o_2) = Data.unmarshal(responseReader)
    }

    override fun c() = queryDocument

    // Builds the request body
    override fun d(
        autoPersistQueries: Boolean,
        withQueryDocument: Boolean,
        scalarTypeAdapters: k6.s_2
    ): okio.f_2 = m6.h_2.a(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

    override fun f() = variables

    override fun name() = operationName

    // Operation id
    override fun a() = "d5839287ff4d32458e2fe943d13720ed070feb7eb5a7b814823d69809936c5fa"
    /**
     * The response type and the data type are the same, so the data is passed through unchanged.
     */
    override fun e(data: Data) = data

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
     * Uses the usual 31-multiplier combination over every input, matching the fields compared in
     * equals, so equal mutations hash alike; the optional wrappers are compared by their own
     * equals and hashCode.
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

    class Data(
        val createLoanDocFolder: CreateLoanDocFolder?
    ) : k6.m_2.b_2 {
        override fun a(): m6.n_2 = object : m6.n_2 {
            override fun a(writer: m6.p_2) {
                writer.h(fields[0], createLoanDocFolder?.marshaller())
            }
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Data) return false

            return createLoanDocFolder == other.createLoanDocFolder
        }

        /**
         * A null folder hashes to 0, consistent with equals treating two null folders as equal.
         */
        override fun hashCode() = createLoanDocFolder?.hashCode() ?: 0

        override fun toString() = "Data(create_loan_doc_folder=$createLoanDocFolder)"

        companion object {
            /**
             * The argument map binds each GraphQL argument to its variable by name, so renaming a
             * constructor parameter means changing both the variableName here and queryDocument.
             * send_email and send_notification are fixed to true in both places and cannot be
             * turned off by callers.
             */
            private val fields = arrayOf(
                k6.q_2.h(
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

            fun unmarshal(reader: m6.o_2) = reader.run {
                // The field is marked nullable, so a null create_loan_doc_folder in the response
                // yields Data with a null value instead of failing.
                val createLoanDocFolder =
                    i<CreateLoanDocFolder>(
                        fields[0]
                    ) { CreateLoanDocFolder.unmarshal(it) }

                Data(
                    createLoanDocFolder = createLoanDocFolder
                )
            }
        }
    }

    class CreateLoanDocFolder(
        val typename: String,
        val loanDocFolder: LoanDocFolder?
    ) {
        fun marshaller(): m6.n_2 = object : m6.n_2 {
            override fun a(writer: m6.p_2) {
                writer.b(fields[0], typename)
                writer.h(fields[1], loanDocFolder?.marshaller())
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
            result = 31 * result + (loanDocFolder?.hashCode() ?: 0)
            return result
        }

        override fun toString() = "Create_loan_doc_folder(__typename=$typename, loan_doc_folder=$loanDocFolder)"

        companion object {
            private val fields = arrayOf(
                k6.q_2.i("__typename", "__typename", null, false, null),
                k6.q_2.h("loan_doc_folder", "loan_doc_folder", null, true, null)
            )

            fun unmarshal(reader: m6.o_2) = reader.run {
                // __typename is declared non-null, so a response without it throws here rather
                // than building a partial object.
                val typename = g(fields[0])!!
                val loanDocFolder = i<LoanDocFolder>(fields[1]) {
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

    class LoanDocFolder(
        val typename: String,
        val guid: String
    ) {
        fun marshaller(): m6.n_2 = object : m6.n_2 {
            override fun a(writer: m6.p_2) {
                writer.b(fields[0], typename)
                // The cast is needed because the custom-scalar writer takes the scalar field
                // subtype that k6.q_2.b builds in fields; changing that field's factory breaks
                // this cast at runtime.
                writer.a(fields[1] as k6.q_2.d_2, guid)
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
            private val fields = arrayOf(
                k6.q_2.i("__typename", "__typename", null, false, null),
                k6.q_2.b("guid", "guid", null, false, FieldDataType.ID, null)
            )

            fun unmarshal(reader: m6.o_2) = reader.run {
                val typename = g(fields[0])!!
                // guid is read as an ID scalar and must be present; a missing guid throws, while a
                // missing loan_doc_folder above is allowed and becomes null.
                val guid = d<String>(fields[1] as k6.q_2.d_2)!!

                LoanDocFolder(
                    typename = typename,
                    guid = guid
                )
            }
        }
    }

    companion object {
        // language=GraphQL
        private val queryDocument = m6.k_2.a("""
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

        private val operationName = object : k6.n_2 {
            override fun name() = "createBorrowerTaskWithDescription"
        }
    }
}
