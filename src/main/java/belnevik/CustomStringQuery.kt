/*
 * Fetches the servicer's custom screen texts and terms through one Apollo GraphQL query that has
 * no variables, and turns the JSON answer into nested Data, BelneVik and CustomString objects.
 * Parsing runs from the parse overloads through SimpleOperationResponseParser, which calls
 * responseFieldMapper and then each level's invoke(reader). marshaller() walks the same levels the
 * other way to write the data back out. Each level keeps a RESPONSE_FIELDS table whose indices its
 * reader and marshaller share and whose names match the fields asked for in QUERY_DOCUMENT. Every
 * field is optional except the two __typename fields.
 */
package belnevik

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
 * The servicer's own wording for screen texts and terms; each null keeps the bundled text. It also
 * carries the servicer's setting whether loan documents open for partners.
 */
class CustomStringQuery : Query<CustomStringQuery.Data, CustomStringQuery.Data, Operation.Variables> {
  /**
   * Returns the fixed OPERATION_ID. The composer puts it in the request body only when
   * auto-persisted queries are requested, which the two composeRequestBody overloads without flags
   * never do.
   */
  override fun operationId(): String = OPERATION_ID

  /**
   * Returns the minified text built once in the companion, which is what the body carries when
   * withQueryDocument is true.
   */
  override fun queryDocument(): String = QUERY_DOCUMENT

  /**
   * Data serves as both the raw and the wrapped data type, so it passes through unchanged, null
   * included.
   */
  override fun wrapData(data: Data?): Data? = data

  /**
   * The query takes no arguments, so the shared empty variables object is used.
   */
  override fun variables(): Operation.Variables = Operation.EMPTY_VARIABLES

  /**
   * Gives the operation name CustomStrings, the same name written in QUERY_DOCUMENT.
   */
  override fun name(): OperationName = OPERATION_NAME

  /**
   * This is the entry point for mapping: the parser hands over a reader for the root data object,
   * and Data(reader) reads belneVik and everything under it.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper.invoke {
    Data(it)
  }

  @Throws(java.io.IOException::class)
  override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
      SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

  /**
   * Wraps the bytes in a new okio Buffer so that byte input takes the same path as a stream.
   */
  @Throws(java.io.IOException::class)
  override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
      parse(Buffer().write(byteString), scalarTypeAdapters)

  /**
   * The query has only String and Boolean fields, so the default adapters suffice and no custom
   * scalar is involved.
   */
  @Throws(java.io.IOException::class)
  override fun parse(source: BufferedSource): Response<Data> = parse(source, ScalarTypeAdapters.DEFAULT)

  /**
   * Takes the same path as the overload above for bytes: default adapters, then the Buffer route.
   */
  @Throws(java.io.IOException::class)
  override fun parse(byteString: ByteString): Response<Data> = parse(byteString, ScalarTypeAdapters.DEFAULT)

