/*
 * Requests the dashboard sections for a loan, loan application or user from a GraphQL server
 * through Apollo, and turns the JSON reply into nested data classes. The query object carries
 * three optional inputs. Its variables object turns the defined ones into the request's variables,
 * and composeRequestBody joins those with QUERY_DOCUMENT. On the way back, parse hands the reply
 * to SimpleOperationResponseParser, which calls responseFieldMapper, and that builds Data, then
 * each Section, each Item and its Fragments from the same ResponseReader. The marshaller methods
 * walk the same tree in the other direction, writing each field under the RESPONSE_FIELDS entry it
 * was read from.
 */
package unnamed

import app.loan.BorrowerDashboardItemsFragment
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
 * The main borrower dashboard: its sections of items for a loan or a loan application of the user.
 */
data class BorrowerDashboardItemsQuery(
  val loanId: Input<String> = Input.absent(),
  val loanApplicationId: Input<String> = Input.absent(),
  val userId: Input<String> = Input.absent()
) : Query<BorrowerDashboardItemsQuery.Data, BorrowerDashboardItemsQuery.Data, Operation.Variables> {
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    // Only inputs marked defined get a key, so Input.absent() leaves the key out entirely, while a
    // defined input holding null sends an explicit null. Example: loanId = Input.optional("L1")
    // with the other two absent gives the map {loanId=L1}.
    override fun valueMap(): Map<String, Any?> = mutableMapOf<String, Any?>().apply {
      if (this@BorrowerDashboardItemsQuery.loanId.defined) {
        this["loanId"] = this@BorrowerDashboardItemsQuery.loanId.value
      }
      if (this@BorrowerDashboardItemsQuery.loanApplicationId.defined) {
        this["loanApplicationId"] = this@BorrowerDashboardItemsQuery.loanApplicationId.value
      }
      if (this@BorrowerDashboardItemsQuery.userId.defined) {
        this["userId"] = this@BorrowerDashboardItemsQuery.userId.value
      }
    }

    // Writes the same keys, in the same order and under the same defined checks as valueMap, so
    // the written variables and the map stay in step. A change to one must be mirrored in the
    // other.
    override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
      if (this@BorrowerDashboardItemsQuery.loanId.defined) {
        writer.writeString("loanId", this@BorrowerDashboardItemsQuery.loanId.value)
      }
      if (this@BorrowerDashboardItemsQuery.loanApplicationId.defined) {
        writer.writeString("loanApplicationId", this@BorrowerDashboardItemsQuery.loanApplicationId.value)
      }
      if (this@BorrowerDashboardItemsQuery.userId.defined) {
        writer.writeString("userId", this@BorrowerDashboardItemsQuery.userId.value)
      }
    }
  }

  /**
   * Returns the same fixed identifier for every instance, whatever the inputs; only the variables
   * differ between requests.
   */
  override fun operationId(): String = OPERATION_ID

  override fun queryDocument(): String = QUERY_DOCUMENT

  /**
   * Data is both the raw and the wrapped type of this Query, so nothing is wrapped and a null
   * result stays null.
   */
  override fun wrapData(data: Data?): Data? = data

  override fun variables(): Operation.Variables = variables

  override fun name(): OperationName = OPERATION_NAME

  /**
   * Entry point for reading a reply: the parser calls this with a reader positioned on the data
   * object, and Data(it) reads the whole tree from there.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper.invoke {
    Data(it)
  }

  /**
   * All four parse overloads end here. The ByteString forms first copy the bytes into a fresh okio
   * Buffer, and the forms without adapters use ScalarTypeAdapters.DEFAULT.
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
   * Both short forms pass autoPersistQueries = false and withQueryDocument = true, so the body
   * carries the full QUERY_DOCUMENT text along with the variables.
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
   * Root of the reply. sections is null when the reply gives null for it, and an empty list stays
   * empty.
   */
  data class Data(
    val sections: List<Section>?
  ) : Operation.Data {
    // Writes sections back under RESPONSE_FIELDS[0]. A null list writes null for the field, and
    // each section writes itself through its own marshaller.
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeList(RESPONSE_FIELDS[0], this@Data.sections) { values, listItemWriter ->
        values?.forEach { value -> listItemWriter.writeObject(value.marshaller()) }
      }
    }

    companion object {
      /**
       * The arguments map binds the server arguments loanGuid, loanAppGuid and userGuid to the
       * loanId, loanApplicationId and userId variables, matching the sections call in
       * QUERY_DOCUMENT. The trailing true marks the list optional.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forList("sections", "sections", mapOf<String, Any?>("loanGuid" to mapOf<String, Any?>("kind" to "Variable", "variableName" to "loanId"), "loanAppGuid" to mapOf<String, Any?>("kind" to "Variable", "variableName" to "loanApplicationId"), "userGuid" to mapOf<String, Any?>("kind" to "Variable", "variableName" to "userId")), true, null)
      )

      operator fun invoke(reader: ResponseReader): Data = reader.run {
        // Each list entry is read as an object into a Section. The map { it!! } turns
        // List<Section?> into List<Section>, so a null entry inside the list throws
        // NullPointerException, while a null list just yields null.
        val sections = readList<Section>(RESPONSE_FIELDS[0]) { reader ->
          reader.readObject<Section> { reader ->
            Section(reader)
          }
        }?.map { it!! }
        Data(
          sections = sections
        )
      }
    }
  }

  /**
   * The DashboardSection default for __typename applies only when a Section is built by hand; the
   * reader always passes the value it reads.
   */
  data class Section(
    val __typename: String = "DashboardSection",
    val items: List<Item>?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Section.__typename)
      writer.writeList(RESPONSE_FIELDS[1], this@Section.items) { values, listItemWriter ->
        values?.forEach { value -> listItemWriter.writeObject(value.marshaller()) }
      }
    }

    companion object {
      /**
       * __typename is declared non-optional and items optional, which is why invoke forces the
       * first with !! and leaves the second nullable.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forList("items", "items", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): Section = reader.run {
        // A missing or null __typename throws NullPointerException here and aborts the whole
        // parse.
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val items = readList<Item>(RESPONSE_FIELDS[1]) { reader ->
          reader.readObject<Item> { reader ->
            Item(reader)
          }
        }?.map { it!! }
        Section(
          __typename = __typename,
          items = items
        )
      }
    }
  }

  /**
   * One dashboard entry: its concrete type name plus the fields of BorrowerDashboardItemsFragment,
   * read from the same JSON object.
   */
  data class Item(
    val __typename: String = "DashboardDetailsUnion",
    val fragments: Fragments
  ) {
    /**
     * The fragment's fields are written into this same writer, not into a nested object, mirroring
     * how invoke reads them from this item's own reader.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Item.__typename)
      this@Item.fragments.marshaller().marshal(writer)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): Item = reader.run {
        // __typename is read first. Fragments then reads from the same reader, so the item and its
        // fragment share one JSON object.
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val fragments = Fragments(reader)
        Item(
          __typename = __typename,
          fragments = fragments
        )
      }
    }

    /**
     * Holds the fragment data for one item. The fragment is non-null, so every item in the reply
     * must produce one.
     */
    data class Fragments(
      val borrowerDashboardItemsFragment: BorrowerDashboardItemsFragment
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeFragment(this@Fragments.borrowerDashboardItemsFragment.marshaller)
      }

      companion object {
        /**
         * The fragment field lists no conditions, and the result of readFragment below is forced
         * with !!, so a null fragment for any item throws NullPointerException.
         */
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forFragment("__typename", "__typename", null)
        )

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
    const val OPERATION_ID: String = "789d094f2a3baeee844f1448a86c2fe0bc4e01976c4000e11bf1eea67f17930d"

    /**
     * QueryDocumentMinifier compacts the text once, when the companion object is initialized.
     * Every fragment the query spreads, directly or nested, must be defined in this same string.
     * Aliases such as documentGuid: guid decide the JSON keys the reply uses, so any reader of
     * those fields must use the alias names.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
      """
      query BorrowerDashboardItems(${'$'}loanId: String, ${'$'}loanApplicationId: String, ${'$'}userId: String) {
        sections(loanGuid: ${'$'}loanId, loanAppGuid: ${'$'}loanApplicationId, userGuid: ${'$'}userId) {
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
     * Its name() must match the operation name after query in QUERY_DOCUMENT.
     */
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "BorrowerDashboardItems"
    }
  }
}
