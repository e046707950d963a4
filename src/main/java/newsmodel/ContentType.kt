package newsmodel

/**
 * The kinds of feed the app reads. id is the value stored with each cached item.
 */
enum class ContentType(val id: Int) {
    ARTICLE(1),
    NEWS(2)
}
