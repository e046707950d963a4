/*
 * Defines a GraphQL query whose five arguments are all optional Input values, and maps its
 * response into a connection of contacts with a total count, page info and edges. Each Input is
 * sent only when it is defined, so the variables object, the argument map in Data and the document
 * must agree on the same five names. Parsing goes from the parser through responseFieldMapper()
 * into Data.invoke, then down through HermesContactsQuery, Edge, Node and HermesContact. The
 * contact's own fields are read by HermesContactFragment.read from the same reader level. Most of
 * this tree is non-null, so a missing object along the path throws instead of giving null.
 */
import app.loan.HermesContactFragment
import app.loan3.ContactOwner
import app.loan3.HermesContactsQueryFilter
import app.loan3.HermesContactsQueryOrdering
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
 * A page of the Hermes (CRM) contacts of a contact owner, ordered and filtered, after a cursor.
 */
data class GetHermesContactsQuery(
  val contactOwner: Input<ContactOwner> = Input.absent(),
  val orderBy: Input<HermesContactsQueryOrdering> = Input.absent(),
  val filterBy: Input<HermesContactsQueryFilter> = Input.absent(),
  val limit: Input<Int> = Input.absent(),
  val after: Input<String> = Input.absent()
) : Query<GetHermesContactsQuery.Data, GetHermesContactsQuery.Data, Operation.Variables> {
  /**
   * Built once per query. It reads the constructor Inputs each time valueMap() or marshaller()
   * runs, and as a non-constructor property it is left out of equals and hashCode.
   */
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    override fun valueMap(): Map<String, Any?> = mutableMapOf<String, Any?>().apply {
      // Only defined Inputs enter the map. Input.absent() leaves the key out entirely, while a
      // defined Input holding null adds the key with a null value. For example, limit left absent
      // and after defined as "x" gives a map with only after.
      if (this@GetHermesContactsQuery.contactOwner.defined) {
        this["contactOwner"] = this@GetHermesContactsQuery.contactOwner.value
      }
      if (this@GetHermesContactsQuery.orderBy.defined) {
        this["orderBy"] = this@GetHermesContactsQuery.orderBy.value
      }
      if (this@GetHermesContactsQuery.filterBy.defined) {
        this["filterBy"] = this@GetHermesContactsQuery.filterBy.value
      }
      if (this@GetHermesContactsQuery.limit.defined) {
        this["limit"] = this@GetHermesContactsQuery.limit.value
      }
      if (this@GetHermesContactsQuery.after.defined) {
        this["after"] = this@GetHermesContactsQuery.after.value
      }
    }

    override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
      if (this@GetHermesContactsQuery.contactOwner.defined) {
        // The three input objects write themselves through their own marshaller(). A defined Input
        // holding null writes null under its key.
        writer.writeObject("contactOwner", this@GetHermesContactsQuery.contactOwner.value?.marshaller())
      }
      if (this@GetHermesContactsQuery.orderBy.defined) {
        writer.writeObject("orderBy", this@GetHermesContactsQuery.orderBy.value?.marshaller())
      }
      if (this@GetHermesContactsQuery.filterBy.defined) {
        writer.writeObject("filterBy", this@GetHermesContactsQuery.filterBy.value?.marshaller())
      }
      if (this@GetHermesContactsQuery.limit.defined) {
        // limit is written as an Int and after as a String, matching the Int and String types
        // declared in the document.
        writer.writeInt("limit", this@GetHermesContactsQuery.limit.value)
      }
      if (this@GetHermesContactsQuery.after.defined) {
        writer.writeString("after", this@GetHermesContactsQuery.after.value)
      }
    }
  }

  override fun operationId(): String = OPERATION_ID

  override fun queryDocument(): String = QUERY_DOCUMENT

  override fun wrapData(data: Data?): Data? = data

  /**
   * Returns the same variables object on every call.
   */
  override fun variables(): Operation.Variables = variables

  override fun name(): OperationName = OPERATION_NAME

  /**
   * The parser calls this with a reader on the data object.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper.invoke {
    Data(it)
  }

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
   * With these defaults the full document, including the fragment, is sent along with only the
   * defined variables.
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
   * hermesContacts is declared non-null here, unlike the roots of the other queries.
   */
  data class Data(
    val hermesContacts: HermesContactsQuery
  ) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeObject(RESPONSE_FIELDS[0], this@Data.hermesContacts.marshaller())
    }

    companion object {
      /**
       * false marks the field as non-null. Each argument points by variableName to the matching
       * key of valueMap(), so an absent Input simply has no value for its argument.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forObject("hermesContacts", "hermesContacts", mapOf<String, Any?>("contactOwner" to mapOf<String, Any?>("kind" to "Variable", "variableName" to "contactOwner"), "orderBy" to mapOf<String, Any?>("kind" to "Variable", "variableName" to "orderBy"), "filterBy" to mapOf<String, Any?>("kind" to "Variable", "variableName" to "filterBy"), "limit" to mapOf<String, Any?>("kind" to "Variable", "variableName" to "limit"), "after" to mapOf<String, Any?>("kind" to "Variable", "variableName" to "after")), false, null)
      )

      operator fun invoke(reader: ResponseReader): Data = reader.run {
        // The !! turns a null hermesContacts into a NullPointerException, so a Data instance
        // always holds a connection.
        val hermesContacts = readObject<HermesContactsQuery>(RESPONSE_FIELDS[0]) { reader ->
          HermesContactsQuery(reader)
        }!!
        Data(
          hermesContacts = hermesContacts
        )
      }
    }
  }

  /**
   * totalCount and pageInfo are required. edges may be null as a whole, but once present it holds
   * no null entries.
   */
  data class HermesContactsQuery(
    val __typename: String = "HermesContactConnection",
    val totalCount: Int,
    val pageInfo: PageInfo,
    val edges: List<Edge>?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@HermesContactsQuery.__typename)
      // totalCount and pageInfo are non-null, so they are written without a null check.
      writer.writeInt(RESPONSE_FIELDS[1], this@HermesContactsQuery.totalCount)
      writer.writeObject(RESPONSE_FIELDS[2], this@HermesContactsQuery.pageInfo.marshaller())
      writer.writeList(RESPONSE_FIELDS[3], this@HermesContactsQuery.edges) { values, listItemWriter ->
        values?.forEach { value -> listItemWriter.writeObject(value.marshaller()) }
      }
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forInt("totalCount", "totalCount", null, false, null),
        ResponseField.forObject("pageInfo", "pageInfo", null, false, null),
        ResponseField.forList("edges", "edges", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): HermesContactsQuery = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        // totalCount is read as an Int; a missing value throws rather than defaulting to zero.
        val totalCount = readInt(RESPONSE_FIELDS[1])!!
        val pageInfo = readObject<PageInfo>(RESPONSE_FIELDS[2]) { reader ->
          PageInfo(reader)
        }!!
        // A missing edges list stays null, but a null entry inside it throws through it!!. An
        // empty list gives an empty edges.
        val edges = readList<Edge>(RESPONSE_FIELDS[3]) { reader ->
          reader.readObject<Edge> { reader ->
            Edge(reader)
          }
        }?.map { it!! }
        HermesContactsQuery(
          __typename = __typename,
          totalCount = totalCount,
          pageInfo = pageInfo,
          edges = edges
        )
      }
    }
  }

  /**
   * This is this query's own PageInfo, separate from the class of the same name in other queries;
   * hasNextPage is required and endCursor optional.
   */
  data class PageInfo(
    val __typename: String = "PageInfo",
    val endCursor: String?,
    val hasNextPage: Boolean
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@PageInfo.__typename)
      writer.writeString(RESPONSE_FIELDS[1], this@PageInfo.endCursor)
      writer.writeBoolean(RESPONSE_FIELDS[2], this@PageInfo.hasNextPage)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("endCursor", "endCursor", null, true, null),
        ResponseField.forBoolean("hasNextPage", "hasNextPage", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): PageInfo = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val endCursor = readString(RESPONSE_FIELDS[1])
        // The !! makes a missing hasNextPage fail the parse rather than read as false.
        val hasNextPage = readBoolean(RESPONSE_FIELDS[2])!!
        PageInfo(
          __typename = __typename,
          endCursor = endCursor,
          hasNextPage = hasNextPage
        )
      }
    }
  }

  data class Edge(
    val __typename: String = "HermesContactEdge",
    val node: Node
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Edge.__typename)
      // node is non-null, so its marshaller is called directly.
      writer.writeObject(RESPONSE_FIELDS[1], this@Edge.node.marshaller())
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forObject("node", "node", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): Edge = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        // Each edge must carry a node, and each node a contact. A missing one at either level
        // throws and fails the whole response.
        val node = readObject<Node>(RESPONSE_FIELDS[1]) { reader ->
          Node(reader)
        }!!
        Edge(
          __typename = __typename,
          node = node
        )
      }
    }
  }

  data class Node(
    val __typename: String = "HermesContactNode",
    val contact: HermesContact
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Node.__typename)
      writer.writeObject(RESPONSE_FIELDS[1], this@Node.contact.marshaller())
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forObject("contact", "contact", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): Node = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val contact = readObject<HermesContact>(RESPONSE_FIELDS[1]) { reader ->
          HermesContact(reader)
        }!!
        Node(
          __typename = __typename,
          contact = contact
        )
      }
    }
  }

  /**
   * The contact's fields are held in fragments, not here; only __typename is read directly.
   */
  data class HermesContact(
    val __typename: String = "HermesContact",
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@HermesContact.__typename)
      // The fragment writes its fields straight onto this writer, so they appear at the contact's
      // level beside __typename rather than under a nested key.
      this@HermesContact.fragments.marshaller().marshal(writer)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): HermesContact = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        // Fragments reads from the same reader, not a nested one, because the fragment's fields
        // sit on the contact object itself.
        val fragments = Fragments(reader)
        HermesContact(
          __typename = __typename,
          fragments = fragments
        )
      }
    }

    /**
     * Holds the contact as a HermesContactFragment, the type that the fragment spread in the
     * document is read into.
     */
    data class Fragments(
      val hermesContactFragment: HermesContactFragment
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeFragment(this@Fragments.hermesContactFragment.marshaller())
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forFragment("__typename", "__typename", null)
        )

        operator fun invoke(reader: ResponseReader): Fragments = reader.run {
          // HermesContactFragment.read builds the contact from the fields spread by
          // ...HermesContactFragment. The !! makes a null result throw, so Fragments never holds
          // null.
          val hermesContactFragment = readFragment<HermesContactFragment>(RESPONSE_FIELDS[0]) { reader ->
            HermesContactFragment.read(reader)
          }!!
          Fragments(hermesContactFragment = hermesContactFragment)
        }
      }
    }
  }

  companion object {
    const val OPERATION_ID: String = "3e8075115b13664d391f8bf14a78d58c87f3c385f1d665b1b76b042790faca4d"

    /**
     * The fragment definition is sent with the query text because the spread inside contact needs
     * it defined in the same document. All five variables are declared without !, matching the
     * optional Input parameters.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
      """
      query GetHermesContacts(${'$'}contactOwner: ContactOwner, ${'$'}orderBy: HermesContactsQueryOrdering, ${'$'}filterBy: HermesContactsQueryFilter, ${'$'}limit: Int, ${'$'}after: String) {
        hermesContacts(contactOwner: ${'$'}contactOwner, orderBy: ${'$'}orderBy, filterBy: ${'$'}filterBy, limit: ${'$'}limit, after: ${'$'}after) {
          __typename
          totalCount
          pageInfo {
            __typename
            endCursor
            hasNextPage
          }
          edges {
            __typename
            node {
              __typename
              contact {
                __typename
                ...HermesContactFragment
              }
            }
          }
        }
      }
      fragment HermesContactFragment on HermesContact {
        __typename
        guid
        cellPhone
        createdAt
        updatedAt
        lastName
        homePhone
        workPhone
        email
        firstName
        connection {
          __typename
          createdAt
          crmContactId
          snContactGuid
          crmContactVendor
          guid
          snContactType
          snOwnerGuid
          snOwnerType
          updatedAt
        }
      }
      """.trimIndent()
    )

    /**
     * The name matches the operation name in the document.
     */
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "GetHermesContacts"
    }
  }
}
