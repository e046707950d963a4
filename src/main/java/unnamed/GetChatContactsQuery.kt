/*
 * Describes the GraphQL query getContacts, which fetches one page of chat contacts, optionally
 * filtered by search and paged with first and after. The three Input variables reach the request
 * through the variables object, which exposes them both as valueMap and as VariablesMarshaller.
 * composeRequestBody sends them with the minified QUERY_DOCUMENT and operationId. Responses are
 * read top-down: ResponseParser calls GetChatContactsData.parse, which calls ChatContacts.parse,
 * then Fragments.parse, then ChatUserDetails.parse. The marshaller methods write that same tree
 * back in the same field order.
 */
package unnamed

import app.loan.ChatUserDetails
import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.InputFieldWriter
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import okio.ByteString
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser
import okio.Buffer
import okio.BufferedSource

/**
 * Each variable defaults to Input.absent(), and absent variables are left out of the request
 * entirely. A defined Input whose value is null is still sent, with a null value.
 */
class GetChatContactsQuery(
  val search: Input<String> = Input.absent(),
  val first: Input<Int> = Input.absent(),
  val after: Input<String> = Input.absent()
) : Query<GetChatContactsQuery.GetChatContactsData, GetChatContactsQuery.GetChatContactsData, Operation.Variables> {
  /**
   * Fixed identifier handed to OperationRequestBodyComposer together with the document. It must be kept in
   * step with QUERY_DOCUMENT if the query text changes.
   */
  override fun operationId(): String =
      "656b58dde719a82ede0b3b2c15ee86ecc23c912c5f798941757408015986db96"

  /**
   * Returns the minified text built once in the companion, so every instance sends the same
   * document.
   */
  override fun queryDocument(): String = QUERY_DOCUMENT

  /**
   * Every parse overload ends up here. A ByteString is first written into a new Buffer, and the
   * overloads without adapters fall back to ScalarTypeAdapters.DEFAULT.
   */
  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters) = SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters) = parse(Buffer().write(byteString), scalarTypeAdapters)
  override fun parse(source: BufferedSource) = parse(source, ScalarTypeAdapters.DEFAULT)
  override fun parse(byteString: ByteString) = parse(byteString, ScalarTypeAdapters.DEFAULT)
  /**
   * Going by the parameter names of the three-argument overload, this sends autoPersist = false
   * and withQueryDocument = true, so the full document travels with the id.
   */
  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters) = OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)
  override fun composeRequestBody() = composeRequestBody(ScalarTypeAdapters.DEFAULT)
  override fun name(): OperationName = OPERATION_NAME

  override fun composeRequestBody(
    autoPersist: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString = OperationRequestBodyComposer.compose(this, autoPersist, withQueryDocument,
      scalarTypeAdapters)

  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    // For example, GetChatContactsQuery(first = Input.fromNullable(20)) yields {"first": 20},
    // while search and after are missing from the map rather than mapped to null.
    override fun valueMap(): Map<String, Any?> {
      val result = mutableMapOf<String, Any?>()
      if (search.defined) {
        result["search"] = search.value
      }
      if (first.defined) {
        result["first"] = first.value
      }
      if (after.defined) {
        result["after"] = after.value
      }
      return result
    }

    // Passes the outer query, not this object, so the marshaller reads the same three Inputs as
    // valueMap.
    override fun marshaller(): InputFieldMarshaller = VariablesMarshaller(this@GetChatContactsQuery)
  }

  override fun variables(): Operation.Variables  = variables

  override fun responseFieldMapper(): ResponseFieldMapper<GetChatContactsData> =
      ResponseParser()

  /**
   * Returns data unchanged, because the query's Data and wrapped types are both
   * GetChatContactsData.
   */
  override fun wrapData(data: GetChatContactsData?): GetChatContactsData? = data

  override fun toString(): String = "GetContactsQuery(search=$search, first=$first, after=$after)"

  /**
   * Uses the same three Inputs that equals compares, so equal queries hash alike; absent and
   * defined inputs differ by Input's own equality.
   */
  override fun hashCode(): Int  {
    var result = search.hashCode()
    result = 31 * result + first.hashCode()
    result = 31 * result + after.hashCode()
    return result
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) {
      return true
    }
    if (other !is GetChatContactsQuery) {
      return false
    }
    val that = other
    if (this.search != that.search) return false
    if (this.first != that.first) return false
    if (this.after != that.after) return false
    return true
  }

  companion object {
    /**
     * This name matches the operation named in QUERY_DOCUMENT, not the class name.
     */
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "getContacts"
    }

    /**
     * In the raw string, ${'$'} produces a literal $. trimMargin removes the | prefixes before
     * minify compacts the text. Any edit here changes the document that operationId stands for.
     * pageInfo.endCursor is the cursor that a following query passes as after.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
        """query getContacts(${'$'}search: String, ${'$'}first: Int, ${'$'}after: String) {
        |  chatContacts(search: ${'$'}search, first: ${'$'}first, after: ${'$'}after) {
        |    __typename
        |    ...ChatUserDetails
        |  }
        |}
        |fragment ChatUserDetails on ChatUserConnection {
        |  __typename
        |  pageInfo {
        |    __typename
        |    endCursor
        |    hasNextPage
        |  }
        |  edges {
        |    __typename
        |    node {
        |      __typename
        |      name
        |      lastName
        |      fullName
        |      guid
        |      profileImageUrl
        |      isMe
        |      email
        |      contactTypeFormatted
        |    }
        |  }
        |}""".trimMargin())
  }

  class VariablesMarshaller(val query: GetChatContactsQuery) : InputFieldMarshaller {
    /**
     * Mirrors valueMap: the same three keys under the same defined checks.
     */
    override fun marshal(writer: InputFieldWriter) {
      if (query.search.defined) {
        writer.writeString("search", query.search.value)
      }

      if (query.first.defined) {
        // first is the only Int variable; search and after are written as strings.
        writer.writeInt("first", query.first.value)
      }

      if (query.after.defined) {
        writer.writeString("after", query.after.value)
      }
    }
  }

  /**
   * The entry point the query returns from responseFieldMapper; it only delegates to
   * GetChatContactsData.parse.
   */
  class ResponseParser : ResponseFieldMapper<GetChatContactsData> {
    override fun map(responseReader: ResponseReader): GetChatContactsData =
        GetChatContactsData.parse(responseReader)
  }

  /**
   * Pairs the GraphQL __typename of the chatContacts object with its fragment data.
   */
  class ChatContacts(
    val __typename: String,
    val fragments: Fragments
  ) {
    /**
     * Prepares for serialization to the response writer
     */
    fun marshaller(): ResponseFieldMarshaller {
      // The typename and the fragment fields are written into the same writer at one level,
      // matching how parse reads them from one reader.
      return ResponseFieldMarshaller.invoke { writer ->
        writer.writeString(RESPONSE_FIELDS[0], this@ChatContacts.__typename)
        this@ChatContacts.fragments.marshaller().marshal(writer)
      }
    }

    override fun toString(): String = "ChatContacts(__typename=$__typename, fragments=$fragments)"

    override fun hashCode(): Int  {
      var result = __typename.hashCode()
      result = 31 * result + fragments.hashCode()
      return result
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) {
        return true
      }
      if (other !is ChatContacts) {
        return false
      }
      val that = other
      if (this.__typename != that.__typename) return false
      if (this.fragments != that.fragments) return false
      return true
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("__typename", "__typename", null, false, null)
      )

      fun parse(reader: ResponseReader): ChatContacts {
        val _reader = reader
        // The field is declared non-optional, and !! turns a missing __typename into a
        // NullPointerException.
        val _typename = _reader.readString(RESPONSE_FIELDS[0])!!
        // Reads from the same reader, because fragment fields sit beside __typename rather than
        // under a nested key.
        val _fragments = Fragments.parse(_reader)
        return ChatContacts(_typename, _fragments)
      }
    }
  }

  class Fragments(
    val chatUserDetails: ChatUserDetails
  ) {
    /**
     * Prepares for serialization to the response writer
     */
    fun marshaller(): ResponseFieldMarshaller {
      return ResponseFieldMarshaller { writer ->
        val `$chatUserDetails` = this@Fragments.chatUserDetails
        // Writing is delegated to ChatUserDetails' own marshaller.
        writer.writeFragment(`$chatUserDetails`.marshaller())
      }
    }

    override fun toString(): String = "Fragments(chatUserDetails=$chatUserDetails)"

    override fun hashCode(): Int  {
      return chatUserDetails.hashCode()
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) {
        return true
      }
      if (other !is Fragments) {
        return false
      }
      val that = other
      if (this.chatUserDetails != that.chatUserDetails) return false
      return true
    }

    companion object {
      /**
       * The fragment field is keyed on __typename and given no type conditions.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forFragment("__typename", "__typename", null)
      )

      fun parse(reader: ResponseReader): Fragments {
        val _reader = reader
        val chatUserDetailsResult = _reader.readFragment(RESPONSE_FIELDS[0], ChatUserDetailsReader)
        // A null fragment result fails here with a NullPointerException instead of yielding a
        // Fragments with no details.
        val _chatUserDetails = chatUserDetailsResult!!

        return Fragments(_chatUserDetails)
      }

      /**
       * A Function1 adapter so readFragment can call ChatUserDetails.parse on the fragment's
       * reader.
       */
      private object ChatUserDetailsReader : Function1<ResponseReader, ChatUserDetails> {
        override fun invoke(reader: ResponseReader): ChatUserDetails = ChatUserDetails.parse(reader)
      }
    }
  }

  /**
   * The root result of the operation; its only field is the non-null chatContacts object.
   */
  class GetChatContactsData(
    val chatContacts: ChatContacts
  ) : Operation.Data {
    /**
     * Prepares for serialization to the response writer
     */
    override fun marshaller(): ResponseFieldMarshaller {
      // chatContacts is written as a nested object, using ChatContacts' marshaller for its
      // contents.
      return ResponseFieldMarshaller.invoke { writer ->
        writer.writeObject(RESPONSE_FIELDS[0], this@GetChatContactsData.chatContacts.marshaller())
      }
    }

    override fun toString(): String = "Data(chatContacts=$chatContacts)"

    override fun hashCode(): Int  {
      return chatContacts.hashCode()
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) {
        return true
      }
      if (other !is GetChatContactsData) {
        return false
      }
      val that = other
      if (this.chatContacts != that.chatContacts) return false
      return true
    }

    companion object {
      /**
       * The arguments refer to the operation variables by name ("kind" to "Variable"), so the
       * field lines up with chatContacts(search:, first:, after:) in the document. false marks the
       * field as non-optional.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forObject("chatContacts", "chatContacts", mapOf("search" to mapOf("kind" to
              "Variable", "variableName" to "search"), "first" to mapOf("kind" to "Variable",
              "variableName" to "first"), "after" to mapOf("kind" to "Variable", "variableName" to
              "after")), false, null)
      )

      fun parse(reader: ResponseReader): GetChatContactsData {
        val _reader = reader
        val chatContactsResult = _reader.readObject<ChatContacts>(RESPONSE_FIELDS[0],
            ChatContactsReader)
        // A null chatContacts makes parsing fail with a NullPointerException.
        val chatContacts = chatContactsResult!!

        return GetChatContactsData(chatContacts)
      }

      /**
       * Adapts ChatContacts.parse to the Function1 form that readObject expects.
       */
      private object ChatContactsReader : Function1<ResponseReader, ChatContacts> {
        override fun invoke(reader: ResponseReader): ChatContacts = ChatContacts.parse(reader)
      }
    }
  }
}
