/*
 * Apollo GraphQL query that fetches one contact by contactGuid and maps the reply into nested
 * Data, HermesContactQuery and Fragments objects. When a request is built, the single variable
 * goes out through the variables object, either as a value map or through its marshaller, and
 * composeRequestBody passes this query to OperationRequestBodyComposer. Every parse overload ends
 * in SimpleOperationResponseParser, which reads the reply through the chain DataMapper, Data.map,
 * HermesContactQuery.map, Fragments.map and finally HermesContact.read. Each level's marshaller
 * walks back down the same chain to write a response. Two queries are equal exactly when their
 * contactGuid values match.
 */
package unnamed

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
import app.loan.HermesContactFragment as HermesContact
import java.io.IOException
import okio.ByteString
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser
import okio.Buffer
import okio.BufferedSource

/**
 * query getHermesContact($contactGuid: String!) {
 *   hermesContactQuery(contactGuid: $contactGuid) {
 *     __typename
 *     ...HermesContactFragment
 *   }
 * }
 */
class GetHermesContactQuery(val contactGuid: String) : Query<GetHermesContactQuery.Data, GetHermesContactQuery.Data, Operation.Variables> {
    @Transient
    private val variables: Operation.Variables = object: Operation.Variables() {
        override fun valueMap(): MutableMap<String, Any> {
            // LinkedHashMap keeps the variables in insertion order. With one entry, the map is
            // always {contactGuid=<guid>}.
            val res = LinkedHashMap<String, Any>()
            res["contactGuid"] = this@GetHermesContactQuery.contactGuid
            return res
        }

        override fun marshaller(): InputFieldMarshaller {
            return object: InputFieldMarshaller {
                @Throws(IOException::class)
                override fun marshal(writer: InputFieldWriter) {
                    // contactGuid is a non-null String, so the marshaller always writes this
                    // variable and never writes a null value.
                    writer.writeString("contactGuid", this@GetHermesContactQuery.contactGuid)
                }
            }
        }
    }

    /**
     * Returns a fixed identifier. It is not derived from QUERY_DOCUMENT at runtime.
     */
    override fun operationId(): String {
        return "82f698cdd442d2f1ab6b694e3e655cdfdddc461cf0e12f40d8b7844df0befa62"
    }

    override fun queryDocument(): String {
        return QUERY_DOCUMENT
    }

    /**
     * The query's data type and its wrapped type are the same class, so data passes through
     * unchanged, including null.
     */
    override fun wrapData(data: GetHermesContactQuery.Data?): GetHermesContactQuery.Data? {
        return data
    }

    override fun variables(): Operation.Variables {
        return variables
    }

    override fun responseFieldMapper(): ResponseFieldMapper<GetHermesContactQuery.Data> {
        return GetHermesContactQuery.DataMapper()
    }

