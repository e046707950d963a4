package app.scan

/**
 * The scanner's recent results, at most [capacity] of them, oldest dropped first; a null result
 * (nothing found) is kept too.
 */
class AssignmentResult<T>(private val capacity: Int) {
    private val results = ArrayDeque<T?>()

    fun add(result: T?) {
        if (results.size == capacity) results.removeFirst()
        results.addLast(result)
    }

    fun clear() = results.clear()

    /** True when no result was found in the kept history. */
    fun isEmpty(): Boolean = results.all { it == null }

    /** The most recent result that was found, or null. */
    fun last(): T? = results.lastOrNull { it != null }
}
