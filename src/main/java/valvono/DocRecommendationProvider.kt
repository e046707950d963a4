package valvono

import app.di.AppGraph
import app.document.ScanFilterSpec
import com.ralmetia.GlobalApplication
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * The document names the server recommends for a new scan (DocTypeChooser's list), fetched once and
 * kept until a refresh is asked for.
 */
class DocRecommendationProvider {
    private var cached: List<ScanFilterSpec>? = null

    fun getRecommendations(refresh: Boolean): Observable<List<ScanFilterSpec>> {
        val recommendations = cached
        if (!refresh && recommendations != null) return Observable.just(recommendations)
        return (GlobalApplication.getInstance() as AppGraph).apiClientManager.service
            .getDocRecommendations()
            .map { it.recommendations }
            .doOnNext { cached = it }
            .observeOn(AndroidSchedulers.mainThread())
    }
}