    /**
     * Lets the caller choose whether to use automatic persisted queries and whether to include the
     * query text. The composer reads operationId, queryDocument and variables from this query.
     */
    override fun composeRequestBody(autoPersistQueries: Boolean, withQueryDocument: Boolean, scalarTypeAdapters: ScalarTypeAdapters): ByteString {
        return OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)
    }

    override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters) = SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)
    /**
     * Copies the bytes into an okio Buffer, so byte input takes the same parsing path as the
     * stream overload.
     */
    override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters) = parse(Buffer().write(byteString), scalarTypeAdapters)
    /**
     * The overloads without adapters fall back to ScalarTypeAdapters.DEFAULT. This query has only
     * String scalars.
     */
    override fun parse(source: BufferedSource) = parse(source, ScalarTypeAdapters.DEFAULT)
    override fun parse(byteString: ByteString) = parse(byteString, ScalarTypeAdapters.DEFAULT)
    /**
     * Sends the full query document without automatic persisted queries.
     */
    override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters) = OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)
    override fun composeRequestBody() = composeRequestBody(ScalarTypeAdapters.DEFAULT)
    override fun name(): OperationName {
        return OPERATION_NAME
    }

    /**
     * Equality rests only on contactGuid, and hashCode hashes that same field, so the two stay
     * consistent when queries are used as map keys.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GetHermesContactQuery) return false
        if (contactGuid != other.contactGuid) return false
        return true
    }

    override fun hashCode(): Int {
        return contactGuid.hashCode()
    }

    override fun toString(): String {
        return "GetHermesContactQuery(contactGuid=$contactGuid)"
    }

    /**
     * Root of a parsed reply. hermesContactQuery is null when the response carries no object for
     * that field.
     */
    class Data(val hermesContactQuery: GetHermesContactQuery.HermesContactQuery?): Operation.Data {
        override fun marshaller(): ResponseFieldMarshaller {
            return object: ResponseFieldMarshaller {
                override fun marshal(writer: ResponseWriter) {
                    // When hermesContactQuery is null, a null marshaller is passed, so the field
                    // is written as null.
                    writer.writeObject(RESPONSE_FIELDS[0], hermesContactQuery?.marshaller)
                }
            }
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is GetHermesContactQuery.Data) return false
            if (hermesContactQuery != other.hermesContactQuery) return false
            return true
        }

        override fun hashCode(): Int {
            return this.hermesContactQuery?.hashCode() ?: 0
        }

        override fun toString(): String {
            return "Data(hermesContactQuery=$hermesContactQuery)"
        }

        companion object {
            /**
             * Ties the field's contactGuid argument to the operation variable by name instead of a
             * literal. The true flag marks the field as optional.
             */
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(ResponseField.forObject("hermesContactQuery", "hermesContactQuery",
                    mapOf("contactGuid" to mapOf("kind" to "Variable", "variableName" to "contactGuid")), true, null))

            fun map(reader: ResponseReader): GetHermesContactQuery.Data {
                // readObject gives null for an absent object. Otherwise the lambda maps the nested
                // reader into a HermesContactQuery.
                return GetHermesContactQuery.Data(reader.readObject<GetHermesContactQuery.HermesContactQuery>(RESPONSE_FIELDS[0]) {
                    return@readObject GetHermesContactQuery.HermesContactQuery.map(it)
                })
            }
        }
    }

    /**
     * Holds the concrete GraphQL type name next to the fragment data that was read from the same
     * object level.
     */
    class HermesContactQuery(val __typename: String, val fragments: GetHermesContactQuery.HermesContactQuery.Fragments) {
        val marshaller: ResponseFieldMarshaller
            get() {
                return object: ResponseFieldMarshaller {
                    override fun marshal(writer: ResponseWriter) {
                        // Writes __typename first, then lets the fragment write its own fields
                        // into the same writer. The fragment's fields therefore sit beside
                        // __typename and are not nested.
                        writer.writeString(RESPONSE_FIELDS[0], __typename)
                        fragments.marshaller.marshal(writer)
                    }
                }
            }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is GetHermesContactQuery.HermesContactQuery) return false
            if (__typename != other.__typename) return false
            if (fragments != other.fragments) return false
            return true
        }

        override fun hashCode(): Int {
            // Standard 31-multiplier combination. Two instances that agree on __typename and
            // fragments produce the same hash.
            var result = __typename.hashCode()
            result = 31 * result + fragments.hashCode()
            return result
        }

        override fun toString(): String {
            return "HermesContactQuery(__typename=$__typename, fragments=$fragments)"
        }

        companion object {
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(ResponseField.forString("__typename", "__typename", null, false, null), ResponseField.forString("__typename", "__typename", null, false, null))

            fun map(reader: ResponseReader): GetHermesContactQuery.HermesContactQuery {
                // __typename is declared non-null, so !! throws if the reply lacks it.
                // Fragments.map reuses the same reader because the fragment's fields are at this
                // level.
                return GetHermesContactQuery.HermesContactQuery(reader.readString(RESPONSE_FIELDS[0])!!,
                        GetHermesContactQuery.HermesContactQuery.Fragments.map(reader))
            }
        }

        /**
         * Wraps the HermesContactFragment data that was selected through the spread in the query.
         */
        class Fragments(val hermesContactFragment: HermesContact) {
            val marshaller: ResponseFieldMarshaller
                get() {
                    return object: ResponseFieldMarshaller {
                        override fun marshal(writer: ResponseWriter) {
                            // writeFragment hands the fragment's own marshaller to the writer,
                            // which emits its fields inline.
                            writer.writeFragment(hermesContactFragment.marshaller())
                        }
                    }
                }

            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is GetHermesContactQuery.HermesContactQuery.Fragments) return false
                if (hermesContactFragment != other.hermesContactFragment) return false
                return true
            }

            override fun hashCode(): Int {
                return hermesContactFragment.hashCode()
            }

            override fun toString(): String {
                return "Fragments(hermesContactFragment=$hermesContactFragment)"
            }

            companion object {
                /**
                 * The fragment is keyed on __typename with no type conditions.
                 */
                private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(ResponseField.forFragment("__typename", "__typename", null))

                fun map(reader: ResponseReader): GetHermesContactQuery.HermesContactQuery.Fragments {
                    // HermesContact.read builds the fragment from this reader. The !! turns a null
                    // fragment result into a NullPointerException, so Fragments never holds null.
                    return GetHermesContactQuery.HermesContactQuery.Fragments(reader.readFragment<HermesContact>(RESPONSE_FIELDS[0]) {
                        HermesContact.read(it)
                    }!!)
                }
            }
        }
    }

    /**
     * The mapper handed out by responseFieldMapper. It is the parser's entry point and delegates
     * straight to Data.map.
     */
    class DataMapper: ResponseFieldMapper<GetHermesContactQuery.Data> {
        override fun map(responseReader: ResponseReader): GetHermesContactQuery.Data {
            return GetHermesContactQuery.Data.map(responseReader)
        }
    }

    companion object {
        /**
         * Minified once, when the class is initialized. The HermesContactFragment definition is
         * appended to the query text so the spread in the query can be resolved. \$ escapes Kotlin
         * string templates so that $contactGuid stays literal GraphQL.
         */
        private val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify("query getHermesContact(\$contactGuid: String!) {\n" +
                "  hermesContactQuery(contactGuid: \$contactGuid) {\n" +
                "    __typename\n" +
                "    ... HermesContactFragment\n" +
                "  }\n" +
                "}\n" +
                "fragment HermesContactFragment on HermesContact {\n" +
                "  __typename\n" +
                "  guid\n" +
                "  cellPhone\n" +
                "  createdAt\n" +
                "  updatedAt\n" +
                "  lastName\n" +
                "  homePhone\n" +
                "  workPhone\n" +
                "  email\n" +
                "  firstName\n" +
                "  connection {\n" +
                "    __typename\n" +
                "    createdAt\n" +
                "    crmContactId\n" +
                "    snContactGuid\n" +
                "    crmContactVendor\n" +
                "    guid\n" +
                "    snContactType\n" +
                "    snOwnerGuid\n" +
                "    snOwnerType\n" +
                "    updatedAt\n" +
                "  }\n" +
                "}")
        /**
         * A single shared instance returned by name(). It carries the operation name used in the
         * query text.
         */
        private val OPERATION_NAME: OperationName = object: OperationName {
            override fun name(): String {
                return "getHermesContact"
            }
        }
    }
}
