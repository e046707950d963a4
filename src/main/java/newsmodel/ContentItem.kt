package newsmodel

/**
 * A fetched feed: its type and the items it holds.
 */
abstract class ContentItem(val type: ContentType, val items: List<ContentModel>)

class NewsFeed(items: List<ContentModel>) : ContentItem(ContentType.NEWS, items)

class ArticleFeed(items: List<ContentModel>) : ContentItem(ContentType.ARTICLE, items)
