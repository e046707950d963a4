package app.tuple

/** A pair of values (label and value); the same as Kotlin's [Pair]. */
typealias Pair2<A, B> = Pair<A, B>
