package app.loan

import m6.ResponseReader

/**
 * Adapts the SmallButtonFragment constructor to the function type readFragment takes.
 */
internal object SmallButtonFragmentReader : Function1<ResponseReader, SmallButtonFragment> {
	override fun invoke(reader: ResponseReader): SmallButtonFragment = SmallButtonFragment(reader)
}
