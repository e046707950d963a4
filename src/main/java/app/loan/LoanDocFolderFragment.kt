/*
 * Models one loan document folder from a GraphQL response and converts it in both directions.
 * Mapper.invoke pulls each value from a ResponseReader using the shared fields array. marshaller
 * writes the same values to a ResponseWriter through that same array, so both directions depend on
 * the array's order. Each element of loan_docs is a nested LoanDoc: its own Mapper reads the
 * entry's typename, then hands the same reader to Fragments, which parses the embedded
 * LoanDocFragment.
 */
package app.loan

import java.util.Date
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.internal.ResponseWriter
import app.loan3.FieldDataType

/**
 * Fields of the LoanDocFolderFragment GraphQL fragment, read from a response by [Mapper]
 * and written back through [marshaller].
 */
data class LoanDocFolderFragment(
  val typename: String,
  val guid: String,
  val name: String?,
  val status: String?,
  val statusMessage: String?,
  val borrowerCompleteCount: Int?,
  val borrowerMarkedCompletedAt: Date?,
  val loanDocs: List<LoanDoc?>?
) {
  /**
   * Returns a new marshaller on each call, and that marshaller reads the properties only when
   * marshal runs. It writes them in fields order, and the two custom-typed entries are cast to
   * CustomTypeField because they were built with forCustomType.
   */
  fun marshaller(): ResponseFieldMarshaller {
    return object : ResponseFieldMarshaller {
      override fun marshal(writer: ResponseWriter) {
        writer.writeString(fields[0], typename)
        writer.writeCustom(fields[1] as ResponseField.CustomTypeField, guid)
        writer.writeString(fields[2], name)
        writer.writeString(fields[3], status)
        writer.writeString(fields[4], statusMessage)
        writer.writeInt(fields[5], borrowerCompleteCount)
        writer.writeCustom(fields[6] as ResponseField.CustomTypeField, borrowerMarkedCompletedAt)
        // A null loanDocs gives the lambda nothing to write. A null element inside the list is
        // passed on as a null object rather than skipped, so list positions are kept.
        writer.writeList(fields[7], loanDocs, { list, listItemWriter ->
            if (list != null) {
              for (loanDoc in list) {
                listItemWriter.writeObject(loanDoc?.marshaller())
              }
            }
          })
      }
    }
  }
  /**
   * Folds the same eight properties that equals compares, with each null counting as 0 and Int
   * overflow wrapping around. With every nullable property null, the result is (31 * typename hash
   * + guid hash) * 31^6.
   */
  override fun hashCode(): Int {
    var result = typename.hashCode()
    result = 31 * result + (guid.hashCode())
    result = 31 * result + (name?.hashCode() ?: 0)
    result = 31 * result + (status?.hashCode() ?: 0)
    result = 31 * result + (statusMessage?.hashCode() ?: 0)
    result = 31 * result + (borrowerCompleteCount?.hashCode() ?: 0)
    result = 31 * result + (borrowerMarkedCompletedAt?.hashCode() ?: 0)
    result = 31 * result + (loanDocs?.hashCode() ?: 0)
    return result
  }

  /**
   * loanDocs uses list equality, so two folders match only if their documents are equal element by
   * element and in the same order.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is LoanDocFolderFragment) return false
    if (typename != other.typename) return false
    if (guid != other.guid) return false
    if (name != other.name) return false
    if (status != other.status) return false
    if (statusMessage != other.statusMessage) return false
    if (borrowerCompleteCount != other.borrowerCompleteCount) return false
    if (borrowerMarkedCompletedAt != other.borrowerMarkedCompletedAt) return false
    if (loanDocs != other.loanDocs) return false
    return true
  }

  /**
   * Labels use the GraphQL field names rather than the Kotlin property names.
   */
  override fun toString(): String = "LoanDocFolderFragment(__typename=$typename, guid=$guid, name=$name, status=$status, status_message=$statusMessage, borrower_complete_count=$borrowerCompleteCount, borrower_marked_completed_at=$borrowerMarkedCompletedAt, loan_docs=$loanDocs)"

  companion object Mapper {
    operator fun invoke(reader: ResponseReader): LoanDocFolderFragment {
      // Both non-null fields use !!, so a response missing __typename or guid throws a
      // NullPointerException here instead of building a partial object.
      val typename = reader.readString(fields[0])!!
      // guid is read as Any through the ID custom type and cast to String below. A value of any
      // other type fails with a ClassCastException at that cast.
      val guid = reader.readCustomType<Any>(fields[1] as ResponseField.CustomTypeField)!!
      val name = reader.readString(fields[2])
      val status = reader.readString(fields[3])
      val statusMessage = reader.readString(fields[4])
      val borrowerCompleteCount = reader.readInt((fields[5]))
      // The later cast to Date? assumes the adapter used for ISO8601DATETIME yields a Date, and a
      // null value passes through unchanged.
      val borrowerMarkedCompletedAt = reader.readCustomType<Any>(fields[6] as ResponseField.CustomTypeField)
      // Each list item is read as an object and parsed by LoanDoc's Mapper, and null items stay
      // null in the resulting list.
      val loanDocs = reader.readList(fields[7]) { listItemReader ->
          listItemReader.readObject { reader ->
                LoanDocFolderFragment.LoanDoc.invoke(reader) }
        }
      return LoanDocFolderFragment(
        typename = typename,
        guid = guid as String,
        name = name,
        status = status,
        statusMessage = statusMessage,
        borrowerCompleteCount = borrowerCompleteCount,
        borrowerMarkedCompletedAt = borrowerMarkedCompletedAt as Date?,
        loanDocs = loanDocs
      )
    }

    /**
     * invoke and marshaller both depend on this index order, so entries 0 through 7 must stay in
     * the order those methods read and write. The boolean marks whether each field may be null.
     */
    private val fields: Array<ResponseField> = arrayOf(
      ResponseField.forString("__typename", "__typename", null, false, null),
      ResponseField.forCustomType("guid", "guid", null, false, FieldDataType.ID, null),
      ResponseField.forString("name", "name", null, true, null),
      ResponseField.forString("status", "status", null, true, null),
      ResponseField.forString("status_message", "status_message", null, true, null),
      ResponseField.forInt("borrower_complete_count", "borrower_complete_count", null, true, null),
      ResponseField.forCustomType("borrower_marked_completed_at", "borrower_marked_completed_at", null, true,
          FieldDataType.ISO8601DATETIME, null),
      ResponseField.forList("loan_docs", "loan_docs", null, true, null)
    )
  }

  /**
   * One entry of loan_docs, made of the entry's typename plus the fields it carries through
   * LoanDocFragment.
   */
  data class LoanDoc(
    val typename: String,
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller {
      return object : ResponseFieldMarshaller {
        override fun marshal(writer: ResponseWriter) {
          writer.writeString(fields[0], typename)
          // Fragment fields are written through the same writer right after typename, so they land
          // on the same object rather than under a nested key.
          fragments.marshaller().marshal(writer)
        }
      }
    }
    override fun hashCode(): Int {
      var result = typename.hashCode()
      result = 31 * result + (fragments.hashCode())
      return result
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is LoanDoc) return false
      if (typename != other.typename) return false
      if (fragments != other.fragments) return false
      return true
    }

    override fun toString(): String = "Loan_doc(__typename=$typename, fragments=$fragments)"

    companion object Mapper {
      operator fun invoke(reader: ResponseReader): LoanDoc {
        // Fragments is then parsed from this same reader, so the typename and the fragment fields
        // come from one response object.
        val typename = reader.readString(fields[0])!!
        val fragments = LoanDoc.Fragments.invoke(reader)
        return LoanDoc(
          typename = typename,
          fragments = fragments
        )
      }

      private val fields: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("__typename", "__typename", null, false, null)
      )
    }

    data class Fragments(
      val loanDocFragment: LoanDocFragment
    ) {
      fun marshaller(): ResponseFieldMarshaller {
        return object : ResponseFieldMarshaller {
          override fun marshal(writer: ResponseWriter) {
            writer.writeFragment(loanDocFragment.marshal())
          }
        }
      }
      /**
       * Uses only the single fragment's hash, which matches equals because equals compares only
       * that fragment.
       */
      override fun hashCode(): Int {
        return loanDocFragment.hashCode()
      }

      override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Fragments) return false
        if (loanDocFragment != other.loanDocFragment) return false
        return true
      }

      override fun toString(): String = "Fragments(loanDocFragment=$loanDocFragment)"

      companion object Mapper {
        operator fun invoke(reader: ResponseReader): Fragments {
          // The result of readFragment is forced with !!. If it returns null for this object, the
          // mapper throws a NullPointerException instead of building Fragments.
          val loanDocFragment = reader.readFragment(fields[0]) {
              reader -> LoanDocFragment.parse(reader) }!!
          return Fragments(
            loanDocFragment = loanDocFragment
          )
        }

        private val fields: Array<ResponseField> = arrayOf(
          ResponseField.forFragment("__typename", "__typename", null)
        )
      }
    }
  }
}
