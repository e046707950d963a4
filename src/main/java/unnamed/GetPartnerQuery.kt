/*
 * Fetches one partner by ID through Apollo. The constructor captures the ID into a variables
 * object; composeRequestBody combines those variables with the operation hash or the document text
 * into a request. parse hands the response to SimpleOperationResponseParser, which calls
 * responseFieldMapper. Mapping then descends through GetPartnerData.map, Partner.map and
 * PartnerFragments.map, and each reads its own FIELDS table from the same ResponseReader. The
 * marshaller methods walk the same tree the other way to write a response back out, and query and
 * result objects compare by value.
 */
package unnamed

import app.loan.PartnerFragment
import app.loan3.FieldDataType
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

class GetPartnerQuery(
  id: String
) : Query<GetPartnerQuery.GetPartnerData, GetPartnerQuery.GetPartnerData, Operation.Variables> {
  val partnerId: String

  @Transient
  private val variables: Operation.Variables

  init {
    this.partnerId = id
    // The anonymous Variables reads partnerId each time it is asked, so marshal and valueMap
    // always report the same single "id" entry.
    this.variables = object : Operation.Variables() {
      override fun marshaller(): InputFieldMarshaller {
        return object : InputFieldMarshaller {
          override fun marshal(writer: InputFieldWriter) {
            // Writes the ID through the custom-scalar path with FieldDataType.ID rather than as a
            // plain string, so the ScalarTypeAdapters passed to composeRequestBody decide its
            // encoding.
            writer.writeCustom("id", FieldDataType.ID, partnerId)
          }
        }
      }

      override fun valueMap(): Map<String, Any?> {
        val result = mutableMapOf<String, Any?>()
        // The key has to match the $id variable in DOCUMENT and the variableName in
        // GetPartnerData's field arguments.
        result["id"] = partnerId
        return result
      }
    }
  }

  override fun queryDocument(): String = DOCUMENT

  /**
   * Identifies the operation when the request body is composed without the document text.
   */
  override fun operationId(): String = "546276675719300e10b41be2b013f4ba63569260f032285727db859844d4e1dc"

  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters) = SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)
  /**
   * Copies the bytes into a fresh Buffer so the ByteString overloads share the BufferedSource
   * parsing path.
   */
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters) = parse(Buffer().write(byteString), scalarTypeAdapters)
  override fun parse(source: BufferedSource) = parse(source, ScalarTypeAdapters.DEFAULT)
  override fun parse(byteString: ByteString) = parse(byteString, ScalarTypeAdapters.DEFAULT)
  /**
   * The default body leaves out the query text (withQueryDocument false) and turns on automatic
   * persisted queries, so the operation is identified by operationId.
   */
  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters) = OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)
  override fun composeRequestBody() = composeRequestBody(ScalarTypeAdapters.DEFAULT)
  override fun name(): OperationName = OPERATION_NAME

  override fun responseFieldMapper(): ResponseFieldMapper<GetPartnerData> {
    return object : ResponseFieldMapper<GetPartnerData> {
      override fun map(responseReader: ResponseReader): GetPartnerData {
        return GetPartnerData.map(responseReader)
      }
    }
  }

  override fun variables(): Operation.Variables = variables

  override fun composeRequestBody(
    withQueryDocument: Boolean,
    autoPersistQueries: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString =
      OperationRequestBodyComposer.compose(this, withQueryDocument, autoPersistQueries, scalarTypeAdapters)

  /**
   * Data and wrapped types are the same class here, so parsed data, including null, passes through
   * untouched.
   */
  override fun wrapData(data: GetPartnerData?): GetPartnerData? = data

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is GetPartnerQuery) return false
    // Only partnerId takes part, matching hashCode below, because variables is derived entirely
    // from it.
    if(partnerId != other.partnerId){return false}
    return true
  }

  override fun hashCode(): Int {
    return partnerId.hashCode()
  }

  override fun toString(): String {
    return "GetPartnerQuery(id=$partnerId)"
  }

  class GetPartnerData(
    val partner: Partner?
  ) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller {
      return object : ResponseFieldMarshaller {
        override fun marshal(writer: ResponseWriter) {
          // A null partner is written as a null object; otherwise Partner's marshaller writes its
          // fields inside the partner object.
          writer.writeObject(FIELDS[0],partner?.marshaller())
        }
      }
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is GetPartnerData) return false
      if (partner != other.partner) return false
      return true
    }

    override fun hashCode(): Int {
      return partner?.hashCode() ?: 0
    }

    override fun toString(): String {
      return "Data(partner=$partner)"
    }

    companion object GetPartnerDataCompanion {
      /**
       * The partner field takes one argument, id, bound to the query variable "id"; the true flag
       * marks the field optional, which is why partner is nullable.
       */
      private val FIELDS = arrayOf(ResponseField.forObject(
        "partner", "partner", mapOf("id" to mapOf(
            "kind" to "Variable",
            "variableName" to "id"
        )), true, null))


      /**
       * readObject calls Partner.map only when the response holds an object, so a null partner
       * yields GetPartnerData(null) rather than an exception.
       */
      fun map(reader: ResponseReader): GetPartnerData {
        return GetPartnerData(
            partner = reader.readObject(FIELDS[0]) { Partner.map(it) }
        )
      }
    }
  }

  class Partner(
    val typename: String,
    val fragments: PartnerFragments
  ) {
    fun marshaller(): ResponseFieldMarshaller {
      return object : ResponseFieldMarshaller {
        override fun marshal(writer: ResponseWriter) {
          writer.writeString(FIELDS[0],typename)
          // Fragment fields go into the same writer as __typename, so they appear flat beside it
          // instead of in a nested object.
          fragments.marshaller().marshal(writer)
        }
      }
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is Partner) return false
      if(typename != other.typename){return false}
      if(fragments != other.fragments){return false}
      return true
    }

    override fun hashCode(): Int {
      // Combines the two hashes with the usual multiplier: for example, a typename hash of 7 and a
      // fragments hash of 2 give 7*31+2 = 219.
      return typename.hashCode() * 31 + fragments.hashCode()
    }

    override fun toString(): String {
      return "Partner(__typename=$typename, fragments=$fragments)"
    }

    companion object PartnerCompanion {
      private val FIELDS = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("__typename", "__typename", null, false, null))


      /**
       * __typename is declared non-optional, and the !! throws NullPointerException if the reader
       * returns null for it; fragment mapping then reads from the same reader at the same object
       * level.
       */
      fun map(reader: ResponseReader): Partner {
        return Partner(
            typename = reader.readString(FIELDS[0])!!,
            fragments = PartnerFragments.map(reader)
        )
      }
    }

    class PartnerFragments(
      val partnerFragment: PartnerFragment
    ) {
      fun marshaller(): ResponseFieldMarshaller {
        return object : ResponseFieldMarshaller {
          override fun marshal(writer: ResponseWriter) {
            // writeFragment merges the fragment's own marshaller output into the current object
            // rather than nesting it.
            writer.writeFragment(partnerFragment.marshaller())
          }
        }
      }

      override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PartnerFragments) return false
        if(partnerFragment != other.partnerFragment){return false}
        return true
      }

      override fun hashCode(): Int {
        return partnerFragment.hashCode()
      }

      override fun toString(): String {
        return "Fragments(partnerFragment=$partnerFragment)"
      }

      companion object PartnerFragmentsCompanion {
        private val FIELDS = arrayOf(ResponseField.forFragment("__typename", "__typename", null))


        /**
         * readFragment runs PartnerFragment.map on the current object; if that yields null the !!
         * throws, so every Partner that maps successfully carries a PartnerFragment.
         */
        fun map(reader: ResponseReader): PartnerFragments {
          return PartnerFragments(
             partnerFragment = reader.readFragment(FIELDS[0]){PartnerFragment.map(it)}!!
          )
        }
      }
    }
  }
  companion object GetPartnerQueryCompanion {
    /**
     * The PartnerFragment definition follows the query inside the same string, so the text is
     * complete whenever it is sent with the body.
     */
    private val DOCUMENT: String = QueryDocumentMinifier.minify("query getPartner(${'$'}id: ID!) {\n  partner(id: ${'$'}id) {\n    __typename\n    ... PartnerFragment\n  }\n}\nfragment PartnerFragment on Partner {\n  __typename\n  id\n  guid\n  title\n  name\n  last_name\n  phone\n  unformatted_phone\n  unformatted_office_phone\n  servicer_activation_code {\n    __typename\n    short_url\n    id\n  }\n  formatted_address\n  email\n  website\n  bio\n  license\n  profile_file_name\n  street1\n  street2\n  city\n  state\n  profile_img_url\n  header_img_url\n  zip\n  primary_contact\n  send_install_notifications\n  email_milestone_progress\n  push_milestone_progress\n  push_document_upload_notification\n  enrollment_status\n  servicer_profile {\n    __typename\n    id\n    guid\n    effective_company_name\n  }\n}")

    private val OPERATION_NAME: OperationName = object : OperationName {
          // Matches the operation name getPartner declared in DOCUMENT.
          override fun name(): String = "getPartner"
    }
  }
}
