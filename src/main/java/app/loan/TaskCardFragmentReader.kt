package app.loan

import m6.ResponseReader

/**
 * Adapts the TaskCardFragment constructor to the function type readFragment takes.
 */
internal object TaskCardFragmentReader : Function1<ResponseReader, TaskCardFragment> {
	override fun invoke(reader: ResponseReader): TaskCardFragment = TaskCardFragment(reader)
}
