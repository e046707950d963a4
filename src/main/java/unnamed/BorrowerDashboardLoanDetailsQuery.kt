/*
 * Describes a GraphQL query that fetches the dashboard items for one loan, identified by loanGuid,
 * for the Apollo runtime. The query object supplies the document, name and operation id, and it
 * composes request bodies and parses responses through Apollo helpers that call back into
 * responseFieldMapper(). Parsing runs from BorrowerDashboardLoanDetailsFieldMapper to
 * BorrowerDashboardLoanDetailsData.map. That reads each list element through
 * DashboardLoanDetail.map, which reads __typename and then hands the same reader to Fragments.map
 * to build a BorrowerDashboardItemsFragment. The marshallers run the reverse path: they write the
 * list, then each item's typename, then the fragment's own fields.
 */
package unnamed

import app.loan.BorrowerDashboardItemsFragment
import app.loan3.FieldDataType
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Query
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

/**
 * Equality, hashing and toString depend only on loanGuid, so two instances built with the same
 * loanGuid are equal and hash alike.
 */
class BorrowerDashboardLoanDetailsQuery(
  val loanGuid: String
) : Query<BorrowerDashboardLoanDetailsQuery.BorrowerDashboardLoanDetailsData, BorrowerDashboardLoanDetailsQuery.BorrowerDashboardLoanDetailsData, Operation.Variables> {
  /**
   * Returned unchanged; the request composer uses it when it builds a body with autoPersistQueries
   * set to true.
   */
  override fun operationId(): String = "a0ac96f26b9ea904a15ff6ab8546c7184112afe5204c519e341500b5e65583ab"

  override fun queryDocument(): String = QUERY_DOCUMENT

  /**
   * The byte-string overloads and the default-adapter overloads all lead into this one, so every
   * parse ends in SimpleOperationResponseParser, which builds the data through
   * responseFieldMapper().
   */
  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters) = SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters) = parse(Buffer().write(byteString), scalarTypeAdapters)
  override fun parse(source: BufferedSource) = parse(source, ScalarTypeAdapters.DEFAULT)
  override fun parse(byteString: ByteString) = parse(byteString, ScalarTypeAdapters.DEFAULT)
  /**
   * The default body uses autoPersistQueries false and withQueryDocument true, so the full
   * minified document is sent; the three-argument overload is the way to choose other settings.
   */
  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters) = OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)
  override fun composeRequestBody() = composeRequestBody(ScalarTypeAdapters.DEFAULT)
  override fun name(): OperationName = OPERATION_NAME

  override fun composeRequestBody(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

  /**
   * Data and the wrapped result are the same type, so the value is passed through unchanged, null
   * included.
   */
  override fun wrapData(`data`: BorrowerDashboardLoanDetailsData?): BorrowerDashboardLoanDetailsData? = data

  override fun variables(): Operation.Variables = variables

  override fun responseFieldMapper(): ResponseFieldMapper<BorrowerDashboardLoanDetailsData> = BorrowerDashboardLoanDetailsFieldMapper()

  /**
   * Built once per query instance; valueMap and the marshaller read loanGuid from the enclosing
   * query each time they are called.
   */
  @Transient
  private val variables: Operation.Variables = object : Operation.Variables() {
    override fun marshaller(): InputFieldMarshaller = BorrowerDashboardLoanDetailsQuery.BorrowerDashboardLoanDetailsVariablesWriter(this@BorrowerDashboardLoanDetailsQuery)

    // For a query built with "abc", this yields {loanGuid=abc}; the key must match the $loanGuid
    // variable in QUERY_DOCUMENT and the variableName in the Data field's argument map.
    override fun valueMap(): Map<String, Any> {
      val result = LinkedHashMap<String, Any>()
      result["loanGuid"] = loanGuid
      return result
    }
  }

  override fun toString(): String = "BorrowerDashboardLoanDetailsQuery(loanGuid=$loanGuid)"

  override fun hashCode(): Int = loanGuid.hashCode()

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is BorrowerDashboardLoanDetailsQuery) return false
    if (loanGuid != other.loanGuid) return false
    return true
  }

  class BorrowerDashboardLoanDetailsVariablesWriter(
    private val query: BorrowerDashboardLoanDetailsQuery
  ) : InputFieldMarshaller {
    override fun marshal(writer: InputFieldWriter) {
      // writeCustom sends loanGuid as the ID scalar declared for $loanGuid, so its encoding goes
      // through whatever adapter the ScalarTypeAdapters hold for FieldDataType.ID.
      writer.writeCustom("loanGuid", FieldDataType.ID, query.loanGuid)
    }
  }

  class BorrowerDashboardLoanDetailsData(
    /**
     * Dashboard details for a given loan
     */
    val dashboardLoanDetails: List<DashboardLoanDetail>
  ) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
      override fun marshal(writer: ResponseWriter) {
        // Each detail writes itself as an object through its own marshaller, so the output keeps
        // the order of dashboardLoanDetails; the value?. check only covers the lambda's nullable
        // parameter.
        writer.writeList(FIELDS[0], dashboardLoanDetails) { `value`, listItemWriter ->
          value?.forEach {
            listItemWriter.writeObject(it.marshaller())
          }
        }
      }
    }

    override fun toString(): String = "Data(dashboardLoanDetails=$dashboardLoanDetails)"

    override fun hashCode(): Int = dashboardLoanDetails.hashCode()

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is BorrowerDashboardLoanDetailsData) return false
      if (dashboardLoanDetails != other.dashboardLoanDetails) return false
      return true
    }

    companion object Companion {
      /**
       * One field, whose response key and name are both dashboardLoanDetails; its loanGuid
       * argument is bound to the $loanGuid variable, and false marks it as not optional.
       */
      private val FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forList("dashboardLoanDetails", "dashboardLoanDetails", mapOf(
          "loanGuid" to mapOf(
            "kind" to "Variable",
            "variableName" to "loanGuid"
          )
        ), false, null)
      )

      /**
       * Each element is read as an object through DashboardLoanDetail.map. The !! on the list and
       * on each element make a null list or a null element throw NullPointerException instead of
       * giving a null-filled list. A response holding three items gives three DashboardLoanDetail
       * values in the same order.
       */
      fun map(reader: ResponseReader): BorrowerDashboardLoanDetailsData {
        return BorrowerDashboardLoanDetailsData(
          dashboardLoanDetails = reader.readList(FIELDS[0]) { listItemReader ->
            listItemReader.readObject { reader ->
              DashboardLoanDetail.map(reader)
            }
          }!!.map { it!! }
        )
      }
    }
  }

  /**
   * Apollo gets this through responseFieldMapper(); it only delegates to the Data companion's map.
   */
  class BorrowerDashboardLoanDetailsFieldMapper : ResponseFieldMapper<BorrowerDashboardLoanDetailsData> {
    override fun map(responseReader: ResponseReader): BorrowerDashboardLoanDetailsData =
        BorrowerDashboardLoanDetailsData.map(responseReader)
  }

  /**
   * One element of the result: the union type name the server reports, plus the fragment data read
   * from the same object.
   */
  class DashboardLoanDetail(
    val typename: String,
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
      override fun marshal(writer: ResponseWriter) {
        // The typename is written before the fragment, the same order that map reads them in.
        writer.writeString(FIELDS[0], typename)
        fragments.marshaller().marshal(writer)
      }
    }

    override fun toString(): String = "DashboardLoanDetail(__typename=$typename, fragments=$fragments)"

    /**
     * Combines the two property hashes with the usual 31 multiplier, which stays consistent with
     * equals comparing the same two properties.
     */
    override fun hashCode(): Int {
      var result = typename.hashCode()
      result = 31 * result + fragments.hashCode()
      return result
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is DashboardLoanDetail) return false
      if (typename != other.typename) return false
      if (fragments != other.fragments) return false
      return true
    }

    class Fragments(
      val borrowerDashboardItemsFragment: BorrowerDashboardItemsFragment
    ) {
      fun marshaller(): ResponseFieldMarshaller = object : ResponseFieldMarshaller {
        override fun marshal(writer: ResponseWriter) {
          // writeFragment puts the fragment's fields into the current object rather than into a
          // nested one, matching the inline spread of BorrowerDashboardItemsFragment in the query.
          writer.writeFragment(borrowerDashboardItemsFragment.marshaller)
        }
      }

      override fun toString(): String = "Fragments(borrowerDashboardItemsFragment=$borrowerDashboardItemsFragment)"

      override fun hashCode(): Int = borrowerDashboardItemsFragment.hashCode()

      override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Fragments) return false
        if (borrowerDashboardItemsFragment != other.borrowerDashboardItemsFragment) return false
        return true
      }

      companion object Companion {
        /**
         * A fragment entry keyed on __typename with no type conditions, so readFragment reads the
         * fragment whatever the element's typename is.
         */
        private val FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forFragment("__typename", "__typename", null)
        )

        /**
         * The !! makes a null from readFragment throw instead of building Fragments without its
         * one required member.
         */
        fun map(reader: ResponseReader): Fragments {
          val fragment = reader.readFragment(FIELDS[0]) { reader ->
            BorrowerDashboardItemsFragment(reader)
          }!!
          return Fragments(
            borrowerDashboardItemsFragment = fragment
          )
        }
      }
    }

    companion object Companion {
      /**
       * map and the marshaller use FIELDS[0], a required String field named __typename.
       */
      private val FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("__typename", "__typename", null, false, null)
      )

      /**
       * The reader sits on one list element. The typename is read first, and !! makes a missing
       * value throw. The same reader then goes to Fragments.map, so the fragment's fields come
       * from that same element.
       */
      fun map(reader: ResponseReader): DashboardLoanDetail {
        return DashboardLoanDetail(
          typename = reader.readString(FIELDS[0])!!,
          fragments = DashboardLoanDetail.Fragments.map(reader)
        )
      }
    }
  }

  /**
   * Holds the constants that every instance returns from queryDocument() and name().
   */
  companion object BorrowerDashboardLoanDetailsCompanion {
    /**
     * Minified once at class load; the document must stay in step with the hash returned by operationId().
     */
    val QUERY_DOCUMENT: String =
        QueryDocumentMinifier.minify("query borrowerDashboardLoanDetails(\$loanGuid: ID!) {\n  dashboardLoanDetails(loanGuid:\$loanGuid) {\n    __typename\n    ...BorrowerDashboardItemsFragment\n  }\n}\nfragment BorrowerDashboardItemsFragment on DashboardDetailsUnion {\n  __typename\n  ...TaskCardFragment\n  ...TasklistGroupFragment\n  ...ZeroStateCardFragment\n  ...SmallButtonFragment\n  ...TitleFragment\n  ...SpacerFragment\n  ...ExpansionPanelFragment\n  ...AddDocPaneFragment\n  ...FolderHeaderFragment\n  ...DocumentFragment\n  ...DocumentDraftsFragment\n  ...QuickLinkCardFragment\n}\nfragment TaskCardFragment on TaskCard {\n  __typename\n  title\n  subtitle\n  taskCardFragmentIcon: icon\n  accentColor\n  action\n  taskCardFragmentActionIcon: actionIcon\n  guid\n  guidType\n  activationRoute\n  taskDetail {\n    __typename\n    ...LoanDetailsDisclosuresFragment\n  }\n  unactionableText\n}\nfragment TasklistGroupFragment on TaskGroup {\n  __typename\n  incompleteTasksTitle\n  completeTasksTitle\n  incompleteTasks {\n    __typename\n    ...TaskCardFragment\n    ...ZeroStateCardFragment\n    ...SpacerFragment\n  }\n  completeTasks {\n    __typename\n    ...TaskCardFragment\n    ...ZeroStateCardFragment\n    ...SpacerFragment\n  }\n}\nfragment ZeroStateCardFragment on ZeroStateCard {\n  __typename\n  title\n  subtitle\n  primaryColor\n  image\n}\nfragment SmallButtonFragment on SmallButton {\n  __typename\n  title\n  icon\n  action\n  actionIcon\n  wrapInCard\n  style\n  cardColor\n}\nfragment TitleFragment on Title {\n  __typename\n  title\n  headingLevel\n  count\n  countColor\n}\nfragment SpacerFragment on Spacer {\n  __typename\n  space\n}\nfragment ExpansionPanelFragment on ExpansionPanel {\n  __typename\n  style\n  panelTitle {\n    __typename\n    ...TitleFragment\n  }\n  cards {\n    __typename\n    ...ExpansionCardFragment\n  }\n}\nfragment AddDocPaneFragment on AddDocPane {\n  __typename\n  addDocPaneIcon: icon\n  text\n  action\n}\nfragment FolderHeaderFragment on FolderHeader {\n  __typename\n  docUploadHeaderTitle: title\n  subtitle\n  subtitleColor\n  description\n}\nfragment DocumentFragment on Document {\n  __typename\n  documentGuid: guid\n  documentTitle: title\n  status\n  accentColor\n  documentAction: action\n  actionIcon\n  url\n}\nfragment DocumentDraftsFragment on DocumentDrafts {\n  __typename\n}\nfragment QuickLinkCardFragment on QuickLinkCard {\n  __typename\n  quickLinks {\n    __typename\n    title\n    action\n    actionUrl\n    launchBrowser\n  }\n}\nfragment LoanDetailsDisclosuresFragment on LoanDetailsLoanTaskUnion {\n  __typename\n  ... on DisclosureAssignment {\n    disclosuresGuid: guid\n    disclosuresName: name\n    disclosuresCompleted: completed\n    disclosuresActionType: action_type\n    disclosuresSublabel: sub_label\n    disclosuresDueAt: due_at\n    disclosuresCompletedAt: completed_at\n    disclosuresStartedAt: started_at\n    disclosureStatus: status\n    disclosuresPackage: disclosure_package {\n      __typename\n      disclosurePackageLoanGuid: loan_guid\n    }\n    disclosuresUserAssignments: user_assignments {\n      __typename\n      assignmentType: type\n      assignmentLabel: label\n      assignmentStyle: style\n    }\n    assignee {\n      __typename\n      assigneeContactType: contact_type\n      assigneefullName: full_name\n      assigneePhone: phone\n      assigneeEmail: email\n      assigneeGuid: guid\n    }\n  }\n}\nfragment ExpansionCardFragment on ExpansionCard {\n  __typename\n  cardTitle {\n    __typename\n    ...TitleFragment\n  }\n  items {\n    __typename\n    ...CardContentItemsFragment\n  }\n  footerAction\n  footerText\n}\nfragment CardContentItemsFragment on CardContentUnion {\n  __typename\n  ...TidbitFragment\n  ...DividerFragment\n  ...TitleFragment\n  ...MilestoneFragment\n  ...ZeroStateCardFragment\n}\nfragment TidbitFragment on Tidbit {\n  __typename\n  key\n  value\n  size\n}\nfragment DividerFragment on Divider {\n  __typename\n  show\n}\nfragment MilestoneFragment on Milestone {\n  __typename\n  stepNumber\n  totalSteps\n  currentStep\n  complete\n  title\n  subtitle\n}")

    /**
     * The name must match the operation name inside QUERY_DOCUMENT.
     */
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "borrowerDashboardLoanDetails"
    }
  }
}
