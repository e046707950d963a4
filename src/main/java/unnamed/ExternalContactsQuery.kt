/*
 * Defines a GraphQL query that asks for one page of contacts, filtered by optional search, paging
 * and guid arguments plus a fixed source string and a CONTACT type, and turns the JSON reply into
 * nested Kotlin objects. The query instance holds the four inputs, and its Variables object writes
 * only the defined ones into the request. Replies pass through the parse overloads into Data.map,
 * then down through Contacts, PageInfo, Edge, Node and AsContact, each reading by position from
 * its own FIELDS array. Each marshaller writes the same fields back in the same order, so every
 * FIELDS array, map and marshaller must stay aligned index for index.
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
import com.apollographql.apollo.api.internal.ResponseWriter
import okio.ByteString
import app.loan3.FieldDataType
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser
import okio.Buffer
import okio.BufferedSource

/**
 * Every argument defaults to Input.absent(), so a query built with no arguments sends no variables
 * and leaves the server to apply its own defaults for each one.
 */
data class ExternalContactsQuery(
  val search: Input<String> = Input.absent(),
  val first: Input<Int> = Input.absent(),
  val after: Input<String> = Input.absent(),
  val guid: Input<String> = Input.absent()
) : Query<ExternalContactsQuery.Data, ExternalContactsQuery.Data, Operation.Variables> {
  /**
   * The annotation marks the backing field transient for Java serialization. The object is built
   * once per query instance and reads the constructor properties each time it is used.
   */
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    override fun marshaller(): InputFieldMarshaller {
      // Absent inputs are skipped entirely, so the key is not sent at all. An input that is
      // defined but holds null is still passed to the writer, which is how a caller sends an
      // explicit null instead of leaving the key out.
      return InputFieldMarshaller.invoke { writer ->
        if (search.defined) {
          writer.writeString("search", search.value)
        }
        if (first.defined) {
          writer.writeInt("first", first.value)
        }
        if (after.defined) {
          writer.writeString("after", after.value)
        }
        if (guid.defined) {
          // guid goes through writeCustom with FieldDataType.ID, so the ScalarTypeAdapters given
          // to composeRequestBody decide how it is encoded. The other three are written as plain
          // String or Int.
          writer.writeCustom("guid", FieldDataType.ID, guid.value)
        }
      }
    }

    // Uses the same rules as marshaller but stores the raw values. For example, a query built with
    // only first = Input.fromNullable(20) yields {"first": 20}, with no search, after or guid
    // keys.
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
      if (guid.defined) {
        result["guid"] = guid.value
      }
      return result
    }
  }

  /**
   * A fixed identifier that the library pairs with this operation. It must change whenever
   * QUERY_DOCUMENT changes, or the server would match the wrong document.
   */
  override fun operationId(): String = "6102735cf638229d5090543900c090cf175d4bc3f204eb387a7d638689c6fbac"

  /**
   * Each call returns a new stateless mapper that hands the reader straight to Data.map, the entry
   * point for the whole nested mapping chain.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> {
    return object : ResponseFieldMapper<Data> {
      override fun map(responseReader: ResponseReader): Data = Data.map(responseReader)
    }
  }

  override fun queryDocument(): String = QUERY_DOCUMENT

  /**
   * Passes both flags through unchanged, so the caller decides whether the identifier, the query
   * text, or both go into the body.
   */
  override fun composeRequestBody(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

  /**
   * Always returns the single Variables object created with this instance, not a fresh one.
   */
  override fun variables(): Operation.Variables = variables

  /**
   * Data serves as both the raw and the wrapped result type, so no conversion is needed and a null
   * result stays null.
   */
  override fun wrapData(data: Data?): Data? = data

  /**
   * All four parse overloads end here. A ByteString is first copied into an okio Buffer, and any
   * overload without adapters uses ScalarTypeAdapters.DEFAULT.
   */
  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters) = SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters) = parse(Buffer().write(byteString), scalarTypeAdapters)
  override fun parse(source: BufferedSource) = parse(source, ScalarTypeAdapters.DEFAULT)
  override fun parse(byteString: ByteString) = parse(byteString, ScalarTypeAdapters.DEFAULT)
  /**
   * Fixes autoPersistQueries to false and withQueryDocument to true, so the full query text is
   * always part of this body.
   */
  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters) = OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)
  override fun composeRequestBody() = composeRequestBody(ScalarTypeAdapters.DEFAULT)
  override fun name(): OperationName = OPERATION_NAME

  /**
   * contacts is nullable because its field is declared optional, so a null or missing contacts
   * object maps to null here rather than failing.
   */
  data class Data(
    public val contacts: Contacts?
  ) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller {
      // When contacts is null, null goes to writeObject and the field is written as null.
      return ResponseFieldMarshaller.invoke { writer -> writer.writeObject(FIELDS[0], contacts?.marshaller()) }
    }

    companion object DataCompanion {
      /**
       * Each of the four variable arguments points at the variable of the same name, while source
       * and type are literals that match the ones in QUERY_DOCUMENT.
       */
      private val FIELDS: Array<ResponseField> =
          arrayOf(ResponseField.forObject("contacts", "contacts",
              mapOf("search" to mapOf("kind" to "Variable", "variableName" to "search"),
              "first" to mapOf("kind" to "Variable", "variableName" to "first"),
              "after" to mapOf("kind" to "Variable", "variableName" to "after"),
              "guid" to mapOf("kind" to "Variable", "variableName" to "guid"),
              "source" to "Surefire", "type" to listOf("CONTACT")), true, null))

      fun map(reader: ResponseReader): Data{
          return Data(
            reader.readObject(FIELDS[0]) { Contacts.map(it) }
          )
      }
    }
  }

  /**
   * filteredTotal and pageInfo are required. edges may be null as a whole, and each of its items
   * may also be null.
   */
  data class Contacts(
    public val __typename: String,
    public val filteredTotal: Int,
    public val pageInfo: PageInfo,
    public val edges: List<Edge?>?
  ) {
    fun marshaller(): ResponseFieldMarshaller {
      return ResponseFieldMarshaller.invoke { writer ->
        writer.writeString(FIELDS[0], __typename)
        writer.writeInt(FIELDS[1], filteredTotal)
        writer.writeObject(FIELDS[2], pageInfo.marshaller())
        // When edges is null the lambda writes nothing, and a null item inside the list is written
        // as a null object.
        writer.writeList(FIELDS[3], edges) { `value` : List<Edge?>?, listItemWriter:ResponseWriter.ListItemWriter ->
          if (`value` != null) {
            for (`it` in `value`) {
              listItemWriter.writeObject(`it`?.marshaller())
            }
          }
        }
      }
    }

    companion object ContactsCompanion {
      /**
       * Positions matter: map and marshaller refer to these by index 0 to 3, so adding or
       * reordering entries means updating both.
       */
      private val FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forInt("filteredTotal", "filteredTotal", null, false, null),
          ResponseField.forObject("pageInfo", "pageInfo", null, false, null),
          ResponseField.forList("edges", "edges", null, true, null)
      )

      /**
       * The !! calls throw NullPointerException if the reply lacks __typename, filteredTotal or
       * pageInfo. A null edges list passes through as null.
       */
      fun map(reader: ResponseReader): Contacts {
        return Contacts(
            reader.readString(FIELDS[0])!!,
            reader.readInt(FIELDS[1])!!,
            reader.readObject(FIELDS[2]) { PageInfo.map(it) }!!,
            reader.readList(FIELDS[3]) { listItemReader:ResponseReader.ListItemReader ->
                listItemReader.readObject { Edge.map(it) }
        }
      )
      }
    }
  }

  /**
   * Both cursors may be null, for example on an empty page. The two paging flags are required.
   */
  data class PageInfo(
    public val __typename: String,
    public val endCursor: String?,
    public val startCursor: String?,
    public val hasNextPage: Boolean,
    public val hasPreviousPage: Boolean
  ) {
    fun marshaller(): ResponseFieldMarshaller {
      return ResponseFieldMarshaller.invoke { writer ->
        writer.writeString(FIELDS[0], __typename)
        writer.writeString(FIELDS[1], endCursor)
        writer.writeString(FIELDS[2], startCursor)
        writer.writeBoolean(FIELDS[3], hasNextPage)
        writer.writeBoolean(FIELDS[4], hasPreviousPage)
      }
    }

    companion object PageInfoCompanion {
      private val FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forString("endCursor", "endCursor", null, true, null),
          ResponseField.forString("startCursor", "startCursor", null, true, null),
          ResponseField.forBoolean("hasNextPage", "hasNextPage", null, false, null),
          ResponseField.forBoolean("hasPreviousPage", "hasPreviousPage", null, false, null)
      )

      /**
       * A missing hasNextPage or hasPreviousPage makes the !! throw instead of defaulting to
       * false.
       */
      fun map(reader: ResponseReader): PageInfo {
        return PageInfo(
            reader.readString(FIELDS[0])!!,
            reader.readString(FIELDS[1]),
            reader.readString(FIELDS[2]),
            reader.readBoolean(FIELDS[3])!!,
            reader.readBoolean(FIELDS[4])!!
        )
      }
    }
  }

  data class Edge(
    public val __typename: String,
    public val node: Node?
  ) {
    fun marshaller(): ResponseFieldMarshaller {
      return ResponseFieldMarshaller.invoke { writer ->
        writer.writeString(FIELDS[0], __typename)
        writer.writeObject(FIELDS[1], node?.marshaller())
      }
    }

    companion object EdgeCompanion {
      private val FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forObject("node", "node", null, true, null)
      )

      /**
       * node is optional, so an edge whose node is null still maps, with node set to null.
       */
      fun map(reader: ResponseReader): Edge {
        return Edge(
            reader.readString(FIELDS[0])!!,
            reader.readObject(FIELDS[1]) { Node.map(it) }
        )
      }
    }
  }

  /**
   * id and guid are custom ID scalars read as String. asContact is set only when the node's
   * runtime type is Contact.
   */
  data class Node(
    public val __typename: String,
    public val id: String,
    public val guid: String,
    public val name: String?,
    public val lastName: String?,
    public val contactType: String?,
    public val asContact: AsContact?
  ) {
    fun marshaller(): ResponseFieldMarshaller {
      return ResponseFieldMarshaller.invoke { writer ->
        writer.writeString(FIELDS[0], __typename)
        // The casts hold because FIELDS[1] and FIELDS[2] are built with forCustomType. Changing
        // either to another factory would make the cast throw.
        writer.writeCustom(FIELDS[1] as ResponseField.CustomTypeField, id)
        writer.writeCustom(FIELDS[2] as ResponseField.CustomTypeField, guid)
        writer.writeString(FIELDS[3], name)
        writer.writeString(FIELDS[4], lastName)
        writer.writeString(FIELDS[5], contactType)
        // A null asContact is passed as null, so a node that is not a Contact writes no extra
        // fragment fields.
        writer.writeFragment(asContact?.marshaller())
      }
    }

    companion object NodeCompanion {
      /**
       * Entry 6 reuses the __typename key but serves as the fragment marker that readFragment
       * checks against the type condition.
       */
      private val FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forCustomType("id", "id", null, false, FieldDataType.ID, null),
          ResponseField.forCustomType("guid", "guid", null, false, FieldDataType.ID, null),
          ResponseField.forString("name", "name", null, true, null),
          ResponseField.forString("lastName", "lastName", null, true, null),
          ResponseField.forString("contactType", "contactType", null, true, null),
          // Fragment fields, only read when the node is a Contact
          ResponseField.forFragment("__typename", "__typename", listOf(ResponseField.Condition.typeCondition(arrayOf("Contact"))))
      )

      /**
       * readFragment compares the node's __typename with the condition. For example, "Contact"
       * produces an AsContact read from the same JSON object, while any other type name leaves
       * asContact null.
       */
      fun map(reader: ResponseReader): Node {
        return Node(
            reader.readString(FIELDS[0])!!,
            reader.readCustomType<String>(FIELDS[1] as ResponseField.CustomTypeField)!!,
            reader.readCustomType<String>(FIELDS[2] as ResponseField.CustomTypeField)!!,
            reader.readString(FIELDS[3]),
            reader.readString(FIELDS[4]),
            reader.readString(FIELDS[5]),
            reader.readFragment(FIELDS[6]) { AsContact.map(it) }
      )}
    }
  }

  /**
   * Repeats the shared node fields and adds four fields that exist only on Contact. All are read
   * from the same node object as the enclosing Node.
   */
  data class AsContact(
    public val __typename: String,
    public val id: String,
    public val guid: String,
    public val name: String?,
    public val lastName: String?,
    public val contactType: String?,
    public val external_source: String?,
    public val email: String?,
    public val mobile_phone: String?,
    public val internal_contact_type: String?
  ) {
    /**
     * Writes the shared fields again and then the Contact-only ones, in the same order as FIELDS.
     */
    fun marshaller(): ResponseFieldMarshaller {
      return ResponseFieldMarshaller.invoke { writer ->
        writer.writeString(FIELDS[0], __typename)
        writer.writeCustom(FIELDS[1] as ResponseField.CustomTypeField, id)
        writer.writeCustom(FIELDS[2] as ResponseField.CustomTypeField, guid)
        writer.writeString(FIELDS[3], name)
        writer.writeString(FIELDS[4], lastName)
        writer.writeString(FIELDS[5], contactType)
        writer.writeString(FIELDS[6], external_source)
        writer.writeString(FIELDS[7], email)
        writer.writeString(FIELDS[8], mobile_phone)
        writer.writeString(FIELDS[9], internal_contact_type)
      }
    }

    companion object AsContactCompanion {
      private val FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forCustomType("id", "id", null, false, FieldDataType.ID, null),
          ResponseField.forCustomType("guid", "guid", null, false, FieldDataType.ID, null),
          ResponseField.forString("name", "name", null, true, null),
          ResponseField.forString("lastName", "lastName", null, true, null),
          ResponseField.forString("contactType", "contactType", null, true, null),
          ResponseField.forString("external_source", "external_source", null, true, null),
          ResponseField.forString("email", "email", null, true, null),
          ResponseField.forString("mobile_phone", "mobile_phone", null, true, null),
          ResponseField.forString("internal_contact_type", "internal_contact_type", null, true, null)
      )

      /**
       * Only __typename, id and guid are required. Each of the seven string fields after them may
       * be null.
       */
      fun map(reader: ResponseReader): AsContact {
        return AsContact(
            reader.readString(FIELDS[0])!!,
            reader.readCustomType<String>(FIELDS[1] as ResponseField.CustomTypeField)!!,
            reader.readCustomType<String>(FIELDS[2] as ResponseField.CustomTypeField)!!,
            reader.readString(FIELDS[3]),
            reader.readString(FIELDS[4]),
            reader.readString(FIELDS[5]),
            reader.readString(FIELDS[6]),
            reader.readString(FIELDS[7]),
            reader.readString(FIELDS[8]),
            reader.readString(FIELDS[9])
      )}
    }
  }

  companion object ExternalContactsQueryCompanion {
    /**
     * The ${'$'} sequences give literal dollar signs, so $search and the others reach the server
     * as GraphQL variables rather than Kotlin string templates. The text is minified once, when
     * the companion is initialized.
     */
    private val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify("query externalContacts(${'$'}search: String, ${'$'}first: Int, ${'$'}after: String, ${'$'}guid: ID) {\n" +
            "  contacts(search: ${'$'}search, first: ${'$'}first, after: ${'$'}after, guid: ${'$'}guid, source: \"Surefire\", type: [CONTACT]) {\n" +
            "    __typename\n" +
            "    filteredTotal\n" +
            "    pageInfo {\n" +
            "      __typename\n" +
            "      endCursor\n" +
            "      startCursor\n" +
            "      hasNextPage\n" +
            "      hasPreviousPage\n" +
            "    }\n" +
            "    edges {\n" +
            "      __typename\n" +
            "      node {\n" +
            "        __typename\n" +
            "        id\n" +
            "        guid\n" +
            "        name\n" +
            "        lastName\n" +
            "        contactType\n" +
            "        ... on Contact {\n" +
            "          external_source\n" +
            "          email\n" +
            "          mobile_phone\n" +
            "          internal_contact_type\n" +
            "        }\n" +
            "      }\n" +
            "    }\n" +
            "  }\n" +
            "}")

    /**
     * The name returned here must match the name given after the query keyword in QUERY_DOCUMENT.
     */
    private val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "externalContacts"
    }
  }
}
