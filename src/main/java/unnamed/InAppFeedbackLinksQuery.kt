/*
 * Defines a GraphQL query without variables that fetches a list of feedback link records, together
 * with the classes that read and write its response. Parsing goes from the parse overloads to
 * SimpleOperationResponseParser, then to responseFieldMapper and Data.invoke. Data.invoke reads
 * the list and builds each element with In_app_feedback_link_all.invoke. Each class keeps a
 * private fields array of descriptors, and its reader and its marshaller index that same array.
 * Request bodies are built by OperationRequestBodyComposer, and by default they are not
 * auto-persisted and include the minified query text.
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
import app.loan3.FieldDataType
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser
import okio.Buffer
import okio.BufferedSource

/**
 * Fetches all in-app feedback links.
 */
class InAppFeedbackLinksQuery : Query<InAppFeedbackLinksQuery.Data, InAppFeedbackLinksQuery.Data, Operation.Variables> {
  override fun operationId(): String = "320f5258eeb95a9bdedc17923f5f67a5a3b37c835f8d5029424fc08dce8de9d5"

  override fun queryDocument(): String = QUERY_DOCUMENT

  /**
   * The result type and the wrapped type are both Data, so parsed data passes through unchanged.
   */
  override fun wrapData(data: Data?): Data? = data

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
   * The list itself may be null because its descriptor is optional. Elements that are present are
   * never null, because invoke forces each one with !!.
   */
  data class Data(
    val in_app_feedback_link_all: List<In_app_feedback_link_all>?
  ) : Operation.Data {
    // writeList hands the list to the lambda as nullable, so the safe-call forEach writes nothing
    // for a null list and otherwise writes one object per element, in list order.
    override fun marshaller(): ResponseFieldMarshaller {
      return ResponseFieldMarshaller { writer ->
        writer.writeList(fields[0], this@Data.in_app_feedback_link_all) { list, listItemWriter ->
          list?.forEach {
            listItemWriter.writeObject(it.marshaller())
          }
        }
      }
    }

    companion object {
      fun invoke(reader: ResponseReader): Data {
        // Each list item is read as an object and built by In_app_feedback_link_all.invoke. The
        // final map with !! throws a NullPointerException if any element comes back null, so a
        // list of 3 items with one null fails the whole parse.
        val in_app_feedback_link_all = reader.readList<In_app_feedback_link_all>(fields[0]) { reader ->
          reader.readObject<In_app_feedback_link_all> { reader ->
            In_app_feedback_link_all.invoke(reader)
          }
        }?.map { it!! }
        return Data(in_app_feedback_link_all)
      }

      private val fields = arrayOf(
          ResponseField.forList("in_app_feedback_link_all", "in_app_feedback_link_all", null, true,
              null)
      )
    }
  }

  /**
   * Every field except __typename is nullable, matching the descriptors where only index 0 is
   * marked non-optional.
   */
  data class In_app_feedback_link_all(
    val __typename: String,
    val id: String?,
    val link_url: String?,
    val link_text: String?,
    val page_title: String?,
    val show_new_pill: Boolean?,
    val enabled: Boolean?
  ) {
    fun marshaller(): ResponseFieldMarshaller {
      return ResponseFieldMarshaller { writer ->
        writer.writeString(fields[0], this@In_app_feedback_link_all.__typename)
        // The cast holds because fields[1] is built with forCustomType. It is needed because the
        // array's element type is the general ResponseField.
        writer.writeCustom(fields[1] as ResponseField.CustomTypeField, this@In_app_feedback_link_all.id)
        writer.writeString(fields[2], this@In_app_feedback_link_all.link_url)
        writer.writeString(fields[3], this@In_app_feedback_link_all.link_text)
        writer.writeString(fields[4], this@In_app_feedback_link_all.page_title)
        writer.writeBoolean(fields[5], this@In_app_feedback_link_all.show_new_pill)
        writer.writeBoolean(fields[6], this@In_app_feedback_link_all.enabled)
      }
    }

    companion object {
      operator fun invoke(reader: ResponseReader): In_app_feedback_link_all {
        val __typename = reader.readString(fields[0])!!
        // id is read through the custom scalar FieldDataType.ID as a String, so the conversion
        // depends on the ScalarTypeAdapters passed to parse.
        val id = reader.readCustomType<String>(fields[1] as ResponseField.CustomTypeField)
        val link_url = reader.readString(fields[2])
        val link_text = reader.readString(fields[3])
        val page_title = reader.readString(fields[4])
        val show_new_pill = reader.readBoolean(fields[5])
        val enabled = reader.readBoolean(fields[6])
        return In_app_feedback_link_all(__typename, id, link_url, link_text, page_title, show_new_pill, enabled)
      }

      /**
       * The positions 0 to 6 are used by both invoke and marshaller, so reordering this array
       * without changing both would read or write fields under the wrong names.
       */
      private val fields = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forCustomType("id", "id", null, true, FieldDataType.ID, null),
          ResponseField.forString("link_url", "link_url", null, true, null),
          ResponseField.forString("link_text", "link_text", null, true, null),
          ResponseField.forString("page_title", "page_title", null, true, null),
          ResponseField.forBoolean("show_new_pill", "show_new_pill", null, true, null),
          ResponseField.forBoolean("enabled", "enabled", null, true, null)
      )
    }
  }

  companion object {
    /**
     * trimMargin strips everything up to each leading '|', and then the minifier compacts the text
     * into the form that is sent as the query document.
     */
    private val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify("""
        |query InAppFeedbackLinks {
        |  in_app_feedback_link_all {
        |    __typename
        |    id
        |    link_url
        |    link_text
        |    page_title
        |    show_new_pill
        |    enabled
        |  }
        |}
        """.trimMargin())

    /**
     * This name matches the operation name written in QUERY_DOCUMENT.
     */
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "InAppFeedbackLinks"
    }
  }
}
