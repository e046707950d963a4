package app.ext

/** The value under [key], or [default] when the map has none. */
fun <K, V> Map<K, V>.value(key: K, default: V): V = this[key] ?: default

/** The same items in the same cyclic order, starting at [index]: [a, b, c, d].rotateToIndex(2) is [c, d, a, b]. */
fun <T> List<T>.rotateToIndex(index: Int): List<T> {
    if (isEmpty()) return this
    val start = Math.floorMod(index, size)
    return drop(start) + take(start)
}

/** The first segment of a link's path ("/abc123/x" gives "abc123"), null for an empty path. */
fun firstSegment(pathSegments: List<String>?): String? = pathSegments?.firstOrNull()

/** 1 for true, 0 for false. */
fun Boolean.toInt(): Int = if (this) 1 else 0
