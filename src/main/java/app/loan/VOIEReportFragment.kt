/*
 * Reads and writes a VOIE report made of a required __typename, a required report ID of custom
 * type and a required list of employers. Each employer holds its own __typename plus a non-null
 * VOIEEmployerFragment, read through the nested Fragments from the same reader. Reading goes from
 * report to list, to each employer object, then to its fragment. The marshallers walk the same
 * path when writing, emitting each employer as one list item object.
 */
package app.loan

import app.loan3.FieldDataType
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

data class VOIEReportFragment(
  val __typename: String,
  val reportId: String,
  val employers: List<Employer>
) {
  fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
    it.writeString(RESPONSE_FIELDS[0], __typename)
    it.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, reportId)
    // The lambda's list parameter is nullable, so the safe call adds no items for a null list.
    // Each employer contributes its own marshaller as one object item, in list order.
    it.writeList(RESPONSE_FIELDS[2], employers) { value, listItemWriter ->
      value?.forEach { value ->
        listItemWriter.writeObject(value.marshaller())
      }
    }
  }

  data class Employer(
    val __typename: String,
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
      it.writeString(RESPONSE_FIELDS[0], __typename)
      fragments.marshaller().marshal(it)
    }

    data class Fragments(
      val vOIEEmployerFragment: VOIEEmployerFragment
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
        it.writeFragment(vOIEEmployerFragment.marshaller())
      }

      companion object {
        /**
         * This fragment field has no type condition, so nothing limits it to a particular type
         * name. A null result is treated as an error by the double-bang in invoke.
         */
        private val RESPONSE_FIELDS = arrayOf(
          ResponseField.forFragment("__typename", "__typename", null)
        )

        operator fun invoke(reader: ResponseReader): Fragments {
          val voieEmployerFragment = reader.readFragment<VOIEEmployerFragment>(RESPONSE_FIELDS[0]) { reader ->
            VOIEEmployerFragment(reader)
          }!!
          return Fragments(voieEmployerFragment)
        }
      }
    }

    companion object {
      private val RESPONSE_FIELDS = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("__typename", "__typename", null, false, null)
      )

      operator fun invoke(reader: ResponseReader): Employer {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val fragments = Fragments(reader)
        return Employer(__typename, fragments)
      }
    }
  }

  companion object {
    private val RESPONSE_FIELDS = arrayOf(
      ResponseField.forString("__typename", "__typename", null, false, null),
      ResponseField.forCustomType("reportId", "reportId", null, false, FieldDataType.ID, null),
      ResponseField.forList("employers", "employers", null, false, null)
    )

    operator fun invoke(reader: ResponseReader): VOIEReportFragment {
      val __typename = reader.readString(RESPONSE_FIELDS[0])!!
      val reportId = reader.readCustomType<String>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField)!!
      // A null list or any null element throws a NullPointerException. The outer double-bang
      // checks the list, and map checks each item, turning List<Employer?> into List<Employer>. An
      // empty list passes and yields no employers.
      val employers = reader.readList<Employer>(RESPONSE_FIELDS[2]) { reader ->
        reader.readObject<Employer> { reader ->
          Employer(reader)
        }
      }!!.map { it!! }
      return VOIEReportFragment(__typename, reportId, employers)
    }
  }
}
