/*
 * Describes one GraphQL query that fetches the partners linked to a loan, identified by a guid,
 * and maps the JSON reply into immutable Kotlin objects. The query class supplies the minified
 * document, the operation name and the single guid variable, and its parse overloads all end in
 * SimpleOperationResponseParser, which calls responseFieldMapper and so Data.read. Reading then
 * descends Data to Loan to a list of Partner to User to Company, each class pulling fields by
 * index from its own RESPONSE_FIELDS array. Each marshaller walks the same tree and indexes to
 * write the objects back out, and every class defines equals and hashCode over all its fields.
 */
package unnamed

import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import okio.ByteString
import app.loan3.FieldDataType as CustomType
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser
import okio.Buffer
import okio.BufferedSource

/**
 * Queries compare and hash by guid alone, so two instances built with the same guid are equal and
 * interchangeable as keys.
 */
class GetPartnersThroughLoanQuery(private val guid: String) : Query<GetPartnersThroughLoanQuery.Data, GetPartnersThroughLoanQuery.Data, Operation.Variables> {
	companion object {
		/**
		 * Minified once when the class loads, and the selection set here must match the
		 * RESPONSE_FIELDS arrays below, because each nested read method asks the reader for
		 * exactly these names; adding a field here without adding it there leaves it unread.
		 */
		private val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
			"query getPartnersThroughLoan(\$guid: ID!) {\n" +
					"  loan(guid: \$guid) {\n" +
					"    __typename\n" +
					"    partners(through_loan: true) {\n" +
					"      __typename\n" +
					"      id\n" +
					"      guid\n" +
					"      full_name\n" +
					"      profile_img_url\n" +
					"      phone\n" +
					"      unformatted_phone\n" +
					"      unformatted_office_phone\n" +
					"      email\n" +
					"      user {\n" +
					"        __typename\n" +
					"        company {\n" +
					"          __typename\n" +
					"          name\n" +
					"        }\n" +
					"      }\n" +
					"    }\n" +
					"  }\n" +
					"}")
		/**
		 * Returned by name(); the string matches the operation name inside QUERY_DOCUMENT.
		 */
		private val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String {
        return "getPartnersThroughLoan"
      }
    }
	}
	/**
	 * Marked transient, so Java serialization skips this object while the guid field itself is
	 * kept.
	 */
	@Transient
	private val variables: Operation.Variables = object : Operation.Variables() {
    override fun marshaller(): InputFieldMarshaller {
      // Writes the guid as the CustomType.ID scalar rather than a plain string, which matches the
      // ID! type the document declares for $guid.
      return InputFieldMarshaller { writer -> writer.writeCustom("guid", CustomType.ID, getGuid()) }
    }

    override fun valueMap(): Map<String, Any> {
      // LinkedHashMap keeps insertion order; with one key the result is simply {guid=<constructor
      // value>}, for example guid "abc" gives {guid=abc}.
      val valueMap: MutableMap<String, Any> = LinkedHashMap()
      valueMap.put("guid", getGuid())
      return valueMap
    }
  }
	
	/**
	 * A fixed string that is not computed from QUERY_DOCUMENT at run time.
	 */
	override fun operationId(): String {
		return "008b7f7aa40c13fae498e7670219e49238b2df58b4e4ccaf24311c044c63df36"
	}
	
	override fun queryDocument(): String {
		return QUERY_DOCUMENT
	}
	
	/**
	 * All four parse overloads end here: the ByteString ones wrap their bytes in a Buffer, and the
	 * ones without adapters pass ScalarTypeAdapters.DEFAULT.
	 */
	override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters) = SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)
	override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters) = parse(Buffer().write(byteString), scalarTypeAdapters)
	override fun parse(source: BufferedSource) = parse(source, ScalarTypeAdapters.DEFAULT)
	override fun parse(byteString: ByteString) = parse(byteString, ScalarTypeAdapters.DEFAULT)
	/**
	 * Passes false then true as the two flags, the same positional pair that the three-argument
	 * overload below forwards unchanged.
	 */
	override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters) = OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)
	override fun composeRequestBody() = composeRequestBody(ScalarTypeAdapters.DEFAULT)
	override fun name(): OperationName {
		return OPERATION_NAME
	}
	
	override fun composeRequestBody(withQueryDocument: Boolean, withOperationName: Boolean, scalarTypeAdapters: ScalarTypeAdapters): ByteString {
		return OperationRequestBodyComposer.compose(this, withQueryDocument, withOperationName, scalarTypeAdapters)
	}
	
	override fun variables(): Operation.Variables {
		return variables
	}
	
	/**
	 * The parser calls this mapper with a reader positioned at the response's data object, and
	 * Data.read takes over from there.
	 */
	override fun responseFieldMapper(): ResponseFieldMapper<Data> {
		return object : ResponseFieldMapper<Data> {
			override fun map(responseReader: ResponseReader): Data = Data.read(responseReader)
		}
	}
	
	fun getGuid(): String = guid
	
	override fun hashCode(): Int = guid.hashCode()
	
	override fun equals(other: Any?): Boolean {
		if (this === other) {
    	return true
  	}
  	if (other !is GetPartnersThroughLoanQuery) {
    	return false
  	}
  	if (guid != other.guid) {
    	return false
  	}
  	return true
	}
	
	/**
	 * Data is both the parsed and the wrapped type, so data passes through unchanged and null
	 * stays null.
	 */
	override fun wrapData(data: Data?): Data? = data
	
	override fun toString(): String {
		return "GetPartnersThroughLoanQuery(guid=$guid)"
	}
	
	/**
	 * The JvmName on the getter keeps the property's generated getter from clashing on the JVM
	 * with the explicit getLoan() below; the nested classes use the same pattern.
	 */
	class Data(@get:JvmName("loanField") val loan: Loan?) : Operation.Data {
		companion object {
			/**
			 * The argument map marks guid as a Variable, so the field is tied to the operation's
			 * own guid variable instead of a literal value.
			 */
			private val RESPONSE_FIELDS = arrayOf(
				ResponseField.forObject("loan", "loan", mapOf("guid" to mapOf("kind" to "Variable", "variableName" to "guid")), true, null)
			)
			
			fun read(responseReader: ResponseReader): Data {
				// readObject returns null when loan is null in the reply, and only a present
				// object reaches Loan.read.
				val _loan = responseReader.readObject<Loan>(RESPONSE_FIELDS.get(0)) { objectReader -> Loan.read(objectReader) }
				return Data(
        	loan = _loan
      	)
			}
		}
		
		override fun marshaller(): ResponseFieldMarshaller {
      return ResponseFieldMarshaller { writer ->
        writer.writeObject(RESPONSE_FIELDS[0], if (getLoan() != null) getLoan()?.marshaller() else null)
      }
    }
		
		fun getLoan(): Loan? = loan
		
		override fun hashCode(): Int = loan?.hashCode() ?: 0
		
		override fun equals(other: Any?): Boolean {
			if (this === other) {
	    	return true
	  	}
	  	if (other !is Data) {
	    	return false
	  	}
	  	if (loan != other.loan) {
	    	return false
	  	}
	  	return true
		}
		
		override fun toString(): String {
			return "Data(loan=$loan)"
		}
	}
	
	/**
	 * typename is required, while both the partners list and each of its entries may be null.
	 */
	class Loan(
		@get:JvmName("typenameField") val typename: String, 
		@get:JvmName("partnersField") val partners: List<Partner?>?
	) {
		companion object {
			/**
			 * read and marshaller address these entries by position, so reordering the array means
			 * updating both indexes 0 and 1.
			 */
			private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
				ResponseField.forString("__typename", "__typename", null, false, null),
				ResponseField.forList("partners", "partners", mapOf("through_loan" to "true"), true, null)
			)
      
			fun read(reader: ResponseReader): Loan {
				// The !! throws NullPointerException if __typename is missing, because the field
				// is declared non-nullable.
				val __typename = reader.readString(RESPONSE_FIELDS.get(0))!!
				// Each list element is read as an object, and a null entry in the reply stays null
				// in the list.
				val _partners = reader.readList<Partner>(RESPONSE_FIELDS.get(1)) { listItemReader ->
					listItemReader.readObject<Partner> { Partner.read(it) }
				}
				return Loan(
					typename = __typename,
					partners = _partners
        )
			}
		}
		
		fun getTypename(): String = typename
		
		fun getPartners(): List<Partner?>? = partners
		
		fun marshaller(): ResponseFieldMarshaller {
      return ResponseFieldMarshaller { writer ->
        writer.writeString(RESPONSE_FIELDS[0], getTypename())
        // A null list writes nothing inside the callback, and each null entry writes a null
        // object, so nulls keep their positions.
        writer.writeList(RESPONSE_FIELDS[1], getPartners()) { value, listItemWriter -> value?.forEach { value -> listItemWriter.writeObject(value?.marshaller()) } }
      }
    }
		
		override fun hashCode(): Int {
			var result = typename.hashCode()
    	// Standard 31-multiplier fold; a null partners list contributes 0, so the hash is then 31
    	// times the typename hash.
    	result = 31 * result + (partners?.hashCode() ?: 0)
    	return result
		}
		
		override fun equals(other: Any?): Boolean {
			if (this === other) {
	    	return true
	  	}
	  	if (other !is Loan) {
	    	return false
	  	}
	  	if (typename != other.typename) {
	    	return false
	  	}
	  	if (partners != other.partners) {
	    	return false
	  	}
	  	return true
		}
		
		override fun toString(): String {
			return "Loan(__typename=$typename, partners=$partners)"
		}
	}
	
	/**
	 * Only typename, id and guid are required; the contact fields and user may be null whenever
	 * the reply has them as null.
	 */
	class Partner(
		@get:JvmName("typenameField") val typename: String,
		@get:JvmName("idField") val id: String,
	  @get:JvmName("guidField") val guid: String,
	  @get:JvmName("fullNameField") val fullName: String?,
	  @get:JvmName("profileImgUrlField") val profileImgUrl: String?,
	  @get:JvmName("phoneField") val phone: String?,
	  @get:JvmName("unformattedPhoneField") val unformattedPhone: String?,
	  @get:JvmName("unformattedOfficePhoneField") val unformattedOfficePhone: String?,
	  @get:JvmName("emailField") val email: String?,
	  @get:JvmName("userField") val user: User?
	) {
		companion object {
			/**
			 * Indexes 0 to 9 follow this order in read, marshaller and nowhere else, so the
			 * positions must stay aligned with those methods.
			 */
			private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
				ResponseField.forString("__typename", "__typename", null, false, null),
				ResponseField.forCustomType("id", "id", null, false, CustomType.ID, null),
				ResponseField.forCustomType("guid", "guid", null, false, CustomType.ID, null),
				ResponseField.forString("full_name", "full_name", null, true, null),
				ResponseField.forString("profile_img_url", "profile_img_url", null, true, null),
				ResponseField.forString("phone", "phone", null, true, null),
				ResponseField.forString("unformatted_phone", "unformatted_phone", null, true, null),
				ResponseField.forString("unformatted_office_phone", "unformatted_office_phone", null, true, null),
				ResponseField.forString("email", "email", null, true, null),
				ResponseField.forObject("user", "user", null, true, null)
			)
			
			fun read(reader: ResponseReader): Partner {
				val __typename = reader.readString(RESPONSE_FIELDS[0])!!
				// The cast is needed because readCustomType accepts only a CustomTypeField, which
				// is what forCustomType built at index 1; !! throws if id is null.
				val id = reader.readCustomType<String>(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField)!!
				val guid = reader.readCustomType<String>(RESPONSE_FIELDS[2] as ResponseField.CustomTypeField)!!
				val fullName = reader.readString(RESPONSE_FIELDS[3])
				val profileImgUrl = reader.readString(RESPONSE_FIELDS[4])
				val phone = reader.readString(RESPONSE_FIELDS[5])
				val unformattedPhone = reader.readString(RESPONSE_FIELDS[6])
				val unformattedOfficePhone = reader.readString(RESPONSE_FIELDS[7])
				val email = reader.readString(RESPONSE_FIELDS[8])
				// User.read runs only when user is present; a null user stays null.
				val _user = reader.readObject<User>(RESPONSE_FIELDS[9]) { objectReader -> User.read(objectReader) }
				return Partner(
					typename = __typename,
					id = id,
					guid = guid,
					fullName = fullName,
					profileImgUrl = profileImgUrl,
					phone = phone,
					unformattedPhone = unformattedPhone,
					unformattedOfficePhone = unformattedOfficePhone,
					email = email,
					user = _user
        )
			}
		}
		
		fun getTypename(): String = typename
		
		fun getId(): String = id
		
		fun getGuid(): String = guid
		
		fun getFullName(): String? = fullName
		
		fun getProfileImgUrl(): String? = profileImgUrl
		
		fun getPhone(): String? = phone
		
		fun getUnformattedPhone(): String? = unformattedPhone
		
		fun getUnformattedOfficePhone(): String? = unformattedOfficePhone
		
		fun getEmail(): String? = email
		
		fun getUser(): User? = user
		
		fun marshaller(): ResponseFieldMarshaller {
      return ResponseFieldMarshaller { writer ->
        writer.writeString(RESPONSE_FIELDS[0], getTypename())
        writer.writeCustom(RESPONSE_FIELDS[1] as ResponseField.CustomTypeField, getId())
        writer.writeCustom(RESPONSE_FIELDS[2] as ResponseField.CustomTypeField, getGuid())
        writer.writeString(RESPONSE_FIELDS[3], getFullName())
        writer.writeString(RESPONSE_FIELDS[4], getProfileImgUrl())
        writer.writeString(RESPONSE_FIELDS[5], getPhone())
        writer.writeString(RESPONSE_FIELDS[6], getUnformattedPhone())
        writer.writeString(RESPONSE_FIELDS[7], getUnformattedOfficePhone())
        writer.writeString(RESPONSE_FIELDS[8], getEmail())
        // Mirrors read: a null user is written as a null object rather than skipped.
        writer.writeObject(RESPONSE_FIELDS[9], if (getUser() != null) getUser()?.marshaller() else null)
      }
    }
		
		/**
		 * Folds fields in constructor order with 31 as multiplier, and each null optional field
		 * adds 0 at its step, so equal objects by equals always hash alike.
		 */
		override fun hashCode(): Int {
			var result = typename.hashCode()
    	result = 31 * result + id.hashCode()
    	result = 31 * result + guid.hashCode()
    	result = 31 * result + (fullName?.hashCode() ?: 0)
    	result = 31 * result + (profileImgUrl?.hashCode() ?: 0)
    	result = 31 * result + (phone?.hashCode() ?: 0)
    	result = 31 * result + (unformattedPhone?.hashCode() ?: 0)
    	result = 31 * result + (unformattedOfficePhone?.hashCode() ?: 0)
    	result = 31 * result + (email?.hashCode() ?: 0)
    	result = 31 * result + (user?.hashCode() ?: 0)
    	return result
		}
		
		/**
		 * Compares the same ten fields as hashCode, in the same order, and returns false at the
		 * first difference.
		 */
		override fun equals(other: Any?): Boolean {
			if (this === other) {
	    	return true
	  	}
	  	if (other !is Partner) {
	    	return false
	  	}
	  	if (typename != other.typename) {
	    	return false
	  	}
	  	if (id != other.id) {
	    	return false
	  	}
	  	if (guid != other.guid) {
	    	return false
	  	}
	  	if (fullName != other.fullName) {
	    	return false
	  	}
	  	if (profileImgUrl != other.profileImgUrl) {
	    	return false
	  	}
	  	if (phone != other.phone) {
	    	return false
	  	}
	  	if (unformattedPhone != other.unformattedPhone) {
	    	return false
	  	}
	  	if (unformattedOfficePhone != other.unformattedOfficePhone) {
	    	return false
	  	}
	  	if (email != other.email) {
	    	return false
	  	}
	  	if (user != other.user) {
	    	return false
	  	}
	  	return true
		}
		
		override fun toString(): String {
			return "Partner(__typename=$typename, id=$id, guid=$guid, full_name=$fullName, profile_img_url=$profileImgUrl, phone=$phone, unformatted_phone=$unformattedPhone, unformatted_office_phone=$unformattedOfficePhone, email=$email, user=$user)"
		}
	}
	
	/**
	 * company may be null; typename is required.
	 */
	class User(
		@get:JvmName("typenameField") val typename: String,
  	@get:JvmName("companyField") val company: Company?
	) {
		companion object {
			private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
				ResponseField.forString("__typename", "__typename", null, false, null),
				ResponseField.forObject("company", "company", null, true, null)
			)
			
			fun read(reader: ResponseReader) : User {
				// Named arguments are evaluated in the order written, so typename is read before
				// company, matching index order.
				return User(
					typename = reader.readString(RESPONSE_FIELDS[0])!!,
					company = reader.readObject<Company>(RESPONSE_FIELDS[1]) { objectReader -> Company.read(objectReader) }
				)
			}
		}
		
		fun getTypename(): String = typename
		
		fun getCompany(): Company? = company
		
		fun marshaller(): ResponseFieldMarshaller {
      return ResponseFieldMarshaller { writer ->
        writer.writeString(RESPONSE_FIELDS[0], getTypename())
        writer.writeObject(RESPONSE_FIELDS[1], if (getCompany() != null) getCompany()?.marshaller() else null)
      }
    }
		
		override fun hashCode(): Int {
			var result = typename.hashCode()
    	result = 31 * result + (company?.hashCode() ?: 0)
    	return result
		}
		
		override fun equals(other: Any?): Boolean {
			if (this === other) {
	    	return true
	  	}
	  	if (other !is User) {
	    	return false
	  	}
	  	if (typename != other.typename) {
	    	return false
	  	}
	  	if (company != other.company) {
	    	return false
	  	}
	  	return true
		}
		
		override fun toString(): String {
			return "User(__typename=$typename, company=$company)"
		}
	}
	
	/**
	 * The properties are private, so Kotlin generates no getters and the explicit getTypename and
	 * getName need no JvmName renaming.
	 */
	class Company(
		private val typename: String,
  	private val name: String
	) {
		companion object {
			private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
				ResponseField.forString("__typename", "__typename", null, false, null),
				ResponseField.forString("name", "name", null, false, null)
			)
			
			fun read(reader: ResponseReader): Company {
				// Both fields are required; a null name in the reply throws NullPointerException
				// through !!.
				return Company(
					typename = reader.readString(RESPONSE_FIELDS[0])!!,
					name = reader.readString(RESPONSE_FIELDS[1])!!
				)
			}
		}
		
		fun getTypename(): String = typename
		
		fun getName(): String = name
		
		fun marshaller(): ResponseFieldMarshaller {
      return ResponseFieldMarshaller { writer ->
        writer.writeString(RESPONSE_FIELDS[0], getTypename())
        writer.writeString(RESPONSE_FIELDS[1], getName())
      }
    }
		
		override fun hashCode(): Int {
			// Example: typename "A" (hash 65) and name "B" (hash 66) give 31 * 65 + 66 = 2081.
			var result = typename.hashCode()
    	result = 31 * result + name.hashCode()
    	return result
		}
		
		override fun equals(other: Any?): Boolean {
			if (this === other) {
	    	return true
	  	}
	  	if (other !is Company) {
	    	return false
	  	}
	  	if (typename != other.typename) {
	    	return false
	  	}
	  	if (name != other.name) {
	    	return false
	  	}
	  	return true
		}
		
		override fun toString(): String {
			// Prints the GraphQL field name __typename instead of the Kotlin property name, as the
			// other toString methods here do.
			return "Company(__typename=$typename, name=$name)"
		}
	}
}
