/*
 * Defines the borrowerContextPicker GraphQL query for the Apollo client: it takes one appUserGuid,
 * sends it as an ID variable, and maps the response into a Data holding a list of ContextPicker
 * items. A request goes out through variables() and composeRequestBody(), which combine the fixed
 * minified document, the operation name and the identifier. A response comes back through parse()
 * or responseFieldMapper() into Data.invoke, then ContextPicker.invoke, then Fragments.invoke. The
 * marshallers walk the same path in reverse to write data back out, and each companion's
 * RESPONSE_FIELDS fixes which field descriptor each index refers to.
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
import app.loan.ContextGroupFragment
import app.loan.PropertyCardFragment
import app.loan.SmallButtonFragment
import app.loan.SpacerFragment
import app.loan.TitleFragment
import okio.ByteString
import app.loan3.FieldDataType
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser
import okio.Buffer
import okio.BufferedSource

/**
 * Equality and hashCode come from appUserGuid alone, since it is the only constructor property;
 * the variables object is derived from it.
 */
data class BorrowerContextPickerQuery(
  val appUserGuid: String
) : Query<BorrowerContextPickerQuery.Data, BorrowerContextPickerQuery.Data, Operation.Variables> {
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    override fun marshaller(): InputFieldMarshaller = object : InputFieldMarshaller {
      override fun marshal(writer: InputFieldWriter) {
        // Written as a custom scalar of type FieldDataType.ID rather than a plain string, so
        // encoding goes through the scalar type adapters and matches the ID! declared in the query
        // document.
        writer.writeCustom("appUserGuid", FieldDataType.ID, appUserGuid)
      }
    }
    
    // Plain name-to-value view of the same single variable; a new map is built on each call.
    override fun valueMap(): Map<String, Any?> {
      val result = mutableMapOf<String, Any?>()
      result["appUserGuid"] = appUserGuid
      return result
    }
  }
  
  /**
   * All parse overloads funnel here: ByteString input is copied into an okio Buffer, and the
   * overloads without adapters use ScalarTypeAdapters.DEFAULT. The parser is handed this query
   * itself.
   */
  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters) = SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters) = parse(Buffer().write(byteString), scalarTypeAdapters)
  override fun parse(source: BufferedSource) = parse(source, ScalarTypeAdapters.DEFAULT)
  override fun parse(byteString: ByteString) = parse(byteString, ScalarTypeAdapters.DEFAULT)
  /**
   * Default request body: autoPersist false and the full query document included.
   */
  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters) = OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)
  override fun composeRequestBody() = composeRequestBody(ScalarTypeAdapters.DEFAULT)
  override fun name(): OperationName = OPERATION_NAME
  
  override fun responseFieldMapper(): ResponseFieldMapper<Data> = object : ResponseFieldMapper<Data> {
    // Delegates to Data.invoke, the entry point of the read path.
    override fun map(responseReader: ResponseReader): Data = Data.invoke(responseReader)
  }
  
  override fun queryDocument(): String = QUERY_DOCUMENT
  
  /**
   * Lets the caller choose whether to include the document text and whether to request automatic
   * persisting.
   */
  override fun composeRequestBody(
    autoPersist: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString = OperationRequestBodyComposer.compose(this, autoPersist, withQueryDocument, scalarTypeAdapters)
  
  override fun variables(): Operation.Variables = variables
  
  /**
   * Data is already the wrapped type, so it passes through unchanged, including null.
   */
  override fun wrapData(data: Data?): Data? = data
  
  /**
   * Fixed identifier string returned as-is for this operation.
   */
  override fun operationId(): String =
      "a5800cd944eb1b0b1d7adde6b4b9cdcc63e847e71c5dea62ca3e331bd71162ec"
  
  /**
   * One element of the contextPicker list: the concrete GraphQL type name plus the fragment slots
   * filled from the same response object.
   */
  data class ContextPicker(
    val __typename: String,
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
      override fun marshal(writer: ResponseWriter) {
        writer.writeString(RESPONSE_FIELDS[0], __typename)
        // Fragment fields are written into the same object as __typename, not nested, mirroring
        // how Fragments.invoke reads them from the same reader.
        fragments.marshaller().marshal(writer)
      }
    }
    
    /**
     * One nullable slot per fragment spread in the query; for a given element only the slots whose
     * type condition matches its __typename are filled, and the rest stay null.
     */
    data class Fragments(
      val propertyCardFragment: PropertyCardFragment?,
      val titleFragment: TitleFragment?,
      val smallButtonFragment: SmallButtonFragment?,
      val contextGroupFragment: ContextGroupFragment?,
      val spacerFragment: SpacerFragment?
    ) {
      fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
        override fun marshal(writer: ResponseWriter) {
          // Slots are written in the same order as RESPONSE_FIELDS; an empty slot passes a null
          // marshaller.
          writer.writeFragment(propertyCardFragment?.marshaller())
          writer.writeFragment(titleFragment?.marshaller())
          writer.writeFragment(smallButtonFragment?.marshaller())
          writer.writeFragment(contextGroupFragment?.marshaller())
          writer.writeFragment(spacerFragment?.marshaller())
        }
      }
      
      companion object {
        /**
         * Each readFragment is tied to a RESPONSE_FIELDS entry by index, so the order here and in
         * RESPONSE_FIELDS must stay in step: 0 PropertyCard, 1 Title, 2 SmallButton, 3
         * ContextGroup, 4 Spacer. Each fragment class is built through the factory form it
         * exposes: constructor, map or decode.
         */
        operator fun invoke(responseReader: ResponseReader): Fragments = Fragments(
          propertyCardFragment = responseReader.readFragment(RESPONSE_FIELDS[0]) { reader ->
            PropertyCardFragment(reader) },
          titleFragment = responseReader.readFragment(RESPONSE_FIELDS[1]) { reader -> TitleFragment(reader)
            },
          smallButtonFragment = responseReader.readFragment(RESPONSE_FIELDS[2]) { reader ->
            SmallButtonFragment.map(reader) },
          contextGroupFragment = responseReader.readFragment(RESPONSE_FIELDS[3]) { reader ->
            ContextGroupFragment.decode(reader) },
          spacerFragment = responseReader.readFragment(RESPONSE_FIELDS[4]) { reader ->
            SpacerFragment(reader) }
        )
        
        /**
         * Every entry keys on __typename and differs only by its type condition, which decides
         * whether that fragment is read.
         */
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
            ResponseField.forFragment(
                "__typename",
                "__typename",
                listOf(
                    ResponseField.Condition.typeCondition(arrayOf("PropertyCard"))
                )
            ),
            ResponseField.forFragment(
                "__typename",
                "__typename",
                listOf(
                    ResponseField.Condition.typeCondition(arrayOf("Title"))
                )
            ),
            ResponseField.forFragment(
                "__typename",
                "__typename",
                listOf(
                    ResponseField.Condition.typeCondition(arrayOf("SmallButton"))
                )
            ),
            ResponseField.forFragment(
                "__typename",
                "__typename",
                listOf(
                    ResponseField.Condition.typeCondition(arrayOf("ContextGroup"))
                )
            ),
            ResponseField.forFragment(
                "__typename",
                "__typename",
                listOf(
                    ResponseField.Condition.typeCondition(arrayOf("Spacer"))
                )
            )
        )
      }
    }
    
    companion object {
      /**
       * __typename is required: the !! throws a NullPointerException if the reader yields null.
       * The same reader then goes to Fragments, so the fragments see this object's fields.
       */
      operator fun invoke(responseReader: ResponseReader): ContextPicker = ContextPicker(
        __typename = responseReader.readString(RESPONSE_FIELDS[0])!!,
        fragments = Fragments.invoke(responseReader)
      )
      
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString(
              "__typename",
              "__typename",
              null,
              false,
              null
          ),
          ResponseField.forString(
              "__typename",
              "__typename",
              null,
              false,
              null
          )
      )
    }
  }
  
  data class Data(
    val contextPicker: List<ContextPicker>
  ) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
      override fun marshal(writer: ResponseWriter) {
        // The list is written element by element, each through its ContextPicker's own marshaller.
        writer.writeList(RESPONSE_FIELDS[0], contextPicker) { value, listItemWriter ->
          value?.forEach { it -> listItemWriter.writeObject(it.marshaller()) }
        }
      }
    }
    
    companion object {
      /**
       * Both the list and each element are non-null by declaration: a null list or a null entry
       * makes the !! throw, so a missing contextPicker fails the whole parse rather than yielding
       * an empty list. For example, a list of one object followed by null fails on the second
       * element.
       */
      operator fun invoke(responseReader: ResponseReader): Data = Data(
        contextPicker = responseReader.readList(RESPONSE_FIELDS[0]) { reader ->
          reader.readObject { r -> ContextPicker.invoke(r) } }!!.map { it!! }
      )
      
      /**
       * The arguments map tells the reader that contextPicker's appUserGuid argument comes from
       * the variable of that name, matching the query document; false marks the field as not
       * optional.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forList(
              "contextPicker",
              "contextPicker",
              mapOf(
                  "appUserGuid" to mapOf(
                      "kind" to "Variable",
                      "variableName" to "appUserGuid"
                  )
              ),
              false,
              null
          )
      )
    }
  }
  
  companion object {
    /**
     * Name returned by name(); it matches the operation name in the query document.
     */
    private val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "borrowerContextPicker"
    }
    
    /**
     * trimMargin strips everything up to each leading |, ${'$'} yields a literal dollar sign
     * inside the raw string, and the result is minified once when the companion loads. All five
     * fragment definitions must be present because the top-level selection spreads them.
     * ContextGroupFragment's rows reuse four of them but not ContextGroupFragment itself, so
     * groups are not read inside groups.
     */
    private val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify("""
        |query borrowerContextPicker(${'$'}appUserGuid: ID!) {
        |  contextPicker(appUserGuid: ${'$'}appUserGuid) {
        |    __typename
        |    ...PropertyCardFragment
        |    ...TitleFragment
        |    ...SmallButtonFragment
        |    ...ContextGroupFragment
        |    ...SpacerFragment
        |  }
        |}
        |fragment PropertyCardFragment on PropertyCard {
        |  __typename
        |  title
        |  subtitle
        |  description
        |  alertCount
        |  accentColor
        |  guid
        |  guidType
        |  sac
        |}
        |fragment TitleFragment on Title {
        |  __typename
        |  title
        |  headingLevel
        |  count
        |  countColor
        |}
        |fragment SmallButtonFragment on SmallButton {
        |  __typename
        |  title
        |  icon
        |  action
        |  actionIcon
        |  wrapInCard
        |  style
        |  cardColor
        |}
        |fragment ContextGroupFragment on ContextGroup {
        |  __typename
        |  title
        |  rows {
        |    __typename
        |    ...PropertyCardFragment
        |    ...TitleFragment
        |    ...SmallButtonFragment
        |    ...SpacerFragment
        |  }
        |}
        |fragment SpacerFragment on Spacer {
        |  __typename
        |  space
        |}
        """.trimMargin())
  }
}
