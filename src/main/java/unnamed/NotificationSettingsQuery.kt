/*
 * Describes the NotificationSettings GraphQL query and turns its JSON reply into Kotlin objects. A
 * request body is built from QUERY_DOCUMENT with no variables. A reply goes through one of the
 * parse overloads into SimpleOperationResponseParser, which calls responseFieldMapper. That mapper
 * builds Data, and Data.invoke builds one Setting per list element from a ResponseReader. The
 * marshaller methods run the other way, writing the same objects back field by field. Data and
 * Setting each keep a RESPONSE_FIELDS array that both invoke and marshaller index by position, so
 * the array, the readers and the writers must keep the same order.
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
 * The user's notification settings: per notification kind, which channels (email, push, SMS) it has,
 * which are on and which the user may change.
 */
class NotificationSettingsQuery : Query<NotificationSettingsQuery.Data, NotificationSettingsQuery.Data, Operation.Variables> {
  override fun operationId(): String = OPERATION_ID

  override fun queryDocument(): String = QUERY_DOCUMENT

  /**
   * Returns its argument unchanged, so the wrapped type and the data type are the same Data class.
   */
  override fun wrapData(data: Data?): Data? = data

  /**
   * The query declares no variables, so the shared empty Variables instance is returned and the
   * request carries no variable values.
   */
  override fun variables(): Operation.Variables = Operation.EMPTY_VARIABLES

  override fun name(): OperationName = OPERATION_NAME

  /**
   * Every call gives the parser a mapper that builds the root Data through Data.invoke from the
   * reader it is handed.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper.invoke {
    Data(it)
  }

  /**
   * All four parse overloads end here. The other three only copy a ByteString into an okio Buffer
   * or add ScalarTypeAdapters.DEFAULT before delegating. An IOException while reading the source
   * propagates to the caller.
   */
  @Throws(java.io.IOException::class)
  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
      SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

  /**
   * Copies the bytes into a fresh Buffer so that the source-based overload can read them.
   */
  @Throws(java.io.IOException::class)
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
      parse(Buffer().write(byteString), scalarTypeAdapters)

  @Throws(java.io.IOException::class)
  override fun parse(source: BufferedSource): Response<Data> = parse(source, ScalarTypeAdapters.DEFAULT)

  @Throws(java.io.IOException::class)
  override fun parse(byteString: ByteString): Response<Data> = parse(byteString, ScalarTypeAdapters.DEFAULT)

