/*
 * Defines a GraphQL query that fetches one document by an optional guid of type ID and selects its
 * fields through the LoanDocFragment spread. When a request is built, the variables object emits
 * guid only when it was explicitly set. A response flows through Data.map, then Document.map, then
 * Fragments.map, and finally LoanDocFragment.parse. Document and Fragments read from the same
 * object level, so the fragment's fields sit beside __typename rather than in a nested object.
 * Query equality depends only on guid.
 */
package unnamed

import app.loan.LoanDocFragment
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
import com.apollographql.apollo.api.internal.ResponseWriter
import okio.ByteString
import app.loan3.FieldDataType
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser
import okio.Buffer
import okio.BufferedSource

/**
 * guid defaults to Input.absent(); an absent input is left out of the request entirely, while a
 * defined input is sent even if its value is null.
 */
class LoanDocQuery(
  val guid: Input<String> = Input.absent()
) : Query<LoanDocQuery.Data, LoanDocQuery.Data, Operation.Variables> {
  override fun operationId(): String = "cde63d5e7854c6e3276245b39a421d44dc3534796b41fcee5517cd41809ac7f7"

  override fun queryDocument(): String = QUERY_DOCUMENT

  override fun wrapData(data: Data?): Data? = data

  /**
   * Returns the transient variables object below, which reads guid each time it is asked.
   */
  override fun variables(): Operation.Variables = variables

  override fun responseFieldMapper(): ResponseFieldMapper<Data> = object : ResponseFieldMapper<Data> {
    override fun map(responseReader: ResponseReader): Data = Data.map(responseReader)
  }

  override fun composeRequestBody(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString {
    return OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument,
        scalarTypeAdapters)
  }

  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters) = SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters) = parse(Buffer().write(byteString), scalarTypeAdapters)
  override fun parse(source: BufferedSource) = parse(source, ScalarTypeAdapters.DEFAULT)
  override fun parse(byteString: ByteString) = parse(byteString, ScalarTypeAdapters.DEFAULT)
  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters) = OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)
  override fun composeRequestBody() = composeRequestBody(ScalarTypeAdapters.DEFAULT)
  override fun name(): OperationName = OPERATION_NAME

  /**
   * Equality looks only at guid, so two queries with the same input compare equal.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is LoanDocQuery) return false
    if (guid != other.guid) return false
    return true
  }

  override fun hashCode(): Int {
    return guid.hashCode()
  }

  override fun toString(): String {
    return "LoanDocQuery(guid=$guid)"
  }

  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    // Only inputs that were explicitly defined are sent.
    override fun valueMap(): Map<String, Any?> {
      // With guid absent the map is empty; with guid defined as "abc" it becomes {"guid": "abc"}.
      val result = mutableMapOf<String, Any?>()
      if (guid.defined) {
        result["guid"] = guid.value
      }
      return result
    }

    override fun marshaller(): InputFieldMarshaller {
      return InputFieldMarshaller { writer ->
        if (guid.defined) {
          // Written as a custom scalar of type FieldDataType.ID, so any adapter registered for
          // that type encodes the value.
          writer.writeCustom("guid", FieldDataType.ID, guid.value)
        }
      }
    }
  }

  class Data(
    val document: Document?
  ) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
      override fun marshal(writer: ResponseWriter) {
        writer.writeObject(RESPONSE_FIELDS[0], document?.marshaller())
      }
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is Data) return false
      if (document != other.document) return false
      return true
    }

    override fun hashCode(): Int {
      // A null document hashes to 0, which is consistent with equals treating two nulls as equal.
      return document.hashCode()
    }

    override fun toString(): String {
      return "Data(document=$document)"
    }

    companion object {
      /**
       * The arguments map says the document field's guid argument comes from the guid variable, so
       * it is resolved against the operation variables, for example when a normalized cache builds
       * the field key.
       */
      val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forObject("document", "document", mapOf<String, Any>( 
            "guid" to mapOf<String, Any>( 
              "kind" to "Variable",
              "variableName" to "guid"
            )
          ), true, null)
      )

      fun map(reader: ResponseReader): Data {
        val document = reader.readObject<Document>(RESPONSE_FIELDS[0]) { reader ->
          Document.map(reader)
        }
        return Data(document)
      }
    }
  }

  class Document(
    val typename: String,
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
      override fun marshal(writer: ResponseWriter) {
        writer.writeString(RESPONSE_FIELDS[0], typename)
        // After __typename, the fragment writes its fields into the same writer, at the same
        // object level.
        fragments.marshaller().marshal(writer)
      }
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is Document) return false
      if (typename != other.typename) return false
      if (fragments != other.fragments) return false
      return true
    }

    override fun hashCode(): Int {
      var result = typename.hashCode()
      result = 31 * result + fragments.hashCode()
      return result
    }

    override fun toString(): String {
      return "Document(__typename=$typename, fragments=$fragments)"
    }

    companion object {
      /**
       * Index 0 is the required __typename that this class reads and writes; the fragment fields
       * are handled by Fragments.
       */
      val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("__typename", "__typename", null, false, null)
      )

      fun map(reader: ResponseReader): Document {
        // The !! throws if __typename is missing from the response.
        var typename = reader.readString(RESPONSE_FIELDS[0])!!
        // The same reader, still positioned on this object, is passed on so the fragment reads its
        // fields from here.
        var fragments = Fragments.map(reader)
        return Document(typename, fragments)
      }
    }
  }

  class Fragments(
    val loanDocFragment: LoanDocFragment
  ) {
    fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
      override fun marshal(writer: ResponseWriter) {
        // loanDocFragment.marshal() supplies the fragment's own marshaller, which writeFragment
        // runs inline.
        writer.writeFragment(loanDocFragment.marshal())
      }
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is Fragments) return false
      if (loanDocFragment != other.loanDocFragment) return false
      return true
    }

    override fun hashCode(): Int {
      return loanDocFragment.hashCode()
    }

    override fun toString(): String {
      return "Fragments(loanDocFragment=$loanDocFragment)"
    }

    companion object {
      val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forFragment("__typename", "__typename", null)
      )

      fun map(reader: ResponseReader): Fragments {
        // With no type conditions given, readFragment hands the reader to the lambda; the !! turns
        // a null result into an exception.
        var loanDocFragment = reader.readFragment<LoanDocFragment>(RESPONSE_FIELDS[0]) {
          LoanDocFragment.parse(it)
        }!!
        return Fragments(loanDocFragment)
      }
    }
  }

  companion object {
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "loanDoc"
    }

    /**
     * The operation and the LoanDocFragment definition go into one document so the spread resolves
     * within the request; ${'$'} yields a literal dollar sign, so $guid is not treated as a Kotlin
     * template.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
        """
        |query loanDoc(${'$'}guid: ID) {
        |  document(guid: ${'$'}guid) {
        |    __typename
        |    ...LoanDocFragment
        |  }
        |}
        |fragment LoanDocFragment on LoanDoc {
        |  __typename
        |  id
        |  guid
        |  borrower_completed_at
        |  image_url
        |  name
        |  status
        |  notes
        |  can_view
        |}
        """.trimMargin())
  }
}
