/*
 * Wraps a Picasso instance that uses a disk cache sized Int.MAX_VALUE and RGB_565 decoding, plus a
 * second OkHttp client that does not follow redirects. loadWithRedirect resolves a URL's Location
 * header once on the IO dispatcher, keeps the result in redirectCache, then loads the target on
 * the main thread. loadAll and loadForProperty prefetch several URLs into the cache as one
 * Completable.
 */
package app.loans2

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.widget.ImageView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.contact.Profile
import app.ext.runDelayedOnMain
import com.ralmetia.GlobalApplication
import com.ralmetia.core.controllers.SNFragment
import com.squareup.picasso.Callback
import com.squareup.picasso.NetworkPolicy
import com.squareup.picasso.Picasso
import com.squareup.picasso.OkHttp3Downloader as CachingDownloader
import io.reactivex.Completable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.io.IOException

class RedirectImageLoader(
	private val application: GlobalApplication,
	okhttp: OkHttpClient
) {
	/**
	 * Redirects are disabled so the Location header can be read rather than followed.
	 */
	private val httpClient = okhttp.newBuilder()
		.followRedirects(false)
		.build()
	/**
	 * Maps a requested URL to its resolved target. Entries are never removed.
	 */
	private val redirectCache = LinkedHashMap<String, String?>()
	private val picasso = Picasso.Builder(application)
		.downloader(CachingDownloader(application, Int.MAX_VALUE.toLong()))
		.build()

	private fun createLoadObservable(url: String): Completable = SingleUtils.createCompletable { emitter ->
		createRequestCreator(url).fetch(object : Callback {
			override fun onSuccess() {
				emitter.onComplete()
			}

			override fun onError(e: Exception) {
				// The original exception is replaced by a generic one.
				emitter.onError(RuntimeException("Unknown image error"))
			}
		})
	}

	fun loadUri(uri: Uri?) = picasso.load(uri).config(Bitmap.Config.RGB_565)

	fun loadFile(file: File?) = picasso.load(file?.let(Uri::fromFile)).config(Bitmap.Config.RGB_565)

	/**
	 * A blank URL is passed to Picasso as null. When offline, the request may only be served from
	 * cache.
	 */
	fun createRequestCreator(url: String?) = picasso.load(url?.takeIf(String::isNotBlank))
		.config(Bitmap.Config.RGB_565)
		.also { requestCreator ->
			if (!application.isNetworkAvailable) {
				requestCreator.networkPolicy(NetworkPolicy.OFFLINE)
			}
		}

	/**
	 * callback runs only when the image loads, and load errors are ignored. Without a Location
	 * header the original URL is cached. An IOException leaves nothing cached, so the next call
	 * tries again. The load is posted only when owner is an SNFragment or a Context.
	 */
	fun loadWithRedirect(owner: LifecycleOwner, url: String, into: ImageView, callback: () -> Unit) {
		val load = {
			picasso.load(redirectCache[url]).into(into, object : Callback {
				override fun onSuccess() {
					callback()
				}

				override fun onError(e: Exception) {
				}
			})
		}

		if (redirectCache.containsKey(url)) {
			load()
		} else owner.lifecycleScope.launch(Dispatchers.IO) {
			val request = Request.Builder().url(url).build()
			val response = try {
				httpClient.newCall(request).execute()
			} catch (e: IOException) {
				return@launch
			}
			redirectCache[url] = response.use { it.header("Location", url) }

			if (owner is SNFragment) {
				owner.postToHandler(0, load)
			} else if (owner is Context) {
				owner.runDelayedOnMain(0, load)
			}
		}
	}

	fun loadAll(vararg urls: String): Completable {
		// Blank URLs complete immediately. mergeDelayError starts every fetch and reports any
		// error only after all have finished.
		return urls.indices.map { if (urls[it].isBlank()) Completable.complete() else createLoadObservable(urls[it]) }
			.let { Completable.mergeDelayError(it) }
	}

	fun loadForProperty(profile: Profile): Completable {
		return loadAll(
			profile.imageUrl,
			profile.companyBannerUrl,
			profile.partner?.profileImgUrl.orEmpty(),
			profile.headerImgUrl
		)
	}
}
