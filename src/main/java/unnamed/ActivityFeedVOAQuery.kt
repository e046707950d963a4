/*
 * Defines one Apollo GraphQL query that fetches an order by its required guid and parses the reply
 * through nested types. Data holds an optional Order, whose OrderDetail may hold a VoaReport,
 * whose VoaAccounts wrapper may hold a list of VoaAccount, each with an optional list of
 * VoaTransaction. Parsing starts at responseFieldMapper and descends level by level, each type's
 * invoke building its children through readObject or readList. Each marshaller writes fields back
 * by index into its own RESPONSE_FIELDS array. So a new field needs an array entry, a read, a
 * write, a constructor parameter and a line in the query text.
 */
package unnamed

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
 * The asset verification (VOA) report of an order opened from the activity feed: whether it is ready,
 * whether it needs a review, its type and the accounts it covers, with each account's transactions.
 */
data class ActivityFeedVOAQuery(
  val guid: String
) : Query<ActivityFeedVOAQuery.Data, ActivityFeedVOAQuery.Data, Operation.Variables> {
  /**
   * Transient so Java serialization of the query skips this object, which depends only on guid.
   */
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    // guid is a plain non-null String rather than an Input, so it is always sent and cannot be
    // omitted, in line with the ID! type the query declares.
    override fun valueMap(): Map<String, Any?> = mutableMapOf<String, Any?>().apply {
      this["guid"] = this@ActivityFeedVOAQuery.guid
    }

    // Writes guid as a string value, the same single key that valueMap gives.
    override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
      writer.writeString("guid", this@ActivityFeedVOAQuery.guid)
    }
  }

  override fun operationId(): String = OPERATION_ID

  override fun queryDocument(): String = QUERY_DOCUMENT

  override fun wrapData(data: Data?): Data? = data

  override fun variables(): Operation.Variables = variables

  override fun name(): OperationName = OPERATION_NAME

  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper.invoke {
    Data(it)
  }

  /**
   * The other three parse overloads come here, after wrapping the bytes in a Buffer or supplying
   * the default scalar adapters.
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
   * Default bodies turn automatic persisted queries off and carry the full query text.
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
    val order: Order?
  ) : Operation.Data {
    // Writes order through its own marshaller, or null when there is no order.
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeObject(RESPONSE_FIELDS[0], this@Data.order?.marshaller())
    }

    companion object {
      /**
       * Passes the guid variable to the order argument. The true flag marks order optional, so a
       * null order gives Data with order null.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forObject("order", "order", mapOf<String, Any?>("guid" to mapOf<String, Any?>("kind" to "Variable", "variableName" to "guid")), true, null)
      )

      operator fun invoke(reader: ResponseReader): Data = reader.run {
        val order = readObject<Order>(RESPONSE_FIELDS[0]) { reader ->
          Order(reader)
        }
        Data(
          order = order
        )
      }
    }
  }

  /**
   * guid is required while detail may be null. created_at defaults to null, so an Order built by
   * hand may leave it out.
   */
  data class Order(
    val __typename: String = "Order",
    val guid: String,
    val detail: OrderDetail?,
    /** When the order was placed. */
    val created_at: String? = null
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Order.__typename)
      writer.writeString(RESPONSE_FIELDS[1], this@Order.guid)
      writer.writeObject(RESPONSE_FIELDS[2], this@Order.detail?.marshaller())
      // created_at sits at index 3 after detail here, though the query text lists it before
      // detail. The index, not the query order, ties each write to its field.
      writer.writeString(RESPONSE_FIELDS[3], this@Order.created_at)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("guid", "guid", null, false, null),
        ResponseField.forObject("detail", "detail", null, true, null),
        ResponseField.forString("created_at", "created_at", null, true, null)
      )

      /**
       * Both __typename and guid use !!, so a reply missing either throws a NullPointerException.
       * created_at is read inside the constructor call, after detail.
       */
      operator fun invoke(reader: ResponseReader): Order = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val guid = readString(RESPONSE_FIELDS[1])!!
        val detail = readObject<OrderDetail>(RESPONSE_FIELDS[2]) { reader ->
          OrderDetail(reader)
        }
        Order(
          __typename = __typename,
          guid = guid,
          detail = detail,
          created_at = readString(RESPONSE_FIELDS[3])
        )
      }
    }
  }

  data class OrderDetail(
    val __typename: String = "OrderDetail",
    val voa: VoaReport?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@OrderDetail.__typename)
      writer.writeObject(RESPONSE_FIELDS[1], this@OrderDetail.voa?.marshaller())
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forObject("voa", "voa", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): OrderDetail = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        // The VoaReport builder runs only for a non-null voa object; otherwise voa stays null.
        val voa = readObject<VoaReport>(RESPONSE_FIELDS[1]) { reader ->
          VoaReport(reader)
        }
        OrderDetail(
          __typename = __typename,
          voa = voa
        )
      }
    }
  }

  /**
   * isReady and isReviewRequired are plain Booleans, unlike the nullable strings beside them, so
   * every parsed report carries both flags.
   */
  data class VoaReport(
    val __typename: String = "VoaReport",
    val orderGuid: String?,
    val voaType: String?,
    val isReady: Boolean,
    val isReviewRequired: Boolean,
    val accountsWrapper: VoaAccounts?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@VoaReport.__typename)
      writer.writeString(RESPONSE_FIELDS[1], this@VoaReport.orderGuid)
      writer.writeString(RESPONSE_FIELDS[2], this@VoaReport.voaType)
      writer.writeBoolean(RESPONSE_FIELDS[3], this@VoaReport.isReady)
      writer.writeBoolean(RESPONSE_FIELDS[4], this@VoaReport.isReviewRequired)
      writer.writeObject(RESPONSE_FIELDS[5], this@VoaReport.accountsWrapper?.marshaller())
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("orderGuid", "orderGuid", null, true, null),
        ResponseField.forString("voaType", "voaType", null, true, null),
        ResponseField.forBoolean("isReady", "isReady", null, false, null),
        ResponseField.forBoolean("isReviewRequired", "isReviewRequired", null, false, null),
        ResponseField.forObject("accountsWrapper", "accountsWrapper", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): VoaReport = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val orderGuid = readString(RESPONSE_FIELDS[1])
        val voaType = readString(RESPONSE_FIELDS[2])
        // The !! on both flag reads throws a NullPointerException when the server sends null for
        // either, since these fields are declared required.
        val isReady = readBoolean(RESPONSE_FIELDS[3])!!
        val isReviewRequired = readBoolean(RESPONSE_FIELDS[4])!!
        val accountsWrapper = readObject<VoaAccounts>(RESPONSE_FIELDS[5]) { reader ->
          VoaAccounts(reader)
        }
        VoaReport(
          __typename = __typename,
          orderGuid = orderGuid,
          voaType = voaType,
          isReady = isReady,
          isReviewRequired = isReviewRequired,
          accountsWrapper = accountsWrapper
        )
      }
    }
  }

  data class VoaAccounts(
    val __typename: String = "VoaAccounts",
    val accountList: List<VoaAccount>?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@VoaAccounts.__typename)
      // A null list is written as null; otherwise each account is written as an object through its
      // own marshaller, in list order.
      writer.writeList(RESPONSE_FIELDS[1], this@VoaAccounts.accountList) { values, listItemWriter ->
        values?.forEach { value -> listItemWriter.writeObject(value.marshaller()) }
      }
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forList("accountList", "accountList", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): VoaAccounts = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        // Each list item is read as an object, then map with !! turns the list of nullable
        // accounts into List<VoaAccount>. Example: accountList null gives null, an empty list
        // gives an empty list, and [account, null] throws a NullPointerException at the second
        // item.
        val accountList = readList<VoaAccount>(RESPONSE_FIELDS[1]) { reader ->
          reader.readObject<VoaAccount> { reader ->
            VoaAccount(reader)
          }
        }?.map { it!! }
        VoaAccounts(
          __typename = __typename,
          accountList = accountList
        )
      }
    }
  }

  /**
   * Besides __typename, id is the only required field. The last five parameters default to null,
   * so an account built by hand may omit them.
   */
  data class VoaAccount(
    val __typename: String = "VoaAccount",
    val id: String,
    val institution: String?,
    val accountName: String?,
    val accountNumber: String?,
    val accountType: String?,
    val accountStatus: String?,
    val balance: Double?,
    val refreshError: String?,
    val owner: String? = null,
    val sixtyDayAverageBalance: Double? = null,
    val availableBalance: Double? = null,
    val nsfs: Int? = null,
    val transactions: List<VoaTransaction>? = null
  ) {
    /**
     * Writes the fourteen fields by index into RESPONSE_FIELDS; the money values go out as doubles
     * and nsfs as an int.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@VoaAccount.__typename)
      writer.writeString(RESPONSE_FIELDS[1], this@VoaAccount.id)
      writer.writeString(RESPONSE_FIELDS[2], this@VoaAccount.institution)
      writer.writeString(RESPONSE_FIELDS[3], this@VoaAccount.accountName)
      writer.writeString(RESPONSE_FIELDS[4], this@VoaAccount.accountNumber)
      writer.writeString(RESPONSE_FIELDS[5], this@VoaAccount.accountType)
      writer.writeString(RESPONSE_FIELDS[6], this@VoaAccount.accountStatus)
      writer.writeDouble(RESPONSE_FIELDS[7], this@VoaAccount.balance)
      writer.writeString(RESPONSE_FIELDS[8], this@VoaAccount.refreshError)
      writer.writeString(RESPONSE_FIELDS[9], this@VoaAccount.owner)
      writer.writeDouble(RESPONSE_FIELDS[10], this@VoaAccount.sixtyDayAverageBalance)
      writer.writeDouble(RESPONSE_FIELDS[11], this@VoaAccount.availableBalance)
      writer.writeInt(RESPONSE_FIELDS[12], this@VoaAccount.nsfs)
      writer.writeList(RESPONSE_FIELDS[13], this@VoaAccount.transactions) { values, listItemWriter ->
        values?.forEach { value -> listItemWriter.writeObject(value.marshaller()) }
      }
    }

    companion object {
      /**
       * Indices 7, 10 and 11 are the Double fields and 12 the Int field; every field after id is
       * optional.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("id", "id", null, false, null),
        ResponseField.forString("institution", "institution", null, true, null),
        ResponseField.forString("accountName", "accountName", null, true, null),
        ResponseField.forString("accountNumber", "accountNumber", null, true, null),
        ResponseField.forString("accountType", "accountType", null, true, null),
        ResponseField.forString("accountStatus", "accountStatus", null, true, null),
        ResponseField.forDouble("balance", "balance", null, true, null),
        ResponseField.forString("refreshError", "refreshError", null, true, null),
        ResponseField.forString("owner", "owner", null, true, null),
        ResponseField.forDouble("sixtyDayAverageBalance", "sixtyDayAverageBalance", null, true, null),
        ResponseField.forDouble("availableBalance", "availableBalance", null, true, null),
        ResponseField.forInt("nsfs", "nsfs", null, true, null),
        ResponseField.forList("transactions", "transactions", null, true, null)
      )

      /**
       * Reads every field into a local before building the account, so a failed required read
       * stops before any VoaAccount is created.
       */
      operator fun invoke(reader: ResponseReader): VoaAccount = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val id = readString(RESPONSE_FIELDS[1])!!
        val institution = readString(RESPONSE_FIELDS[2])
        val accountName = readString(RESPONSE_FIELDS[3])
        val accountNumber = readString(RESPONSE_FIELDS[4])
        val accountType = readString(RESPONSE_FIELDS[5])
        val accountStatus = readString(RESPONSE_FIELDS[6])
        // balance and the two other amounts are read as nullable Doubles, so a missing amount
        // stays null rather than becoming zero.
        val balance = readDouble(RESPONSE_FIELDS[7])
        val refreshError = readString(RESPONSE_FIELDS[8])
        val owner = readString(RESPONSE_FIELDS[9])
        val sixtyDayAverageBalance = readDouble(RESPONSE_FIELDS[10])
        val availableBalance = readDouble(RESPONSE_FIELDS[11])
        val nsfs = readInt(RESPONSE_FIELDS[12])
        // Same pattern as accountList: a null transactions list stays null, and a null entry
        // inside it throws a NullPointerException when mapped with !!.
        val transactions = readList<VoaTransaction>(RESPONSE_FIELDS[13]) { reader ->
          reader.readObject<VoaTransaction> { reader ->
            VoaTransaction(reader)
          }
        }?.map { it!! }
        VoaAccount(
          __typename = __typename,
          id = id,
          institution = institution,
          accountName = accountName,
          accountNumber = accountNumber,
          accountType = accountType,
          accountStatus = accountStatus,
          balance = balance,
          refreshError = refreshError,
          owner = owner,
          sixtyDayAverageBalance = sixtyDayAverageBalance,
          availableBalance = availableBalance,
          nsfs = nsfs,
          transactions = transactions
        )
      }
    }
  }

  /**
   * date is kept as the raw string from the reply and amount as a nullable Double; no date parsing
   * happens here.
   */
  data class VoaTransaction(
    val __typename: String = "VoaTransaction",
    val description: String?,
    val date: String?,
    val amount: Double?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@VoaTransaction.__typename)
      writer.writeString(RESPONSE_FIELDS[1], this@VoaTransaction.description)
      writer.writeString(RESPONSE_FIELDS[2], this@VoaTransaction.date)
      writer.writeDouble(RESPONSE_FIELDS[3], this@VoaTransaction.amount)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("description", "description", null, true, null),
        ResponseField.forString("date", "date", null, true, null),
        ResponseField.forDouble("amount", "amount", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): VoaTransaction = reader.run {
        // Reads the fields straight into the constructor arguments, in argument order; only
        // __typename is required.
        VoaTransaction(
          __typename = readString(RESPONSE_FIELDS[0])!!,
          description = readString(RESPONSE_FIELDS[1]),
          date = readString(RESPONSE_FIELDS[2]),
          amount = readDouble(RESPONSE_FIELDS[3])
        )
      }
    }
  }

  companion object {
    /**
     * Returned by operationId(); it is sent as a persisted-query hash only when a body is composed
     * with autoPersistQueries true.
     */
    const val OPERATION_ID: String = "555e5d9153ad64164afa5f6892c7b2e3d333f0440727ecbe724bd01c8824f119"

    /**
     * The selection nests from order down to transactions and must list the same fields each type
     * reads. The dollar escapes keep the $ prefix of guid inside the raw string.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
      """
      query ActivityFeedVOA(${'$'}guid: ID!) {
        order(guid: ${'$'}guid) {
          __typename
          guid
          created_at
          detail {
            __typename
            voa {
              __typename
              orderGuid
              voaType
              isReady
              isReviewRequired
              accountsWrapper {
                __typename
                accountList {
                  __typename
                  id
                  institution
                  accountName
                  accountNumber
                  accountType
                  accountStatus
                  balance
                  refreshError
                  owner
                  sixtyDayAverageBalance
                  availableBalance
                  nsfs
                  transactions {
                    __typename
                    description
                    date
                    amount
                  }
                }
              }
            }
          }
        }
      }
      """.trimIndent()
    )

    /**
     * Gives ActivityFeedVOA, the operation name in the query text.
     */
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "ActivityFeedVOA"
    }
  }
}
