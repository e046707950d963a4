/*
 * Requests the signed-in user's conversations through the Apollo GraphQL client, 50 at a time,
 * ordered by created_at descending. The only variable is the optional after cursor. Data, User and
 * UserConversations are read top-down. UserConversations then hands its own reader to
 * ConversationsFragment, which reads the fragment's fields in place rather than as a nested
 * object. Writing back mirrors this: the fragment's marshaller writes into the same writer.
 */
package app.queries

import app.loan.ConversationsFragment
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
 * A page of the signed-in user's conversations (50, newest first, after the cursor; empty for the first page).
 */
data class ConversationsQuery(
  val after: Input<String> = Input.absent()
) : Query<ConversationsQuery.Data, ConversationsQuery.Data, Operation.Variables> {
  /**
   * after is an Input rather than a plain nullable. When it is absent, the variable is left out of
   * both the value map and the request body. An Input that is defined but holds null is still
   * written, as null.
   */
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    override fun valueMap(): Map<String, Any?> = mutableMapOf<String, Any?>().apply {
      if (this@ConversationsQuery.after.defined) {
        this["after"] = this@ConversationsQuery.after.value
      }
    }

    // Must test defined exactly as valueMap does, so that the body and the map describe the same
    // variables.
    override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
      if (this@ConversationsQuery.after.defined) {
        writer.writeString("after", this@ConversationsQuery.after.value)
      }
    }
  }

  override fun operationId(): String = OPERATION_ID

  override fun queryDocument(): String = QUERY_DOCUMENT

  /**
   * Data is its own wrapped type, so the parsed data passes through unchanged.
   */
  override fun wrapData(data: Data?): Data? = data

  override fun variables(): Operation.Variables = variables

  override fun name(): OperationName = OPERATION_NAME

  /**
   * The client starts decoding here. Data reads currentUser, which then reads conversations.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper.invoke {
    Data(it)
  }

  @Throws(java.io.IOException::class)
  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
      SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

  /**
   * Wraps the bytes in an okio Buffer and parses them through the source-based overload.
   */
  @Throws(java.io.IOException::class)
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
      parse(Buffer().write(byteString), scalarTypeAdapters)

  @Throws(java.io.IOException::class)
  override fun parse(source: BufferedSource): Response<Data> = parse(source, ScalarTypeAdapters.DEFAULT)

  @Throws(java.io.IOException::class)
  override fun parse(byteString: ByteString): Response<Data> = parse(byteString, ScalarTypeAdapters.DEFAULT)

  /**
   * Sends the full document with persisted queries off; only the three-argument overload changes
   * that.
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
    val currentUser: User?
  ) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeObject(RESPONSE_FIELDS[0], this@Data.currentUser?.marshaller())
    }

    companion object {
      /**
       * currentUser is nullable, so a response without a user gives Data with a null currentUser
       * instead of failing.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forObject("currentUser", "currentUser", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): Data = reader.run {
        val currentUser = readObject<User>(RESPONSE_FIELDS[0]) { reader ->
          User(reader)
        }
        Data(
          currentUser = currentUser
        )
      }
    }
  }

  data class User(
    val __typename: String = "User",
    val conversations: UserConversations?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@User.__typename)
      writer.writeObject(RESPONSE_FIELDS[1], this@User.conversations?.marshaller())
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forObject("conversations", "conversations", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): User = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val conversations = readObject<UserConversations>(RESPONSE_FIELDS[1]) { reader ->
          UserConversations(reader)
        }
        User(
          __typename = __typename,
          conversations = conversations
        )
      }
    }
  }

  data class UserConversations(
    val __typename: String = "UserConversations",
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@UserConversations.__typename)
      // The fragment writes its fields into this same writer, next to __typename, mirroring how
      // invoke reads them.
      this@UserConversations.fragments.marshaller().marshal(writer)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): UserConversations = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        // There is no readObject here: the fragment's fields sit in the same response object as
        // __typename, so the same reader is passed on.
        val fragments = Fragments(reader)
        UserConversations(
          __typename = __typename,
          fragments = fragments
        )
      }
    }

    data class Fragments(
      val conversationsFragment: ConversationsFragment
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeFragment(this@Fragments.conversationsFragment.marshaller())
      }

      companion object {
        /**
         * The fragment field is declared with no type conditions.
         */
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forFragment("__typename", "__typename", null)
        )

        operator fun invoke(reader: ResponseReader): Fragments = reader.run {
          // The !! makes the parse fail if the reader returns no fragment.
          val conversationsFragment = readFragment<ConversationsFragment>(RESPONSE_FIELDS[0]) { reader ->
            ConversationsFragment(reader)
          }!!
          Fragments(conversationsFragment = conversationsFragment)
        }
      }
    }
  }

  companion object {
    const val OPERATION_ID: String = "ee484b430c8a72eaaf9e9576cab9e0335bc61bbe73666a43be4c4fbb2d89a987"

    /**
     * All three fragment definitions must stay in this text, because GraphQL rejects a spread
     * whose fragment is not defined in the document. The page size of 50 and the ordering are
     * fixed in the text, so changing them means editing the document itself.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
      """
      query Conversations(${'$'}after: String) {
        currentUser {
          __typename
          conversations {
            __typename
            ...ConversationsFragment
          }
        }
      }
      fragment ConversationsFragment on UserConversations {
        __typename
        conversations(first: 50, after: ${'$'}after, order: "created_at DESC") {
          __typename
          pageInfo {
            __typename
            ...PageInfoFragment
          }
          edges {
            __typename
            cursor
            node {
              __typename
              ...PushMessageRecordDetails
            }
          }
        }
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
      fragment PageInfoFragment on PageInfo {
        __typename
        endCursor
        hasNextPage
      }
      """.trimIndent()
    )

    /**
     * Must match the query name in QUERY_DOCUMENT, Conversations.
     */
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "Conversations"
    }
  }
}
