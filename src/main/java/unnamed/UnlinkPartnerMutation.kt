/*
 * Describes the UnlinkPartner GraphQL mutation for an Apollo client: one LoanPartnerUpdateType
 * input, a fixed query document, and a tree of immutable data classes for the reply. Outgoing,
 * variables() exposes the input and every composeRequestBody overload hands this operation to
 * OperationRequestBodyComposer. Incoming, all four parse overloads end in
 * SimpleOperationResponseParser, which calls responseFieldMapper() and so Data.invoke. Each nested
 * class reads its fields through its own RESPONSE_FIELDS array and builds its children by calling
 * their invoke, from Data down to PartnerProfile and GuestPartner. Each marshaller() walks the
 * same arrays in the same index order to write the tree back out.
 */
package unnamed

import app.loan3.LoanPartnerUpdateType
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
 * Unlinks a partner of a loan (as its buyer's agent or its seller's agent) and returns the loan's partners as they
 * are then, in the shape of GetPartnersForLoanQuery.
 */
data class UnlinkPartnerMutation(
  val input: LoanPartnerUpdateType
) : Mutation<UnlinkPartnerMutation.Data, UnlinkPartnerMutation.Data, Operation.Variables> {
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    // Builds a new map on every call, with the single key "input" holding the constructor argument
    // as is. The key must equal the $input variable in QUERY_DOCUMENT and the variableName in
    // Data's argument map.
    override fun valueMap(): Map<String, Any?> = mutableMapOf<String, Any?>().apply {
      this["input"] = this@UnlinkPartnerMutation.input
    }

    // Writes the input as a nested object under "input" by delegating to the input type's own
    // marshaller; this is what fills the variables part of the request body.
    override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
      writer.writeObject("input", this@UnlinkPartnerMutation.input.marshaller())
    }
  }

  /**
   * When autoPersistQueries is true, the composer sends this id as the persisted-query hash.
   */
  override fun operationId(): String = OPERATION_ID

  override fun queryDocument(): String = QUERY_DOCUMENT

  /**
   * The operation's data type and its wrapped type are both Data, so the parsed value passes
   * through unchanged, null included.
   */
  override fun wrapData(data: Data?): Data? = data

  override fun variables(): Operation.Variables = variables

  override fun name(): OperationName = OPERATION_NAME

  /**
   * SimpleOperationResponseParser calls this with a reader over the reply's data object, and
   * Data.invoke builds the whole tree from there.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper.invoke {
    Data(it)
  }

  /**
   * The only overload that parses: the other three end here. It reads the reply, builds Data
   * through responseFieldMapper() and collects any GraphQL errors into the Response, and it may
   * throw IOException, as declared.
   */
  @Throws(java.io.IOException::class)
  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
      SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

  /**
   * Copies the bytes into a fresh okio Buffer, so ByteString input follows the same path as a
   * stream.
   */
  @Throws(java.io.IOException::class)
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
      parse(Buffer().write(byteString), scalarTypeAdapters)

  /**
   * Both adapter-less overloads use ScalarTypeAdapters.DEFAULT; every leaf this reply reads is a
   * String.
   */
  @Throws(java.io.IOException::class)
  override fun parse(source: BufferedSource): Response<Data> = parse(source, ScalarTypeAdapters.DEFAULT)

  @Throws(java.io.IOException::class)
  override fun parse(byteString: ByteString): Response<Data> = parse(byteString, ScalarTypeAdapters.DEFAULT)

  /**
   * The false, true pair means no persisted-query extension and the full query document in the
   * body. This overload and the next send the same shape and differ only in the adapters.
   */
  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString =
      OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)

  override fun composeRequestBody(): ByteString =
      OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT)

  /**
   * Lets the caller pick the shape, e.g. autoPersistQueries = true with withQueryDocument = false
   * sends the OPERATION_ID hash without the document text.
   */
  override fun composeRequestBody(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument,
      scalarTypeAdapters)

  /**
   * Root of the reply. unlinkPartner is optional, so a null field, as GraphQL returns when the
   * field itself errors, gives Data(unlinkPartner = null) rather than a parse failure.
   */
  data class Data(
    val unlinkPartner: UnlinkPartner?
  ) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeObject(RESPONSE_FIELDS[0], this@Data.unlinkPartner?.marshaller())
    }

    companion object {
      /**
       * The argument map binds unlinkPartner's input argument to the operation variable "input",
       * not to a literal value; Apollo resolves it against valueMap() when it derives this field's
       * cache key.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forObject("unlinkPartner", "unlinkPartner", mapOf<String, Any?>("input" to mapOf<String, Any?>("kind" to "Variable", "variableName" to "input")), true, null)
      )

      /**
       * Reads field 0 and builds an UnlinkPartner only when the object is present. For example,
       * {"unlinkPartner": null} gives Data(null) and never calls UnlinkPartner.invoke.
       */
      operator fun invoke(reader: ResponseReader): Data = reader.run {
        val unlinkPartner = readObject<UnlinkPartner>(RESPONSE_FIELDS[0]) { reader ->
          UnlinkPartner(reader)
        }
        Data(
          unlinkPartner = unlinkPartner
        )
      }
    }
  }

  /**
   * The mutation's result object. The __typename default applies only when a caller builds one by
   * hand; invoke always passes the value the server sent.
   */
  data class UnlinkPartner(
    val __typename: String = "LoanPartnerUpdateResult",
    val loan: Loan?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@UnlinkPartner.__typename)
      writer.writeObject(RESPONSE_FIELDS[1], this@UnlinkPartner.loan?.marshaller())
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forObject("loan", "loan", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): UnlinkPartner = reader.run {
        // __typename is non-optional in RESPONSE_FIELDS, so a missing value ends the whole parse
        // with a NullPointerException, while a null loan is simply kept.
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val loan = readObject<Loan>(RESPONSE_FIELDS[1]) { reader ->
          Loan(reader)
        }
        UnlinkPartner(
          __typename = __typename,
          loan = loan
        )
      }
    }
  }

  /**
   * The loan as the reply returns it. Either agent slot and the partners list may each be null on
   * their own; __typename is the only required field.
   */
  data class Loan(
    val __typename: String = "Loan",
    val sellersAgent: Partner?,
    val buyersAgent: RelatedPartner?,
    val partners: List<GuestPartner?>?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Loan.__typename)
      writer.writeObject(RESPONSE_FIELDS[1], this@Loan.sellersAgent?.marshaller())
      writer.writeObject(RESPONSE_FIELDS[2], this@Loan.buyersAgent?.marshaller())
      // A null partners list is written as null for the field. Each element, null or not, goes to
      // the list writer in order, so item positions match the parsed list.
      writer.writeList(RESPONSE_FIELDS[3], this@Loan.partners) { values, listItemWriter ->
        values?.forEach { value -> listItemWriter.writeObject(value?.marshaller()) }
      }
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forObject("sellersAgent", "sellersAgent", null, true, null),
        ResponseField.forObject("buyersAgent", "buyersAgent", null, true, null),
        ResponseField.forList("partners", "partners", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): Loan = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val sellersAgent = readObject<Partner>(RESPONSE_FIELDS[1]) { reader ->
          Partner(reader)
        }
        val buyersAgent = readObject<RelatedPartner>(RESPONSE_FIELDS[2]) { reader ->
          RelatedPartner(reader)
        }
        // Each list item gets its own nested reader, and a null item stays null. For example,
        // [null, {...}] yields listOf(null, GuestPartner(...)), and a missing list leaves partners
        // null.
        val partners = readList<GuestPartner>(RESPONSE_FIELDS[3]) { reader ->
          reader.readObject<GuestPartner> { reader ->
            GuestPartner(reader)
          }
        }
        Loan(
          __typename = __typename,
          sellersAgent = sellersAgent,
          buyersAgent = buyersAgent,
          partners = partners
        )
      }
    }
  }

  /**
   * The seller's agent as this reply shapes it: no contact fields of its own, only a nested loan
   * whose borrower holds the name and profile.
   */
  data class Partner(
    val __typename: String = "LoanPartner",
    val loan: PartnerLoan?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Partner.__typename)
      writer.writeObject(RESPONSE_FIELDS[1], this@Partner.loan?.marshaller())
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forObject("loan", "loan", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): Partner = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val loan = readObject<PartnerLoan>(RESPONSE_FIELDS[1]) { reader ->
          PartnerLoan(reader)
        }
        Partner(
          __typename = __typename,
          loan = loan
        )
      }
    }
  }

  /**
   * Both agent slots read their loan through this one class, so a change here affects Partner and
   * RelatedPartner alike.
   */
  data class PartnerLoan(
    val __typename: String = "PartnerLoan",
    val borrower: PartnerBorrower?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@PartnerLoan.__typename)
      writer.writeObject(RESPONSE_FIELDS[1], this@PartnerLoan.borrower?.marshaller())
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forObject("borrower", "borrower", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): PartnerLoan = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val borrower = readObject<PartnerBorrower>(RESPONSE_FIELDS[1]) { reader ->
          PartnerBorrower(reader)
        }
        PartnerLoan(
          __typename = __typename,
          borrower = borrower
        )
      }
    }
  }

  /**
   * fullName and profile are optional, so a borrower with neither still parses.
   */
  data class PartnerBorrower(
    val __typename: String = "PartnerPerson",
    val fullName: String?,
    val profile: PartnerProfile?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@PartnerBorrower.__typename)
      writer.writeString(RESPONSE_FIELDS[1], this@PartnerBorrower.fullName)
      writer.writeObject(RESPONSE_FIELDS[2], this@PartnerBorrower.profile?.marshaller())
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("fullName", "fullName", null, true, null),
        ResponseField.forObject("profile", "profile", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): PartnerBorrower = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val fullName = readString(RESPONSE_FIELDS[1])
        val profile = readObject<PartnerProfile>(RESPONSE_FIELDS[2]) { reader ->
          PartnerProfile(reader)
        }
        PartnerBorrower(
          __typename = __typename,
          fullName = fullName,
          profile = profile
        )
      }
    }
  }

  /**
   * Contact fields of the borrower. Only __typename, id and guid are required; the rest stay null
   * when absent.
   */
  data class PartnerProfile(
    val __typename: String = "PartnerProfile",
    val id: String,
    val guid: String,
    val profileImgUrl: String?,
    val phone: String?,
    val unformattedPhone: String?,
    val unformattedOfficePhone: String?,
    val email: String?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@PartnerProfile.__typename)
      writer.writeString(RESPONSE_FIELDS[1], this@PartnerProfile.id)
      writer.writeString(RESPONSE_FIELDS[2], this@PartnerProfile.guid)
      writer.writeString(RESPONSE_FIELDS[3], this@PartnerProfile.profileImgUrl)
      writer.writeString(RESPONSE_FIELDS[4], this@PartnerProfile.phone)
      writer.writeString(RESPONSE_FIELDS[5], this@PartnerProfile.unformattedPhone)
      writer.writeString(RESPONSE_FIELDS[6], this@PartnerProfile.unformattedOfficePhone)
      writer.writeString(RESPONSE_FIELDS[7], this@PartnerProfile.email)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("id", "id", null, false, null),
        ResponseField.forString("guid", "guid", null, false, null),
        ResponseField.forString("profileImgUrl", "profileImgUrl", null, true, null),
        ResponseField.forString("phone", "phone", null, true, null),
        ResponseField.forString("unformattedPhone", "unformattedPhone", null, true, null),
        ResponseField.forString("unformattedOfficePhone", "unformattedOfficePhone", null, true, null),
        ResponseField.forString("email", "email", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): PartnerProfile = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        // A null id or guid fails the parse just as a missing __typename does, so every profile in
        // the reply needs both.
        val id = readString(RESPONSE_FIELDS[1])!!
        val guid = readString(RESPONSE_FIELDS[2])!!
        val profileImgUrl = readString(RESPONSE_FIELDS[3])
        val phone = readString(RESPONSE_FIELDS[4])
        val unformattedPhone = readString(RESPONSE_FIELDS[5])
        val unformattedOfficePhone = readString(RESPONSE_FIELDS[6])
        val email = readString(RESPONSE_FIELDS[7])
        PartnerProfile(
          __typename = __typename,
          id = id,
          guid = guid,
          profileImgUrl = profileImgUrl,
          phone = phone,
          unformattedPhone = unformattedPhone,
          unformattedOfficePhone = unformattedOfficePhone,
          email = email
        )
      }
    }
  }

  /**
   * Same fields and same reader shape as Partner, but a separate class used for the buyersAgent
   * slot; editing one does not change the other.
   */
  data class RelatedPartner(
    val __typename: String = "LoanPartner",
    val loan: PartnerLoan?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@RelatedPartner.__typename)
      writer.writeObject(RESPONSE_FIELDS[1], this@RelatedPartner.loan?.marshaller())
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forObject("loan", "loan", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): RelatedPartner = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val loan = readObject<PartnerLoan>(RESPONSE_FIELDS[1]) { reader ->
          PartnerLoan(reader)
        }
        RelatedPartner(
          __typename = __typename,
          loan = loan
        )
      }
    }
  }

  /**
   * One entry of the loan's partners list. Unlike the agents, it carries its contact fields
   * directly, with fullName beside them rather than under a borrower.
   */
  data class GuestPartner(
    val __typename: String = "Partner",
    val id: String,
    val guid: String,
    val fullName: String?,
    val profileImgUrl: String?,
    val phone: String?,
    val unformattedPhone: String?,
    val unformattedOfficePhone: String?,
    val email: String?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@GuestPartner.__typename)
      writer.writeString(RESPONSE_FIELDS[1], this@GuestPartner.id)
      writer.writeString(RESPONSE_FIELDS[2], this@GuestPartner.guid)
      writer.writeString(RESPONSE_FIELDS[3], this@GuestPartner.fullName)
      writer.writeString(RESPONSE_FIELDS[4], this@GuestPartner.profileImgUrl)
      writer.writeString(RESPONSE_FIELDS[5], this@GuestPartner.phone)
      writer.writeString(RESPONSE_FIELDS[6], this@GuestPartner.unformattedPhone)
      writer.writeString(RESPONSE_FIELDS[7], this@GuestPartner.unformattedOfficePhone)
      writer.writeString(RESPONSE_FIELDS[8], this@GuestPartner.email)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("id", "id", null, false, null),
        ResponseField.forString("guid", "guid", null, false, null),
        ResponseField.forString("fullName", "fullName", null, true, null),
        ResponseField.forString("profileImgUrl", "profileImgUrl", null, true, null),
        ResponseField.forString("phone", "phone", null, true, null),
        ResponseField.forString("unformattedPhone", "unformattedPhone", null, true, null),
        ResponseField.forString("unformattedOfficePhone", "unformattedOfficePhone", null, true, null),
        ResponseField.forString("email", "email", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): GuestPartner = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val id = readString(RESPONSE_FIELDS[1])!!
        val guid = readString(RESPONSE_FIELDS[2])!!
        val fullName = readString(RESPONSE_FIELDS[3])
        val profileImgUrl = readString(RESPONSE_FIELDS[4])
        val phone = readString(RESPONSE_FIELDS[5])
        val unformattedPhone = readString(RESPONSE_FIELDS[6])
        val unformattedOfficePhone = readString(RESPONSE_FIELDS[7])
        val email = readString(RESPONSE_FIELDS[8])
        GuestPartner(
          __typename = __typename,
          id = id,
          guid = guid,
          fullName = fullName,
          profileImgUrl = profileImgUrl,
          phone = phone,
          unformattedPhone = unformattedPhone,
          unformattedOfficePhone = unformattedOfficePhone,
          email = email
        )
      }
    }
  }

  companion object {
    /**
     * Returned by operationId(). Since the composer can send it as the persisted-query hash in
     * place of the document, it has to identify this exact document.
     */
    const val OPERATION_ID: String = "6d53468a8c7a59472a5766005a3fef4f3c9f949c706f110754aa657bb2b869bb"

    /**
     * Built once, when the companion object loads. ${'$'} keeps Kotlin from reading $input as a
     * string template, trimIndent drops the shared margin, and minify collapses the whitespace so
     * the body carries one compact line. Each selection here must match a RESPONSE_FIELDS entry; a
     * required field left out would make its reader's !! fail.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
      """
      mutation UnlinkPartner(${'$'}input: LoanPartnerUpdateType!) {
        unlinkPartner(input: ${'$'}input) {
          __typename
          loan {
            __typename
            sellersAgent {
              __typename
              loan {
                __typename
                borrower {
                  __typename
                  fullName
                  profile {
                    __typename
                    id
                    guid
                    profileImgUrl
                    phone
                    unformattedPhone
                    unformattedOfficePhone
                    email
                  }
                }
              }
            }
            buyersAgent {
              __typename
              loan {
                __typename
                borrower {
                  __typename
                  fullName
                  profile {
                    __typename
                    id
                    guid
                    profileImgUrl
                    phone
                    unformattedPhone
                    unformattedOfficePhone
                    email
                  }
                }
              }
            }
            partners {
              __typename
              id
              guid
              fullName
              profileImgUrl
              phone
              unformattedPhone
              unformattedOfficePhone
              email
            }
          }
        }
      }
      """.trimIndent()
    )

    /**
     * Returned by name(); it equals the operation name declared in QUERY_DOCUMENT.
     */
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "UnlinkPartner"
    }
  }
}