  /**
   * The false and true arguments fill autoPersistQueries and withQueryDocument, as the
   * three-argument overload names them. The body therefore carries the full document and asks for
   * no persisted-query handling.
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
    val settings: List<Setting?>?
  ) : Operation.Data {
    // When settings is null, the lambda receives null and writes no items. A null element is
    // written as a null object, so the list length and the positions of nulls survive a write and
    // read round trip.
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeList(RESPONSE_FIELDS[0], this@Data.settings) { values, listItemWriter ->
        values?.forEach { value -> listItemWriter.writeObject(value?.marshaller()) }
      }
    }

    companion object {
      /**
       * settings is the only root field. It is marked optional (fourth argument true), so a null
       * or missing list reads as null instead of failing the parse.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forList("settings", "settings", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): Data = reader.run {
        // The outer call walks the JSON array, and the lambda reads each element as an object; a
        // null element becomes null in the list. Example: [{slug "a", ...}, null] gives a
        // two-element list of one Setting and one null.
        val settings = readList<Setting>(RESPONSE_FIELDS[0]) { reader ->
          reader.readObject<Setting> { reader ->
            Setting(reader)
          }
        }
        Data(
          settings = settings
        )
      }
    }
  }

  /**
   * Every flag is a nullable Boolean, so null means the server sent no value, which is not the
   * same as false. Callers must choose how to treat it.
   */
  data class Setting(
    val __typename: String = "NotificationSetting",
    val slug: String,
    val title: String?,
    val hasEmail: Boolean?,
    val emailEnabled: Boolean?,
    val emailEditable: Boolean?,
    val hasPush: Boolean?,
    val pushEnabled: Boolean?,
    val pushEditable: Boolean?,
    val hasSms: Boolean?,
    val smsEnabled: Boolean?,
    val smsEditable: Boolean?
  ) {
    /**
     * Writes in RESPONSE_FIELDS order, indexes 0 to 11, mirroring the reads in invoke. A new field
     * needs the same index in the array, here and in invoke.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Setting.__typename)
      writer.writeString(RESPONSE_FIELDS[1], this@Setting.slug)
      writer.writeString(RESPONSE_FIELDS[2], this@Setting.title)
      writer.writeBoolean(RESPONSE_FIELDS[3], this@Setting.hasEmail)
      writer.writeBoolean(RESPONSE_FIELDS[4], this@Setting.emailEnabled)
      writer.writeBoolean(RESPONSE_FIELDS[5], this@Setting.emailEditable)
      writer.writeBoolean(RESPONSE_FIELDS[6], this@Setting.hasPush)
      writer.writeBoolean(RESPONSE_FIELDS[7], this@Setting.pushEnabled)
      writer.writeBoolean(RESPONSE_FIELDS[8], this@Setting.pushEditable)
      writer.writeBoolean(RESPONSE_FIELDS[9], this@Setting.hasSms)
      writer.writeBoolean(RESPONSE_FIELDS[10], this@Setting.smsEnabled)
      writer.writeBoolean(RESPONSE_FIELDS[11], this@Setting.smsEditable)
    }

    companion object {
      /**
       * The fourth argument marks a field optional. Only __typename and slug pass false, and
       * invoke applies !! to exactly those two.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("slug", "slug", null, false, null),
        ResponseField.forString("title", "title", null, true, null),
        ResponseField.forBoolean("hasEmail", "hasEmail", null, true, null),
        ResponseField.forBoolean("emailEnabled", "emailEnabled", null, true, null),
        ResponseField.forBoolean("emailEditable", "emailEditable", null, true, null),
        ResponseField.forBoolean("hasPush", "hasPush", null, true, null),
        ResponseField.forBoolean("pushEnabled", "pushEnabled", null, true, null),
        ResponseField.forBoolean("pushEditable", "pushEditable", null, true, null),
        ResponseField.forBoolean("hasSms", "hasSms", null, true, null),
        ResponseField.forBoolean("smsEnabled", "smsEnabled", null, true, null),
        ResponseField.forBoolean("smsEditable", "smsEditable", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): Setting = reader.run {
        // A missing or null __typename or slug throws NullPointerException here, which fails the
        // whole parse instead of yielding a Setting without its key.
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val slug = readString(RESPONSE_FIELDS[1])!!
        val title = readString(RESPONSE_FIELDS[2])
        // Booleans are read as nullable, so a JSON null stays null rather than becoming false.
        val hasEmail = readBoolean(RESPONSE_FIELDS[3])
        val emailEnabled = readBoolean(RESPONSE_FIELDS[4])
        val emailEditable = readBoolean(RESPONSE_FIELDS[5])
        val hasPush = readBoolean(RESPONSE_FIELDS[6])
        val pushEnabled = readBoolean(RESPONSE_FIELDS[7])
        val pushEditable = readBoolean(RESPONSE_FIELDS[8])
        val hasSms = readBoolean(RESPONSE_FIELDS[9])
        val smsEnabled = readBoolean(RESPONSE_FIELDS[10])
        val smsEditable = readBoolean(RESPONSE_FIELDS[11])
        Setting(
          __typename = __typename,
          slug = slug,
          title = title,
          hasEmail = hasEmail,
          emailEnabled = emailEnabled,
          emailEditable = emailEditable,
          hasPush = hasPush,
          pushEnabled = pushEnabled,
          pushEditable = pushEditable,
          hasSms = hasSms,
          smsEnabled = smsEnabled,
          smsEditable = smsEditable
        )
      }
    }
  }

  companion object {
    const val OPERATION_ID: String = "9c1c81c9c7e471d8ba9bf1462077d57eff5af1b8ce910ea28b9166d1437f021c"

    /**
     * Minified once, when the companion is initialised. Its selection must cover
     * Setting.RESPONSE_FIELDS: a field read in invoke but not requested here arrives missing, and
     * for __typename or slug that fails the !!.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
      """
      query NotificationSettings {
        settings {
          __typename
          slug
          title
          hasEmail
          emailEnabled
          emailEditable
          hasPush
          pushEnabled
          pushEditable
          hasSms
          smsEnabled
          smsEditable
        }
      }
      """.trimIndent()
    )

    /**
     * The returned name must equal the operation name written in QUERY_DOCUMENT.
     */
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "NotificationSettings"
    }
  }
}