  /**
   * The flags are fixed, false for auto-persisted queries and true for sending the query text.
   * This body therefore always carries the full minified document and never the persisted-query
   * id.
   */
  override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString =
      OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)

  /**
   * Uses the same fixed flags as the overload above, with the default scalar adapters.
   */
  override fun composeRequestBody(): ByteString =
      OperationRequestBodyComposer.compose(this, false, true, ScalarTypeAdapters.DEFAULT)

  /**
   * This is the only overload that lets the caller choose. With autoPersistQueries true the body
   * carries OPERATION_ID, and with withQueryDocument false it leaves the query text out.
   */
  override fun composeRequestBody(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString = OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument,
      scalarTypeAdapters)

  /**
   * Root of the result. belneVik is nullable, so callers must check each level down to
   * customString before reading any text.
   */
  data class Data(
    val belneVik: BelneVik?
  ) : Operation.Data {
    // Writes the tree back in the shape it was read, using the same field table. A null belneVik
    // is written as a null object.
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeObject(RESPONSE_FIELDS[0], this@Data.belneVik?.marshaller())
    }

    companion object {
      /**
       * The single entry has the same response and field name, so no alias is used. Its fourth
       * argument, true, marks belneVik optional, matching the nullable property.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forObject("belneVik", "belneVik", null, true, null)
      )

      /**
       * reader.run makes the ResponseReader the receiver, so readObject is called on it directly.
       */
      operator fun invoke(reader: ResponseReader): Data = reader.run {
        // The lambda's own reader parameter shadows the outer one and is scoped to the nested
        // belneVik object.
        val belneVik = readObject<BelneVik>(RESPONSE_FIELDS[0]) { reader ->
          BelneVik(reader)
        }
        Data(
          belneVik = belneVik
        )
      }
    }
  }

  /**
   * Middle level of the answer, carrying only the typename and the customString object.
   */
  data class BelneVik(
    val __typename: String = "BelneVik",
    val customString: CustomString?
  ) {
    /**
     * Writes __typename at index 0 and customString at index 1, the same indices the reader uses.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@BelneVik.__typename)
      // A null customString is written as a null object rather than left out.
      writer.writeObject(RESPONSE_FIELDS[1], this@BelneVik.customString?.marshaller())
    }

    companion object {
      /**
       * __typename is the only required field here, with false as its fourth argument, while
       * customString may be null.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forObject("customString", "customString", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): BelneVik = reader.run {
        // The typename is required: an answer without it makes !! throw NullPointerException out
        // of this reader.
        val __typename = readString(RESPONSE_FIELDS[0])!!
        // As at the level above, the lambda's reader is scoped to the nested customString object.
        val customString = readObject<CustomString>(RESPONSE_FIELDS[1]) { reader ->
          CustomString(reader)
        }
        // The typename read from the answer replaces the default "BelneVik".
        BelneVik(
          __typename = __typename,
          customString = customString
        )
      }
    }
  }

  /**
   * Holds 40 optional texts and one optional Boolean at indices 1 to 41 of RESPONSE_FIELDS. The
   * reader and the marshaller use those same indices. Adding a field means extending this class,
   * the table, the reader, the marshaller and QUERY_DOCUMENT together, or the new value is never
   * requested or never read.
   */
  data class CustomString(
    val __typename: String = "CustomString",
    val continueLoanAppScreenBody: String?,
    val continueLoanAppScreenButton: String?,
    val continueLoanAppScreenTitle: String?,
    val creditAuthFlowConfirmation: String?,
    val enterAuthenticationCodeMessage: String?,
    val finishedLoanAppScreenBody: String?,
    val finishedLoanAppScreenTitle: String?,
    val getNewCodeButton: String?,
    val loanInfoAccessButton: String?,
    val loanInfoAccessMessage: String?,
    val loanOfficerTerm: String?,
    val preApprovalTerm: String?,
    val preQualTerm: String?,
    val requestedDocsTerm: String?,
    val scannerDraftsAndSentButton: String?,
    val scannerSendFileButton: String?,
    val scannerTakePictureButton: String?,
    val selectMethodOfAuthenticationMessage: String?,
    val sendCodeButton: String?,
    val sendLoanAppScreenBody: String?,
    val sendLoanAppScreenButton: String?,
    val sendLoanAppScreenTitle: String?,
    val shareThisAppTerm: String?,
    val startLoanAppScreenBody: String?,
    val startLoanAppScreenButton: String?,
    val startLoanAppScreenTitle: String?,
    val supportEmail: String?,
    val supportPhone: String?,
    val twoFactorAuthNeededMessage: String?,
    val verifyCodeButton: String?,
    val verifyPhoneMessage: String?,
    val verifyPhoneTitle: String?,
    val visitWebsiteTerm: String?,
    val verifyPhoneButton: String?,
    val cancelVerifyPhoneButton: String?,
    val newLoanAppMenuText: String?,
    val newLoanAppDialogTitle: String?,
    val newLoanAppDialogText: String?,
    val newLoanAppDialogCheckbox: String?,
    val newLoanAppDialogConfirmButton: String?,
    val areLoanDocsVisibleForPartner: Boolean?
  ) {
    // Writes every field at the index the reader used. The indices run without gaps from 0 to 41,
    // the last entry being the Boolean.
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@CustomString.__typename)
      // Null strings are written as null, not as empty text, so nothing here turns an unset text
      // into a set one.
      writer.writeString(RESPONSE_FIELDS[1], this@CustomString.continueLoanAppScreenBody)
      writer.writeString(RESPONSE_FIELDS[2], this@CustomString.continueLoanAppScreenButton)
      writer.writeString(RESPONSE_FIELDS[3], this@CustomString.continueLoanAppScreenTitle)
      writer.writeString(RESPONSE_FIELDS[4], this@CustomString.creditAuthFlowConfirmation)
      writer.writeString(RESPONSE_FIELDS[5], this@CustomString.enterAuthenticationCodeMessage)
      writer.writeString(RESPONSE_FIELDS[6], this@CustomString.finishedLoanAppScreenBody)
      writer.writeString(RESPONSE_FIELDS[7], this@CustomString.finishedLoanAppScreenTitle)
      writer.writeString(RESPONSE_FIELDS[8], this@CustomString.getNewCodeButton)
      writer.writeString(RESPONSE_FIELDS[9], this@CustomString.loanInfoAccessButton)
      writer.writeString(RESPONSE_FIELDS[10], this@CustomString.loanInfoAccessMessage)
      writer.writeString(RESPONSE_FIELDS[11], this@CustomString.loanOfficerTerm)
      writer.writeString(RESPONSE_FIELDS[12], this@CustomString.preApprovalTerm)
      writer.writeString(RESPONSE_FIELDS[13], this@CustomString.preQualTerm)
      writer.writeString(RESPONSE_FIELDS[14], this@CustomString.requestedDocsTerm)
      writer.writeString(RESPONSE_FIELDS[15], this@CustomString.scannerDraftsAndSentButton)
      writer.writeString(RESPONSE_FIELDS[16], this@CustomString.scannerSendFileButton)
      writer.writeString(RESPONSE_FIELDS[17], this@CustomString.scannerTakePictureButton)
      writer.writeString(RESPONSE_FIELDS[18], this@CustomString.selectMethodOfAuthenticationMessage)
      writer.writeString(RESPONSE_FIELDS[19], this@CustomString.sendCodeButton)
      writer.writeString(RESPONSE_FIELDS[20], this@CustomString.sendLoanAppScreenBody)
      writer.writeString(RESPONSE_FIELDS[21], this@CustomString.sendLoanAppScreenButton)
      writer.writeString(RESPONSE_FIELDS[22], this@CustomString.sendLoanAppScreenTitle)
      writer.writeString(RESPONSE_FIELDS[23], this@CustomString.shareThisAppTerm)
      writer.writeString(RESPONSE_FIELDS[24], this@CustomString.startLoanAppScreenBody)
      writer.writeString(RESPONSE_FIELDS[25], this@CustomString.startLoanAppScreenButton)
      writer.writeString(RESPONSE_FIELDS[26], this@CustomString.startLoanAppScreenTitle)
      // The support contacts are written as plain strings; no format is checked here.
      writer.writeString(RESPONSE_FIELDS[27], this@CustomString.supportEmail)
      writer.writeString(RESPONSE_FIELDS[28], this@CustomString.supportPhone)
      writer.writeString(RESPONSE_FIELDS[29], this@CustomString.twoFactorAuthNeededMessage)
      writer.writeString(RESPONSE_FIELDS[30], this@CustomString.verifyCodeButton)
      writer.writeString(RESPONSE_FIELDS[31], this@CustomString.verifyPhoneMessage)
      writer.writeString(RESPONSE_FIELDS[32], this@CustomString.verifyPhoneTitle)
      writer.writeString(RESPONSE_FIELDS[33], this@CustomString.visitWebsiteTerm)
      writer.writeString(RESPONSE_FIELDS[34], this@CustomString.verifyPhoneButton)
      writer.writeString(RESPONSE_FIELDS[35], this@CustomString.cancelVerifyPhoneButton)
      writer.writeString(RESPONSE_FIELDS[36], this@CustomString.newLoanAppMenuText)
      writer.writeString(RESPONSE_FIELDS[37], this@CustomString.newLoanAppDialogTitle)
      writer.writeString(RESPONSE_FIELDS[38], this@CustomString.newLoanAppDialogText)
      writer.writeString(RESPONSE_FIELDS[39], this@CustomString.newLoanAppDialogCheckbox)
      writer.writeString(RESPONSE_FIELDS[40], this@CustomString.newLoanAppDialogConfirmButton)
      // This is the only non-string field. writeBoolean receives a null setting as null instead of
      // having it turned into false.
      writer.writeBoolean(RESPONSE_FIELDS[41], this@CustomString.areLoanDocsVisibleForPartner)
    }

    companion object {
      /**
       * Index 0 is the only required entry, and entries 1 to 41 are optional. In each entry the
       * response name equals the field name, and these names must match the selection in
       * QUERY_DOCUMENT.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("continueLoanAppScreenBody", "continueLoanAppScreenBody", null, true, null),
        ResponseField.forString("continueLoanAppScreenButton", "continueLoanAppScreenButton", null, true, null),
        ResponseField.forString("continueLoanAppScreenTitle", "continueLoanAppScreenTitle", null, true, null),
        ResponseField.forString("creditAuthFlowConfirmation", "creditAuthFlowConfirmation", null, true, null),
        ResponseField.forString("enterAuthenticationCodeMessage", "enterAuthenticationCodeMessage", null, true, null),
        ResponseField.forString("finishedLoanAppScreenBody", "finishedLoanAppScreenBody", null, true, null),
        ResponseField.forString("finishedLoanAppScreenTitle", "finishedLoanAppScreenTitle", null, true, null),
        ResponseField.forString("getNewCodeButton", "getNewCodeButton", null, true, null),
        ResponseField.forString("loanInfoAccessButton", "loanInfoAccessButton", null, true, null),
        ResponseField.forString("loanInfoAccessMessage", "loanInfoAccessMessage", null, true, null),
        ResponseField.forString("loanOfficerTerm", "loanOfficerTerm", null, true, null),
        ResponseField.forString("preApprovalTerm", "preApprovalTerm", null, true, null),
        ResponseField.forString("preQualTerm", "preQualTerm", null, true, null),
        ResponseField.forString("requestedDocsTerm", "requestedDocsTerm", null, true, null),
        ResponseField.forString("scannerDraftsAndSentButton", "scannerDraftsAndSentButton", null, true, null),
        ResponseField.forString("scannerSendFileButton", "scannerSendFileButton", null, true, null),
        ResponseField.forString("scannerTakePictureButton", "scannerTakePictureButton", null, true, null),
        ResponseField.forString("selectMethodOfAuthenticationMessage", "selectMethodOfAuthenticationMessage", null, true, null),
        ResponseField.forString("sendCodeButton", "sendCodeButton", null, true, null),
        ResponseField.forString("sendLoanAppScreenBody", "sendLoanAppScreenBody", null, true, null),
        ResponseField.forString("sendLoanAppScreenButton", "sendLoanAppScreenButton", null, true, null),
        ResponseField.forString("sendLoanAppScreenTitle", "sendLoanAppScreenTitle", null, true, null),
        ResponseField.forString("shareThisAppTerm", "shareThisAppTerm", null, true, null),
        ResponseField.forString("startLoanAppScreenBody", "startLoanAppScreenBody", null, true, null),
        ResponseField.forString("startLoanAppScreenButton", "startLoanAppScreenButton", null, true, null),
        ResponseField.forString("startLoanAppScreenTitle", "startLoanAppScreenTitle", null, true, null),
        ResponseField.forString("supportEmail", "supportEmail", null, true, null),
        ResponseField.forString("supportPhone", "supportPhone", null, true, null),
        ResponseField.forString("twoFactorAuthNeededMessage", "twoFactorAuthNeededMessage", null, true, null),
        ResponseField.forString("verifyCodeButton", "verifyCodeButton", null, true, null),
        ResponseField.forString("verifyPhoneMessage", "verifyPhoneMessage", null, true, null),
        ResponseField.forString("verifyPhoneTitle", "verifyPhoneTitle", null, true, null),
        ResponseField.forString("visitWebsiteTerm", "visitWebsiteTerm", null, true, null),
        ResponseField.forString("verifyPhoneButton", "verifyPhoneButton", null, true, null),
        ResponseField.forString("cancelVerifyPhoneButton", "cancelVerifyPhoneButton", null, true, null),
        ResponseField.forString("newLoanAppMenuText", "newLoanAppMenuText", null, true, null),
        ResponseField.forString("newLoanAppDialogTitle", "newLoanAppDialogTitle", null, true, null),
        ResponseField.forString("newLoanAppDialogText", "newLoanAppDialogText", null, true, null),
        ResponseField.forString("newLoanAppDialogCheckbox", "newLoanAppDialogCheckbox", null, true, null),
        ResponseField.forString("newLoanAppDialogConfirmButton", "newLoanAppDialogConfirmButton", null, true, null),
        ResponseField.forBoolean("areLoanDocsVisibleForPartner", "areLoanDocsVisibleForPartner", null, true, null)
      )

      /**
       * Reads each field through its table entry and builds the object in one call. A null in the
       * answer gives a null property.
       */
      operator fun invoke(reader: ResponseReader): CustomString = reader.run {
        // !! turns a missing typename into a NullPointerException. The property's default value
        // applies only when the object is built in code.
        val __typename = readString(RESPONSE_FIELDS[0])!!
        // Strings are kept exactly as sent: an empty string stays empty and is not turned into
        // null.
        val continueLoanAppScreenBody = readString(RESPONSE_FIELDS[1])
        val continueLoanAppScreenButton = readString(RESPONSE_FIELDS[2])
        val continueLoanAppScreenTitle = readString(RESPONSE_FIELDS[3])
        val creditAuthFlowConfirmation = readString(RESPONSE_FIELDS[4])
        val enterAuthenticationCodeMessage = readString(RESPONSE_FIELDS[5])
        val finishedLoanAppScreenBody = readString(RESPONSE_FIELDS[6])
        val finishedLoanAppScreenTitle = readString(RESPONSE_FIELDS[7])
        val getNewCodeButton = readString(RESPONSE_FIELDS[8])
        val loanInfoAccessButton = readString(RESPONSE_FIELDS[9])
        val loanInfoAccessMessage = readString(RESPONSE_FIELDS[10])
        // The four terms at indices 11 to 14 are read like every other text. Nothing here
        // substitutes, combines or checks them.
        val loanOfficerTerm = readString(RESPONSE_FIELDS[11])
        val preApprovalTerm = readString(RESPONSE_FIELDS[12])
        val preQualTerm = readString(RESPONSE_FIELDS[13])
        val requestedDocsTerm = readString(RESPONSE_FIELDS[14])
        val scannerDraftsAndSentButton = readString(RESPONSE_FIELDS[15])
        val scannerSendFileButton = readString(RESPONSE_FIELDS[16])
        val scannerTakePictureButton = readString(RESPONSE_FIELDS[17])
        val selectMethodOfAuthenticationMessage = readString(RESPONSE_FIELDS[18])
        val sendCodeButton = readString(RESPONSE_FIELDS[19])
        val sendLoanAppScreenBody = readString(RESPONSE_FIELDS[20])
        val sendLoanAppScreenButton = readString(RESPONSE_FIELDS[21])
        val sendLoanAppScreenTitle = readString(RESPONSE_FIELDS[22])
        val shareThisAppTerm = readString(RESPONSE_FIELDS[23])
        val startLoanAppScreenBody = readString(RESPONSE_FIELDS[24])
        val startLoanAppScreenButton = readString(RESPONSE_FIELDS[25])
        val startLoanAppScreenTitle = readString(RESPONSE_FIELDS[26])
        // The support contacts are read as plain strings with no format check.
        val supportEmail = readString(RESPONSE_FIELDS[27])
        val supportPhone = readString(RESPONSE_FIELDS[28])
        val twoFactorAuthNeededMessage = readString(RESPONSE_FIELDS[29])
        val verifyCodeButton = readString(RESPONSE_FIELDS[30])
        val verifyPhoneMessage = readString(RESPONSE_FIELDS[31])
        val verifyPhoneTitle = readString(RESPONSE_FIELDS[32])
        val visitWebsiteTerm = readString(RESPONSE_FIELDS[33])
        val verifyPhoneButton = readString(RESPONSE_FIELDS[34])
        val cancelVerifyPhoneButton = readString(RESPONSE_FIELDS[35])
        // Indices 36 to 40 belong to the new loan application menu and dialog. Each may be present
        // or absent independently of the others.
        val newLoanAppMenuText = readString(RESPONSE_FIELDS[36])
        val newLoanAppDialogTitle = readString(RESPONSE_FIELDS[37])
        val newLoanAppDialogText = readString(RESPONSE_FIELDS[38])
        val newLoanAppDialogCheckbox = readString(RESPONSE_FIELDS[39])
        val newLoanAppDialogConfirmButton = readString(RESPONSE_FIELDS[40])
        // readBoolean keeps null apart from false, so callers can tell a missing setting from an
        // explicit false.
        val areLoanDocsVisibleForPartner = readBoolean(RESPONSE_FIELDS[41])
        // Named arguments bind each value to its property, so this call does not depend on the
        // order of the locals above.
        CustomString(
          __typename = __typename,
          continueLoanAppScreenBody = continueLoanAppScreenBody,
          continueLoanAppScreenButton = continueLoanAppScreenButton,
          continueLoanAppScreenTitle = continueLoanAppScreenTitle,
          creditAuthFlowConfirmation = creditAuthFlowConfirmation,
          enterAuthenticationCodeMessage = enterAuthenticationCodeMessage,
          finishedLoanAppScreenBody = finishedLoanAppScreenBody,
          finishedLoanAppScreenTitle = finishedLoanAppScreenTitle,
          getNewCodeButton = getNewCodeButton,
          loanInfoAccessButton = loanInfoAccessButton,
          loanInfoAccessMessage = loanInfoAccessMessage,
          loanOfficerTerm = loanOfficerTerm,
          preApprovalTerm = preApprovalTerm,
          preQualTerm = preQualTerm,
          requestedDocsTerm = requestedDocsTerm,
          scannerDraftsAndSentButton = scannerDraftsAndSentButton,
          scannerSendFileButton = scannerSendFileButton,
          scannerTakePictureButton = scannerTakePictureButton,
          selectMethodOfAuthenticationMessage = selectMethodOfAuthenticationMessage,
          sendCodeButton = sendCodeButton,
          sendLoanAppScreenBody = sendLoanAppScreenBody,
          sendLoanAppScreenButton = sendLoanAppScreenButton,
          sendLoanAppScreenTitle = sendLoanAppScreenTitle,
          shareThisAppTerm = shareThisAppTerm,
          startLoanAppScreenBody = startLoanAppScreenBody,
          startLoanAppScreenButton = startLoanAppScreenButton,
          startLoanAppScreenTitle = startLoanAppScreenTitle,
          supportEmail = supportEmail,
          supportPhone = supportPhone,
          twoFactorAuthNeededMessage = twoFactorAuthNeededMessage,
          verifyCodeButton = verifyCodeButton,
          verifyPhoneMessage = verifyPhoneMessage,
          verifyPhoneTitle = verifyPhoneTitle,
          visitWebsiteTerm = visitWebsiteTerm,
          verifyPhoneButton = verifyPhoneButton,
          cancelVerifyPhoneButton = cancelVerifyPhoneButton,
          newLoanAppMenuText = newLoanAppMenuText,
          newLoanAppDialogTitle = newLoanAppDialogTitle,
          newLoanAppDialogText = newLoanAppDialogText,
          newLoanAppDialogCheckbox = newLoanAppDialogCheckbox,
          newLoanAppDialogConfirmButton = newLoanAppDialogConfirmButton,
          areLoanDocsVisibleForPartner = areLoanDocsVisibleForPartner
        )
      }
    }
  }

  companion object {
    /**
     * The composer sends this fixed id as the persisted-query hash when autoPersistQueries is
     * true. It is not computed from QUERY_DOCUMENT at run time, so editing the query text leaves
     * it as it is.
     */
    const val OPERATION_ID: String = "aa7ceed2998e07db59fb153371cd363d8f1eecb2aef797c149b741bd54ad0df6"

    /**
     * Built once when the companion loads. The minifier collapses the layout whitespace so the
     * body carries compact text. The selection lists the same names as the three RESPONSE_FIELDS
     * tables, and a name missing here is never requested from the server.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
      """
      query CustomStrings {
        belneVik {
          __typename
          customString {
            __typename
            continueLoanAppScreenBody
            continueLoanAppScreenButton
            continueLoanAppScreenTitle
            creditAuthFlowConfirmation
            enterAuthenticationCodeMessage
            finishedLoanAppScreenBody
            finishedLoanAppScreenTitle
            getNewCodeButton
            loanInfoAccessButton
            loanInfoAccessMessage
            loanOfficerTerm
            preApprovalTerm
            preQualTerm
            requestedDocsTerm
            scannerDraftsAndSentButton
            scannerSendFileButton
            scannerTakePictureButton
            selectMethodOfAuthenticationMessage
            sendCodeButton
            sendLoanAppScreenBody
            sendLoanAppScreenButton
            sendLoanAppScreenTitle
            shareThisAppTerm
            startLoanAppScreenBody
            startLoanAppScreenButton
            startLoanAppScreenTitle
            supportEmail
            supportPhone
            twoFactorAuthNeededMessage
            verifyCodeButton
            verifyPhoneMessage
            verifyPhoneTitle
            visitWebsiteTerm
            verifyPhoneButton
            cancelVerifyPhoneButton
            newLoanAppMenuText
            newLoanAppDialogTitle
            newLoanAppDialogText
            newLoanAppDialogCheckbox
            newLoanAppDialogConfirmButton
            areLoanDocsVisibleForPartner
          }
        }
      }
      """.trimIndent()
    )

    /**
     * This object returns the query's declared name, and the composer writes it as the operation
     * name in the request body.
     */
    val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "CustomStrings"
    }
  }
}
