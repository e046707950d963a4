package unnamed

import app.loan.PartnerFragment

/**
 * The same Data type appears in both result positions, so e below passes the parsed value through
 * unchanged.
 */
class GetDefaultPartnerQuery() : k6.o_2<GetDefaultPartnerQuery.Data, GetDefaultPartnerQuery.Data, k6.m_2.c_2> {
  override fun a(): String = "f7487198ab74565aca7f7f5d33376802e2df6e503694289d0c3da012952ca69e"

  override fun c(): String = QUERY_DOCUMENT

  override fun e(data: GetDefaultPartnerQuery.Data?): Data? = data

  override fun f(): k6.m_2.c_2 = k6.m_2.a_6

  override fun b(): m6.m_2<Data> = object : m6.m_2<Data> {
    override fun a(responseReader: m6.o_2): Data = Data.map(responseReader)
  }

  override fun name(): k6.n_2 = OPERATION_NAME

  override fun d(
    withOysterRedacted: Boolean,
    prettyPrint: Boolean,
    scalarTypeAdapters: k6.s_2,
  ): okio.f_2 = m6.h_2.a(this, withOysterRedacted, prettyPrint, scalarTypeAdapters)

  data class Partner(
    val __typename: String,
    val fragments: Fragments,
  ) {
    fun marshaller(): m6.n_2 = object : m6.n_2 {
      override fun a(writer: m6.p_2) {
        writer.b(responseFields[0], this@Partner.__typename)
        this@Partner.fragments.marshaller().a(writer)
      }
    }

    companion object {
      private val responseFields: Array<k6.q_2> = arrayOf(
          k6.q_2.g.i("__typename", "__typename", null, false, null),
          k6.q_2.g.i("__typename", "__typename", null, false, null))

      fun map(reader: m6.o_2): Partner {
        val __typename = reader.g(responseFields[0])
        val fragments = Fragments.map(reader)
        // The !! throws if the response has no __typename, so a partner object without one fails
        // the whole parse instead of yielding null.
        return Partner(__typename!!, fragments)
      }
    }

    data class Fragments(
      val partnerFragment: PartnerFragment,
    ) {
      fun marshaller(): m6.n_2 = object : m6.n_2 {
        override fun a(writer: m6.p_2) {
          // Writes the fragment through its own marshaller, so the fragment's fields are emitted
          // at this object's level rather than under a named key.
          writer.f(this@Fragments.partnerFragment.marshaller())
        }
      }

      companion object {
        private val responseFields: Array<k6.q_2> = arrayOf(
            k6.q_2.g.e("__typename", "__typename", null))

        fun map(reader: m6.o_2): Fragments {
          // The fragment is read from the same object as Partner, so its fields sit beside
          // __typename, as the "... PartnerFragment" spread in the query document shows.
          val partnerFragment = reader.k<PartnerFragment>(responseFields[0]) { reader ->
            PartnerFragment.invoke(reader)
          }
          // The !! throws if the fragment could not be read, so every non-null partner must carry
          // the fragment's fields.
          return Fragments(partnerFragment = partnerFragment!!)
        }
      }
    }
  }

  data class User(
    val __typename: String,
    val partner: Partner?,
  ) {
    fun marshaller(): m6.n_2 = object : m6.n_2 {
      override fun a(writer: m6.p_2) {
        writer.b(responseFields[0], this@User.__typename)
        writer.h(responseFields[1], this@User.partner?.marshaller())
      }
    }

    companion object {
      private val responseFields: Array<k6.q_2> = arrayOf(
          k6.q_2.g.i("__typename", "__typename", null, false, null),
          k6.q_2.g.h("partner", "partner", null, true, null))

      fun map(reader: m6.o_2): User {
        val __typename = reader.g(responseFields[0])
        // Partner is declared nullable in responseFields, so a null partner maps to null rather
        // than failing.
        val partner = reader.i<Partner>(responseFields[1]) { reader ->
          Partner.map(reader)
        }
        // User.__typename is required; only partner may be absent.
        return User(__typename!!, partner)
      }
    }
  }

  data class Data(
    val user: User?,
  ) : k6.m_2.b_2 {
    override fun a(): m6.n_2 = object : m6.n_2 {
      override fun a(writer: m6.p_2) {
        writer.h(responseFields[0], this@Data.user?.marshaller())
      }
    }

    companion object {
      private val responseFields: Array<k6.q_2> = arrayOf(
          k6.q_2.g.h("user", "user", null, true, null))

      fun map(reader: m6.o_2): Data {
        // A null user yields Data(null), not an error.
        val user = reader.i<User>(responseFields[0]) { reader ->
          User.map(reader)
        }
        return Data(user)
      }
    }
  }

  companion object {
    private val OPERATION_NAME: k6.n_2 = object : k6.n_2 {
      override fun name(): String = "GetDefaultPartner"
    }

    private val QUERY_DOCUMENT: String = m6.k_2.a(
      "query GetDefaultPartner {\n  user {\n    __typename\n    partner {\n      __typename\n      ... PartnerFragment\n    }\n  }\n}\nfragment PartnerFragment on Partner {\n  __typename\n  id\n  guid\n  title\n  name\n  last_name\n  phone\n  unformatted_phone\n  unformatted_office_phone\n  servicer_activation_code {\n    __typename\n    short_url\n    id\n  }\n  formatted_address\n  email\n  website\n  bio\n  license\n  profile_file_name\n  street1\n  street2\n  city\n  state\n  profile_img_url\n  header_img_url\n  zip\n  primary_contact\n  send_install_notifications\n  email_milestone_progress\n  push_milestone_progress\n  push_document_upload_notification\n  enrollment_status\n  servicer_profile {\n    __typename\n    id\n    guid\n    effective_company_name\n  }\n}")
  }
}
