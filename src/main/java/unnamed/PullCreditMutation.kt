/*
 * Declares a GraphQL mutation for the Apollo client that sends a loan id, a list of borrower
 * inputs and a credit pull type, and reads back a pullCredit object holding __typename and a
 * success flag. The constructor values feed the variables object, which exposes them as a
 * name-to-value map and writes them through an input marshaller when a request body is composed.
 * Their keys match the $-variables declared in QUERY_DOCUMENT. On the way back,
 * responseFieldMapper and the parse overloads pass a ResponseReader to Data.fromReader, which
 * hands the nested object to PullCredit.fromReader. The reading and writing code index the same
 * positions of each companion's fields array.
 */
package unnamed

import com.apollographql.apollo.api.Mutation
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import okio.ByteString
import app.loan3.BorrowerInformationType as BorrowerInformation
import app.loan3.CreditPullType
import app.loan3.FieldDataType
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser
import okio.Buffer
import okio.BufferedSource

@Suppress("NestedLambdaShadowedImplicitParameter")
class PullCreditMutation(
	val loanGuid: String,
	val creditBorrowerInformationType: List<BorrowerInformation>,
	val creditType: CreditPullType
) : Mutation<PullCreditMutation.Data, PullCreditMutation.Data, Operation.Variables> {
	@Transient
	private val variables: Operation.Variables = object : Operation.Variables() {
		override fun valueMap(): Map<String, Any> {
			// LinkedHashMap keeps insertion order, so the variables appear as loanGuid,
			// creditBorrowerInformationType, creditType, the same order as in the query header.
			return LinkedHashMap<String, Any>().apply {
				this["loanGuid"] = loanGuid
				this["creditBorrowerInformationType"] = creditBorrowerInformationType
				this["creditType"] = creditType
			}
		}

		// Writes the same three values as valueMap, but each is typed: the id as the ID custom
		// scalar, the list as nested input objects, and the enum as a string.
		override fun marshaller(): InputFieldMarshaller {
			return InputFieldMarshaller.invoke { writer ->
				writer.writeCustom("loanGuid", FieldDataType.ID, loanGuid)
				// Each borrower entry writes itself through its own marshaller as a nested input
				// object. An empty list writes no items.
				writer.writeList("creditBorrowerInformationType") { listItemWriter ->
					creditBorrowerInformationType.forEach { it ->
						listItemWriter.writeObject(it.marshaller())
					}
				}
				// The enum goes over the wire as its rawValue string, not as its Kotlin constant
				// name.
				writer.writeString("creditType", creditType.rawValue)
			}
		}
	}

	override fun responseFieldMapper(): ResponseFieldMapper<Data> {
		return ResponseFieldMapper.invoke { responseReader -> Data.fromReader(responseReader) }
	}

	override fun queryDocument() = QUERY_DOCUMENT
	/**
	 * Every composeRequestBody variant ends in OperationRequestBodyComposer. The shorter overloads
	 * pass autoPersistQueries=false and withQueryDocument=true, so the full query text is
	 * included.
	 */
	override fun composeRequestBody(autoPersistQueries: Boolean, withQueryDocument: Boolean, scalarTypeAdapters: ScalarTypeAdapters): ByteString
		= OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)
	override fun variables() = variables
	override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters) = SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)
	/**
	 * The ByteString is copied into an okio Buffer, so both input kinds go through the single
	 * BufferedSource parser.
	 */
	override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters) = parse(Buffer().write(byteString), scalarTypeAdapters)
	override fun parse(source: BufferedSource) = parse(source, ScalarTypeAdapters.DEFAULT)
	override fun parse(byteString: ByteString) = parse(byteString, ScalarTypeAdapters.DEFAULT)
	override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters) = OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)
	override fun composeRequestBody() = composeRequestBody(ScalarTypeAdapters.DEFAULT)
	override fun name() = operationName
	override fun operationId() = "e0839661741a42bdba891b7d10201a2bd3958541e9ff4f0730361eeaa9808fca"

	/**
	 * Equality covers all three constructor values. The list is compared element by element, so
	 * two mutations with equal inputs are equal.
	 */
	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is PullCreditMutation) return false
		if (loanGuid != other.loanGuid) return false
		if (creditBorrowerInformationType != other.creditBorrowerInformationType) return false
		if (creditType != other.creditType) return false
		return true
	}

	/**
	 * Combines the field hashes with multiplier 31 in the same field order that equals compares,
	 * so equal mutations hash alike.
	 */
	override fun hashCode(): Int {
		var result = loanGuid.hashCode()
		result = 31 * result + creditBorrowerInformationType.hashCode()
		result = 31 * result + creditType.hashCode()
		return result
	}

	/**
	 * Data is both the raw and the wrapped data type, so it is returned unchanged.
	 */
	override fun wrapData(data: Data?) = data
	override fun toString() =
		"PullCreditMutation(loanGuid=$loanGuid, creditBorrowerInformationType=$creditBorrowerInformationType, creditType=$creditType)"

	class Data(
		val pullCredit: PullCredit?
	) : Operation.Data {
		/**
		 * A null pullCredit is written as a null object under fields[0].
		 */
		override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer -> writer.writeObject(fields[0], pullCredit?.marshaller()) }

		companion object {
			/**
			 * The arguments map ties server argument names to variable names: borrowersInformation
			 * takes $creditBorrowerInformationType and creditCheckType takes $creditType. The true
			 * flag marks pullCredit as optional, which is why it is nullable.
			 */
			val fields: Array<ResponseField> = arrayOf(ResponseField.forObject("pullCredit", "pullCredit", mapOf("loanGuid" to mapOf("kind" to "Variable", "variableName" to "loanGuid"), "borrowersInformation" to mapOf("kind" to "Variable", "variableName" to "creditBorrowerInformationType"), "creditCheckType" to mapOf("kind" to "Variable", "variableName" to "creditType")), true, null))

			fun fromReader(reader: ResponseReader): Data {
				// readObject runs the lambda on a nested reader and yields null when the response
				// holds null for pullCredit.
				val pullCredit = reader.readObject<PullCredit>(fields[0]) { reader ->
					PullCredit.fromReader(reader)
				}

				return Data(pullCredit = pullCredit)
			}
		}

		override fun equals(other: Any?): Boolean {
			if (this === other) return true
			if (other !is Data) return false
			if (pullCredit != other.pullCredit) return false
			return true
		}

		override fun hashCode(): Int {
			var result = pullCredit?.hashCode() ?: 0
			return result
		}

		override fun toString() = "Data(pullCredit=$pullCredit)"
	}

	class PullCredit(
		val __typename: String, val success: Boolean
	) {
		/**
		 * Writes in the order of the fields array: index 0 is __typename and index 1 is success.
		 */
		fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
			writer.writeString(fields[0], __typename)

			writer.writeBoolean(fields[1], success)
		}

		companion object {
			/**
			 * Both descriptors pass false for optional, which matches the non-null constructor
			 * types.
			 */
			val fields: Array<ResponseField> = arrayOf(
				ResponseField.forString("__typename", "__typename", null, false, null),
				ResponseField.forBoolean("success", "success", null, false, null)
			)

			fun fromReader(reader: ResponseReader): PullCredit {
				// The !! throws NullPointerException when the response omits either value or holds
				// null for it, instead of building a PullCredit with missing data.
				val __typename = reader.readString(fields[0])!!
				val success = reader.readBoolean(fields[1])!!
				return PullCredit(__typename, success)
			}
		}

		override fun equals(other: Any?): Boolean {
			if (this === other) return true
			if (other !is PullCredit) return false
			if (__typename != other.__typename) return false
			if (success != other.success) return false
			return true
		}

		override fun hashCode(): Int {
			var result = __typename.hashCode()
			// success adds 1 or 0. For example, a __typename hash h with success=true gives
			// 31*h+1.
			result = 31 * result + (if (success) 1 else 0)
			return result
		}

		override fun toString() = "PullCredit(__typename=$__typename, success=$success)"
	}

	companion object {
		/**
		 * Variable names here must match the valueMap keys. The minifier collapses the whitespace
		 * of this text before it is sent.
		 */
		val QUERY_DOCUMENT = QueryDocumentMinifier.minify("mutation pullCredit(\$loanGuid: ID!, \$creditBorrowerInformationType: [BorrowerInformationType!]!, \$creditType: CreditTypeEnum!) {\n" +
			"  pullCredit(loanGuid: \$loanGuid, borrowersInformation: \$creditBorrowerInformationType, creditCheckType: \$creditType) {\n" +
			"    __typename\n" +
			"    success\n" +
			"  }\n" +
			"}")
		/**
		 * Returns "pullCredit", the name in the mutation header.
		 */
		val operationName: OperationName = object : OperationName {
			override fun name() = "pullCredit"
		}
	}
}
