/*
 * Models the loan overview query result as a tree of immutable data classes. Each class pairs a
 * marshaller that writes its fields with a companion map that builds it from an Apollo
 * ResponseReader. Reading starts at LoanOverview.map, which hands the loan object to LoanReader.
 * Writing starts at marshaller(), which calls each child object's marshaller and passes each list
 * to a list writer object. Each class keeps a private RESPONSE_FIELDS array whose indices both
 * directions share, and at every level only __typename is declared non-optional.
 */
package app.loan

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

/**
 * A loan's overview as the loan overview query returns it: its summary items, reference entries,
 * contact, milestones, document folders, borrower pairs and allowable custom form requests. The
 * nested types are read and written through the reader and writer objects of this package.
 */
data class LoanOverview(
  val __typename: String = "Query",
  val loan: Loan?
) {
  /**
   * The lambda runs only when Apollo calls marshal, so it reads the current property values at
   * that moment, writing __typename first and the loan second.
   */
  fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
    writer.writeString(RESPONSE_FIELDS[0], this@LoanOverview.__typename)
    // The safe call passes a null marshaller when loan is null, so no nested loan fields are
    // produced in that case.
    writer.writeObject(RESPONSE_FIELDS[1], this@LoanOverview.loan?.marshaller())
  }

  companion object {
    /**
     * Index 0 is __typename (optional false) and index 1 is loan (optional true). Both marshaller
     * and map address these by position, so reordering the array without changing both would pair
     * values with the wrong field.
     */
    private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
      ResponseField.forString("__typename", "__typename", null, false, null),
      ResponseField.forObject("loan", "loan", null, true, null)
    )

    /**
     * Reads in the same index order as the writes. The !! turns a missing __typename into a
     * NullPointerException, while a missing loan just gives LoanOverview(loan = null).
     */
    fun map(reader: ResponseReader): LoanOverview = reader.run {
      LoanOverview(
        __typename = readString(RESPONSE_FIELDS[0])!!,
        loan = readObject(RESPONSE_FIELDS[1], LoanReader)
      )
    }
  }


  /**
   * Every property except __typename is nullable, and each list is a nullable list of nullable
   * elements, so the types allow both an absent list and null entries inside one.
   */
  data class Loan(
    val __typename: String = "Loan",
    val guid: String?,
    val name: String?,
    val summary: Summary?,
    val reference: Reference?,
    val contact: Contact?,
    val loanMilestones: List<LoanMilestone?>?,
    val loanDocFolders: List<LoanDocFolder?>?,
    val borrowerPairs: List<BorrowerPair?>?,
    val allowableCustomFormRequests: List<AllowableCustomFormRequest?>?
  ) {
    /**
     * Writes ten fields in index order. Strings go out directly, the three child objects go
     * through their own marshaller (null when the child is null), and the four lists go through
     * their matching ListWriter objects.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Loan.__typename)
      writer.writeString(RESPONSE_FIELDS[1], this@Loan.guid)
      writer.writeString(RESPONSE_FIELDS[2], this@Loan.name)
      writer.writeObject(RESPONSE_FIELDS[3], this@Loan.summary?.marshaller())
      writer.writeObject(RESPONSE_FIELDS[4], this@Loan.reference?.marshaller())
      writer.writeObject(RESPONSE_FIELDS[5], this@Loan.contact?.marshaller())
      // The lists are passed as they stand, nulls included, so how a null list or a null entry is
      // written is left to the list writer objects.
      writer.writeList(RESPONSE_FIELDS[6], this@Loan.loanMilestones, LoanMilestoneListWriter)
      writer.writeList(RESPONSE_FIELDS[7], this@Loan.loanDocFolders, LoanDocFolderListWriter)
      writer.writeList(RESPONSE_FIELDS[8], this@Loan.borrowerPairs, BorrowerPairListWriter)
      writer.writeList(RESPONSE_FIELDS[9], this@Loan.allowableCustomFormRequests, AllowableCustomFormRequestListWriter)
    }

    companion object {
      /**
       * Index i here must be the field written at index i in marshaller and read at index i in
       * map. For example, index 3 is summary: it is read with SummaryReader and written with
       * summary's own marshaller.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("guid", "guid", null, true, null),
        ResponseField.forString("name", "name", null, true, null),
        ResponseField.forObject("summary", "summary", null, true, null),
        ResponseField.forObject("reference", "reference", null, true, null),
        ResponseField.forObject("contact", "contact", null, true, null),
        ResponseField.forList("loanMilestones", "loanMilestones", null, true, null),
        ResponseField.forList("loanDocFolders", "loanDocFolders", null, true, null),
        ResponseField.forList("borrowerPairs", "borrowerPairs", null, true, null),
        ResponseField.forList("allowableCustomFormRequests", "allowableCustomFormRequests", null, true, null)
      )

      /**
       * Builds the Loan in descriptor order, handing each child object to its Reader and each list
       * to its ListReader. The !! on __typename is the only unwrap in this method; every other
       * missing field becomes null.
       */
      fun map(reader: ResponseReader): Loan = reader.run {
        Loan(
          __typename = readString(RESPONSE_FIELDS[0])!!,
          guid = readString(RESPONSE_FIELDS[1]),
          name = readString(RESPONSE_FIELDS[2]),
          summary = readObject(RESPONSE_FIELDS[3], SummaryReader),
          reference = readObject(RESPONSE_FIELDS[4], ReferenceReader),
          contact = readObject(RESPONSE_FIELDS[5], ContactReader),
          loanMilestones = readList(RESPONSE_FIELDS[6], LoanMilestoneListReader),
          loanDocFolders = readList(RESPONSE_FIELDS[7], LoanDocFolderListReader),
          borrowerPairs = readList(RESPONSE_FIELDS[8], BorrowerPairListReader),
          allowableCustomFormRequests = readList(RESPONSE_FIELDS[9], AllowableCustomFormRequestListReader)
        )
      }
    }
  }

  /**
   * A titled group of label/value items that belongs to a loan.
   */
  data class Summary(
    val __typename: String = "LoanSummary",
    val title: String?,
    val items: List<NestedItem?>?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Summary.__typename)
      writer.writeString(RESPONSE_FIELDS[1], this@Summary.title)
      // Items are written through NestedItemListWriter, one entry per list element as that writer
      // decides.
      writer.writeList(RESPONSE_FIELDS[2], this@Summary.items, NestedItemListWriter)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("title", "title", null, true, null),
        ResponseField.forList("items", "items", null, true, null)
      )

      /**
       * Items are read through ItemListReader, so the element values in the list come from that
       * reader, not from NestedItem.map directly.
       */
      fun map(reader: ResponseReader): Summary = reader.run {
        Summary(
          __typename = readString(RESPONSE_FIELDS[0])!!,
          title = readString(RESPONSE_FIELDS[1]),
          items = readList(RESPONSE_FIELDS[2], ItemListReader)
        )
      }
    }
  }

  /**
   * The default __typename "LoanSummaryItem" applies only to instances built by hand. map always
   * passes the string read from the response instead.
   */
  data class NestedItem(
    val __typename: String = "LoanSummaryItem",
    val label: String?,
    val value: String?
  ) {
    /**
     * Writes three strings in index order: __typename, then label, then value.
     */
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@NestedItem.__typename)
      writer.writeString(RESPONSE_FIELDS[1], this@NestedItem.label)
      writer.writeString(RESPONSE_FIELDS[2], this@NestedItem.value)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("label", "label", null, true, null),
        ResponseField.forString("value", "value", null, true, null)
      )

      /**
       * A missing label or value reads as null, so an item with only a label is still built.
       */
      fun map(reader: ResponseReader): NestedItem = reader.run {
        NestedItem(
          __typename = readString(RESPONSE_FIELDS[0])!!,
          label = readString(RESPONSE_FIELDS[1]),
          value = readString(RESPONSE_FIELDS[2])
        )
      }
    }
  }

  /**
   * Same shape as Summary, a title plus a list, but its entries are ReferenceEntry values.
   */
  data class Reference(
    val __typename: String = "LoanReference",
    val title: String?,
    val entries: List<ReferenceEntry?>?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Reference.__typename)
      writer.writeString(RESPONSE_FIELDS[1], this@Reference.title)
      // Entries go through ReferenceEntryListWriter, and map reads them with
      // ReferenceEntryListReader.
      writer.writeList(RESPONSE_FIELDS[2], this@Reference.entries, ReferenceEntryListWriter)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("title", "title", null, true, null),
        ResponseField.forList("entries", "entries", null, true, null)
      )

      fun map(reader: ResponseReader): Reference = reader.run {
        Reference(
          __typename = readString(RESPONSE_FIELDS[0])!!,
          title = readString(RESPONSE_FIELDS[1]),
          entries = readList(RESPONSE_FIELDS[2], ReferenceEntryListReader)
        )
      }
    }
  }

  /**
   * One label/value line of a loan reference, mirroring NestedItem but with its own __typename.
   */
  data class ReferenceEntry(
    val __typename: String = "LoanReferenceEntry",
    val label: String?,
    val value: String?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@ReferenceEntry.__typename)
      writer.writeString(RESPONSE_FIELDS[1], this@ReferenceEntry.label)
      writer.writeString(RESPONSE_FIELDS[2], this@ReferenceEntry.value)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("label", "label", null, true, null),
        ResponseField.forString("value", "value", null, true, null)
      )

      fun map(reader: ResponseReader): ReferenceEntry = reader.run {
        ReferenceEntry(
          __typename = readString(RESPONSE_FIELDS[0])!!,
          label = readString(RESPONSE_FIELDS[1]),
          value = readString(RESPONSE_FIELDS[2])
        )
      }
    }
  }

  /**
   * Pairs a role string with one nested contact entry.
   */
  data class Contact(
    val __typename: String = "LoanContact",
    val role: String?,
    val entry: ContactEntry?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Contact.__typename)
      writer.writeString(RESPONSE_FIELDS[1], this@Contact.role)
      // The entry is written through its own marshaller; a null entry passes a null marshaller
      // instead.
      writer.writeObject(RESPONSE_FIELDS[2], this@Contact.entry?.marshaller())
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("role", "role", null, true, null),
        ResponseField.forObject("entry", "entry", null, true, null)
      )

      /**
       * The entry is read with ContactEntryReader, and a missing entry leaves entry null without
       * failing the read.
       */
      fun map(reader: ResponseReader): Contact = reader.run {
        Contact(
          __typename = readString(RESPONSE_FIELDS[0])!!,
          role = readString(RESPONSE_FIELDS[1]),
          entry = readObject(RESPONSE_FIELDS[2], ContactEntryReader)
        )
      }
    }
  }

  /**
   * Holds four strings; phone sits at index 3, so the write and the read both use
   * RESPONSE_FIELDS[3] for it.
   */
  data class ContactEntry(
    val __typename: String = "Contact",
    val name: String?,
    val email: String?,
    val phone: String?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@ContactEntry.__typename)
      writer.writeString(RESPONSE_FIELDS[1], this@ContactEntry.name)
      writer.writeString(RESPONSE_FIELDS[2], this@ContactEntry.email)
      writer.writeString(RESPONSE_FIELDS[3], this@ContactEntry.phone)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("name", "name", null, true, null),
        ResponseField.forString("email", "email", null, true, null),
        ResponseField.forString("phone", "phone", null, true, null)
      )

      fun map(reader: ResponseReader): ContactEntry = reader.run {
        ContactEntry(
          __typename = readString(RESPONSE_FIELDS[0])!!,
          name = readString(RESPONSE_FIELDS[1]),
          email = readString(RESPONSE_FIELDS[2]),
          phone = readString(RESPONSE_FIELDS[3])
        )
      }
    }
  }

  /**
   * One milestone of a loan, carrying a name and a status as plain strings.
   */
  data class LoanMilestone(
    val __typename: String = "LoanMilestone",
    val name: String?,
    val status: String?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@LoanMilestone.__typename)
      writer.writeString(RESPONSE_FIELDS[1], this@LoanMilestone.name)
      writer.writeString(RESPONSE_FIELDS[2], this@LoanMilestone.status)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("name", "name", null, true, null),
        ResponseField.forString("status", "status", null, true, null)
      )

      fun map(reader: ResponseReader): LoanMilestone = reader.run {
        LoanMilestone(
          __typename = readString(RESPONSE_FIELDS[0])!!,
          name = readString(RESPONSE_FIELDS[1]),
          status = readString(RESPONSE_FIELDS[2])
        )
      }
    }
  }

  /**
   * A document folder with a guid, name and status, all nullable; only __typename must be present
   * for map to succeed.
   */
  data class LoanDocFolder(
    val __typename: String = "LoanDocFolder",
    val guid: String?,
    val name: String?,
    val status: String?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@LoanDocFolder.__typename)
      writer.writeString(RESPONSE_FIELDS[1], this@LoanDocFolder.guid)
      writer.writeString(RESPONSE_FIELDS[2], this@LoanDocFolder.name)
      writer.writeString(RESPONSE_FIELDS[3], this@LoanDocFolder.status)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("guid", "guid", null, true, null),
        ResponseField.forString("name", "name", null, true, null),
        ResponseField.forString("status", "status", null, true, null)
      )

      fun map(reader: ResponseReader): LoanDocFolder = reader.run {
        LoanDocFolder(
          __typename = readString(RESPONSE_FIELDS[0])!!,
          guid = readString(RESPONSE_FIELDS[1]),
          name = readString(RESPONSE_FIELDS[2]),
          status = readString(RESPONSE_FIELDS[3])
        )
      }
    }
  }

  /**
   * One borrower pair, with a guid and name that may each be null.
   */
  data class BorrowerPair(
    val __typename: String = "BorrowerPair",
    val guid: String?,
    val name: String?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@BorrowerPair.__typename)
      writer.writeString(RESPONSE_FIELDS[1], this@BorrowerPair.guid)
      writer.writeString(RESPONSE_FIELDS[2], this@BorrowerPair.name)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("guid", "guid", null, true, null),
        ResponseField.forString("name", "name", null, true, null)
      )

      fun map(reader: ResponseReader): BorrowerPair = reader.run {
        BorrowerPair(
          __typename = readString(RESPONSE_FIELDS[0])!!,
          guid = readString(RESPONSE_FIELDS[1]),
          name = readString(RESPONSE_FIELDS[2])
        )
      }
    }
  }

  /**
   * The default __typename "CustomFormRequest" differs from the class name; it is used only when
   * an instance is built by hand.
   */
  data class AllowableCustomFormRequest(
    val __typename: String = "CustomFormRequest",
    val guid: String?,
    val name: String?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@AllowableCustomFormRequest.__typename)
      writer.writeString(RESPONSE_FIELDS[1], this@AllowableCustomFormRequest.guid)
      writer.writeString(RESPONSE_FIELDS[2], this@AllowableCustomFormRequest.name)
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("guid", "guid", null, true, null),
        ResponseField.forString("name", "name", null, true, null)
      )

      /**
       * Reads guid and name as nullable strings, so an entry with neither field still produces an
       * object as long as __typename is present.
       */
      fun map(reader: ResponseReader): AllowableCustomFormRequest = reader.run {
        AllowableCustomFormRequest(
          __typename = readString(RESPONSE_FIELDS[0])!!,
          guid = readString(RESPONSE_FIELDS[1]),
          name = readString(RESPONSE_FIELDS[2])
        )
      }
    }
  }
}
