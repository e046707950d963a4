package cache

/** The assignment list cache, under the name its repository uses. */
typealias AssignmentsCache = assignments.AssignmentsCache
