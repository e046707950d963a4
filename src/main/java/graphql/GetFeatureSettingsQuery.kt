/*
 * Describes the GetFeatureSettings GraphQL query to the Apollo client. The query takes no
 * variables, sends its minified document and maps the response into a tree of data classes. Data
 * holds the settings object, and Settings holds seven groups, each reading its fields through a
 * RESPONSE_FIELDS table and writing them back with a marshaller. Every field is declared required,
 * and each reader asserts it with !!, so a response missing any value fails the whole parse. The
 * parse and composeRequestBody overloads each end in one library call, with the default scalar
 * adapters filled in where none are given.
 */
package graphql

import app.contact.CrmStatus
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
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
 * The servicer's feature settings for the signed-in user (features, analytics, origination, automated
 * underwriting, CRM sync, asset verification and chat), stored as session flags after sign-in.
 */
class GetFeatureSettingsQuery : Query<GetFeatureSettingsQuery.Data, GetFeatureSettingsQuery.Data, Operation.Variables> {
  /**
   * Returns the fixed id kept in the companion object. It travels with the request and, when
   * persisted queries are used, stands in for the document.
   */
  override fun operationId(): String = OPERATION_ID

  /**
   * The minified query text from the companion object.
   */
  override fun queryDocument(): String = QUERY_DOCUMENT

  /**
   * Data is both the parsed type and the wrapped type, so wrapping hands it back unchanged, null
   * included.
   */
  override fun wrapData(data: Data?): Data? = data

  /**
   * The query has no arguments, so it returns the shared empty variables.
   */
  override fun variables(): Operation.Variables = Operation.EMPTY_VARIABLES

  override fun name(): OperationName = OPERATION_NAME

  /**
   * Apollo calls this with a reader over the response's data object. Data(it) then builds the
   * whole tree through the nested invoke operators.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper.invoke {
    Data(it)
  }

  /**
   * Parses a complete response from the source, data and errors alike, using the mapper above.
   */
  @Throws(java.io.IOException::class)
  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
      SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

  /**
   * Wraps the bytes in an okio Buffer and parses them through the source overload.
   */
  @Throws(java.io.IOException::class)
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
      parse(Buffer().write(byteString), scalarTypeAdapters)

  /**
   * Uses the default adapters. No field here is a custom scalar; the one enum is read and written
   * as a string.
   */
  @Throws(java.io.IOException::class)
  override fun parse(source: BufferedSource): Response<Data> = parse(source, ScalarTypeAdapters.DEFAULT)

  /**
   * Bytes with the default adapters, parsed through the overloads above.
   */
  @Throws(java.io.IOException::class)
  override fun parse(byteString: ByteString): Response<Data> = parse(byteString, ScalarTypeAdapters.DEFAULT)

