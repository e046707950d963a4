package app.util

/** A running number shared by the callers that take it in turn (each reads value, then sets the next). */
class Counter<T>(var value: T)
