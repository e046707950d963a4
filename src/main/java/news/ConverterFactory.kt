/*
 * Lets Retrofit turn raw response bodies into NewsFeed or ArticleFeed values. A shared map ties
 * each feed class to a converter, and each converter parses the body with parseItems, tagging the
 * items with its own content type.
 */
package news

import newsmodel.ArticleFeed
import newsmodel.ContentItem
import newsmodel.ContentType
import newsmodel.NewsFeed
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit

class ConverterFactory : Converter.Factory() {

    companion object {
        private val converters = hashMapOf<Type, Converter<ResponseBody, out ContentItem>>(
                NewsFeed::class.java as Type to NewsConverter(),
                ArticleFeed::class.java to ArticleConverter()
        )

    }

    /**
     * Parameterized types are matched by their raw class; any type not in the map gets null, which
     * tells Retrofit to try the next converter factory.
     */
    override fun responseBodyConverter(type: Type, annotations: Array<Annotation>, retrofit: Retrofit): Converter<ResponseBody, *>? {
        return when (type) {
            is ParameterizedType -> converters[type.rawType]
            else -> converters[type]
        }
    }

    class ArticleConverter : Converter<ResponseBody, ArticleFeed> {

        override fun convert(value: ResponseBody): ArticleFeed {
            return ArticleFeed(value.parseItems(ContentType.ARTICLE))
        }

    }

    class NewsConverter : Converter<ResponseBody, NewsFeed> {

        override fun convert(value: ResponseBody): NewsFeed {

            return NewsFeed(value.parseItems(ContentType.NEWS))
        }

    }
}
