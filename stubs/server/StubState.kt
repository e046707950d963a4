// Stand-in for the app's server: the in-memory state it answers from, seeded from one data file
// (stubs/server/seed.json). Every change a call makes is kept here and seen by the next read.
package stubs.server

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.UUID
import java.util.concurrent.atomic.AtomicLong

typealias Obj = MutableMap<String, Any?>

@Suppress("UNCHECKED_CAST")
class StubState(val data: Obj) {
    private val ids = AtomicLong(10_000)
    /** session token -> user guid */
    val sessions = LinkedHashMap<String, String>()
    /** sign-in attempts by auth_guid */
    val authAttempts = LinkedHashMap<String, Obj>()
    /** every request seen, newest last (method and path), for assertions */
    val requests = mutableListOf<String>()
    /** files received by the upload calls */
    val uploads = mutableListOf<Obj>()
    /** the guid of the user who signed in last; calls without a token act for this user */
    @Volatile var lastSignedIn: String? = null

    fun log(r: Request) = synchronized(requests) { requests.add("${r.method} ${r.path}") }

    fun list(name: String): MutableList<Obj> = data.getOrPut(name) { ArrayList<Obj>() } as MutableList<Obj>
    fun obj(name: String): Obj = data.getOrPut(name) { LinkedHashMap<String, Any?>() } as Obj

    fun newGuid(): String = UUID.randomUUID().toString()
    fun newId(): Long = ids.incrementAndGet()
    fun now(): String = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date())
    /** A stored time (as now() writes it) the way the screens show a date, "Mar 1, 2024"; other text as it is. */
    fun shortDate(time: Any?): String? = time?.toString()?.let { t -> runCatching { SimpleDateFormat("MMM d, yyyy", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }
        .format(SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }.parse(t)!!) }.getOrDefault(t) }
    /** An amount as money in dollars ($420,000); what is not a number stays as it is. */
    fun money(v: Any?): String = (v as? Number ?: v?.toString()?.replace(Regex("[$,\\s]"), "")?.toDoubleOrNull())
        ?.let { String.format(Locale.US, "$%,.0f", it.toDouble()) } ?: v?.toString().orEmpty()
    /** A document's stored status ("requested", "uploaded", "accepted", "rejected") in the words the app's DocStatus reads. */
    fun docStatus(status: Any?): Any? = mapOf("requested" to "incomplete", "uploaded" to "processing", "accepted" to "complete")[status] ?: status
    /** The number of phases of the company's loan app form. */
    fun loanAppPhases(): Int = (obj("loan_app_form")["structure"] as List<*>?)?.size ?: 1

    /** Finds any object anywhere in the state whose guid (or id) is the given value. */
    fun byGuid(guid: String?): Obj? {
        if (guid.isNullOrBlank()) return null
        var found: Obj? = null
        fun walk(v: Any?) {
            if (found != null) return
            when (v) {
                is Map<*, *> -> {
                    if (v["guid"]?.toString() == guid || v["id"]?.toString() == guid) { found = v as Obj; return }
                    v.values.forEach { walk(it) }
                }
                is List<*> -> v.forEach { walk(it) }
            }
        }
        synchronized(this) { walk(data) }
        return found
    }

    fun user(guid: String?): Obj? = list("users").firstOrNull { it["guid"] == guid }
    fun userByEmail(email: String?): Obj? = list("users").firstOrNull { (it["email"] as String?).equals(email?.trim(), true) }

    /** The permissions the company gives its borrowers (company.borrower_permissions), a copy of their own for one user. */
    fun borrowerPermissions(): Obj = LinkedHashMap(obj("company")["borrower_permissions"].asObj() ?: obj())

    /** The seeded borrowers that have no permissions of their own take the company's. */
    init { list("users").filter { it["account_type"] == "app_user" && it["permissions"] == null }.forEach { it["permissions"] = borrowerPermissions() } }

    /** The user of the request: the session token of its Authorization header, else the last sign-in, else the first user. */
    fun currentUser(r: Request?): Obj {
        val token = r?.headers?.get("authorization")?.substringAfter("token=", "")?.trim()?.trim('"')
        val guid = token?.let { sessions[it] } ?: lastSignedIn
        return user(guid) ?: list("users").first()
    }

    fun isOfficer(user: Obj) = user["account_type"] != "app_user"

    /** A custom form request's notice in its user's inbox (view_custom_form opens the request), made where the request is made. */
    fun formNotice(f: Obj) {
        val from = user(loan(f["loan_guid"]?.toString())?.get("servicer_guid")?.toString())
        list("push_messages").add(obj("id" to "pm-${f["guid"]}", "guid" to "pm-${f["guid"]}", "user_guid" to f["app_user_guid"], "effective_title" to "${f["title"]} requested",
            "message" to "Please fill in the ${f["title"]} form.", "action_type" to "view_custom_form", "detail" to f["guid"], "marked_as_read" to false,
            "created_at" to f["created_at"], "from_user" to from?.let { obj("name" to fullName(it), "email" to it["email"]) },
            "loanGuid" to f["loan_guid"], "loanAppGuid" to null, "contextTitle" to ""))
    }

    /** The seeded form requests' notices. */
    init { list("form_requests").forEach { formNotice(it) } }

    fun loan(guid: String?): Obj? = list("loans").firstOrNull { it["guid"] == guid || it["id"]?.toString() == guid }
    fun loanApp(guid: String?): Obj? = list("loan_apps").firstOrNull { it["guid"] == guid || it["id"]?.toString() == guid }

    /** Loans the user sees: all of the officer's, or the borrower's own. */
    fun loansOf(user: Obj): List<Obj> = list("loans").filter { loan ->
        if (isOfficer(user)) loan["servicer_guid"] == null || loan["servicer_guid"] == user["guid"]
        else (loan["app_user_guids"] as List<*>?)?.contains(user["guid"]) == true
    }

    fun loanAppsOf(user: Obj): List<Obj> = list("loan_apps").filter { app ->
        !(app["deleted"] as Boolean? ?: false) && (isOfficer(user) || app["app_user_guid"] == user["guid"])
    }

    /** A phone as typed (e.g. 541-555-0188) as the server keeps it unformatted: its digits. */
    fun unformattedPhone(phone: Any): String = phone.toString().filter(Char::isDigit)

    fun fullName(o: Map<String, Any?>?): String =
        listOf(o?.get("name") ?: o?.get("first_name"), o?.get("last_name")).filterNotNull().joinToString(" ").trim()

    fun signIn(user: Obj): String {
        val token = "tok-" + newGuid()
        sessions[token] = user["guid"] as String
        lastSignedIn = user["guid"] as String
        return token
    }
}

@Suppress("UNCHECKED_CAST")
fun Any?.asObj(): Obj? = this as? Obj
@Suppress("UNCHECKED_CAST")
fun Any?.asList(): MutableList<Any?> = this as? MutableList<Any?> ?: ArrayList()
@Suppress("UNCHECKED_CAST")
fun Obj.objs(key: String): MutableList<Obj> = getOrPut(key) { ArrayList<Obj>() } as MutableList<Obj>
fun obj(vararg pairs: Pair<String, Any?>): Obj = linkedMapOf(*pairs)
