package app.model

/** A model with a stable identity, by which lists and caches tell its items apart. */
interface Identifiable {
    fun id(): String
}
