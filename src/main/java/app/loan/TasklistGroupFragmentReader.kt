/*
 * Wraps building a TasklistGroupFragment from a ResponseReader as a function object that
 * readFragment can call.
 */
package app.loan

import com.apollographql.apollo.api.internal.ResponseReader

internal object TasklistGroupFragmentReader : Function1<ResponseReader, TasklistGroupFragment> {
	override fun invoke(reader: ResponseReader): TasklistGroupFragment = TasklistGroupFragment(
		reader)
}
