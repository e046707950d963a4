/*
 * Builds a GraphQL query with no variables that reads the viewer's milestone settings, and maps
 * its JSON response into Kotlin objects. Parsing runs down the chain Data → Viewer → Settings →
 * Milestone. Each level has a RESPONSE_FIELDS array, a reader-based invoke that fills the data
 * class, and a marshaller that writes the fields back in the same order. Every level above
 * Milestone may be null, so a caller walks viewer?.settings?.milestones and must also handle null
 * items inside that list.
 */
package unnamed

import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser
import kotlin.jvm.Transient
import okio.Buffer
import okio.BufferedSource
import okio.ByteString

/**
 * The loan milestones set up for the viewer: each milestone's name and the milestone category value that a
 * loan filter sends for it.
 */
class LoanMilestonesQuery : Query<LoanMilestonesQuery.Data, LoanMilestonesQuery.Data, Operation.Variables> {
  override fun operationId(): String = OPERATION_ID

  override fun queryDocument(): String = QUERY_DOCUMENT

  override fun wrapData(data: Data?): Data? = data

  /**
   * The query declares no variables, so the shared empty set is returned and the request body
   * carries none.
   */
  override fun variables(): Operation.Variables = Operation.EMPTY_VARIABLES

  override fun name(): OperationName = OPERATION_NAME

  /**
   * Parsing starts here. Data.invoke reads viewer, which in turn reads settings and then the
   * milestone list.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper.invoke {
    Data(it)
  }

  @Throws(java.io.IOException::class)
  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
      SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

  /**
   * Copies the bytes into an okio Buffer and reuses the BufferedSource overload.
   */
  @Throws(java.io.IOException::class)
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
      parse(Buffer().write(byteString), scalarTypeAdapters)

  @Throws(java.io.IOException::class)
  override fun parse(source: BufferedSource): Response<Data> = parse(source, ScalarTypeAdapters.DEFAULT)

  @Throws(java.io.IOException::class)
  override fun parse(byteString: ByteString): Response<Data> = parse(byteString, ScalarTypeAdapters.DEFAULT)

  /**
   * Sends the full query document and does not use an automatically persisted query. The
   * three-argument overload lets a caller change both choices.
   */
  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString =
      OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)

  override fun composeRequestBody(): ByteString =
      OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT)

  override fun composeRequestBody(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument,
      scalarTypeAdapters)

  /**
   * viewer is null when the server returns null for it.
   */
  data class Data(
    val viewer: Viewer?
  ) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeObject(RESPONSE_FIELDS[0], this@Data.viewer?.marshaller())
    }

    companion object {
      /**
       * The field takes no arguments (null), and true marks it optional.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forObject("viewer", "viewer", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): Data = reader.run {
        val viewer = readObject<Viewer>(RESPONSE_FIELDS[0]) { reader ->
          Viewer(reader)
        }
        Data(
          viewer = viewer
        )
      }
    }
  }

  data class Viewer(
    val __typename: String = "Viewer",
    val settings: Settings?
  ) {
    /**
     * settings is written as a null object when it is absent.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Viewer.__typename)
      writer.writeObject(RESPONSE_FIELDS[1], this@Viewer.settings?.marshaller())
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forObject("settings", "settings", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): Viewer = reader.run {
        // RESPONSE_FIELDS marks __typename as required, so a null value throws here.
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val settings = readObject<Settings>(RESPONSE_FIELDS[1]) { reader ->
          Settings(reader)
        }
        Viewer(
          __typename = __typename,
          settings = settings
        )
      }
    }
  }

  /**
   * milestones keeps any null entries as they arrive.
   */
  data class Settings(
    val __typename: String = "ViewerSettings",
    val milestones: List<Milestone?>?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Settings.__typename)
      // A null milestone is written as a null object in its list slot, so the list length and item
      // positions survive a round trip.
      writer.writeList(RESPONSE_FIELDS[1], this@Settings.milestones) { values, listItemWriter ->
        values?.forEach { value -> listItemWriter.writeObject(value?.marshaller()) }
      }
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forList("milestones", "milestones", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): Settings = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        // Items stay nullable because no !! is applied. For example, a response list of [{…},
        // null] becomes a two-item list whose second item is null.
        val milestones = readList<Milestone>(RESPONSE_FIELDS[1]) { reader ->
          reader.readObject<Milestone> { reader ->
            Milestone(reader)
          }
        }
        Settings(
          __typename = __typename,
          milestones = milestones
        )
      }
    }
  }

  /**
   * name and value are both optional, so a milestone may arrive with either one missing.
   */
  data class Milestone(
    val __typename: String = "MilestoneSetting",
    val name: String?,
    val value: String?
  ) {
    /**
     * Writes fields in the index order of RESPONSE_FIELDS below.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Milestone.__typename)
      writer.writeString(RESPONSE_FIELDS[1], this@Milestone.name)
      writer.writeString(RESPONSE_FIELDS[2], this@Milestone.value)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("name", "name", null, true, null),
        ResponseField.forString("value", "value", null, true, null)
      )

      /**
       * Only __typename is asserted. A null name or value is kept as null.
       */
      operator fun invoke(reader: ResponseReader): Milestone = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val name = readString(RESPONSE_FIELDS[1])
        val value = readString(RESPONSE_FIELDS[2])
        Milestone(
          __typename = __typename,
          name = name,
          value = value
        )
      }
    }
  }

  companion object {
    /**
     * Returned by operationId(). The request body composer uses it when a body is built with
     * autoPersistQueries set.
     */
    const val OPERATION_ID: String = "9aec109e834e53d49ae03eebc219a3c9efcb00661ed84c46b1c3c550a8b92a1d"

    /**
     * This document contains no $ and needs no escaping. It is minified once when the companion
     * loads.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
      """
      query LoanMilestones {
        viewer {
          __typename
          settings {
            __typename
            milestones {
              __typename
              name
              value
            }
          }
        }
      }
      """.trimIndent()
    )

    /**
     * This name matches the query name LoanMilestones in QUERY_DOCUMENT.
     */
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "LoanMilestones"
    }
  }
}
