// Stand-in for RxPermissions (com.tbruyelle.rxpermissions2), a library that Maven Central does not
// serve and that can't be had here. Written from this app's callers only: it asks the activity for
// runtime permissions through its ActivityResultRegistry and hands the answers back as RxJava 2
// streams.
package com.tbruyelle.rxpermissions2

import android.content.pm.PackageManager
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import io.reactivex.Observable
import java.util.concurrent.atomic.AtomicInteger

class RxPermissions(private val activity: FragmentActivity) {

    /** Whether the permission is held right now; nothing is asked. */
    fun isGranted(permission: String): Boolean =
        ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED

    /** Emits one value once the user has answered: true when every permission is granted. */
    fun request(vararg permissions: String): Observable<Boolean> =
        requestEach(*permissions)
            .toList()
            .map { answers -> answers.all { it.granted } }
            .toObservable()

    /**
     * Emits one [Permission] per name, in the order given, then completes. Permissions already held
     * are answered at once; the others are asked for in one system dialog. Subscribe on the main
     * thread.
     */
    fun requestEach(vararg permissions: String): Observable<Permission> = Observable.create { emitter ->
        val missing = permissions.filterNot { isGranted(it) }
        if (missing.isEmpty()) {
            permissions.forEach { emitter.onNext(Permission(it, true)) }
            emitter.onComplete()
            return@create
        }
        lateinit var launcher: ActivityResultLauncher<Array<String>>
        launcher = activity.activityResultRegistry.register(
            "rxpermissions#" + requests.incrementAndGet(),
            ActivityResultContracts.RequestMultiplePermissions()
        ) { results ->
            launcher.unregister()
            if (emitter.isDisposed) return@register
            permissions.forEach { name ->
                // An empty result (the request was cancelled) counts as denied.
                val granted = results[name] ?: isGranted(name)
                emitter.onNext(
                    Permission(
                        name,
                        granted,
                        !granted && ActivityCompat.shouldShowRequestPermissionRationale(activity, name)
                    )
                )
            }
            emitter.onComplete()
        }
        emitter.setCancellable { launcher.unregister() }
        launcher.launch(missing.toTypedArray())
    }

    private companion object {
        /** Makes each request's registry key unique. */
        val requests = AtomicInteger()
    }
}
