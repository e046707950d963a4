/*
 * Builds the request for the UpdatePartnerProfile GraphQL mutation and turns the reply into typed
 * objects through the Apollo runtime. Each optional profile field goes into the request only when
 * its Input is defined, and the variable map and the JSON writer apply that same rule. A reply is
 * read top-down: Data reads the aliased "section" object, Section reads error and the aliased
 * "block", and Block passes its remaining fields to PartnerFragment through Fragments. Each
 * marshaller writes a parsed object back in the same shape, picking its fields by position in its
 * RESPONSE_FIELDS array.
 */
package unnamed

import app.loan.PartnerFragment
import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.Mutation
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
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
 * Saves the signed-in partner's own profile (name, phones, email, web address, license and address; each left
 * out when absent) and returns the error, if any, and the partner as it is then (PartnerFragment).
 */
data class UpdatePartnerProfileMutation(
  val id: String,
  val name: Input<String> = Input.absent(),
  val lastName: Input<String> = Input.absent(),
  val phone: Input<String> = Input.absent(),
  val officePhone: Input<String> = Input.absent(),
  val email: Input<String> = Input.absent(),
  val customUrl: Input<String> = Input.absent(),
  val licenseNumber: Input<String> = Input.absent(),
  val street1: Input<String> = Input.absent(),
  val street2: Input<String> = Input.absent(),
  val city: Input<String> = Input.absent(),
  val state: Input<String> = Input.absent(),
  val zip: Input<String> = Input.absent()
) : Mutation<UpdatePartnerProfileMutation.Data, UpdatePartnerProfileMutation.Data, Operation.Variables> {
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    // Builds a fresh map on each call: id always, then one key per defined Input. Example: id plus
    // a defined city gives exactly two keys. A city that is defined with a null value still adds
    // "city" mapped to null, while Input.absent() adds nothing.
    override fun valueMap(): Map<String, Any?> = mutableMapOf<String, Any?>().apply {
      this["id"] = this@UpdatePartnerProfileMutation.id
      if (this@UpdatePartnerProfileMutation.name.defined) {
        this["name"] = this@UpdatePartnerProfileMutation.name.value
      }
      if (this@UpdatePartnerProfileMutation.lastName.defined) {
        this["lastName"] = this@UpdatePartnerProfileMutation.lastName.value
      }
      if (this@UpdatePartnerProfileMutation.phone.defined) {
        this["phone"] = this@UpdatePartnerProfileMutation.phone.value
      }
      if (this@UpdatePartnerProfileMutation.officePhone.defined) {
        this["officePhone"] = this@UpdatePartnerProfileMutation.officePhone.value
      }
      if (this@UpdatePartnerProfileMutation.email.defined) {
        this["email"] = this@UpdatePartnerProfileMutation.email.value
      }
      if (this@UpdatePartnerProfileMutation.customUrl.defined) {
        this["customUrl"] = this@UpdatePartnerProfileMutation.customUrl.value
      }
      if (this@UpdatePartnerProfileMutation.licenseNumber.defined) {
        this["licenseNumber"] = this@UpdatePartnerProfileMutation.licenseNumber.value
      }
      if (this@UpdatePartnerProfileMutation.street1.defined) {
        this["street1"] = this@UpdatePartnerProfileMutation.street1.value
      }
      if (this@UpdatePartnerProfileMutation.street2.defined) {
        this["street2"] = this@UpdatePartnerProfileMutation.street2.value
      }
      if (this@UpdatePartnerProfileMutation.city.defined) {
        this["city"] = this@UpdatePartnerProfileMutation.city.value
      }
      if (this@UpdatePartnerProfileMutation.state.defined) {
        this["state"] = this@UpdatePartnerProfileMutation.state.value
      }
      if (this@UpdatePartnerProfileMutation.zip.defined) {
        this["zip"] = this@UpdatePartnerProfileMutation.zip.value
      }
    }

    // Writes the same keys as valueMap, in the same order, as JSON strings. Edit the two lists
    // together, or the variable map and the request body will disagree.
    override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
      writer.writeString("id", this@UpdatePartnerProfileMutation.id)
      if (this@UpdatePartnerProfileMutation.name.defined) {
        writer.writeString("name", this@UpdatePartnerProfileMutation.name.value)
      }
      if (this@UpdatePartnerProfileMutation.lastName.defined) {
        writer.writeString("lastName", this@UpdatePartnerProfileMutation.lastName.value)
      }
      if (this@UpdatePartnerProfileMutation.phone.defined) {
        writer.writeString("phone", this@UpdatePartnerProfileMutation.phone.value)
      }
      if (this@UpdatePartnerProfileMutation.officePhone.defined) {
        writer.writeString("officePhone", this@UpdatePartnerProfileMutation.officePhone.value)
      }
      if (this@UpdatePartnerProfileMutation.email.defined) {
        writer.writeString("email", this@UpdatePartnerProfileMutation.email.value)
      }
      if (this@UpdatePartnerProfileMutation.customUrl.defined) {
        writer.writeString("customUrl", this@UpdatePartnerProfileMutation.customUrl.value)
      }
      if (this@UpdatePartnerProfileMutation.licenseNumber.defined) {
        writer.writeString("licenseNumber", this@UpdatePartnerProfileMutation.licenseNumber.value)
      }
      if (this@UpdatePartnerProfileMutation.street1.defined) {
        writer.writeString("street1", this@UpdatePartnerProfileMutation.street1.value)
      }
      if (this@UpdatePartnerProfileMutation.street2.defined) {
        writer.writeString("street2", this@UpdatePartnerProfileMutation.street2.value)
      }
      if (this@UpdatePartnerProfileMutation.city.defined) {
        writer.writeString("city", this@UpdatePartnerProfileMutation.city.value)
      }
      if (this@UpdatePartnerProfileMutation.state.defined) {
        writer.writeString("state", this@UpdatePartnerProfileMutation.state.value)
      }
      if (this@UpdatePartnerProfileMutation.zip.defined) {
        writer.writeString("zip", this@UpdatePartnerProfileMutation.zip.value)
      }
    }
  }

  override fun operationId(): String = OPERATION_ID

  override fun queryDocument(): String = QUERY_DOCUMENT

  /**
   * Data is both the raw type and the wrapped type, so the parsed value passes through unchanged,
   * null included.
   */
  override fun wrapData(data: Data?): Data? = data

  /**
   * Returns the one variables object built above, whose values are read fresh on each valueMap or
   * marshaller call.
   */
  override fun variables(): Operation.Variables = variables

  override fun name(): OperationName = OPERATION_NAME

  /**
   * Entry point for reading the reply's data object. Data.invoke then drives the nested readers.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper.invoke {
    Data(it)
  }

  /**
   * Parses the whole response, data and errors, with the field mapper above. The three overloads
   * below all end here, and they use ScalarTypeAdapters.DEFAULT when no adapters are given.
   */
  @Throws(java.io.IOException::class)
  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
      SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

  /**
   * Wraps the bytes in an okio Buffer so they can be read as a BufferedSource.
   */
  @Throws(java.io.IOException::class)
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
      parse(Buffer().write(byteString), scalarTypeAdapters)

  @Throws(java.io.IOException::class)
  override fun parse(source: BufferedSource): Response<Data> = parse(source, ScalarTypeAdapters.DEFAULT)

  @Throws(java.io.IOException::class)
  override fun parse(byteString: ByteString): Response<Data> = parse(byteString, ScalarTypeAdapters.DEFAULT)

  /**
   * The arguments false and true mean no automatic persisted query and include the full document.
   * The no-argument form does the same with default adapters, and the three-argument form lets the
   * caller choose both flags.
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
   * Root of the reply. section is null when the server returns null for updatePartnerProfile.
   */
  data class Data(
    val section: Section?
  ) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeObject(RESPONSE_FIELDS[0], this@Data.section?.marshaller())
    }

    companion object {
      /**
       * Has one entry. Its response key is "section", the alias the query gives
       * updatePartnerProfile. Each of the thirteen arguments is bound to the variable of the same
       * name, and the trailing true marks the field nullable.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forObject("section", "updatePartnerProfile", mapOf<String, Any?>("id" to mapOf<String, Any?>("kind" to "Variable", "variableName" to "id"), "name" to mapOf<String, Any?>("kind" to "Variable", "variableName" to "name"), "lastName" to mapOf<String, Any?>("kind" to "Variable", "variableName" to "lastName"), "phone" to mapOf<String, Any?>("kind" to "Variable", "variableName" to "phone"), "officePhone" to mapOf<String, Any?>("kind" to "Variable", "variableName" to "officePhone"), "email" to mapOf<String, Any?>("kind" to "Variable", "variableName" to "email"), "customUrl" to mapOf<String, Any?>("kind" to "Variable", "variableName" to "customUrl"), "licenseNumber" to mapOf<String, Any?>("kind" to "Variable", "variableName" to "licenseNumber"), "street1" to mapOf<String, Any?>("kind" to "Variable", "variableName" to "street1"), "street2" to mapOf<String, Any?>("kind" to "Variable", "variableName" to "street2"), "city" to mapOf<String, Any?>("kind" to "Variable", "variableName" to "city"), "state" to mapOf<String, Any?>("kind" to "Variable", "variableName" to "state"), "zip" to mapOf<String, Any?>("kind" to "Variable", "variableName" to "zip")), true, null)
      )

      operator fun invoke(reader: ResponseReader): Data = reader.run {
        val section = readObject<Section>(RESPONSE_FIELDS[0]) { reader ->
          Section(reader)
        }
        Data(
          section = section
        )
      }
    }
  }

  /**
   * Both error and block are nullable in the field list, so a caller may receive either one, both
   * or neither.
   */
  data class Section(
    val __typename: String = "UpdatePartnerProfileResult",
    val error: String?,
    val block: Block?
  ) {
    /**
     * Writes the fields by index 0, 1 and 2, so RESPONSE_FIELDS must keep the order __typename,
     * error, block.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Section.__typename)
      writer.writeString(RESPONSE_FIELDS[1], this@Section.error)
      writer.writeObject(RESPONSE_FIELDS[2], this@Section.block?.marshaller())
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("error", "error", null, true, null),
        ResponseField.forObject("block", "partner", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): Section = reader.run {
        // __typename is declared non-null, so a reply that omits it throws NullPointerException
        // here instead of building a Section.
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val error = readString(RESPONSE_FIELDS[1])
        val block = readObject<Block>(RESPONSE_FIELDS[2]) { reader ->
          Block(reader)
        }
        Section(
          __typename = __typename,
          error = error,
          block = block
        )
      }
    }
  }

  data class Block(
    val __typename: String = "Partner",
    val card: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Block.__typename)
      // The fragment's fields go onto the same writer as __typename, so the partner is written
      // back as one flat object, as it arrived.
      this@Block.card.marshaller().marshal(writer)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): Block = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        // Fragments reads from the same reader, not from a nested object, because the fragment's
        // fields sit beside __typename in the partner object.
        val card = Fragments(reader)
        Block(
          __typename = __typename,
          card = card
        )
      }
    }

    /**
     * Holds the PartnerFragment parsed from the same partner object that Block reads.
     */
    data class Fragments(
      val partnerFragment: PartnerFragment
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeFragment(this@Fragments.partnerFragment.marshaller())
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forFragment("__typename", "__typename", null)
        )

        operator fun invoke(reader: ResponseReader): Fragments = reader.run {
          // The fragment is read under a __typename condition. The !! requires a result, so a
          // partner object that yields no fragment throws NullPointerException.
          val partnerFragment = readFragment<PartnerFragment>(RESPONSE_FIELDS[0]) { reader ->
            PartnerFragment.map(reader)
          }!!
          Fragments(partnerFragment = partnerFragment)
        }
      }
    }
  }

  companion object {
    /**
     * Returned as-is by operationId(); treat it as an opaque value.
     */
    const val OPERATION_ID: String = "68cb3389f7d79b0c958bbd544bfdd2238c7f6e889ab72f01f761895dc709d675"

    /**
     * Minified once, when the companion is initialised. The PartnerFragment text is included, so
     * the document is complete on its own, and its field list decides what the server sends for
     * PartnerFragment.map to read.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
      """
      mutation UpdatePartnerProfile(${'$'}id: ID!, ${'$'}name: String, ${'$'}lastName: String, ${'$'}phone: String, ${'$'}officePhone: String, ${'$'}email: String, ${'$'}customUrl: String, ${'$'}licenseNumber: String, ${'$'}street1: String, ${'$'}street2: String, ${'$'}city: String, ${'$'}state: String, ${'$'}zip: String) {
        section: updatePartnerProfile(id: ${'$'}id, name: ${'$'}name, lastName: ${'$'}lastName, phone: ${'$'}phone, officePhone: ${'$'}officePhone, email: ${'$'}email, customUrl: ${'$'}customUrl, licenseNumber: ${'$'}licenseNumber, street1: ${'$'}street1, street2: ${'$'}street2, city: ${'$'}city, state: ${'$'}state, zip: ${'$'}zip) {
          __typename
          error
          block: partner {
            __typename
            ...PartnerFragment
          }
        }
      }
      fragment PartnerFragment on Partner {
        __typename
        id
        guid
        title
        name
        last_name
        phone
        unformatted_phone
        unformatted_office_phone
        servicer_activation_code {
          __typename
          short_url
          id
        }
        formatted_address
        email
        website
        bio
        license
        profile_file_name
        street1
        street2
        city
        state
        profile_img_url
        header_img_url
        zip
        primary_contact
        send_install_notifications
        email_milestone_progress
        push_milestone_progress
        push_document_upload_notification
        enrollment_status
        servicer_profile {
          __typename
          id
          guid
          effective_company_name
        }
      }
      """.trimIndent()
    )

    /**
     * This is the name that name() reports, and it matches the operation name written in
     * QUERY_DOCUMENT.
     */
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "UpdatePartnerProfile"
    }
  }
}
