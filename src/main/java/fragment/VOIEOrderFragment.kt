/*
 * Reads and writes an income and employment verification order in Apollo's response form. read
 * pulls twelve fields by their slots in RESPONSE_FIELDS and hands the nested report object to
 * Report. Report reads its own typename and then the VOIEReportFragment through Fragments. Each
 * marshaller writes the same fields back in the same order. The typename and guid are required,
 * and a report that is present must carry its fragment; all other fields may be null.
 */
package fragment

import app.loan.VOIEReportFragment
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

/**
 * An income and employment verification (VOIE) order: its guid and report document, type, whether it is being
 * refreshed, its report (employers and incomes) and whether that report is ready and approved, with its times,
 * and the error the verification met, if any.
 */
data class VOIEOrderFragment(
  val __typename: String = "VOIEOrderType",
  val guid: String,
  val loanDocGuid: String?,
  val isRefreshing: Boolean?,
  val orderType: String?,
  val report: Report?,
  val reportApproved: Boolean?,
  val reportReady: Boolean?,
  val reportReadyAt: String?,
  val reportRefreshedAt: String?,
  val updatedAt: String?,
  val errorMessage: String? = null
) {
  /**
   * The report is written as a nested object only when present. Otherwise the field is written as
   * null.
   */
  fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
    writer.writeString(RESPONSE_FIELDS[0], this@VOIEOrderFragment.__typename)
    writer.writeString(RESPONSE_FIELDS[1], this@VOIEOrderFragment.guid)
    writer.writeString(RESPONSE_FIELDS[2], this@VOIEOrderFragment.loanDocGuid)
    writer.writeBoolean(RESPONSE_FIELDS[3], this@VOIEOrderFragment.isRefreshing)
    writer.writeString(RESPONSE_FIELDS[4], this@VOIEOrderFragment.orderType)
    writer.writeObject(RESPONSE_FIELDS[5], this@VOIEOrderFragment.report?.marshaller())
    writer.writeBoolean(RESPONSE_FIELDS[6], this@VOIEOrderFragment.reportApproved)
    writer.writeBoolean(RESPONSE_FIELDS[7], this@VOIEOrderFragment.reportReady)
    writer.writeString(RESPONSE_FIELDS[8], this@VOIEOrderFragment.reportReadyAt)
    writer.writeString(RESPONSE_FIELDS[9], this@VOIEOrderFragment.reportRefreshedAt)
    writer.writeString(RESPONSE_FIELDS[10], this@VOIEOrderFragment.updatedAt)
    writer.writeString(RESPONSE_FIELDS[11], this@VOIEOrderFragment.errorMessage)
  }

  companion object {
    /**
     * The slot order here fixes the index that read and marshaller use. A new field needs a slot
     * in this table and a matching step in both.
     */
    private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
      ResponseField.forString("__typename", "__typename", null, false, null),
      ResponseField.forString("guid", "guid", null, false, null),
      ResponseField.forString("loanDocGuid", "loanDocGuid", null, true, null),
      ResponseField.forBoolean("isRefreshing", "isRefreshing", null, true, null),
      ResponseField.forString("orderType", "orderType", null, true, null),
      ResponseField.forObject("report", "report", null, true, null),
      ResponseField.forBoolean("reportApproved", "reportApproved", null, true, null),
      ResponseField.forBoolean("reportReady", "reportReady", null, true, null),
      ResponseField.forString("reportReadyAt", "reportReadyAt", null, true, null),
      ResponseField.forString("reportRefreshedAt", "reportRefreshedAt", null, true, null),
      ResponseField.forString("updatedAt", "updatedAt", null, true, null),
      ResponseField.forString("errorMessage", "errorMessage", null, true, null)
    )

    fun read(reader: ResponseReader): VOIEOrderFragment = reader.run {
      // The !! turns a missing typename or guid into a NullPointerException. The later fields stay
      // null when absent.
      val __typename = readString(RESPONSE_FIELDS[0])!!
      val guid = readString(RESPONSE_FIELDS[1])!!
      val loanDocGuid = readString(RESPONSE_FIELDS[2])
      val isRefreshing = readBoolean(RESPONSE_FIELDS[3])
      val orderType = readString(RESPONSE_FIELDS[4])
      // readObject runs the block with a reader for the report object, or gives null when the
      // response has no report.
      val report = readObject<Report>(RESPONSE_FIELDS[5]) { reader ->
        Report(reader)
      }
      val reportApproved = readBoolean(RESPONSE_FIELDS[6])
      val reportReady = readBoolean(RESPONSE_FIELDS[7])
      val reportReadyAt = readString(RESPONSE_FIELDS[8])
      val reportRefreshedAt = readString(RESPONSE_FIELDS[9])
      val updatedAt = readString(RESPONSE_FIELDS[10])
      val errorMessage = readString(RESPONSE_FIELDS[11])
      VOIEOrderFragment(
        __typename = __typename,
        guid = guid,
        loanDocGuid = loanDocGuid,
        isRefreshing = isRefreshing,
        orderType = orderType,
        report = report,
        reportApproved = reportApproved,
        reportReady = reportReady,
        reportReadyAt = reportReadyAt,
        reportRefreshedAt = reportRefreshedAt,
        updatedAt = updatedAt,
        errorMessage = errorMessage
      )
    }
  }

  /**
   * The report object: its typename plus the fields of the VOIEReportFragment spread on it, kept
   * apart in Fragments.
   */
  data class Report(
    val __typename: String = "VOIEReportType",
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Report.__typename)
      // The fragment's fields are written into this same object, not nested under a key of their
      // own.
      this@Report.fragments.marshaller().marshal(writer)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): Report = reader.run {
        val __typename = readString(RESPONSE_FIELDS[0])!!
        // Fragments reads from the same reader, because the fragment's fields sit on the report
        // object itself.
        val fragments = Fragments(reader)
        Report(
          __typename = __typename,
          fragments = fragments
        )
      }
    }

    /**
     * Holds the one fragment spread on the report.
     */
    data class Fragments(
      val vOIEReportFragment: VOIEReportFragment
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
        writer.writeFragment(this@Fragments.vOIEReportFragment.marshaller())
      }

      companion object {
        /**
         * readFragment reads the fragment from the report object through this single typename
         * slot.
         */
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forFragment("__typename", "__typename", null)
        )

        operator fun invoke(reader: ResponseReader): Fragments = reader.run {
          // A report that comes back without the fragment fails here on !!.
          val vOIEReportFragment = readFragment<VOIEReportFragment>(RESPONSE_FIELDS[0]) { reader ->
            VOIEReportFragment(reader)
          }!!
          Fragments(vOIEReportFragment = vOIEReportFragment)
        }
      }
    }
  }
}
