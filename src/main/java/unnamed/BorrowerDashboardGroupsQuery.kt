/*
 * Describes a GraphQL query that fetches the document folder of a loan as a list of groups, each
 * holding a list of items, and decodes it for the Apollo client. Unlike the optional inputs of
 * BorrowerDashboardEntriesQuery, loanId and hasDrafts are plain non-null values, so both are
 * always sent. Parsing runs Data, then Group for each group, then Item for each item. Each Item
 * hands its reader to BorrowerDashboardItemsFragment through Item.Fragments. The field table in
 * each companion drives both the reading and the marshallers that write the same shape back.
 */
package unnamed

import app.loan.BorrowerDashboardItemsFragment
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
 * The document folder of the borrower dashboard: groups of items for a loan; hasDrafts tells the server that
 * the device holds drafts, so it can place the drafts anchor.
 */
data class BorrowerDashboardGroupsQuery(
  val loanId: String,
  val hasDrafts: Boolean
) : Query<BorrowerDashboardGroupsQuery.Data, BorrowerDashboardGroupsQuery.Data, Operation.Variables> {
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    // Both keys are always present, because the properties cannot be absent and the document
    // declares String! and Boolean!. For example, BorrowerDashboardGroupsQuery("L1", false) gives
    // {loanId=L1, hasDrafts=false}.
    override fun valueMap(): Map<String, Any?> = mutableMapOf<String, Any?>().apply {
      this["loanId"] = this@BorrowerDashboardGroupsQuery.loanId
      this["hasDrafts"] = this@BorrowerDashboardGroupsQuery.hasDrafts
    }

    // Writes loanId as a JSON string and hasDrafts as a JSON boolean, in the same order as
    // valueMap.
    override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
      writer.writeString("loanId", this@BorrowerDashboardGroupsQuery.loanId)
      writer.writeBoolean("hasDrafts", this@BorrowerDashboardGroupsQuery.hasDrafts)
    }
  }

  /**
   * Identifier of QUERY_DOCUMENT; composeRequestBody adds it as the persisted-query hash when
   * autoPersistQueries is true.
   */
  override fun operationId(): String = OPERATION_ID

  override fun queryDocument(): String = QUERY_DOCUMENT

  /**
   * Data is its own wrapped type here, so the value goes through as given.
   */
  override fun wrapData(data: Data?): Data? = data

  override fun variables(): Operation.Variables = variables

  override fun name(): OperationName = OPERATION_NAME

  /**
   * Gives the parser its entry into Data.invoke for the data object of the reply.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper.invoke {
    Data(it)
  }

  /**
   * Every other parse overload ends here. The parser fills the Response with data and errors and
   * throws IOException on unreadable input.
   */
  @Throws(java.io.IOException::class)
  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
      SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

  /**
   * Byte input goes through a fresh Buffer so it can use the same streaming path.
   */
  @Throws(java.io.IOException::class)
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
      parse(Buffer().write(byteString), scalarTypeAdapters)

  /**
   * Uses ScalarTypeAdapters.DEFAULT when no adapters are passed.
   */
  @Throws(java.io.IOException::class)
  override fun parse(source: BufferedSource): Response<Data> = parse(source, ScalarTypeAdapters.DEFAULT)

  @Throws(java.io.IOException::class)
  override fun parse(byteString: ByteString): Response<Data> = parse(byteString, ScalarTypeAdapters.DEFAULT)

  /**
   * Body with the text only: autoPersistQueries false, withQueryDocument true.
   */
  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString =
      OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)

  override fun composeRequestBody(): ByteString =
      OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT)

  /**
   * Lets the caller choose the body shape; for example, true and false sends the hash without the
   * document text.
   */
  override fun composeRequestBody(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument,
      scalarTypeAdapters)

  /**
   * groups is null only when the server returns null for the list.
   */
  data class Data(
    val groups: List<Group>?
  ) : Operation.Data {
    // Each group goes out as an object through Group.marshaller; for a null list, the ?. skips the
    // loop.
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeList(RESPONSE_FIELDS[0], this@Data.groups) { values, listItemWriter ->
        values?.forEach { value -> listItemWriter.writeObject(value.marshaller()) }
      }
    }

    companion object {
      /**
       * The server argument loanGuid takes $loanId, and hasDrafts takes $hasDrafts.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forList("groups", "groups", mapOf<String, Any?>("loanGuid" to mapOf<String, Any?>("kind" to "Variable", "variableName" to "loanId"), "hasDrafts" to mapOf<String, Any?>("kind" to "Variable", "variableName" to "hasDrafts")), true, null)
      )

      operator fun invoke(reader: ResponseReader): Data = reader.run {
        // Reads each element as a Group. The map { it!! } throws NullPointerException as soon as
        // it meets a null group, so a reply such as [group, null] does not parse.
        val groups = readList<Group>(RESPONSE_FIELDS[0]) { reader ->
          reader.readObject<Group> { reader ->
            Group(reader)
          }
        }?.map { it!! }
        Data(
          groups = groups
        )
      }
    }
  }

  /**
   * One group of the folder; items may be null, and __typename defaults to the schema type name
   * when a Group is built by hand.
   */
  data class Group(
    val __typename: String = "DashboardGroup",
    val items: List<Item>?
  ) {
    /**
     * Writes __typename and then the items list, each item as its own object, matching the order
     * in which invoke reads them.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Group.__typename)
      writer.writeList(RESPONSE_FIELDS[1], this@Group.items) { values, listItemWriter ->
        values?.forEach { value -> listItemWriter.writeObject(value.marshaller()) }
      }
    }

    companion object {
      /**
       * items takes no arguments (null) and is optional (true), so a null list is accepted.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forList("items", "items", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): Group = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        // Items get the same treatment as groups. Each is read as an Item, and a null element
        // fails at the !!, so a group with items [item, null] throws. A group whose items field is
        // null keeps items = null.
        val items = readList<Item>(RESPONSE_FIELDS[1]) { reader ->
          reader.readObject<Item> { reader ->
            Item(reader)
          }
        }?.map { it!! }
        Group(
          __typename = __typename,
          items = items
        )
      }
    }
  }

  /**
   * One element of the union. Only __typename is a field here; everything else arrives through the
   * fragment.
   */
  data class Item(
    val __typename: String = "DashboardDetailsUnion",
    val fragments: Fragments
  ) {
    /**
     * Fragment fields go into the same writer after __typename, so each item stays a single flat
     * object.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Item.__typename)
      this@Item.fragments.marshaller().marshal(writer)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null)
      )

      /**
       * __typename and the fragment come from one reader, with the fragment reading its fields off
       * the same JSON object.
       */
      operator fun invoke(reader: ResponseReader): Item = reader.run {
        // The !! rejects an item that has no __typename.
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val fragments = Fragments(reader)
        Item(
          __typename = __typename,
          fragments = fragments
        )
      }
    }

    data class Fragments(
      val borrowerDashboardItemsFragment: BorrowerDashboardItemsFragment
    ) {
      /**
       * writeFragment puts the fragment's fields straight into the enclosing object.
       */
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeFragment(this@Fragments.borrowerDashboardItemsFragment.marshaller)
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forFragment("__typename", "__typename", null)
        )

        /**
         * readFragment builds BorrowerDashboardItemsFragment from the reader. The !! turns a null
         * into a NullPointerException, so every Item that parses carries a fragment.
         */
        operator fun invoke(reader: ResponseReader): Fragments = reader.run {
          val borrowerDashboardItemsFragment = readFragment<BorrowerDashboardItemsFragment>(RESPONSE_FIELDS[0]) { reader ->
            BorrowerDashboardItemsFragment(reader)
          }!!
          Fragments(borrowerDashboardItemsFragment = borrowerDashboardItemsFragment)
        }
      }
    }
  }

  companion object {
    const val OPERATION_ID: String = "e24df8c2cbe943486a1bc5e52c15f35ee0a3654bca54e77796c8f6e009c6feec"

    /**
     * Unlike the entries query, the variables here are non-null (String!, Boolean!), and items
     * sits one level down, inside each group. The fragment definitions repeat those of
     * BorrowerDashboardEntriesQuery, because GraphQL requires every fragment spread in a document
     * to be defined in that document. Aliased fields such as addDocPaneIcon: icon or
     * docUploadHeaderTitle: title come back under the alias.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
      """
      query BorrowerDashboardGroups(${'$'}loanId: String!, ${'$'}hasDrafts: Boolean!) {
        groups(loanGuid: ${'$'}loanId, hasDrafts: ${'$'}hasDrafts) {
          __typename
          items {
            __typename
            ...BorrowerDashboardItemsFragment
          }
        }
      }
      fragment BorrowerDashboardItemsFragment on DashboardDetailsUnion {
        __typename
        ...TaskCardFragment
        ...TasklistGroupFragment
        ...ZeroStateCardFragment
        ...SmallButtonFragment
        ...TitleFragment
        ...SpacerFragment
        ...ExpansionPanelFragment
        ...AddDocPaneFragment
        ...FolderHeaderFragment
        ...DocumentFragment
        ...DocumentDraftsFragment
        ...QuickLinkCardFragment
      }
      fragment TaskCardFragment on TaskCard {
        __typename
        title
        subtitle
        taskCardFragmentIcon: icon
        accentColor
        action
        taskCardFragmentActionIcon: actionIcon
        guid
        guidType
        activationRoute
        taskDetail {
          __typename
          ...LoanDetailsDisclosuresFragment
        }
        unactionableText
      }
      fragment TasklistGroupFragment on TaskGroup {
        __typename
        incompleteTasksTitle
        completeTasksTitle
        incompleteTasks {
          __typename
          ...TaskCardFragment
          ...ZeroStateCardFragment
          ...SpacerFragment
        }
        completeTasks {
          __typename
          ...TaskCardFragment
          ...ZeroStateCardFragment
          ...SpacerFragment
        }
      }
      fragment ZeroStateCardFragment on ZeroStateCard {
        __typename
        title
        subtitle
        primaryColor
        image
      }
      fragment SmallButtonFragment on SmallButton {
        __typename
        title
        icon
        action
        actionIcon
        wrapInCard
        style
        cardColor
      }
      fragment TitleFragment on Title {
        __typename
        title
        headingLevel
        count
        countColor
      }
      fragment SpacerFragment on Spacer {
        __typename
        space
      }
      fragment ExpansionPanelFragment on ExpansionPanel {
        __typename
        style
        panelTitle {
          __typename
          ...TitleFragment
        }
        cards {
          __typename
          ...ExpansionCardFragment
        }
      }
      fragment AddDocPaneFragment on AddDocPane {
        __typename
        addDocPaneIcon: icon
        text
        action
      }
      fragment FolderHeaderFragment on FolderHeader {
        __typename
        docUploadHeaderTitle: title
        subtitle
        subtitleColor
        description
      }
      fragment DocumentFragment on Document {
        __typename
        documentGuid: guid
        documentTitle: title
        status
        accentColor
        documentAction: action
        actionIcon
        url
      }
      fragment DocumentDraftsFragment on DocumentDrafts {
        __typename
      }
      fragment QuickLinkCardFragment on QuickLinkCard {
        __typename
        quickLinks {
          __typename
          title
          action
          actionUrl
          launchBrowser
        }
      }
      fragment LoanDetailsDisclosuresFragment on LoanDetailsLoanTaskUnion {
        __typename
        ... on DisclosureAssignment {
          disclosuresGuid: guid
          disclosuresName: name
          disclosuresCompleted: completed
          disclosuresActionType: action_type
          disclosuresSublabel: sub_label
          disclosuresDueAt: due_at
          disclosuresCompletedAt: completed_at
          disclosuresStartedAt: started_at
          disclosureStatus: status
          disclosuresPackage: disclosure_package {
            __typename
            disclosurePackageLoanGuid: loan_guid
          }
          disclosuresUserAssignments: user_assignments {
            __typename
            assignmentType: type
            assignmentLabel: label
            assignmentStyle: style
          }
          assignee {
            __typename
            assigneeContactType: contact_type
            assigneefullName: full_name
            assigneePhone: phone
            assigneeEmail: email
            assigneeGuid: guid
          }
        }
      }
      fragment ExpansionCardFragment on ExpansionCard {
        __typename
        cardTitle {
          __typename
          ...TitleFragment
        }
        items {
          __typename
          ...CardContentItemsFragment
        }
        footerAction
        footerText
      }
      fragment CardContentItemsFragment on CardContentUnion {
        __typename
        ...TidbitFragment
        ...DividerFragment
        ...TitleFragment
        ...MilestoneFragment
        ...ZeroStateCardFragment
      }
      fragment TidbitFragment on Tidbit {
        __typename
        key
        value
        size
      }
      fragment DividerFragment on Divider {
        __typename
        show
      }
      fragment MilestoneFragment on Milestone {
        __typename
        stepNumber
        totalSteps
        currentStep
        complete
        title
        subtitle
      }
      """.trimIndent()
    )

    /**
     * Name sent as the operation name; it matches the query name in QUERY_DOCUMENT.
     */
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "BorrowerDashboardGroups"
    }
  }
}
