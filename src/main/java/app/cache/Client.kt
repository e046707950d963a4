package app.cache

/** The custom form request cache, under the name its repository uses (keys are request guids). */
@Suppress("UNUSED_TYPEALIAS_PARAMETER")
typealias Client<K, V> = services.Client
