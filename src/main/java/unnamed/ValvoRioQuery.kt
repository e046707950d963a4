/*
 * Defines an Apollo GraphQL query that sends up to four optional identifiers and maps the response
 * into a list of items, each holding a typename and a union fragment. The caller builds it from
 * Input values, and the private variables object supplies both the marshalled arguments and a
 * plain map. OperationRequestBodyComposer combines those arguments with the query document, the
 * operation name and the operation id. Parsing runs from SimpleOperationResponseParser through
 * responseFieldMapper into Data.map, then ValvoRio.map and Fragments.map, ending in
 * ValvoRioItemsFragment. The marshallers on Data, ValvoRio and Fragments write the same structure
 * back out in reverse.
 */
package unnamed

import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import app.loan.ValvoRioItemsFragment
import okio.ByteString
import app.loan3.FieldDataType
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser
import okio.Buffer
import okio.BufferedSource

/**
 * Every argument defaults to Input.absent(), so an argument the caller leaves out is skipped by
 * both the marshaller and valueMap instead of being sent.
 */
class ValvoRioQuery(
  val loanGuid: Input<String> = Input.absent(),
  val loanAppGuid: Input<String> = Input.absent(),
  val appUserGuid: Input<String> = Input.absent(),
  val folderGuid: Input<String> = Input.absent()
) : Query<ValvoRioQuery.Data, ValvoRioQuery.Data, Operation.Variables> {
  /**
   * The response parser hands this mapper the reader for the root data object, and Data.map builds
   * the typed result from it.
   */
  override fun responseFieldMapper():
      ResponseFieldMapper<Data> = ResponseFieldMapper.invoke { reader ->
	  Data.map(reader)
	}

  override fun queryDocument(): String = QUERY_DOCUMENT

  override fun composeRequestBody(
    isEncoded: Boolean,
    isCompact: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString =
      OperationRequestBodyComposer.compose(this, isEncoded, isCompact,
	  scalarTypeAdapters)

  override fun variables(): Operation.Variables = variables

  /**
   * The ByteString overloads copy the bytes into an okio Buffer and call the BufferedSource form.
   * The one-argument overloads use ScalarTypeAdapters.DEFAULT, so custom scalar adapters apply
   * only when they are passed in explicitly.
   */
  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters) = SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters) = parse(Buffer().write(byteString), scalarTypeAdapters)
  override fun parse(source: BufferedSource) = parse(source, ScalarTypeAdapters.DEFAULT)
  override fun parse(byteString: ByteString) = parse(byteString, ScalarTypeAdapters.DEFAULT)
  /**
   * This shorter form always composes an unencoded (false), compact (true) body.
   */
  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters) = OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)
  override fun composeRequestBody() = composeRequestBody(ScalarTypeAdapters.DEFAULT)
  override fun name(): OperationName = OPERATION_NAME

  /**
   * The composer sends this fixed id with the request. It is a literal here and is not computed
   * from QUERY_DOCUMENT.
   */
  override fun operationId(): String =
      "93106fd8a7e94d1640f98d379c8b25e2033239c7dad2c638aac7aa219b09d352"

  /**
   * Data serves as both the raw and the wrapped result type, so it is returned unchanged.
   */
  override fun wrapData(data: Data?): Data? = data

  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    // Only defined inputs are written. The three guids are written as the custom FieldDataType.ID
    // scalar, which goes through the scalar adapters. folderGuid is written as a plain string,
    // matching the $folderGuid: String declaration in the document.
    override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.Companion.invoke { writer ->
	if (loanGuid.defined) {
	  writer.writeCustom("loanGuid", FieldDataType.ID,  loanGuid.value)
	}
	if (loanAppGuid.defined) {
	  writer.writeCustom("loanAppGuid", FieldDataType.ID,  loanAppGuid.value)
	}
	if (appUserGuid.defined) {
	  writer.writeCustom("appUserGuid", FieldDataType.ID,  appUserGuid.value)
	}
	if (folderGuid.defined) {
	  writer.writeString("folderGuid", folderGuid.value)
	}
      }

    // Uses the same defined checks as the marshaller but stores the raw values. For example, if
    // only loanGuid is defined the result is {"loanGuid" to its value}, and if none are defined
    // the map is empty.
    override fun valueMap(): Map<String, Any?> {
      val result = mutableMapOf<String, Any?>()
      if (loanGuid.defined) {
	result["loanGuid"] = loanGuid.value
      }
      if (loanAppGuid.defined) {
	result["loanAppGuid"] = loanAppGuid.value
      }
      if (appUserGuid.defined) {
	result["appUserGuid"] = appUserGuid.value
      }
      if (folderGuid.defined) {
	result["folderGuid"] = folderGuid.value
      }
      return result
    }
  }

  /**
   * Value equality over the four Input wrappers, which keeps it consistent with hashCode.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) {
      return true
    }
    if (other !is ValvoRioQuery) {
      return false
    }
    if (loanGuid != other.loanGuid) {
      return false
    }
    if (loanAppGuid != other.loanAppGuid) {
      return false
    }
    if (appUserGuid != other.appUserGuid) {
      return false
    }
    if (folderGuid != other.folderGuid) {
      return false
    }
    return true
  }

  /**
   * Combines the same four fields in the same order with the usual 31 multiplier, so equal queries
   * produce equal hashes.
   */
  override fun hashCode(): Int {
    var result = loanGuid.hashCode()
    result = 31 * result + (loanAppGuid.hashCode())
    result = 31 * result + (appUserGuid.hashCode())
    result = 31 * result + (folderGuid.hashCode())
    return result
  }

  override fun toString(): String =
      "ValvoRioQuery(loanGuid=$loanGuid, loanAppGuid=$loanAppGuid, appUserGuid=$appUserGuid, folderGuid=$folderGuid)"

  data class Data(
    val valvoRio: List<ValvoRio>
  ) : Operation.Data {
    /**
     * Each element delegates to its own marshaller. A null list is skipped through the safe call.
     */
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.Companion.invoke { writer ->
	writer.writeList(RESPONSE_FIELDS[0], valvoRio) { value, listItemWriter ->
	  value?.forEach { value ->
	    listItemWriter.writeObject(value.marshaller())
	  }
	}
      }

    companion object {
      /**
       * Each argument maps to a Variable reference, so the field's arguments are resolved from the
       * operation variables by name. The false marks the list as non-optional, and null means
       * there are no conditions.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
	ResponseField.forList("valvoRio", "valvoRio",
	    mapOf<String, Any?>("loanGuid" to mapOf<String, Any?>("kind" to "Variable", "variableName" to
	    "loanGuid"),
	    "loanAppGuid" to mapOf<String, Any?>("kind" to "Variable", "variableName" to "loanAppGuid"),
	    "appUserGuid" to mapOf<String, Any?>("kind" to "Variable", "variableName" to "appUserGuid"),
	    "folderGuid" to mapOf<String, Any?>("kind" to "Variable", "variableName" to "folderGuid")), false, null)
      )

      /**
       * The !! on the list and the !! on each element throw a NullPointerException if the server
       * returns a null list or a null item.
       */
      fun map(reader: ResponseReader): Data {
	val valvoRio = reader.readList<ValvoRio>(RESPONSE_FIELDS[0]) { reader ->
	    reader.readObject<ValvoRio> { reader ->
		ValvoRio.map(reader)
	      }
	  }!!.map { it!! }
	return Data(
	  valvoRio = valvoRio
	)
      }
    }
  }

  data class ValvoRio(
    val __typename: String,
    val fragments: Fragments
  ) {
    /**
     * Writes __typename and then the fragment's fields into the same writer, so the fragment's
     * fields land in the item's own object.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.Companion.invoke { writer ->
	writer.writeString(RESPONSE_FIELDS[0], __typename)
	fragments.marshaller().marshal(writer)
      }

    data class Fragments(
      val valvoRioItemsFragment: ValvoRioItemsFragment
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.Companion.invoke { writer ->
	  writer.writeFragment(valvoRioItemsFragment.marshaller())
	}

      companion object {
	private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
	  ResponseField.forFragment("__typename", "__typename", null)
	)

	fun map(reader: ResponseReader): Fragments {
	  // The fragment is read with the "__typename" field as its key; its content comes from
	  // ValvoRioItemsFragment, which maps whichever union member the typename names.
	  val valvoRioItemsFragment = reader.readFragment<ValvoRioItemsFragment>(RESPONSE_FIELDS[0]) { reader ->
	      ValvoRioItemsFragment(reader)
	    }!!
	  return Fragments(
	    valvoRioItemsFragment = valvoRioItemsFragment
	  )
	}
      }
    }

    companion object {
      /**
       * __typename is declared non-optional (false), and map reads it from index 0.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
	ResponseField.forString("__typename", "__typename", null, false, null),
	ResponseField.forString("__typename", "__typename", null, false, null)
      )

      /**
       * The same reader for the item object goes to Fragments.map, so the fragment reads its
       * fields from the same JSON object that supplied __typename.
       */
      fun map(reader: ResponseReader): ValvoRio {
	val __typename = reader.readString(RESPONSE_FIELDS[0])!!
	val fragments = Fragments.map(reader)
	return ValvoRio(
	  __typename = __typename,
	  fragments = fragments
	)
      }
    }
  }

  companion object {
    /**
     * ${'$'} produces a literal dollar sign so Kotlin does not interpolate the variable names.
     * trimMargin removes the "|" margins, and minify compacts the whitespace before the text is
     * sent. The items form a union of six member types, and CardSlider nests TitleFragment plus a
     * second union of cards. Aliases such as sliderTitle and docButtonIcon give same-named fields
     * on different union members separate response keys.
     */
    private val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify("""query ValvoRio(${'$'}loanGuid: ID, ${'$'}loanAppGuid: ID, ${'$'}appUserGuid: ID, ${'$'}folderGuid: String) {
	  |  valvoRio(loanGuid: ${'$'}loanGuid, loanAppGuid: ${'$'}loanAppGuid, appUserGuid: ${'$'}appUserGuid, folderGuid: ${'$'}folderGuid) {
	  |    __typename
	  |    ...ValvoRioItemsFragment
	  |  }
	  |}
	  |fragment ValvoRioItemsFragment on ValvoRioItemUnion {
	  |  __typename
	  |  ...SmallButtonFragment
	  |  ...TitleFragment
	  |  ...SpacerFragment
	  |  ...CardSliderFragment
	  |  ...HeroBannerFragment
	  |  ...DocumentCardButtonFragment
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
	  |fragment TitleFragment on Title {
	  |  __typename
	  |  title
	  |  headingLevel
	  |  count
	  |  countColor
	  |}
	  |fragment SpacerFragment on Spacer {
	  |  __typename
	  |  space
	  |}
	  |fragment CardSliderFragment on CardSlider {
	  |  __typename
	  |  sliderTitle: title {
	  |    __typename
	  |    ...TitleFragment
	  |  }
	  |  cards {
	  |    __typename
	  |    ...CardSliderItemsFragment
	  |  }
	  |}
	  |fragment HeroBannerFragment on HeroBanner {
	  |  __typename
	  |  bannerTitle: title
	  |  subtitle
	  |  image
	  |  fullScreen
	  |  wrapInCard
	  |}
	  |fragment DocumentCardButtonFragment on DocumentCardButton {
	  |  __typename
	  |  docButtonIcon: icon
	  |  docButtonIconColor: iconColor
	  |  title
	  |  docButtonSubtitle: subtitle
	  |  docButtonActionIcon: actionIcon
	  |  documentType
	  |  documentGuid
	  |}
	  |fragment CardSliderItemsFragment on CardSliderCardUnion {
	  |  __typename
	  |  ...DocumentFolderCardFragment
	  |}
	  |fragment DocumentFolderCardFragment on DocumentFolderCard {
	  |  __typename
	  |  title
	  |  subtitle
	  |  image
	  |  guid
	  |}""".trimMargin())

    /**
     * name() returns this, and the composer sends it as the operation name.
     */
    private val OPERATION_NAME: OperationName = object : OperationName {
      // This must match the operation name declared in the query document, "ValvoRio".
      override fun name(): String = "ValvoRio"
    }
  }
}
