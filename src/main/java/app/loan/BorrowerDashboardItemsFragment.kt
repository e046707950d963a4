/*
 * Models one borrower dashboard item read from a GraphQL response: its __typename string plus a
 * Fragments holder with one nullable slot for each of twelve item kinds. Reading starts at the
 * companion invoke, which reads __typename and then passes the same reader to Fragments.invoke.
 * That method requests each type-conditioned fragment and hands it to the matching reader object
 * in this package. Writing runs the other way: marshaller writes __typename and then delegates to
 * Fragments.marshaller, which passes each slot's marshaller, or null, to writeFragment in the same
 * order. equals, hashCode and toString compare, hash and print every field, so instances behave as
 * values.
 */
package app.loan

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

/**
 * Immutable value for one item. __typename holds the concrete GraphQL type name, and fragments
 * holds the typed views decoded for that type.
 */
class BorrowerDashboardItemsFragment(
	val __typename: String,
	val fragments: Fragments
) {
	
	/**
	 * Each slot is nullable because each type condition names a different type and an object
	 * carries a single __typename. At most one condition can match a given object; for a "Title"
	 * item that would be titleFragment.
	 */
	class Fragments(
		val taskCardFragment: TaskCardFragment?,
		val tasklistGroupFragment: TasklistGroupFragment?,
		val zeroStateCardFragment: ZeroStateCardFragment?,
		val smallButtonFragment: SmallButtonFragment?,
		val titleFragment: TitleFragment?,
		val spacerFragment: SpacerFragment?,
		val expansionPanelFragment: ExpansionPanelFragment?,
		val addDocPaneFragment: AddDocPaneFragment?,
		val folderHeaderFragment: FolderHeaderFragment?,
		val documentFragment: DocumentFragment?,
		val documentDraftsFragment: DocumentDraftsFragment?,
		val quickLinkCardFragment: QuickLinkCardFragment?
	) {
		
		/**
		 * The getter builds a fresh marshaller on every access. It writes the slots in
		 * RESPONSE_FIELDS index order, and an empty slot hands null to writeFragment rather than
		 * being skipped here.
		 */
		val marshaller: ResponseFieldMarshaller
			get() = ResponseFieldMarshaller { writer ->
				writer.writeFragment(taskCardFragment?.marshaller())
				writer.writeFragment(tasklistGroupFragment?.marshaller())
				writer.writeFragment(zeroStateCardFragment?.marshaller())
				writer.writeFragment(smallButtonFragment?.marshaller())
				writer.writeFragment(titleFragment?.marshaller())
				writer.writeFragment(spacerFragment?.marshaller())
				writer.writeFragment(expansionPanelFragment?.marshaller())
				writer.writeFragment(addDocPaneFragment?.marshaller())
				writer.writeFragment(folderHeaderFragment?.toMarshaller())
				writer.writeFragment(documentFragment?.marshaller())
				writer.writeFragment(documentDraftsFragment?.marshaller)
				writer.writeFragment(quickLinkCardFragment?.marshaller())
			}
		
		/**
		 * Compares slots in declaration order with Kotlin's null-safe != and returns at the first
		 * difference. Two holders with every slot null are equal.
		 */
		override fun equals(other: Any?): Boolean {
			if (this === other) return true
			if (other !is Fragments) return false
			
			if (taskCardFragment != other.taskCardFragment) return false
			if (tasklistGroupFragment != other.tasklistGroupFragment) return false
			if (zeroStateCardFragment != other.zeroStateCardFragment) return false
			if (smallButtonFragment != other.smallButtonFragment) return false
			if (titleFragment != other.titleFragment) return false
			if (spacerFragment != other.spacerFragment) return false
			if (expansionPanelFragment != other.expansionPanelFragment) return false
			if (addDocPaneFragment != other.addDocPaneFragment) return false
			if (folderHeaderFragment != other.folderHeaderFragment) return false
			if (documentFragment != other.documentFragment) return false
			if (documentDraftsFragment != other.documentDraftsFragment) return false
			if (quickLinkCardFragment != other.quickLinkCardFragment) return false
			
			return true
		}
		
		/**
		 * Folds the slots with a multiplier of 31, and a null slot adds 0. For example, if only
		 * titleFragment is set with hash h, the result is h * 31^7, since seven slots follow it.
		 * Int overflow wraps silently.
		 */
		override fun hashCode(): Int {
			var result = taskCardFragment?.hashCode() ?: 0
			result = 31 * result + (tasklistGroupFragment?.hashCode() ?: 0)
			result = 31 * result + (zeroStateCardFragment?.hashCode() ?: 0)
			result = 31 * result + (smallButtonFragment?.hashCode() ?: 0)
			result = 31 * result + (titleFragment?.hashCode() ?: 0)
			result = 31 * result + (spacerFragment?.hashCode() ?: 0)
			result = 31 * result + (expansionPanelFragment?.hashCode() ?: 0)
			result = 31 * result + (addDocPaneFragment?.hashCode() ?: 0)
			result = 31 * result + (folderHeaderFragment?.hashCode() ?: 0)
			result = 31 * result + (documentFragment?.hashCode() ?: 0)
			result = 31 * result + (documentDraftsFragment?.hashCode() ?: 0)
			result = 31 * result + (quickLinkCardFragment?.hashCode() ?: 0)
			return result
		}
		
		override fun toString(): String {
			return "Fragments(taskCardFragment=$taskCardFragment, tasklistGroupFragment=$tasklistGroupFragment, zeroStateCardFragment=$zeroStateCardFragment, smallButtonFragment=$smallButtonFragment, titleFragment=$titleFragment, spacerFragment=$spacerFragment, expansionPanelFragment=$expansionPanelFragment, addDocPaneFragment=$addDocPaneFragment, folderHeaderFragment=$folderHeaderFragment, documentFragment=$documentFragment, documentDraftsFragment=$documentDraftsFragment, quickLinkCardFragment=$quickLinkCardFragment)"
		}
		
		companion object {
			// One fragment field per item type; each is only read when the object's type matches its condition
			private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
				ResponseField.forFragment("__typename", "__typename", listOf(ResponseField.Condition.typeCondition(arrayOf("TaskCard")))),
	ResponseField.forFragment("__typename", "__typename", listOf(ResponseField.Condition.typeCondition(arrayOf("TaskGroup")))),
	ResponseField.forFragment("__typename", "__typename", listOf(ResponseField.Condition.typeCondition(arrayOf("ZeroStateCard")))),
	ResponseField.forFragment("__typename", "__typename", listOf(ResponseField.Condition.typeCondition(arrayOf("SmallButton")))),
	ResponseField.forFragment("__typename", "__typename", listOf(ResponseField.Condition.typeCondition(arrayOf("Title")))),
	ResponseField.forFragment("__typename", "__typename", listOf(ResponseField.Condition.typeCondition(arrayOf("Spacer")))),
	ResponseField.forFragment("__typename", "__typename", listOf(ResponseField.Condition.typeCondition(arrayOf("ExpansionPanel")))),
	ResponseField.forFragment("__typename", "__typename", listOf(ResponseField.Condition.typeCondition(arrayOf("AddDocPane")))),
	ResponseField.forFragment("__typename", "__typename", listOf(ResponseField.Condition.typeCondition(arrayOf("FolderHeader")))),
	ResponseField.forFragment("__typename", "__typename", listOf(ResponseField.Condition.typeCondition(arrayOf("Document")))),
	ResponseField.forFragment("__typename", "__typename", listOf(ResponseField.Condition.typeCondition(arrayOf("DocumentDrafts")))),
	ResponseField.forFragment("__typename", "__typename", listOf(ResponseField.Condition.typeCondition(arrayOf("QuickLinkCard"))))
			)
			
			/**
			 * Reads every slot from the same reader, pairing RESPONSE_FIELDS index i with that
			 * slot's reader object. If slots are added or reordered, the indices, the constructor
			 * arguments and the marshaller order must stay aligned.
			 */
			operator fun invoke(reader: ResponseReader): Fragments = Fragments(
			taskCardFragment = reader.readFragment(RESPONSE_FIELDS[0], TaskCardFragmentReader),
	tasklistGroupFragment = reader.readFragment(RESPONSE_FIELDS[1], TasklistGroupFragmentReader),
	zeroStateCardFragment = reader.readFragment(RESPONSE_FIELDS[2], ZeroStateCardFragmentReader),
	smallButtonFragment = reader.readFragment(RESPONSE_FIELDS[3], SmallButtonFragmentReader),
	titleFragment = reader.readFragment(RESPONSE_FIELDS[4], TitleFragmentReader),
	spacerFragment = reader.readFragment(RESPONSE_FIELDS[5], SpacerFragmentReader),
	expansionPanelFragment = reader.readFragment(RESPONSE_FIELDS[6], ExpansionPanelFragmentReader),
	addDocPaneFragment = reader.readFragment(RESPONSE_FIELDS[7], AddDocPaneFragmentReader),
	folderHeaderFragment = reader.readFragment(RESPONSE_FIELDS[8], FolderHeaderFragmentReader),
	documentFragment = reader.readFragment(RESPONSE_FIELDS[9], DocumentFragmentReader),
	documentDraftsFragment = reader.readFragment(RESPONSE_FIELDS[10], DocumentDraftsFragmentReader),
	quickLinkCardFragment = reader.readFragment(RESPONSE_FIELDS[11], QuickLinkCardFragmentReader)
			)
		}
		
	}
	
	
	
	/**
	 * Writes __typename before the fragments, so the output follows the order in which the
	 * companion invoke reads them. The getter builds a new marshaller on each call.
	 */
	val marshaller: ResponseFieldMarshaller
		get() = ResponseFieldMarshaller { writer ->
			writer.writeString(RESPONSE_FIELDS[0], __typename)
			fragments.marshaller.marshal(writer)
		}
	
	/**
	 * Two items are equal only when both the typename string and the whole Fragments holder match.
	 */
	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is BorrowerDashboardItemsFragment) return false
		
		if (__typename != other.__typename) return false
		if (fragments != other.fragments) return false
		
		return true
	}
	
	/**
	 * Combines the typename hash with the Fragments hash using the same multiplier of 31.
	 */
	override fun hashCode(): Int {
		var result = __typename.hashCode()
		result = 31 * result + fragments.hashCode()
		return result
	}
	
	override fun toString(): String {
		return "BorrowerDashboardItemsFragment(__typename=$__typename, fragments=$fragments)"
	}
	
	companion object {
		private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
			ResponseField.forString("__typename", "__typename", null, false, null),
	ResponseField.forString("__typename", "__typename", null, false, null)
		)
		
		/**
		 * __typename is declared non-optional, and !! throws NullPointerException if the reader
		 * returns null for it. The same reader then goes to Fragments.invoke, so the type
		 * conditions are checked against this same object.
		 */
		operator fun invoke(reader: ResponseReader): BorrowerDashboardItemsFragment = BorrowerDashboardItemsFragment(
			__typename = reader.readString(RESPONSE_FIELDS[0])!!,
	fragments = Fragments.invoke(reader)
		)
	}
	
}
