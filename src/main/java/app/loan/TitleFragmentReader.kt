package app.loan

import m6.ResponseReader

/**
 * Adapts the TitleFragment constructor to the function type readFragment takes.
 */
internal object TitleFragmentReader : Function1<ResponseReader, TitleFragment> {
	override fun invoke(reader: ResponseReader): TitleFragment = TitleFragment(reader)
}
