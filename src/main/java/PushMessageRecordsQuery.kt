/*
 * Builds and decodes a GraphQL query with three optional string variables that fetches one page of
 * push message records together with summary metadata. The query object gives Apollo its
 * variables, document and name; composeRequestBody serialises them, and the parse overloads hand a
 * response to SimpleOperationResponseParser, which starts decoding at Data.invoke via
 * responseFieldMapper. Decoding descends from PushMessageRecords to Page. There the page's own
 * fields are read and the same reader is passed to Fragments, so the PushMessageRecordList
 * fragment is parsed from that same page object. Marshalling walks the same path and writes the
 * fragment's fields into the page's writer after summary.
 */
import app.loan.PushMessageRecordList
import app.loan.PushMessageRecordMetaData
import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.InputFieldMarshaller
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
 * A page of the user's push message records (50, newest first, after the cursor; empty for the first page),
 * optionally only those sent after `since` and before `until`, with the unread and total counts.
 */
data class PushMessageRecordsQuery(
  val cursor: Input<String> = Input.absent(),
  val since: Input<String> = Input.absent(),
  val until: Input<String> = Input.absent()
) : Query<PushMessageRecordsQuery.Data, PushMessageRecordsQuery.Data, Operation.Variables> {
  /**
   * Transient and not a constructor property, so it is left out of Java serialization and of
   * equals and hashCode; each call reads cursor, since and until afresh.
   */
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    // Each key appears only when its Input is defined. Absent inputs are omitted, while a defined
    // null is sent as null. For example, cursor set to a string with since and until absent gives
    // a one-entry map holding cursor.
    override fun valueMap(): Map<String, Any?> = mutableMapOf<String, Any?>().apply {
      // cursor is not an argument of pushMessageRecords. It is used only inside the
      // PushMessageRecordList fragment, as the after argument of records, which is why the query
      // declares it and it is sent here.
      if (this@PushMessageRecordsQuery.cursor.defined) {
        this["cursor"] = this@PushMessageRecordsQuery.cursor.value
      }
      if (this@PushMessageRecordsQuery.since.defined) {
        this["since"] = this@PushMessageRecordsQuery.since.value
      }
      if (this@PushMessageRecordsQuery.until.defined) {
        this["until"] = this@PushMessageRecordsQuery.until.value
      }
    }

    // Mirrors the defined checks in valueMap, so the serialised variables match the map key for
    // key.
    override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
      if (this@PushMessageRecordsQuery.cursor.defined) {
        writer.writeString("cursor", this@PushMessageRecordsQuery.cursor.value)
      }
      if (this@PushMessageRecordsQuery.since.defined) {
        writer.writeString("since", this@PushMessageRecordsQuery.since.value)
      }
      if (this@PushMessageRecordsQuery.until.defined) {
        writer.writeString("until", this@PushMessageRecordsQuery.until.value)
      }
    }
  }

  override fun operationId(): String = OPERATION_ID

  override fun queryDocument(): String = QUERY_DOCUMENT

  /**
   * The data and wrapped types are the same class, so nothing is wrapped.
   */
  override fun wrapData(data: Data?): Data? = data

  override fun variables(): Operation.Variables = variables

  override fun name(): OperationName = OPERATION_NAME

  /**
   * The parser calls this with a reader on the top-level data object; Data.invoke then descends
   * through the nested types.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper.invoke {
    Data(it)
  }

  /**
   * Every parse overload ends here. The byte-string forms copy into a Buffer first, and the
   * single-argument forms supply ScalarTypeAdapters.DEFAULT.
   */
  @Throws(java.io.IOException::class)
  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
      SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

  @Throws(java.io.IOException::class)
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
      parse(Buffer().write(byteString), scalarTypeAdapters)

  @Throws(java.io.IOException::class)
  override fun parse(source: BufferedSource): Response<Data> = parse(source, ScalarTypeAdapters.DEFAULT)

  @Throws(java.io.IOException::class)
  override fun parse(byteString: ByteString): Response<Data> = parse(byteString, ScalarTypeAdapters.DEFAULT)

  /**
   * Includes the full query text, fragment definitions and all, and requests no persisted-query
   * hash; the three-argument overload makes those choices explicit.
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

  data class Data(
    val pushMessageRecords: PushMessageRecords?
  ) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeObject(RESPONSE_FIELDS[0], this@Data.pushMessageRecords?.marshaller())
    }

    companion object {
      /**
       * Only since and until are recorded as arguments, as references to the variables of the same
       * name; cursor is not an argument of this field.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forObject("pushMessageRecords", "pushMessageRecords", mapOf<String, Any?>("since" to mapOf<String, Any?>("kind" to "Variable", "variableName" to "since"), "until" to mapOf<String, Any?>("kind" to "Variable", "variableName" to "until")), true, null)
      )

      /**
       * A null pushMessageRecords gives Data with a null property; the nested block runs only for
       * a present object.
       */
      operator fun invoke(reader: ResponseReader): Data = reader.run {
        val pushMessageRecords = readObject<PushMessageRecords>(RESPONSE_FIELDS[0]) { reader ->
          PushMessageRecords(reader)
        }
        Data(
          pushMessageRecords = pushMessageRecords
        )
      }
    }
  }

  data class PushMessageRecords(
    val __typename: String = "PushMessageRecords",
    val page: Page?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@PushMessageRecords.__typename)
      writer.writeObject(RESPONSE_FIELDS[1], this@PushMessageRecords.page?.marshaller())
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forObject("page", "page", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): PushMessageRecords = reader.run {
        // __typename is non-null, so the assertion throws if the response object omits it; Page
        // and Summary apply the same rule.
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val page = readObject<Page>(RESPONSE_FIELDS[1]) { reader ->
          Page(reader)
        }
        PushMessageRecords(
          __typename = __typename,
          page = page
        )
      }
    }
  }

  /**
   * Unlike summary, fragments is non-nullable, so every parsed Page must carry a decoded
   * PushMessageRecordList.
   */
  data class Page(
    val __typename: String = "PushMessageRecordPage",
    val summary: Summary?,
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Page.__typename)
      writer.writeObject(RESPONSE_FIELDS[1], this@Page.summary?.marshaller())
      // The fragment has no response field of its own. Its marshaller writes straight into this
      // page's writer, so its fields land in the same object as __typename and summary, just as
      // the fragment spread does in the query.
      this@Page.fragments.marshaller().marshal(writer)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forObject("summary", "summary", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): Page = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val summary = readObject<Summary>(RESPONSE_FIELDS[1]) { reader ->
          Summary(reader)
        }
        // Fragments gets the same reader rather than a child reader, because the fragment's fields
        // sit on the page object itself.
        val fragments = Fragments(reader)
        Page(
          __typename = __typename,
          summary = summary,
          fragments = fragments
        )
      }
    }

    /**
     * Groups the fragments spread into Page; there is only one here, so the class has a single
     * property.
     */
    data class Fragments(
      val pushMessageRecordList: PushMessageRecordList
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeFragment(this@Fragments.pushMessageRecordList.toMarshaller())
      }

      companion object {
        /**
         * A fragment entry keyed on __typename with no type conditions attached.
         */
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forFragment("__typename", "__typename", null)
        )

        operator fun invoke(reader: ResponseReader): Fragments = reader.run {
          // The double bang turns a null fragment result into a NullPointerException, because Page
          // requires the fragment. The actual decoding is delegated to
          // PushMessageRecordList.parse.
          val pushMessageRecordList = readFragment<PushMessageRecordList>(RESPONSE_FIELDS[0]) { reader ->
            PushMessageRecordList.parse(reader)
          }!!
          Fragments(pushMessageRecordList = pushMessageRecordList)
        }
      }
    }
  }

  data class Summary(
    val __typename: String = "PushMessageRecordSummary",
    val metaData: PushMessageRecordMetaData?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Summary.__typename)
      // A null metaData is written as a null object; otherwise PushMessageRecordMetaData writes
      // its own fields.
      writer.writeObject(RESPONSE_FIELDS[1], this@Summary.metaData?.marshaller())
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forObject("metaData", "metaData", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): Summary = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val metaData = readObject<PushMessageRecordMetaData>(RESPONSE_FIELDS[1]) { reader ->
          PushMessageRecordMetaData(reader)
        }
        Summary(
          __typename = __typename,
          metaData = metaData
        )
      }
    }
  }

  companion object {
    /**
     * Returned by operationId(). Nothing derives it from QUERY_DOCUMENT, so editing the text
     * leaves it unchanged.
     */
    const val OPERATION_ID: String = "f90c69201bec0532f199364d145c84979c878c79061fe65f0e9ad5b6804999db"

    /**
     * One raw string holds the operation and the three fragment definitions it uses, so they are
     * minified and sent together. ${'$'} produces the literal dollar signs of the variables.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
      """
      query PushMessageRecords(${'$'}cursor: String, ${'$'}since: String, ${'$'}until: String) {
        pushMessageRecords(since: ${'$'}since, until: ${'$'}until) {
          __typename
          page {
            __typename
            ...PushMessageRecordList
            summary {
              __typename
              metaData {
                __typename
                unread_count
                total_count
                subtitle
              }
            }
          }
        }
      }
      fragment PushMessageRecordList on PushMessageRecordPage {
        __typename
        records(first: 50, after: ${'$'}cursor, order: "created_at DESC") {
          __typename
          pageInfo {
            __typename
            ...PageInfoDetails
          }
          nodes {
            __typename
            ...PushMessageRecordDetails
          }
        }
      }
      fragment PageInfoDetails on PageInfo {
        __typename
        endCursor
        hasNextPage
      }
      fragment PushMessageRecordDetails on PushMessageRecord {
        __typename
        id
        effective_title
        message
        action_type
        detail
        marked_as_read
        created_at
        from_user {
          __typename
          name
          email
        }
        loanGuid
        loanAppGuid
        contextTitle
      }
      """.trimIndent()
    )

    /**
     * Reported by name(); it matches the operation name in QUERY_DOCUMENT.
     */
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "PushMessageRecords"
    }
  }
}
