/*
 * Defines a GraphQL query that fetches the borrower action button nested under user and app_user,
 * passing two optional GUID variables only to that innermost field. Requests go out through
 * variables(), queryDocument() and composeRequestBody(). Responses come back through parse(),
 * which uses responseFieldMapper() to descend Data.map, User.map, AppUser.map and
 * BorrowerActionButton.map in nesting order. Each nested class keeps a private RESPONSE_FIELDS
 * array in its companion, and its map() and marshaller() index that same array, so reading and
 * writing share one field order per level.
 */
package unnamed

import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Query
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
import okio.ByteString
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser
import okio.Buffer
import okio.BufferedSource

/**
 * GraphQL query for the borrower action button of a loan, keyed by the two optional GUID
 * variables; the response type and the wrapped data type are the same Data, so wrapData() passes results
 * through unchanged.
 */
class LoanAppButtonQuery : Query<LoanAppButtonQuery.Data, LoanAppButtonQuery.Data, Operation.Variables> {

    /**
     * The defined flag of this Input, not whether its value is null, decides whether the variables
     * object emits loanGuid.
     */
    val loanGuid: Input<String>
    val loanAppGuid: Input<String>
    /**
     * Both variables default to Input.absent(); only inputs whose defined flag is set are sent, so an
     * omitted variable is left out of the request rather than sent as null.
     */
    constructor(loanGuid: Input<String> = Input.absent(), loanAppGuid: Input<String> = Input.absent()) {
        this.loanGuid = loanGuid
        this.loanAppGuid = loanAppGuid
    }

    /**
     * Built once per query and returned by every variables() call; it reads loanGuid and
     * loanAppGuid from the enclosing instance on each call rather than holding its own copies.
     */
    @Transient
    private val variables: Operation.Variables = object : Operation.Variables() {
        override fun marshaller(): InputFieldMarshaller {
            return object : InputFieldMarshaller {
                public override fun marshal(writer: InputFieldWriter) {
                    // The defined flag gates each variable, so the writer and the map in valueMap() always
                    // carry the same set of keys; keep the two blocks in step when adding a
                    // variable.
                    if (loanGuid.defined) {
                        writer.writeString("loanGuid", loanGuid.value)
                    }
                    if (loanAppGuid.defined) {
                        writer.writeString("loanAppGuid", loanAppGuid.value)
                    }
                }
            }
        }

        // With both Inputs absent this returns an empty map; with only loanAppGuid defined it
        // holds the single key loanAppGuid.
        public override fun valueMap(): Map<String, Any?> {
            val valueMap = mutableMapOf<String, Any?>()
            if (loanGuid.defined) {
                valueMap.put("loanGuid", loanGuid.value)
            }
            if (loanAppGuid.defined) {
                valueMap.put("loanAppGuid", loanAppGuid.value)
            }
            return valueMap
        }
    }

    /**
     * A constant string, the same for every instance whatever its variables.
     */
    override fun operationId(): String {
        return "2092fcd66311348b5ee2c9bf1ea8806b5458b2da2cf605796885707d7c07d2dd"
    }

    /**
     * The document is minified once in the companion, so every call returns the same string.
     */
    override fun queryDocument(): String {
        return QUERY_DOCUMENT
    }

    /**
     * Mapping starts at Data, which reads user and hands each nested object to the next mapper
     * down: User, then AppUser, then BorrowerActionButton.
     */
    override fun responseFieldMapper(): ResponseFieldMapper<Data> {
        return object : ResponseFieldMapper<Data> {
            public override fun map(responseReader: ResponseReader): Data {
                return Data.map(responseReader)
            }
        }
    }

    override fun variables(): Operation.Variables {
        return variables
    }

