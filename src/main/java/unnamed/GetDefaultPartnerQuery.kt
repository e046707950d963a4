/*
 * Defines a GraphQL query with no variables that asks for the current user's partner, and maps the
 * response into typed Kotlin objects through the Apollo runtime. Parsing runs from the parse
 * overloads into SimpleOperationResponseParser, which calls responseFieldMapper, and from there
 * down the chain Data.map, User.map, Partner.map, Fragments.map and PartnerFragment.map. Each
 * marshaller walks the same tree back out to a ResponseWriter in the same field order. The
 * operation name and the minified query text are built once in the companion object and shared by
 * every instance.
 */
package unnamed

import app.loan.PartnerFragment
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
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
 * The same Data type appears in both result positions, so wrapData below passes the parsed value through
 * unchanged.
 */
class GetDefaultPartnerQuery() : Query<GetDefaultPartnerQuery.Data, GetDefaultPartnerQuery.Data, Operation.Variables> {
  /**
   * A constant, so every instance reports the same identifier.
   */
  override fun operationId(): String = "f7487198ab74565aca7f7f5d33376802e2df6e503694289d0c3da012952ca69e"

  override fun queryDocument(): String = QUERY_DOCUMENT

  override fun wrapData(data: GetDefaultPartnerQuery.Data?): Data? = data

  /**
   * The query declares no variables, so the shared empty instance is returned.
   */
  override fun variables(): Operation.Variables = Operation.EMPTY_VARIABLES

  /**
   * Each mapping call creates a new anonymous mapper, which starts the read at the root Data type.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> = object : ResponseFieldMapper<Data> {
    override fun map(responseReader: ResponseReader): Data = Data.map(responseReader)
  }

  /**
   * The other three parse overloads all end here, with a ByteString first wrapped in a Buffer and
   * missing adapters replaced by ScalarTypeAdapters.DEFAULT.
   */
  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters) = SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters) = parse(Buffer().write(byteString), scalarTypeAdapters)
  override fun parse(source: BufferedSource) = parse(source, ScalarTypeAdapters.DEFAULT)
  override fun parse(byteString: ByteString) = parse(byteString, ScalarTypeAdapters.DEFAULT)
  /**
   * The positional flags stand for withOysterRedacted = false and prettyPrint = true, as in the
   * named overload below.
   */
  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters) = OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)
  override fun composeRequestBody() = composeRequestBody(ScalarTypeAdapters.DEFAULT)
  override fun name(): OperationName = OPERATION_NAME

  override fun composeRequestBody(
    withOysterRedacted: Boolean,
    prettyPrint: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters,
  ): ByteString = OperationRequestBodyComposer.compose(this, withOysterRedacted, prettyPrint, scalarTypeAdapters)

  /**
   * Holds the partner object's type name together with the fields taken from the PartnerFragment
   * spread.
   */
  data class Partner(
    val __typename: String,
    val fragments: Fragments,
  ) {
    fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
      // Writes the type name first and then the fragment fields to the same writer, in the order
      // that map reads them.
      override fun marshal(writer: ResponseWriter) {
        writer.writeString(responseFields[0], this@Partner.__typename)
        this@Partner.fragments.marshaller().marshal(writer)
      }
    }

    companion object {
      private val responseFields: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("__typename", "__typename", null, false, null))

      /**
       * The fragment is read from the same reader as the type name, so both come from one partner
       * object; `!!` throws if __typename is null.
       */
      fun map(reader: ResponseReader): Partner {
        val __typename = reader.readString(responseFields[0])
        val fragments = Fragments.map(reader)
        return Partner(__typename!!, fragments)
      }
    }

    data class Fragments(
      val partnerFragment: PartnerFragment,
    ) {
      fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
        override fun marshal(writer: ResponseWriter) {
          writer.writeFragment(this@Fragments.partnerFragment.marshaller())
        }
      }

      companion object {
        private val responseFields: Array<ResponseField> = arrayOf(
            ResponseField.forFragment("__typename", "__typename", null))

        fun map(reader: ResponseReader): Fragments {
          val partnerFragment = reader.readFragment<PartnerFragment>(responseFields[0]) { reader ->
            PartnerFragment.map(reader)
          }
          // `!!` throws if the fragment read returns null, so a Partner cannot be built without
          // PartnerFragment data.
          return Fragments(partnerFragment = partnerFragment!!)
        }
      }
    }
  }

  data class User(
    val __typename: String,
    val partner: Partner?,
  ) {
    fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
      override fun marshal(writer: ResponseWriter) {
        writer.writeString(responseFields[0], this@User.__typename)
        // A missing partner passes a null marshaller, so the field is written as null instead of
        // being skipped.
        writer.writeObject(responseFields[1], this@User.partner?.marshaller())
      }
    }

    companion object {
      private val responseFields: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forObject("partner", "partner", null, true, null))

      fun map(reader: ResponseReader): User {
        val __typename = reader.readString(responseFields[0])
        val partner = reader.readObject<Partner>(responseFields[1]) { reader ->
          Partner.map(reader)
        }
        return User(__typename!!, partner)
      }
    }
  }

  data class Data(
    val user: User?,
  ) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
      override fun marshal(writer: ResponseWriter) {
        writer.writeObject(responseFields[0], this@Data.user?.marshaller())
      }
    }

    companion object {
      private val responseFields: Array<ResponseField> = arrayOf(
          ResponseField.forObject("user", "user", null, true, null))

      /**
       * Entry point that responseFieldMapper calls for the whole response.
       */
      fun map(reader: ResponseReader): Data {
        val user = reader.readObject<User>(responseFields[0]) { reader ->
          User.map(reader)
        }
        // The user is null when the response has no user object.
        return Data(user)
      }
    }
  }

  companion object {
    private val OPERATION_NAME: OperationName = object : OperationName {
      // Matches the operation name used in the query text below.
      override fun name(): String = "GetDefaultPartner"
    }

    /**
     * The text asks for user, then partner, then the PartnerFragment fields, and is minified once
     * when the class loads.
     */
    private val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
      "query GetDefaultPartner {\n  user {\n    __typename\n    partner {\n      __typename\n      ... PartnerFragment\n    }\n  }\n}\nfragment PartnerFragment on Partner {\n  __typename\n  id\n  guid\n  title\n  name\n  last_name\n  phone\n  unformatted_phone\n  unformatted_office_phone\n  servicer_activation_code {\n    __typename\n    short_url\n    id\n  }\n  formatted_address\n  email\n  website\n  bio\n  license\n  profile_file_name\n  street1\n  street2\n  city\n  state\n  profile_img_url\n  header_img_url\n  zip\n  primary_contact\n  send_install_notifications\n  email_milestone_progress\n  push_milestone_progress\n  push_document_upload_notification\n  enrollment_status\n  servicer_profile {\n    __typename\n    id\n    guid\n    effective_company_name\n  }\n}")
  }
}
