package com.ralmetia

import com.google.firebase.FirebaseApp
import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import app.di.AppGraph
import app.stats.CrashReportingTree
import app.di.ScreenVisitor
import com.ralmetia.borrowerTasks.views.BorrowerTaskWebView
import com.ralmetia.calc.views.CalculatorWebView
import com.ralmetia.loans.client.views.DynamicLetterWebView
import com.ralmetia.share.controllers.shareKoinModule
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin

/**
 * The Application named in the manifest. It builds the program's object graph once, and every
 * static accessor below hands out that same graph.
 */
class GlobalApplication : Application() {

    private lateinit var appBootstrap: AppBootstrap
    private var lastActivityAt = 0L
    private var servicesStarted = false

    /**
     * The graph is made here rather than in onCreate: the platform creates content providers
     * (CallerIDProvider injects itself) after this and before onCreate. Its singletons are built
     * on first use.
     */
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        appBootstrap = AppBootstrap(this)
        graph = AppGraph(this)
    }

    override fun onCreate() {
        super.onCreate()
        // Crash reports and push go through Firebase (settings in res/values/firebase.xml).
        FirebaseApp.initializeApp(this)
        // Koin builds the share flow's view models (MembersByRoleViewModel). A previous
        // Application in the same process (Robolectric makes one per test) is stopped first.
        stopKoin()
        startKoin {
            androidContext(this@GlobalApplication)
            modules(shareKoinModule)
        }
    }

    @get:JvmName("bootstrapConfig")
    val bootstrap: AppBootstrap get() = appBootstrap
    fun getBootstrap(): AppBootstrap = appBootstrap
    @get:JvmName("configBootstrap")
    val config: AppBootstrap get() = appBootstrap
    fun getConfig(): AppBootstrap = appBootstrap

    /** Runs work on the main thread (toasts and delayed UI work from any thread). */
    val globalHandler: android.os.Handler by lazy { android.os.Handler(android.os.Looper.getMainLooper()) }

    /** Web views kept by the application so their pages survive the screens that show them. */
    val calcWebView: CalculatorWebView by lazy { CalculatorWebView(this) }
    lateinit var dynamicLetterWebView: DynamicLetterWebView
        private set

    fun initDynamicLetterWebView() {
        if (!::dynamicLetterWebView.isInitialized) dynamicLetterWebView = DynamicLetterWebView(this)
    }

    /** The borrower-task page, loaded once by the dashboard so the tasks open at once. */
    lateinit var borrowerTaskWebView: BorrowerTaskWebView
        private set

    fun openBorrowerTasks() {
        if (!::borrowerTaskWebView.isInitialized) borrowerTaskWebView = BorrowerTaskWebView(this)
    }

    @Suppress("DEPRECATION")
    fun isNetworkAvailable(): Boolean {
        val manager = getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        return manager.activeNetworkInfo?.isConnected == true
    }

    @get:JvmName("networkAvailable")
    val isNetworkAvailable: Boolean get() = isNetworkAvailable()
    val isConnected: Boolean get() = isNetworkAvailable()

    fun resetSessionTimer() {
        lastActivityAt = System.currentTimeMillis()
    }

    /** Starts what needs the graph; RalmeTiaMain calls this once it is injected. */
    fun initServices() {
        resetSessionTimer()
        if (!servicesStarted) CrashReportingTree.install(this)
        servicesStarted = true
    }

    companion object {
        private lateinit var graph: AppGraph

        fun getGraph(): ScreenVisitor = graph
        fun app(): ScreenVisitor = graph
        fun appComponent(): ScreenVisitor = graph
        fun getAppComponent(): ScreenVisitor = graph
        fun component(): ScreenVisitor = graph
        fun getComponent(): ScreenVisitor = graph
        fun instance(): ScreenVisitor = graph
        fun getInstance(): ScreenVisitor = graph
        fun getCalcWebView(): ScreenVisitor = graph
        fun getBootstrap(): ScreenVisitor = graph

        @get:JvmName("componentGraph") val component: ScreenVisitor get() = graph
        @get:JvmName("appComponentGraph") val appComponent: ScreenVisitor get() = graph
        @get:JvmName("instanceGraph") val instance: ScreenVisitor get() = graph
        @get:JvmName("calcWebViewGraph") val calcWebView: ScreenVisitor get() = graph
        @get:JvmName("bootstrapGraph") val bootstrap: ScreenVisitor get() = graph
        val sessionComponent: ScreenVisitor get() = graph
    }
}