    /**
     * The other three parse overloads all end here: ByteString input is first written into a fresh
     * Buffer, and overloads without adapters use ScalarTypeAdapters.DEFAULT.
     */
    override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters) = SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)
    override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters) = parse(Buffer().write(byteString), scalarTypeAdapters)
    override fun parse(source: BufferedSource) = parse(source, ScalarTypeAdapters.DEFAULT)
    override fun parse(byteString: ByteString) = parse(byteString, ScalarTypeAdapters.DEFAULT)
    /**
     * Passes false and true as the two flags, so it gives the same body as
     * composeRequestBody(false, true, adapters); the no-argument overload below adds DEFAULT
     * adapters.
     */
    override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters) = OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)
    override fun composeRequestBody() = composeRequestBody(ScalarTypeAdapters.DEFAULT)
    override fun name(): OperationName {
        return OPERATION_NAME
    }

    /**
     * Lets the caller pick both flags, which the shorter overloads fix to false and true.
     */
    override fun composeRequestBody(flag1: Boolean, flag2: Boolean, scalarTypeAdapters: ScalarTypeAdapters): ByteString {
        return OperationRequestBodyComposer.compose(this, flag1, flag2, scalarTypeAdapters)
    }

    /**
     * Equality covers only the two Inputs, so two queries built with equal variables are equal
     * and, by hashCode(), hash alike.
     */
    public override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is LoanAppButtonQuery) {
            return false
        }
        val that = other as LoanAppButtonQuery
        if (!(loanGuid == that.loanGuid)) {
            return false
        }
        if (!(loanAppGuid == that.loanAppGuid)) {
            return false
        }
        return true
    }

    /**
     * Mixes the same two fields that equals() compares, using the multiply-by-31 step seen in
     * every class here.
     */
    public override fun hashCode(): Int {
        var h = loanGuid.hashCode()
        h = h * 31 + loanAppGuid.hashCode()
        return h
    }

    override fun wrapData(data: Data?): Data? {
        return data
    }

    public override fun toString(): String {
        return "LoanAppButtonQuery(loanGuid=" + loanGuid + ", loanAppGuid=" + loanAppGuid + ")"
    }

    /**
     * Root of the response tree; user may be null because its ResponseField is marked optional.
     */
    class Data : Operation.Data {

        val user: User?

        constructor(user: User?) {
            this.user = user
        }

        public override fun marshaller(): ResponseFieldMarshaller {
            return object : ResponseFieldMarshaller {
                public override fun marshal(writer: ResponseWriter) {
                    // A null user writes the field with a null marshaller instead of skipping it;
                    // the key comes from the same array entry map() reads.
                    writer.writeObject(RESPONSE_FIELDS[0], user?.marshaller())
                }
            }
        }

        public override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is Data) {
                return false
            }
            val that = other as Data
            if (!(user == that.user)) {
                return false
            }
            return true
        }

        public override fun hashCode(): Int {
            // A null user hashes to 0, in line with equals() treating two null users as equal.
            return user?.hashCode() ?: 0
        }

        public override fun toString(): String {
            return "Data(user=" + user + ")"
        }

        companion object DataMapper {
            /**
             * The true argument is the optional flag, matching the nullable user property.
             */
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
      ResponseField.forObject("user", "user", null,
      true, null)
      )

            /**
             * The lambda runs on the nested reader for user, and the User it builds, or null, goes
             * straight into the constructor.
             */
            fun map(reader: ResponseReader): Data {
                return Data(
                reader.readObject(RESPONSE_FIELDS[0]) { reader -> User.map(reader) })
            }
        }

    }

    /**
     * Middle level of the tree: a required __typename and an optional app_user object.
     */
    class User {

        val typename: String
        val appUser: AppUser?

        constructor(typename: String, appUser: AppUser?) {
            this.typename = typename
            this.appUser = appUser
        }

        public fun marshaller(): ResponseFieldMarshaller {
            return object : ResponseFieldMarshaller {
                public override fun marshal(writer: ResponseWriter) {
                    // Index 0 is __typename and index 1 is app_user, both here and in map();
                    // reordering RESPONSE_FIELDS without updating these indices would write values
                    // under the wrong names.
                    writer.writeString(RESPONSE_FIELDS[0], typename)
                    writer.writeObject(RESPONSE_FIELDS[1], appUser?.marshaller())
                }
            }
        }

        public override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is User) {
                return false
            }
            val that = other as User
            if (!(typename == that.typename)) {
                return false
            }
            if (!(appUser == that.appUser)) {
                return false
            }
            return true
        }

        public override fun hashCode(): Int {
            var h = typename.hashCode()
            // With appUser null the result is typename.hashCode() * 31 + 0, so typename alone
            // decides the hash.
            h = h * 31 + (appUser?.hashCode() ?: 0)
            return h
        }

        public override fun toString(): String {
            // Uses the GraphQL names __typename and app_user rather than the Kotlin property
            // names.
            return "User(__typename=" + typename + ", app_user=" + appUser + ")"
        }

        companion object UserMapper {
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
      ResponseField.forString("__typename", "__typename", null,
      false, null),
      ResponseField.forObject("app_user", "app_user", null,
      true, null)
      )

            /**
             * The !! turns a null __typename into a NullPointerException, so a response lacking
             * that required field fails mapping rather than yielding a User.
             */
            fun map(reader: ResponseReader): User {
                return User(
reader.readString(RESPONSE_FIELDS[0])!!, 
reader.readObject(RESPONSE_FIELDS[1]) { reader -> AppUser.map(reader) })
            }
        }

    }

    /**
     * Carries the only field in this query that takes arguments, borrower_action_button.
     */
    class AppUser {

        val typename: String
        val borrowerActionButton: BorrowerActionButton?
        constructor(typename: String, borrowerActionButton: BorrowerActionButton?) {
            this.typename = typename
            this.borrowerActionButton = borrowerActionButton
        }

        public fun marshaller(): ResponseFieldMarshaller {
            return object : ResponseFieldMarshaller {
                public override fun marshal(writer: ResponseWriter) {
                    writer.writeString(RESPONSE_FIELDS[0], typename)
                    writer.writeObject(RESPONSE_FIELDS[1], borrowerActionButton?.marshaller())
                }
            }
        }

        public override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is AppUser) {
                return false
            }
            val that = other as AppUser
            if (!(typename == that.typename)) {
                return false
            }
            if (!(borrowerActionButton == that.borrowerActionButton)) {
                return false
            }
            return true
        }

        public override fun hashCode(): Int {
            var h = typename.hashCode()
            h = h * 31 + (borrowerActionButton?.hashCode() ?: 0)
            return h
        }

        public override fun toString(): String {
            return "App_user(__typename=" + typename + ", borrower_action_button=" + borrowerActionButton + ")"
        }

        companion object AppUserMapper {
            /**
             * Entry 1 binds the field's loan_guid and loan_app_guid arguments to the variables
             * loanGuid and loanAppGuid by name, so renaming a variable in QUERY_DOCUMENT means
             * changing these maps and both variable blocks too.
             */
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
      ResponseField.forString("__typename", "__typename", null,
      false, null),
      ResponseField.forObject("borrower_action_button", "borrower_action_button", mapOf("loan_guid" to mapOf("kind" to "Variable", "variableName" to "loanGuid"), "loan_app_guid" to mapOf("kind" to "Variable", "variableName" to "loanAppGuid")),
      true, null)
      )

            /**
             * Same pattern as User.map: __typename must be present, and a null
             * borrower_action_button leaves the property null.
             */
            fun map(reader: ResponseReader): AppUser {
                return AppUser(
reader.readString(RESPONSE_FIELDS[0])!!, 
reader.readObject(RESPONSE_FIELDS[1]) { reader -> BorrowerActionButton.map(reader) })
            }
        }

    }

    /**
     * Leaf of the tree; four values are required and only loanAppGuid may be null, mirroring the
     * optional flags in its RESPONSE_FIELDS.
     */
    class BorrowerActionButton {

        val typename: String
        val title: String
        val buttonMessage: String
        val startNewLoanApp: Boolean
        val loanAppGuid: String?
        constructor(typename: String, title: String, buttonMessage: String, startNewLoanApp: Boolean, loanAppGuid: String?) {
            this.typename = typename
            this.title = title
            this.buttonMessage = buttonMessage
            this.startNewLoanApp = startNewLoanApp
            this.loanAppGuid = loanAppGuid
        }

        public fun marshaller(): ResponseFieldMarshaller {
            return object : ResponseFieldMarshaller {
                public override fun marshal(writer: ResponseWriter) {
                    writer.writeString(RESPONSE_FIELDS[0], typename)
                    writer.writeString(RESPONSE_FIELDS[1], title)
                    writer.writeString(RESPONSE_FIELDS[2], buttonMessage)
                    writer.writeBoolean(RESPONSE_FIELDS[3], startNewLoanApp)
                    // loanAppGuid is the only nullable value this marshaller writes, so a button
                    // without one writes null under that key.
                    writer.writeString(RESPONSE_FIELDS[4], loanAppGuid)
                }
            }
        }

        public override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is BorrowerActionButton) {
                return false
            }
            val that = other as BorrowerActionButton
            if (!(typename == that.typename)) {
                return false
            }
            if (!(title == that.title)) {
                return false
            }
            if (!(buttonMessage == that.buttonMessage)) {
                return false
            }
            if (!(startNewLoanApp == that.startNewLoanApp)) {
                return false
            }
            if (!(loanAppGuid == that.loanAppGuid)) {
                return false
            }
            return true
        }

        /**
         * startNewLoanApp adds 1 or 0 and is then multiplied by 31 in the next step, so two
         * buttons that differ only in that flag have hashes 31 apart.
         */
        public override fun hashCode(): Int {
            var h = typename.hashCode()
            h = h * 31 + title.hashCode()
            h = h * 31 + buttonMessage.hashCode()
            h = h * 31 + (if (startNewLoanApp) 1 else 0)
            h = h * 31 + (loanAppGuid?.hashCode() ?: 0)
            return h
        }

        public override fun toString(): String {
            // The prefix uses the GraphQL name Borrower_action_button, while the field labels use
            // the Kotlin property names.
            return "Borrower_action_button(__typename=" + typename + ", title=" + title + ", buttonMessage=" + buttonMessage + ", startNewLoanApp=" + startNewLoanApp + ", loanAppGuid=" + loanAppGuid + ")"
        }

        companion object BorrowerActionButtonMapper {
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
      ResponseField.forString("__typename", "__typename", null,
      false, null),
      ResponseField.forString("title", "title", null,
      false, null),
      ResponseField.forString("buttonMessage", "buttonMessage", null,
      false, null),
      ResponseField.forBoolean("startNewLoanApp", "startNewLoanApp", null,
      false, null),
      ResponseField.forString("loanAppGuid", "loanAppGuid", null,
      true, null)
      )

            /**
             * Four !! checks mean a null __typename, title, buttonMessage or startNewLoanApp
             * throws; readBoolean's result is checked the same way before it becomes the non-null
             * property, and only loanAppGuid is read without a check.
             */
            fun map(reader: ResponseReader): BorrowerActionButton {
                return BorrowerActionButton(
reader.readString(RESPONSE_FIELDS[0])!!, 
reader.readString(RESPONSE_FIELDS[1])!!, 
reader.readString(RESPONSE_FIELDS[2])!!, 
reader.readBoolean(RESPONSE_FIELDS[3])!!, 
reader.readString(RESPONSE_FIELDS[4]))
            }
        }

    }

    /**
     * Constants shared by every instance of the query.
     */
    companion object {
        /**
         * The text declares both variables as nullable String, which is why the Kotlin side models
         * them as Input<String> that may be absent; minify runs once, when the companion is
         * initialised.
         */
        private val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify("query loanAppButtonQuery(\$loanGuid: String, \$loanAppGuid: String) {\n  user {\n    __typename\n    app_user {\n      __typename\n      borrower_action_button(loan_guid: \$loanGuid, loan_app_guid: \$loanAppGuid) {\n        __typename\n        title\n        buttonMessage\n        startNewLoanApp\n        loanAppGuid\n      }\n    }\n  }\n}")

        /**
         * The name returned here matches the operation name written in QUERY_DOCUMENT.
         */
        private val OPERATION_NAME: OperationName = object : OperationName {
            override fun name(): String {
                return "loanAppButtonQuery"
            }
        }

    }

}
