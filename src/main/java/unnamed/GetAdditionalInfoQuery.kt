/*
 * Defines a GraphQL query that takes no variables and the classes that turn its response into
 * Kotlin objects and back. Every parse overload ends in SimpleOperationResponseParser, which uses
 * responseFieldMapper to call Data.invoke. Data.invoke then reads servicer_profile through
 * Servicer_profile.invoke, and that reads company through Company.invoke. Each class keeps a
 * private fields array, and its reader and its marshaller index that same array. Because of this,
 * reading and writing follow the same field order. The query text is minified once in the
 * companion object and shared by every instance.
 */
package unnamed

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
import okio.ByteString
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser
import okio.Buffer
import okio.BufferedSource

/**
 * Fetches the terms-of-use link of the servicer profile's company.
 */
class GetAdditionalInfoQuery : Query<GetAdditionalInfoQuery.Data, GetAdditionalInfoQuery.Data, Operation.Variables> {
  override fun operationId(): String = "f54f430289f1cb08e8d8d5ef45a4d885ddcc1a762e03944063aaaf45e0975b6e"

  override fun queryDocument(): String = QUERY_DOCUMENT

  /**
   * The result type and the wrapped type are both Data, so the parsed data is passed through
   * unchanged.
   */
  override fun wrapData(data: Data?): Data? = data

  /**
   * The query declares no variables, so the request body carries the shared empty variables
   * object.
   */
  override fun variables(): Operation.Variables = Operation.EMPTY_VARIABLES

  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper { responseReader ->
    Data.invoke(responseReader)
  }

  /**
   * Every parse overload ends here: ByteString input is copied into a Buffer, and a missing
   * adapter set falls back to ScalarTypeAdapters.DEFAULT.
   */
  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters) = SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters) = parse(Buffer().write(byteString), scalarTypeAdapters)
  override fun parse(source: BufferedSource) = parse(source, ScalarTypeAdapters.DEFAULT)
  override fun parse(byteString: ByteString) = parse(byteString, ScalarTypeAdapters.DEFAULT)
  /**
   * The defaults false and true mean the request is not auto-persisted and the full query document
   * is included.
   */
  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters) = OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)
  override fun composeRequestBody() = composeRequestBody(ScalarTypeAdapters.DEFAULT)
  override fun name(): OperationName = OPERATION_NAME

  override fun composeRequestBody(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument,
      scalarTypeAdapters)

  /**
   * servicer_profile is nullable because its field descriptor is marked optional (true), so an
   * absent or null value in the response parses to null.
   */
  data class Data(
    val servicer_profile: Servicer_profile?
  ) : Operation.Data {
    // When servicer_profile is null, the safe call passes null to writeObject, so a null object is
    // written back.
    override fun marshaller(): ResponseFieldMarshaller {
      return ResponseFieldMarshaller { writer ->
        writer.writeObject(fields[0], this@Data.servicer_profile?.marshaller())
      }
    }

    companion object {
      fun invoke(reader: ResponseReader): Data {
        val servicer_profile = reader.readObject<Servicer_profile>(fields[0]) { reader ->
          Servicer_profile.invoke(reader)
        }
        return Data(servicer_profile)
      }

      private val fields = arrayOf(
          ResponseField.forObject("servicer_profile", "servicer_profile", null, true, null)
      )
    }
  }

  data class Servicer_profile(
    val __typename: String,
    val company: Company?
  ) {
    fun marshaller(): ResponseFieldMarshaller {
      return ResponseFieldMarshaller { writer ->
        writer.writeString(fields[0], this@Servicer_profile.__typename)
        writer.writeObject(fields[1], this@Servicer_profile.company?.marshaller())
      }
    }

    companion object {
      operator fun invoke(reader: ResponseReader): Servicer_profile {
        // __typename is declared non-optional (false), so the !! makes a response without it fail
        // with a NullPointerException instead of building an object.
        val __typename = reader.readString(fields[0])!!
        val company = reader.readObject<Company>(fields[1]) { reader ->
          Company.invoke(reader)
        }
        return Servicer_profile(__typename, company)
      }

      /**
       * Index 0 must stay __typename and index 1 must stay company, because invoke and marshaller
       * both use these positions.
       */
      private val fields = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forObject("company", "company", null, true, null)
      )
    }
  }

  data class Company(
    val __typename: String,
    val terms_of_use_link: String?
  ) {
    fun marshaller(): ResponseFieldMarshaller {
      return ResponseFieldMarshaller { writer ->
        writer.writeString(fields[0], this@Company.__typename)
        writer.writeString(fields[1], this@Company.terms_of_use_link)
      }
    }

    companion object {
      operator fun invoke(reader: ResponseReader): Company {
        val __typename = reader.readString(fields[0])!!
        // There is no !! here, so a null or missing terms_of_use_link becomes null, as allowed by
        // its optional descriptor.
        val terms_of_use_link = reader.readString(fields[1])
        return Company(__typename, terms_of_use_link)
      }

      private val fields = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("terms_of_use_link", "terms_of_use_link", null, true, null)
      )
    }
  }

  companion object {
    /**
     * trimMargin strips everything up to each leading '|', and then the minifier compacts the text
     * into the form that is sent as the query document.
     */
    private val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify("""
        |query getAdditionalInfo {
        |  servicer_profile {
        |    __typename
        |    company {
        |      __typename
        |      terms_of_use_link
        |    }
        |  }
        |}
        """.trimMargin())

    /**
     * This name matches the operation name written in QUERY_DOCUMENT.
     */
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "getAdditionalInfo"
    }
  }
}
