/*
 * Declares a GraphQL mutation for the Apollo client that sends a single order_guid and reads back
 * a voa_approve_report object with __typename and a nullable success flag. The constructor value
 * feeds the variables object, which lists it in valueMap and writes it as an ID scalar when the
 * request body is composed. responseFieldMapper and the parse overloads give the reader to
 * Data.fromReader, which delegates the nested object to Voa_approve_report.fromReader. Each
 * companion's fields array is shared by the read and write paths. Unlike a required flag, a null
 * success passes through reading, writing, equality and hashing without error.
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
import app.loan3.FieldDataType
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser
import okio.Buffer
import okio.BufferedSource

class SubmitVOAReportMutation(
	val order_guid: String
) : Mutation<SubmitVOAReportMutation.Data, SubmitVOAReportMutation.Data, Operation.Variables> {
	/**
	 * Marked transient so that Java serialization skips it. It reads order_guid from the enclosing
	 * instance.
	 */
	@Transient
	private val variables: Operation.Variables = object : Operation.Variables() {
		override fun valueMap(): Map<String, Any> {
			return LinkedHashMap<String, Any>().apply {
				// The key must match $order_guid in QUERY_DOCUMENT.
				this["order_guid"] = order_guid
			}
		}

		override fun marshaller(): InputFieldMarshaller {
			// Writes the value as the ID custom scalar rather than as a plain string.
			return InputFieldMarshaller.invoke { writer ->
				writer.writeCustom("order_guid", FieldDataType.ID, order_guid)
			}
		}
	}

	override fun responseFieldMapper(): ResponseFieldMapper<Data> {
		// Each parsed response is built by Data.fromReader from the root reader.
		return ResponseFieldMapper.invoke { responseReader -> Data.fromReader(
			responseReader
		) }
	}

	override fun queryDocument() = QUERY_DOCUMENT
	/**
	 * The shorter overloads delegate here with autoPersistQueries=false and
	 * withQueryDocument=true, so the query text is always sent.
	 */
	override fun composeRequestBody(autoPersistQueries: Boolean, withQueryDocument: Boolean, scalarTypeAdapters: ScalarTypeAdapters): ByteString
		= OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)
	override fun variables() = variables
	override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters) = SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)
	/**
	 * Copies the bytes into an okio Buffer so that one BufferedSource parser serves both input
	 * forms.
	 */
	override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters) = parse(Buffer().write(byteString), scalarTypeAdapters)
	override fun parse(source: BufferedSource) = parse(source, ScalarTypeAdapters.DEFAULT)
	override fun parse(byteString: ByteString) = parse(byteString, ScalarTypeAdapters.DEFAULT)
	override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters) = OperationRequestBodyComposer.compose(this, false, true, scalarTypeAdapters)
	override fun composeRequestBody() = composeRequestBody(ScalarTypeAdapters.DEFAULT)
	override fun name() = operationName
	/**
	 * Returns a fixed identifier string for this operation.
	 */
	override fun operationId() = "6e47725029f5bc5a42fef3f90c4909533c99c20abe57e360037e80f3725e686d"

	/**
	 * Only order_guid decides equality, and hashCode below uses that same value.
	 */
	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is SubmitVOAReportMutation) return false
		if (order_guid != other.order_guid) return false
		return true
	}

	override fun wrapData(data: Data?) = data
	override fun hashCode() = order_guid.hashCode()
	override fun toString() = "SubmitVOAReportMutation(order_guid=$order_guid)"

	class Data(
		val voa_approve_report: Voa_approve_report?
	) : Operation.Data {
		override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer -> writer.writeObject(fields[0], voa_approve_report?.marshaller()) }

		companion object {
			/**
			 * The object is optional (true), and its order_guid argument takes the $order_guid
			 * variable.
			 */
			val fields: Array<ResponseField> = arrayOf(ResponseField.forObject("voa_approve_report", "voa_approve_report", mapOf("order_guid" to mapOf("kind" to "Variable", "variableName" to "order_guid")), true, null))

			fun fromReader(reader: ResponseReader): Data {
				// Yields null when the response holds null for voa_approve_report.
				val voa_approve_report = reader.readObject<Voa_approve_report>(fields[0]) { reader ->
					Voa_approve_report.fromReader(reader)
				}

				return Data(voa_approve_report = voa_approve_report)
			}
		}

		override fun equals(other: Any?): Boolean {
			if (this === other) return true
			if (other !is Data) return false
			if (voa_approve_report != other.voa_approve_report) return false
			return true
		}

		override fun hashCode(): Int {
			var result = voa_approve_report?.hashCode() ?: 0
			return result
		}

		override fun toString() = "Data(voa_approve_report=$voa_approve_report)"
	}

	class Voa_approve_report(val __typename: String, val success: Boolean?) {
		fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller.invoke { writer ->
			writer.writeString(fields[0], __typename)
			// A null success is written as null, since its descriptor allows it.
			writer.writeBoolean(fields[1], success)
		}

		companion object {
			/**
			 * success is optional here, unlike __typename, which must be present.
			 */
			val fields: Array<ResponseField> = arrayOf(
				ResponseField.forString("__typename", "__typename", null, false, null),
				ResponseField.forBoolean("success", "success", null, true, null)
			)

			fun fromReader(reader: ResponseReader): Voa_approve_report {
				// Throws NullPointerException when __typename is missing.
				val __typename = reader.readString(fields[0])!!
				// There is no !! on success, so an absent or null value stays null.
				val success = reader.readBoolean(fields[1])
				return Voa_approve_report(__typename, success)
			}
		}

		override fun equals(other: Any?): Boolean {
			if (this === other) return true
			if (other !is Voa_approve_report) return false
			if (__typename != other.__typename) return false
			if (success != other.success) return false
			return true
		}

		override fun hashCode(): Int {
			var result = __typename.hashCode()
			// A null success adds 0. Otherwise Boolean.hashCode is used, so true gives 31*h+1231
			// and false gives 31*h+1237.
			result = 31 * result + if (success == null) 0 else success.hashCode()
			return result
		}

		override fun toString() = "Voa_approve_report(__typename=$__typename, success=$success)"
	}

	companion object {
		/**
		 * The variable and field names in this text must match the valueMap key and the response
		 * descriptors.
		 */
		val QUERY_DOCUMENT = QueryDocumentMinifier.minify("mutation submitVOAReport(\$order_guid: ID!) {\n" +
			"  voa_approve_report(order_guid: \$order_guid) {\n" +
			"    __typename\n" +
			"    success\n" +
			"  }\n" +
			"}")
		/**
		 * Returns "submitVOAReport", the name in the mutation header.
		 */
		val operationName: OperationName = object : OperationName {
			override fun name() = "submitVOAReport"
		}
	}
}
