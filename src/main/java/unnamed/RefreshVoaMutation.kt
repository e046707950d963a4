/*
 * Sends a refreshVoa mutation for one order and reads back whether the refresh succeeded. The
 * constructor stores order_guid and the optional selected_accounts list. It also builds a
 * variables object whose marshaller and valueMap include selected_accounts only when its Input is
 * defined. Requests are built by OperationRequestBodyComposer. Responses go through
 * SimpleOperationResponseParser into responseFieldMapper, then into RefreshVoaData.map and
 * VoaRefreshReport.map, and the marshallers write that same tree back out.
 */
package unnamed

import app.loan3.FieldDataType
import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.Mutation
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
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
import okio.ByteString
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser
import okio.Buffer
import okio.BufferedSource

class RefreshVoaMutation(
  order_guid: String,
  selected_accounts: Input<List<String>>
) : Mutation<RefreshVoaMutation.RefreshVoaData, RefreshVoaMutation.RefreshVoaData,
    Operation.Variables> {
  val orderGuid: String

  /**
   * Input tells an undefined value, which leaves the variable out of the request, apart from a
   * defined one, whose value may still be null.
   */
  val selectedAccounts: Input<List<String>>

  @Transient
  private val variables: Operation.Variables

  init {
    this.orderGuid = order_guid
    this.selectedAccounts = selected_accounts
    this.variables = object : Operation.Variables() {
      override fun marshaller(): InputFieldMarshaller {
        return object : InputFieldMarshaller {
          override fun marshal(writer: InputFieldWriter) {
            // order_guid is required (ID! in DOCUMENT), so it is written on every call, as a
            // custom ID scalar.
            writer.writeCustom("order_guid", FieldDataType.ID, orderGuid)
            // selected_accounts is only written when the caller defined it
            if (selectedAccounts.defined) {
              // If the Input is defined but its value is null, value?.let gives null and the
              // variable is written as an explicit null; otherwise a ListWriter streams the items.
              writer.writeList("selected_accounts", selectedAccounts.value?.let { accounts ->
                object : InputFieldWriter.ListWriter {
                  override fun write(listItemWriter: InputFieldWriter.ListItemWriter) {
                    // Items are written in list order, each as a custom ID scalar; an empty list
                    // writes an empty array.
                    for (item in accounts) {
                      listItemWriter.writeCustom(FieldDataType.ID, item)
                    }
                  }
                }
              })
            }
          }
        }
      }

      // Mirrors marshal. For example, order "g1" with accounts defined as ["a","b"] gives
      // {order_guid=g1, selected_accounts=[a, b]}, an undefined Input gives just {order_guid=g1},
      // and a defined null gives selected_accounts=null.
      override fun valueMap(): Map<String, Any?> {
        val result = mutableMapOf<String, Any?>()
        result["order_guid"] = orderGuid
        if (selectedAccounts.defined) {
          result["selected_accounts"] = selectedAccounts.value
        }
        return result
      }
    }
  }

  override fun queryDocument(): String = DOCUMENT

  /**
   * Identifies the mutation when the body is composed without the document text.
   */
  override fun operationId(): String = "038ab1921568b6f392f2ace04a5aa52b7a8746fb35cdf8f3e34456e830a31c35"

  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters) = SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters) = parse(Buffer().write(byteString), scalarTypeAdapters)
  override fun parse(source: BufferedSource) = parse(source, ScalarTypeAdapters.DEFAULT)
  override fun parse(byteString: ByteString) = parse(byteString, ScalarTypeAdapters.DEFAULT)
  /**
   * The default body omits the document text and enables automatic persisted queries, relying on
   * operationId.
   */
  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters) = OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)
  override fun composeRequestBody() = composeRequestBody(ScalarTypeAdapters.DEFAULT)
  override fun name(): OperationName = OPERATION_NAME

  override fun responseFieldMapper(): ResponseFieldMapper<RefreshVoaData> {
    return object : ResponseFieldMapper<RefreshVoaData> {
      override fun map(responseReader: ResponseReader): RefreshVoaData {
        return RefreshVoaData.map(responseReader)
      }
    }
  }

  override fun variables(): Operation.Variables = variables

  override fun composeRequestBody(
    withQueryDocument: Boolean,
    autoPersistQueries: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString =
      OperationRequestBodyComposer.compose(this, withQueryDocument, autoPersistQueries, scalarTypeAdapters)

  /**
   * Data and wrapped types are the same class, so parsed data passes through unchanged.
   */
  override fun wrapData(data: RefreshVoaData?): RefreshVoaData? = data

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is RefreshVoaMutation) return false
    // Equality and hashCode use both constructor arguments, since variables is derived from them.
    if(orderGuid != other.orderGuid){return false}
    if(selectedAccounts != other.selectedAccounts){return false}
    return true
  }

  override fun hashCode(): Int {
    // For example, if orderGuid hashes to 5 and selectedAccounts to 3, the result is 5*31+3 = 158.
    return orderGuid.hashCode() * 31 + selectedAccounts.hashCode()
  }

  override fun toString(): String {
    return "RefreshVoaMutation(order_guid=$orderGuid, selected_accounts=$selectedAccounts)"
  }

  class RefreshVoaData(
    val voaRefreshReport: VoaRefreshReport?
  ) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller {
      return object : ResponseFieldMarshaller {
        override fun marshal(writer: ResponseWriter) {
          // A null report is written as a null object; otherwise the report writes __typename and
          // success inside it.
          writer.writeObject(FIELDS[0],voaRefreshReport?.marshaller())
        }
      }
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is RefreshVoaData) return false
      if (voaRefreshReport != other.voaRefreshReport) return false
      return true
    }

    override fun hashCode(): Int {
      return voaRefreshReport?.hashCode() ?: 0
    }

    override fun toString(): String {
      return "Data(voa_refresh_report=$voaRefreshReport)"
    }

    companion object RefreshVoaDataCompanion {
      /**
       * Both field arguments are bound to the mutation variables of the same names, and the true
       * flag marks the field optional, so voaRefreshReport can be null.
       */
      private val FIELDS = arrayOf(ResponseField.forObject(
        "voa_refresh_report", "voa_refresh_report", mapOf("order_guid" to mapOf(
            "kind" to "Variable",
            "variableName" to "order_guid"
        ), "selected_accounts" to mapOf(
            "kind" to "Variable",
            "variableName" to "selected_accounts"
        )), true, null))


      /**
       * readObject calls VoaRefreshReport.map only when the field holds an object; a null field
       * gives RefreshVoaData(null).
       */
      fun map(reader: ResponseReader): RefreshVoaData {
        return RefreshVoaData(
            voaRefreshReport = reader.readObject(FIELDS[0]) { VoaRefreshReport.map(it) }
        )
      }
    }
  }

  /**
   * success is nullable because its field is declared optional below, while __typename is
   * required.
   */
  class VoaRefreshReport(
    val typename: String,
    val success: Boolean?
  ) {
    fun marshaller(): ResponseFieldMarshaller {
      return object : ResponseFieldMarshaller {
        override fun marshal(writer: ResponseWriter) {
          writer.writeString(FIELDS[0],typename)
          // writeBoolean takes the nullable value as is, so an unknown success is written as null.
          writer.writeBoolean(FIELDS[1],success)
        }
      }
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is VoaRefreshReport) return false
      if(typename != other.typename){return false}
      if(success != other.success){return false}
      return true
    }

    override fun hashCode(): Int {
      return typename.hashCode() * 31 + (success?.hashCode() ?: 0)
    }

    override fun toString(): String {
      return "Voa_refresh_report(__typename=$typename, success=$success)"
    }

    companion object VoaRefreshReportCompanion {
      private val FIELDS = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forBoolean("success", "success", null, true, null))


      /**
       * The !! on typename throws NullPointerException if __typename is missing, while a missing
       * or null success simply maps to null.
       */
      fun map(reader: ResponseReader): VoaRefreshReport {
        return VoaRefreshReport(
            typename = reader.readString(FIELDS[0])!!,
            success = reader.readBoolean(FIELDS[1])
        )
      }
    }
  }
  companion object RefreshVoaMutationCompanion {
    /**
     * selected_accounts is typed [ID!], so under GraphQL rules the list itself may be null or
     * omitted, but none of its items may be null.
     */
    private val DOCUMENT: String = QueryDocumentMinifier.minify("mutation refreshVoa(${'$'}order_guid: ID!, ${'$'}selected_accounts: [ID!]) {\n  voa_refresh_report(order_guid: ${'$'}order_guid, selected_accounts: ${'$'}selected_accounts) {\n    __typename\n    success\n  }\n}")

    private val OPERATION_NAME: OperationName = object : OperationName {
          // Matches the operation name refreshVoa declared in DOCUMENT.
          override fun name(): String = "refreshVoa"
    }
  }
}
