/*
 * Keeps one BorrowerContext as JSON in private SharedPreferences and mirrors it in a StateFlow
 * that starts from whatever was stored. Every save name delegates to saveBorrowerContext, which
 * commits the JSON before publishing the new value. close clears the store and publishes a default
 * context. getInstance keeps one instance per process, built on the application context.
 */
package borrower

import android.content.Context
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import org.json.JSONObject

/**
 * Keeps the borrower's chosen context across launches, and streams it to the screens. Before any
 * context is saved the stream holds a default (user) context.
 */
class AppDatabase private constructor(context: Context) {
    private val preferences = context.getSharedPreferences(STORE_NAME, Context.MODE_PRIVATE)
    /**
     * load() runs while the object is being constructed and reads preferences, so preferences must
     * be declared above this line, since Kotlin runs property initializers in order.
     */
    private val state = MutableStateFlow(load())

    val borrowerContext: StateFlow<BorrowerContext> = state.asStateFlow()

    /**
     * With no stored string this falls back to a default BorrowerContext (kind USER, empty ids);
     * otherwise it parses the stored JSON.
     */
    private fun load(): BorrowerContext =
        preferences.getString(KEY_CONTEXT, null)
            ?.let { BorrowerContext.fromJson(JSONObject(it)) }
            ?: BorrowerContext()

    @Synchronized
    fun saveBorrowerContext(borrowerContext: BorrowerContext) {
        // commit() writes synchronously on the calling thread, so the value is on disk before
        // collectors see it; @Synchronized keeps disk order and flow order the same across
        // threads.
        preferences.edit().putString(KEY_CONTEXT, borrowerContext.toJson().toString()).commit()
        state.value = borrowerContext
    }

    fun saveContext(borrowerContext: BorrowerContext) = saveBorrowerContext(borrowerContext)

    fun updateBorrowerContext(borrowerContext: BorrowerContext) = saveBorrowerContext(borrowerContext)

    /**
     * Every name below returns the same StateFlow, so a new collector gets the current context at
     * once.
     */
    fun observe(): Flow<BorrowerContext> = borrowerContext
    fun observeContext(): Flow<BorrowerContext> = borrowerContext
    fun observeBorrowerContext(): Flow<BorrowerContext> = borrowerContext
    fun contextFlow(): Flow<BorrowerContext> = borrowerContext
    fun borrowerContextFlow(): Flow<BorrowerContext> = borrowerContext
    fun getBorrowerContextFlow(): Flow<BorrowerContext> = borrowerContext
    fun getBorrowerContexts(): Flow<BorrowerContext> = borrowerContext
    fun getSessionFlow(): Flow<BorrowerContext> = borrowerContext

    /** Forgets the stored context (on logout); the stream goes back to the default context. */
    @Synchronized
    fun close() {
        // clear() removes every key in this store, not only KEY_CONTEXT.
        preferences.edit().clear().commit()
        state.value = BorrowerContext()
    }

    companion object {
        private const val STORE_NAME = "com.ralmetia_borrower_context"
        private const val KEY_CONTEXT = "borrower_context"

        @Volatile
        private var instance: AppDatabase? = null

        @JvmStatic
        fun getInstance(context: Context): AppDatabase =
            instance ?: synchronized(this) {
                // The second null check inside the lock stops two threads that passed the first
                // check from building two instances; the given context is used only when
                // applicationContext is null.
                instance ?: AppDatabase(context.applicationContext ?: context).also { instance = it }
            }
    }
}