  /**
   * false and true mean: not an automatically persisted query, and with the document text in the
   * body.
   */
  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString =
      OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)

  /**
   * The same body as above, with the default adapters.
   */
  override fun composeRequestBody(): ByteString =
      OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT)

  /**
   * Lets the caller choose both flags. The two overloads above fix them at false and true.
   */
  override fun composeRequestBody(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument,
      scalarTypeAdapters)

  /**
   * The response's data object: one required settings field.
   */
  data class Data(
    val settings: Settings
  ) : Operation.Data {
    // Writes settings back as a nested object under the same key it is read from.
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeObject(RESPONSE_FIELDS[0], this@Data.settings.marshaller())
    }

    companion object {
      /**
       * One slot; optional false marks settings as required.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forObject("settings", "settings", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): Data = reader.run {
        // readObject gives null when the response holds no settings. The !! makes that a parse
        // failure rather than a Data without settings.
        val settings = readObject<Settings>(RESPONSE_FIELDS[0]) { reader ->
          Settings(reader)
        }!!
        Data(
          settings = settings
        )
      }
    }
  }

  /**
   * The settings object: the typename and seven required groups, in the order the query document
   * selects them.
   */
  data class Settings(
    val __typename: String = "Settings",
    val featureSettings: FeatureSettings,
    val analyticsSettings: AnalyticsSettings,
    val obSettings: ObSettings,
    val ausSettings: AusSettings,
    val hermesSettings: HermesSettings,
    val voaSettings: VoaSettings,
    val chatSettings: ChatSettings
  ) {
    /**
     * Each group is written as its own nested object, in the slot order the reader uses.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Settings.__typename)
      writer.writeObject(RESPONSE_FIELDS[1], this@Settings.featureSettings.marshaller())
      writer.writeObject(RESPONSE_FIELDS[2], this@Settings.analyticsSettings.marshaller())
      writer.writeObject(RESPONSE_FIELDS[3], this@Settings.obSettings.marshaller())
      writer.writeObject(RESPONSE_FIELDS[4], this@Settings.ausSettings.marshaller())
      writer.writeObject(RESPONSE_FIELDS[5], this@Settings.hermesSettings.marshaller())
      writer.writeObject(RESPONSE_FIELDS[6], this@Settings.voaSettings.marshaller())
      writer.writeObject(RESPONSE_FIELDS[7], this@Settings.chatSettings.marshaller())
    }

    companion object {
      /**
       * Slot 0 is the typename, and slots 1 to 7 hold the groups in constructor order. invoke and
       * marshaller both index by these positions, so reordering the table alone mixes up the
       * groups.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forObject("featureSettings", "featureSettings", null, false, null),
        ResponseField.forObject("analyticsSettings", "analyticsSettings", null, false, null),
        ResponseField.forObject("obSettings", "obSettings", null, false, null),
        ResponseField.forObject("ausSettings", "ausSettings", null, false, null),
        ResponseField.forObject("hermesSettings", "hermesSettings", null, false, null),
        ResponseField.forObject("voaSettings", "voaSettings", null, false, null),
        ResponseField.forObject("chatSettings", "chatSettings", null, false, null)
      )

      /**
       * Reads the typename, then each group through that group's invoke, with a reader scoped to
       * the group's object.
       */
      operator fun invoke(reader: ResponseReader): Settings = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        // Each group is asserted non-null, so one missing group fails the read of all settings.
        val featureSettings = readObject<FeatureSettings>(RESPONSE_FIELDS[1]) { reader ->
          FeatureSettings(reader)
        }!!
        val analyticsSettings = readObject<AnalyticsSettings>(RESPONSE_FIELDS[2]) { reader ->
          AnalyticsSettings(reader)
        }!!
        val obSettings = readObject<ObSettings>(RESPONSE_FIELDS[3]) { reader ->
          ObSettings(reader)
        }!!
        val ausSettings = readObject<AusSettings>(RESPONSE_FIELDS[4]) { reader ->
          AusSettings(reader)
        }!!
        val hermesSettings = readObject<HermesSettings>(RESPONSE_FIELDS[5]) { reader ->
          HermesSettings(reader)
        }!!
        val voaSettings = readObject<VoaSettings>(RESPONSE_FIELDS[6]) { reader ->
          VoaSettings(reader)
        }!!
        val chatSettings = readObject<ChatSettings>(RESPONSE_FIELDS[7]) { reader ->
          ChatSettings(reader)
        }!!
        Settings(
          __typename = __typename,
          featureSettings = featureSettings,
          analyticsSettings = analyticsSettings,
          obSettings = obSettings,
          ausSettings = ausSettings,
          hermesSettings = hermesSettings,
          voaSettings = voaSettings,
          chatSettings = chatSettings
        )
      }
    }
  }

  /**
   * The largest group: twenty-two required flags. The constructor, the table, both directions of
   * conversion and the query document list them in the same order.
   */
  data class FeatureSettings(
    val __typename: String = "FeatureSettings",
    val allowSendingPrequalAndPreapp: Boolean,
    val showContactPageMobile: Boolean,
    val unifiedShareFlowEnabled: Boolean,
    val viewDynamicLettersFromMobileLoan: Boolean,
    val editLoanRelatedContactsOnMobile: Boolean,
    val allowInAppFeedbackLinks: Boolean,
    val displayNewNotificationInAppFeedbackLinks: Boolean,
    val loanContext: Boolean,
    val borrowerDashboard: Boolean,
    val borrowerDashboardAsMobileHomeScreen: Boolean,
    val partnerProfileEditEnabled: Boolean,
    val borrowerMultiDocUploadEnabled: Boolean,
    val notificationControlEnabled: Boolean,
    val borrowerValvoRioEnabled: Boolean,
    val enableNewPartnerLoanExperience: Boolean,
    val watermarkEnabled: Boolean,
    val orderCreditEnabledForLoan: Boolean,
    val orderCreditEnabledForLoanApp: Boolean,
    val borrower1003V2Enabled: Boolean,
    val logAnalyticsToHeap: Boolean,
    val showLoaOnBorrowerDashboard: Boolean,
    val loCompSnapshot: Boolean
  ) {
    /**
     * Writes the typename, then each flag to the slot the reader took it from.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@FeatureSettings.__typename)
      writer.writeBoolean(RESPONSE_FIELDS[1], this@FeatureSettings.allowSendingPrequalAndPreapp)
      writer.writeBoolean(RESPONSE_FIELDS[2], this@FeatureSettings.showContactPageMobile)
      writer.writeBoolean(RESPONSE_FIELDS[3], this@FeatureSettings.unifiedShareFlowEnabled)
      writer.writeBoolean(RESPONSE_FIELDS[4], this@FeatureSettings.viewDynamicLettersFromMobileLoan)
      writer.writeBoolean(RESPONSE_FIELDS[5], this@FeatureSettings.editLoanRelatedContactsOnMobile)
      writer.writeBoolean(RESPONSE_FIELDS[6], this@FeatureSettings.allowInAppFeedbackLinks)
      writer.writeBoolean(RESPONSE_FIELDS[7], this@FeatureSettings.displayNewNotificationInAppFeedbackLinks)
      writer.writeBoolean(RESPONSE_FIELDS[8], this@FeatureSettings.loanContext)
      writer.writeBoolean(RESPONSE_FIELDS[9], this@FeatureSettings.borrowerDashboard)
      writer.writeBoolean(RESPONSE_FIELDS[10], this@FeatureSettings.borrowerDashboardAsMobileHomeScreen)
      writer.writeBoolean(RESPONSE_FIELDS[11], this@FeatureSettings.partnerProfileEditEnabled)
      writer.writeBoolean(RESPONSE_FIELDS[12], this@FeatureSettings.borrowerMultiDocUploadEnabled)
      writer.writeBoolean(RESPONSE_FIELDS[13], this@FeatureSettings.notificationControlEnabled)
      writer.writeBoolean(RESPONSE_FIELDS[14], this@FeatureSettings.borrowerValvoRioEnabled)
      writer.writeBoolean(RESPONSE_FIELDS[15], this@FeatureSettings.enableNewPartnerLoanExperience)
      writer.writeBoolean(RESPONSE_FIELDS[16], this@FeatureSettings.watermarkEnabled)
      writer.writeBoolean(RESPONSE_FIELDS[17], this@FeatureSettings.orderCreditEnabledForLoan)
      writer.writeBoolean(RESPONSE_FIELDS[18], this@FeatureSettings.orderCreditEnabledForLoanApp)
      writer.writeBoolean(RESPONSE_FIELDS[19], this@FeatureSettings.borrower1003V2Enabled)
      writer.writeBoolean(RESPONSE_FIELDS[20], this@FeatureSettings.logAnalyticsToHeap)
      writer.writeBoolean(RESPONSE_FIELDS[21], this@FeatureSettings.showLoaOnBorrowerDashboard)
      writer.writeBoolean(RESPONSE_FIELDS[22], this@FeatureSettings.loCompSnapshot)
    }

    companion object {
      /**
       * Twenty-three slots: the typename at 0 and the flags at 1 to 22. Adding a flag means a
       * constructor parameter, a slot here, a read, a write and a line in the query document, all
       * at the same position.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forBoolean("allowSendingPrequalAndPreapp", "allowSendingPrequalAndPreapp", null, false, null),
        ResponseField.forBoolean("showContactPageMobile", "showContactPageMobile", null, false, null),
        ResponseField.forBoolean("unifiedShareFlowEnabled", "unifiedShareFlowEnabled", null, false, null),
        ResponseField.forBoolean("viewDynamicLettersFromMobileLoan", "viewDynamicLettersFromMobileLoan", null, false, null),
        ResponseField.forBoolean("editLoanRelatedContactsOnMobile", "editLoanRelatedContactsOnMobile", null, false, null),
        ResponseField.forBoolean("allowInAppFeedbackLinks", "allowInAppFeedbackLinks", null, false, null),
        ResponseField.forBoolean("displayNewNotificationInAppFeedbackLinks", "displayNewNotificationInAppFeedbackLinks", null, false, null),
        ResponseField.forBoolean("loanContext", "loanContext", null, false, null),
        ResponseField.forBoolean("borrowerDashboard", "borrowerDashboard", null, false, null),
        ResponseField.forBoolean("borrowerDashboardAsMobileHomeScreen", "borrowerDashboardAsMobileHomeScreen", null, false, null),
        ResponseField.forBoolean("partnerProfileEditEnabled", "partnerProfileEditEnabled", null, false, null),
        ResponseField.forBoolean("borrowerMultiDocUploadEnabled", "borrowerMultiDocUploadEnabled", null, false, null),
        ResponseField.forBoolean("notificationControlEnabled", "notificationControlEnabled", null, false, null),
        ResponseField.forBoolean("borrowerValvoRioEnabled", "borrowerValvoRioEnabled", null, false, null),
        ResponseField.forBoolean("enableNewPartnerLoanExperience", "enableNewPartnerLoanExperience", null, false, null),
        ResponseField.forBoolean("watermarkEnabled", "watermarkEnabled", null, false, null),
        ResponseField.forBoolean("orderCreditEnabledForLoan", "orderCreditEnabledForLoan", null, false, null),
        ResponseField.forBoolean("orderCreditEnabledForLoanApp", "orderCreditEnabledForLoanApp", null, false, null),
        ResponseField.forBoolean("borrower1003V2Enabled", "borrower1003V2Enabled", null, false, null),
        ResponseField.forBoolean("logAnalyticsToHeap", "logAnalyticsToHeap", null, false, null),
        ResponseField.forBoolean("showLoaOnBorrowerDashboard", "showLoaOnBorrowerDashboard", null, false, null),
        ResponseField.forBoolean("loCompSnapshot", "loCompSnapshot", null, false, null)
      )

      /**
       * Flags are read slot by slot. A null or missing flag fails at its !! rather than defaulting
       * to false.
       */
      operator fun invoke(reader: ResponseReader): FeatureSettings = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val allowSendingPrequalAndPreapp = readBoolean(RESPONSE_FIELDS[1])!!
        val showContactPageMobile = readBoolean(RESPONSE_FIELDS[2])!!
        val unifiedShareFlowEnabled = readBoolean(RESPONSE_FIELDS[3])!!
        val viewDynamicLettersFromMobileLoan = readBoolean(RESPONSE_FIELDS[4])!!
        val editLoanRelatedContactsOnMobile = readBoolean(RESPONSE_FIELDS[5])!!
        val allowInAppFeedbackLinks = readBoolean(RESPONSE_FIELDS[6])!!
        val displayNewNotificationInAppFeedbackLinks = readBoolean(RESPONSE_FIELDS[7])!!
        val loanContext = readBoolean(RESPONSE_FIELDS[8])!!
        val borrowerDashboard = readBoolean(RESPONSE_FIELDS[9])!!
        val borrowerDashboardAsMobileHomeScreen = readBoolean(RESPONSE_FIELDS[10])!!
        val partnerProfileEditEnabled = readBoolean(RESPONSE_FIELDS[11])!!
        val borrowerMultiDocUploadEnabled = readBoolean(RESPONSE_FIELDS[12])!!
        val notificationControlEnabled = readBoolean(RESPONSE_FIELDS[13])!!
        val borrowerValvoRioEnabled = readBoolean(RESPONSE_FIELDS[14])!!
        val enableNewPartnerLoanExperience = readBoolean(RESPONSE_FIELDS[15])!!
        val watermarkEnabled = readBoolean(RESPONSE_FIELDS[16])!!
        val orderCreditEnabledForLoan = readBoolean(RESPONSE_FIELDS[17])!!
        val orderCreditEnabledForLoanApp = readBoolean(RESPONSE_FIELDS[18])!!
        val borrower1003V2Enabled = readBoolean(RESPONSE_FIELDS[19])!!
        val logAnalyticsToHeap = readBoolean(RESPONSE_FIELDS[20])!!
        val showLoaOnBorrowerDashboard = readBoolean(RESPONSE_FIELDS[21])!!
        val loCompSnapshot = readBoolean(RESPONSE_FIELDS[22])!!
        FeatureSettings(
          __typename = __typename,
          allowSendingPrequalAndPreapp = allowSendingPrequalAndPreapp,
          showContactPageMobile = showContactPageMobile,
          unifiedShareFlowEnabled = unifiedShareFlowEnabled,
          viewDynamicLettersFromMobileLoan = viewDynamicLettersFromMobileLoan,
          editLoanRelatedContactsOnMobile = editLoanRelatedContactsOnMobile,
          allowInAppFeedbackLinks = allowInAppFeedbackLinks,
          displayNewNotificationInAppFeedbackLinks = displayNewNotificationInAppFeedbackLinks,
          loanContext = loanContext,
          borrowerDashboard = borrowerDashboard,
          borrowerDashboardAsMobileHomeScreen = borrowerDashboardAsMobileHomeScreen,
          partnerProfileEditEnabled = partnerProfileEditEnabled,
          borrowerMultiDocUploadEnabled = borrowerMultiDocUploadEnabled,
          notificationControlEnabled = notificationControlEnabled,
          borrowerValvoRioEnabled = borrowerValvoRioEnabled,
          enableNewPartnerLoanExperience = enableNewPartnerLoanExperience,
          watermarkEnabled = watermarkEnabled,
          orderCreditEnabledForLoan = orderCreditEnabledForLoan,
          orderCreditEnabledForLoanApp = orderCreditEnabledForLoanApp,
          borrower1003V2Enabled = borrower1003V2Enabled,
          logAnalyticsToHeap = logAnalyticsToHeap,
          showLoaOnBorrowerDashboard = showLoaOnBorrowerDashboard,
          loCompSnapshot = loCompSnapshot
        )
      }
    }
  }

  /**
   * A group of one required flag beside its typename.
   */
  data class AnalyticsSettings(
    val __typename: String = "AnalyticsSettings",
    val logAnalyticsToPendo: Boolean
  ) {
    /**
     * Writes the typename and the flag to slots 0 and 1.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@AnalyticsSettings.__typename)
      writer.writeBoolean(RESPONSE_FIELDS[1], this@AnalyticsSettings.logAnalyticsToPendo)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forBoolean("logAnalyticsToPendo", "logAnalyticsToPendo", null, false, null)
      )

      /**
       * Reads the typename and the flag and asserts both. A missing value fails the read of the
       * whole settings object.
       */
      operator fun invoke(reader: ResponseReader): AnalyticsSettings = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val logAnalyticsToPendo = readBoolean(RESPONSE_FIELDS[1])!!
        AnalyticsSettings(
          __typename = __typename,
          logAnalyticsToPendo = logAnalyticsToPendo
        )
      }
    }
  }

  /**
   * A group of two required flags, in slots 1 and 2.
   */
  data class ObSettings(
    val __typename: String = "ObSettings",
    val rateLockingEnabled: Boolean,
    val pushUpdatesToLosEnabled: Boolean
  ) {
    /**
     * Writes the flags in the slot order the reader uses.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@ObSettings.__typename)
      writer.writeBoolean(RESPONSE_FIELDS[1], this@ObSettings.rateLockingEnabled)
      writer.writeBoolean(RESPONSE_FIELDS[2], this@ObSettings.pushUpdatesToLosEnabled)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forBoolean("rateLockingEnabled", "rateLockingEnabled", null, false, null),
        ResponseField.forBoolean("pushUpdatesToLosEnabled", "pushUpdatesToLosEnabled", null, false, null)
      )

      /**
       * Follows the pattern of the other groups: the typename first, then each flag asserted
       * non-null in slot order.
       */
      operator fun invoke(reader: ResponseReader): ObSettings = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val rateLockingEnabled = readBoolean(RESPONSE_FIELDS[1])!!
        val pushUpdatesToLosEnabled = readBoolean(RESPONSE_FIELDS[2])!!
        ObSettings(
          __typename = __typename,
          rateLockingEnabled = rateLockingEnabled,
          pushUpdatesToLosEnabled = pushUpdatesToLosEnabled
        )
      }
    }
  }

  /**
   * A group of four required flags, in slots 1 to 4.
   */
  data class AusSettings(
    val __typename: String = "AusSettings",
    val duEnabled: Boolean,
    val ausEnabled: Boolean,
    val lpaEnabled: Boolean,
    val viewDuFindingsEnabled: Boolean
  ) {
    /**
     * Writes the typename and then the four flags, matching invoke slot for slot.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@AusSettings.__typename)
      writer.writeBoolean(RESPONSE_FIELDS[1], this@AusSettings.duEnabled)
      writer.writeBoolean(RESPONSE_FIELDS[2], this@AusSettings.ausEnabled)
      writer.writeBoolean(RESPONSE_FIELDS[3], this@AusSettings.lpaEnabled)
      writer.writeBoolean(RESPONSE_FIELDS[4], this@AusSettings.viewDuFindingsEnabled)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forBoolean("duEnabled", "duEnabled", null, false, null),
        ResponseField.forBoolean("ausEnabled", "ausEnabled", null, false, null),
        ResponseField.forBoolean("lpaEnabled", "lpaEnabled", null, false, null),
        ResponseField.forBoolean("viewDuFindingsEnabled", "viewDuFindingsEnabled", null, false, null)
      )

      /**
       * Each of the four flags must be present. The first missing one stops the read with a
       * NullPointerException.
       */
      operator fun invoke(reader: ResponseReader): AusSettings = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val duEnabled = readBoolean(RESPONSE_FIELDS[1])!!
        val ausEnabled = readBoolean(RESPONSE_FIELDS[2])!!
        val lpaEnabled = readBoolean(RESPONSE_FIELDS[3])!!
        val viewDuFindingsEnabled = readBoolean(RESPONSE_FIELDS[4])!!
        AusSettings(
          __typename = __typename,
          duEnabled = duEnabled,
          ausEnabled = ausEnabled,
          lpaEnabled = lpaEnabled,
          viewDuFindingsEnabled = viewDuFindingsEnabled
        )
      }
    }
  }

  /**
   * The only group with a value that is not a boolean: crmIntegration, an enum kept as a
   * CrmStatus.
   */
  data class HermesSettings(
    val __typename: String = "HermesSettings",
    val hermesEnabled: Boolean,
    val crmIntegration: CrmStatus
  ) {
    /**
     * Writes the typename, the flag and the enum in slot order.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@HermesSettings.__typename)
      writer.writeBoolean(RESPONSE_FIELDS[1], this@HermesSettings.hermesEnabled)
      // The enum goes back out as its raw string, the same form it is read from.
      writer.writeString(RESPONSE_FIELDS[2], this@HermesSettings.crmIntegration.rawValue)
    }

    companion object {
      /**
       * A forEnum slot is read and written as a string. invoke converts it to CrmStatus.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forBoolean("hermesEnabled", "hermesEnabled", null, false, null),
        ResponseField.forEnum("crmIntegration", "crmIntegration", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): HermesSettings = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val hermesEnabled = readBoolean(RESPONSE_FIELDS[1])!!
        // A missing crmIntegration fails on !!. Any string that is present is handed to
        // CrmStatus.safeValueOf.
        val crmIntegration = readString(RESPONSE_FIELDS[2])?.let { CrmStatus.safeValueOf(it) }!!
        HermesSettings(
          __typename = __typename,
          hermesEnabled = hermesEnabled,
          crmIntegration = crmIntegration
        )
      }
    }
  }

  /**
   * A group of three required flags, in slots 1 to 3.
   */
  data class VoaSettings(
    val __typename: String = "VoaSettings",
    val refineRefreshedReportsEnabled: Boolean,
    val voieEnabled: Boolean,
    val voaRefreshEnabled: Boolean
  ) {
    /**
     * Writes the typename and the three flags in the slot order the reader uses.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@VoaSettings.__typename)
      writer.writeBoolean(RESPONSE_FIELDS[1], this@VoaSettings.refineRefreshedReportsEnabled)
      writer.writeBoolean(RESPONSE_FIELDS[2], this@VoaSettings.voieEnabled)
      writer.writeBoolean(RESPONSE_FIELDS[3], this@VoaSettings.voaRefreshEnabled)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forBoolean("refineRefreshedReportsEnabled", "refineRefreshedReportsEnabled", null, false, null),
        ResponseField.forBoolean("voieEnabled", "voieEnabled", null, false, null),
        ResponseField.forBoolean("voaRefreshEnabled", "voaRefreshEnabled", null, false, null)
      )

      /**
       * Reads the three flags in slot order, each asserted non-null.
       */
      operator fun invoke(reader: ResponseReader): VoaSettings = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val refineRefreshedReportsEnabled = readBoolean(RESPONSE_FIELDS[1])!!
        val voieEnabled = readBoolean(RESPONSE_FIELDS[2])!!
        val voaRefreshEnabled = readBoolean(RESPONSE_FIELDS[3])!!
        VoaSettings(
          __typename = __typename,
          refineRefreshedReportsEnabled = refineRefreshedReportsEnabled,
          voieEnabled = voieEnabled,
          voaRefreshEnabled = voaRefreshEnabled
        )
      }
    }
  }

  /**
   * A group of one required flag, the last group that Settings reads.
   */
  data class ChatSettings(
    val __typename: String = "ChatSettings",
    val allowSendingAttachments: Boolean
  ) {
    /**
     * Writes the typename and the flag to slots 0 and 1.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@ChatSettings.__typename)
      writer.writeBoolean(RESPONSE_FIELDS[1], this@ChatSettings.allowSendingAttachments)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forBoolean("allowSendingAttachments", "allowSendingAttachments", null, false, null)
      )

      /**
       * Like every other group, this fails the whole parse when its flag is missing.
       */
      operator fun invoke(reader: ResponseReader): ChatSettings = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        val allowSendingAttachments = readBoolean(RESPONSE_FIELDS[1])!!
        ChatSettings(
          __typename = __typename,
          allowSendingAttachments = allowSendingAttachments
        )
      }
    }
  }

  /**
   * Constants shared by every instance, since the query has no variables.
   */
  companion object {
    /**
     * Returned as is by operationId. Nothing in this class derives it from QUERY_DOCUMENT.
     */
    const val OPERATION_ID: String = "52e0ca6897b72595ab2a7a86d8f88b03c91024128b46788e9d5623b26594c33e"

    /**
     * Minified once, when the companion is first used. The selection lists each group's fields in
     * the same order as its RESPONSE_FIELDS table, with __typename first.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
      """
      query GetFeatureSettings {
        settings {
          __typename
          featureSettings {
            __typename
            allowSendingPrequalAndPreapp
            showContactPageMobile
            unifiedShareFlowEnabled
            viewDynamicLettersFromMobileLoan
            editLoanRelatedContactsOnMobile
            allowInAppFeedbackLinks
            displayNewNotificationInAppFeedbackLinks
            loanContext
            borrowerDashboard
            borrowerDashboardAsMobileHomeScreen
            partnerProfileEditEnabled
            borrowerMultiDocUploadEnabled
            notificationControlEnabled
            borrowerValvoRioEnabled
            enableNewPartnerLoanExperience
            watermarkEnabled
            orderCreditEnabledForLoan
            orderCreditEnabledForLoanApp
            borrower1003V2Enabled
            logAnalyticsToHeap
            showLoaOnBorrowerDashboard
            loCompSnapshot
          }
          analyticsSettings {
            __typename
            logAnalyticsToPendo
          }
          obSettings {
            __typename
            rateLockingEnabled
            pushUpdatesToLosEnabled
          }
          ausSettings {
            __typename
            duEnabled
            ausEnabled
            lpaEnabled
            viewDuFindingsEnabled
          }
          hermesSettings {
            __typename
            hermesEnabled
            crmIntegration
          }
          voaSettings {
            __typename
            refineRefreshedReportsEnabled
            voieEnabled
            voaRefreshEnabled
          }
          chatSettings {
            __typename
            allowSendingAttachments
          }
        }
      }
      """.trimIndent()
    )

    /**
     * The name returned by name(). It matches the query name inside QUERY_DOCUMENT.
     */
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "GetFeatureSettings"
    }
  }
}
