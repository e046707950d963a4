/*
 * Wraps building a TaskCardFragment from a ResponseReader as a function object for readFragment.
 */
package app.loan

import com.apollographql.apollo.api.internal.ResponseReader

internal object TaskCardFragmentReader : Function1<ResponseReader, TaskCardFragment> {
	override fun invoke(reader: ResponseReader): TaskCardFragment = TaskCardFragment(reader)
}
