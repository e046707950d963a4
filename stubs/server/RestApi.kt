// Stand-in for the app's server: the REST calls of api/ApiService.kt and api/UploadService.kt,
// routed by method and path and answered from the in-memory state (changes stay for later reads).
package stubs.server

@Suppress("UNCHECKED_CAST")
class RestApi(private val state: StubState) {
    private class Route(val method: String, val pattern: Regex, val names: List<String>, val handler: (Request) -> Response)
    private val routes = mutableListOf<Route>()
    private val auth = AuthFlow(state)
    private val pricing = Pricing(state)

    private fun route(method: String, path: String, handler: (Request) -> Response) {
        val names = Regex("\\{(\\w+)}").findAll(path).map { it.groupValues[1] }.toList()
        val regex = Regex(Regex.escape(path).replace(Regex("\\{\\w+}"), "\\\\E([^/]+)\\\\Q").let { "^$it$" })
        routes.add(Route(method, regex, names, handler))
    }

    fun handle(r: Request): Response {
        val path = r.path.trimEnd('/').ifEmpty { "/" }
        val byPath = routes.filter { it.pattern.matches(path) }
        if (byPath.isEmpty()) throw HttpError(404, "no route for ${r.method} ${r.path}")
        val route = byPath.firstOrNull { it.method == r.method } ?: throw HttpError(405, "${r.method} not allowed on ${r.path}")
        route.pattern.find(path)!!.groupValues.drop(1).forEachIndexed { i, v -> r.pathParams[route.names[i]] = v }
        return synchronized(state) { route.handler(r) }
    }

    private fun ok(value: Any?) = Response.ok(value)
    private fun done() = Response.ok(obj("success" to true))
    private fun user(r: Request) = state.currentUser(r)
    private fun loanOr404(guid: String?) = state.loan(guid) ?: throw HttpError(404, "Loan not found")
    private fun appOr404(guid: String?) = state.loanApp(guid) ?: throw HttpError(404, "Loan app not found")
    /** The loan app named by loan_app_id; with none named (the session's sync, a new loan app's submit), the borrower's first (default) loan app. */
    private fun appOrDefault(r: Request) = r.param("loan_app_id")?.takeIf { it.isNotBlank() }?.let { appOr404(it) }
        ?: state.loanAppsOf(user(r)).firstOrNull() ?: throw HttpError(422, "loan_app_id is required")
    /** Whose credit: a loan, or a loan app (the loan app credit screens send the loan app's guid). */
    private fun creditOr404(guid: String?) = state.loan(guid) ?: state.loanApp(guid) ?: throw HttpError(404, "Loan not found")
    /** Every credit report the server keeps: the loans' and the loan apps'. */
    private fun creditReports() = (state.list("loans") + state.list("loan_apps")).flatMap { it.objs("credit_reports") }
    private fun contactOr404(guid: String?) = (state.byGuid(guid) ?: throw HttpError(404, "Contact not found"))

    private fun loanAppInfo(app: Obj) = obj("loan_app_info" to app,
        "loan_app_json" to LinkedHashMap(state.obj("loan_app_form")).apply { put("name", app["name"]); put("values", app["loan_app_json"] ?: obj()) })
    /** A path on this server as a whole URL (the app opens links whole). */
    private fun whole(r: Request, url: Any?) = url?.toString()?.let { if (it.startsWith("/")) "http://${r.headers["host"] ?: "127.0.0.1"}$it" else it }

    /** A loan app as the app's LoanApp reads it: with the return reasons and the URL of its embedded web form. */
    private fun appView(app: Obj, r: Request): Obj = LinkedHashMap(app).apply {
        putIfAbsent("requires_auth", false)
        remove("loan_doc_folders")  // its folders are asked for through GraphQL (loan_docs(loan_app_guid:))
        put("return_reasons", state.list("loan_app_return_reasons"))
        put("url", "http://${r.headers["host"] ?: "127.0.0.1"}/loan_apps/${app["guid"]}/form?guid=${app["guid"]}")
        // its VOA orders still with the borrower (processing) or awaiting review (pending)
        (app["verification_orders"] as List<Obj>?).orEmpty().let { vo ->
            put("processing_voa_count", vo.count { it["status"] == "processing" }); put("pending_voa_count", vo.count { it["status"] == "pending" })
        }
        // a VOA can be ordered for it by a user with VOA
        put("voa_enabled", user(r)["permissions"].asObj()?.get("hasVoa") == true)
        put("has_credit_reports", (app["credit_reports"] as List<*>?).orEmpty().isNotEmpty())
        // where it stands (phase_number: the phases done) and what the user may do with it; status: what it is an application for
        val done = (app["phases_complete"] as Number?)?.toInt() ?: 0; val submitted = done >= ((app["total_phases"] as Number?)?.toInt() ?: 1)
        put("phase_number", done); put("submitted", submitted); put("editable", !submitted); put("status", app["name"])
        put("returnable", submitted && state.isOfficer(user(r))); put("deletable", state.isOfficer(user(r)) || !submitted)
        put("created_at", state.shortDate(app["created_at"]))  // the loan app row shows it as given
        // its history, from what has happened to it (the screen shows each line as given)
        put("loan_history", listOfNotNull(app["created_at"]?.let { "Started ${state.shortDate(it)}" }, app["submitted_at"]?.let { "Submitted ${state.shortDate(it)}" },
            app["updated_at"]?.takeIf { it != app["created_at"] }?.let { "Updated ${state.shortDate(it)}" }, app["return_message"]?.let { "Returned to the borrower: $it" }))
    }

    private fun loanAppStatus(app: Obj): Obj {
        val phases = (app["total_phases"] as Number?)?.toInt() ?: 1
        val done = (app["phases_complete"] as Number?)?.toInt() ?: 0
        return obj("loan_app_id" to app["guid"], "started" to (app["started"] ?: true), "submitted" to (done >= phases),
            "rejected" to (app["rejected"] ?: false), "phases_complete" to done, "total_phases" to phases,
            "has_loan" to (app["loan_guid"] != null), "allow_changes" to (done < phases), "use_embedded" to (app["use_embedded"] ?: false))
    }

    /** A contact as the app's Contact parsers read it. */
    private fun contactJson(c: Obj): Obj = LinkedHashMap(c).apply {
        putIfAbsent("first_name", c["name"]); putIfAbsent("full_name", state.fullName(c)); putIfAbsent("display_name", state.fullName(c))
        putIfAbsent("contact_guid", c["guid"])
    }

    /** A loan's milestones with the current one marked as the loan details count it (the one after the last completed). */
    private fun milestones(loan: Obj) = LoanDetails(state).currentMilestone(loan)?.get("stepNumber").let { cur ->
        loan.objs("loan_milestones").mapIndexed { i, m -> LinkedHashMap(m).apply { put("is_current_milestone", i + 1 == cur) } } }

    /** A letter's fields; a custom letter without a loan or loan app asks for its borrower and amount too. */
    private fun letterFields(spec: Obj, loan: Obj?, app: Obj?): List<Obj> = (spec["fields"] as List<Obj>? ?: emptyList()) +
        if (loan == null && app == null) listOf(obj("key" to "borrower_name", "label" to "Borrower name"), obj("key" to "loan_amount", "label" to "Loan amount")) else emptyList()

    private fun formOf(request: Obj): Obj = request.getOrPut("form") { obj() } as Obj
    private fun formRequest(guid: String) = state.list("form_requests").firstOrNull { it["guid"] == guid } ?: throw HttpError(404, "Form request not found")

    private fun storeUpload(r: Request, target: Obj) {
        val files = r.parts.filter { it.fileName != null }
        val meta = r.parts.firstOrNull { it.name == "body" }?.text?.let { runCatching { Json.parseObject(it) }.getOrNull() } ?: obj()
        if (files.isEmpty()) throw HttpError(422, "No file was sent")
        val entry = obj("guid" to state.newGuid(), "request_id" to r.headers["sn-progress-identifier"], "meta" to meta,
            "files" to files.map { obj("guid" to state.newGuid(), "field" to it.name, "name" to it.fileName, "content_type" to it.contentType, "size" to it.data.size, "data" to it.data) },
            "query" to r.query, "received_at" to state.now())
        entry.putAll(target)
        state.uploads.add(entry)
    }

    /** Files a document into the loan folder named by the upload's metadata part (or, with none named, the loan's Other folder). */
    private fun uploadLoanDoc(r: Request): Response {
        val meta = r.parts.firstOrNull { it.name == "body" }?.text?.let { runCatching { Json.parseObject(it) }.getOrNull() } ?: obj()
        fun metaOf(vararg keys: String) = keys.firstNotNullOfOrNull { k -> meta[k]?.toString()?.takeIf { it.isNotBlank() } }
        val folderGuid = metaOf("loan_doc_folder_guid", "folder_guid", "loanDocFolderGuid")
        val docGuid = metaOf("loan_doc_guid", "doc_guid", "loanDocGuid")
        val loan = state.loan(metaOf("loan_guid", "loan_id", "loanId", "loan")) ?: state.list("loans").firstOrNull { l -> l.objs("loan_doc_folders").any { it["guid"] == folderGuid } }
        val folder = loan?.objs("loan_doc_folders")?.let { fs -> if (folderGuid != null) fs.firstOrNull { it["guid"] == folderGuid } else fs.firstOrNull { it["type"] == "other" }
            ?: obj("guid" to state.newGuid(), "name" to "other", "type" to "other", "owning_loan_guid" to loan["guid"], "loan_guid" to loan["guid"], "loan_docs" to ArrayList<Obj>()).also { fs.add(it) } }
        storeUpload(r, obj("loan_guid" to loan?.get("guid"), "folder_guid" to folder?.get("guid")))
        val name = metaOf("name", "doc_name", "document_name") ?: r.parts.first { it.fileName != null }.fileName
        val url = "/files/" + (state.uploads.last()["files"] as List<Obj>).first()["guid"]
        if (folder != null) {
            val docs = folder.objs("loan_docs")
            val existing = docs.firstOrNull { it["guid"] == docGuid }
            if (r.method == "PUT" && existing != null) {
                existing["status"] = "uploaded"; existing["name"] = name; existing["notes"] = null; existing["image_url"] = url; existing["updated_at"] = state.now()
            } else docs.add(obj("guid" to state.newGuid(), "id" to state.newId(), "name" to name, "status" to "uploaded",
                "can_view" to true, "notes" to null, "image_url" to url, "borrower_completed_at" to state.now(), "created_at" to state.now()))
            folder["status"] = "uploaded"
        }
        return done()
    }

    private fun ssoPage(error: String?) = "<html><body><h3>Company sign-in</h3>" +
        (if (error != null) "<p>The email or password you entered is incorrect.</p>" else "") +
        "<form method=\"post\" action=\"/sso/login\"><input name=\"email\" type=\"email\"/><input name=\"password\" type=\"password\"/>" +
        "<button type=\"submit\">Sign in</button></form></body></html>"

    init {
        // ---- loan apps
        route("GET", "/app_api/v1/loan_apps") { r -> ok(obj("loan_apps" to state.loanAppsOf(user(r)).map { appView(it, r) })) }
        route("POST", "/app_api/v1/delete_loan_app") { r ->
            val app = appOr404(r.json["loan_app_id"]?.toString() ?: r.json["guid"]?.toString() ?: r.json["id"]?.toString())
            app["deleted"] = true; done()
        }
        route("GET", "/app_api/v1/loan_app_info") { r -> ok(loanAppInfo(appView(appOrDefault(r), r))) }
        route("GET", "/loan_apps/{guid}/form") { r ->
            // the embedded web form of a loan app: the company's form fields with its answers, submitted through save_loan_app,
            // which then sends the page on to the app's submitUrl
            val app = appOr404(r.path("guid"))
            val esc = { v: Any? -> v?.toString().orEmpty().replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;") }
            val answers = app["loan_app_json"].asObj() ?: obj()
            val inputs = state.obj("loan_app_form")["fields"].asList().mapNotNull { it.asObj() }.joinToString("") { f ->
                "<p><label>${esc(f["title"])}<br><input name=\"${esc(f["id"])}\" value=\"${esc(answers[f["id"]])}\"></label></p>" } +
                "<input type=\"hidden\" name=\"submit\" value=\"true\">"
            Response.text("<!DOCTYPE html><html><head><meta name=\"viewport\" content=\"width=device-width\"><title>${esc(app["name"])}</title></head><body>" +
                "<h1>${esc(app["name"])}</h1><form method=\"post\" action=\"/app_api/v1/save_loan_app?loan_app_id=${esc(app["guid"])}" +
                "&amp;next=${esc(java.net.URLEncoder.encode(r.param("submitUrl").orEmpty(), "UTF-8"))}\">$inputs<button type=\"submit\">Submit</button></form></body></html>", "text/html; charset=utf-8")
        }
        // the borrower task web app (BorrowerTaskActivity): the user's borrower tasks and document folders, one page each at its route,
        // which the app opens with window.navigateTo('<route>'); back with nothing to go back to closes it (webkit.close)
        route("GET", "/borrower/task") { r ->
            val pages = state.loansOf(user(r)).flatMap { l -> l.objs("borrower_tasks").map { "/tasks/${it["guid"]}" to "<h1>${it["title"]}</h1><p>${it["description"]}</p>" } +
                l.objs("loan_doc_folders").map { f -> "/folders/${f["guid"]}" to "<h1>${f["name"]}</h1><p>${f["status_message"] ?: ""}</p>" + f.objs("loan_docs").joinToString("") { "<p>${it["name"]}</p>" } } }
            Response.text("<!DOCTYPE html><html><body>" + pages.joinToString("") { (route, html) -> "<section id=\"$route\" hidden>$html</section>" } +
                "<script>function navigateTo(r){document.querySelectorAll('section').forEach(function(s){s.hidden=s.id!=r})}" +
                "function navigateBack(){webkit.close('{}')}</script></body></html>", "text/html; charset=utf-8")
        }
        route("POST", "/app_api/v1/new_loan_app") { r ->
            val u = user(r)
            val app = obj("guid" to state.newGuid(), "id" to state.newId(), "name" to r.need("loan_app_name"), "app_user_guid" to u["guid"],
                "started" to true, "phases_complete" to 0, "total_phases" to state.loanAppPhases(), "created_at" to state.now(), "loan_app_json" to obj())
            state.list("loan_apps").add(app); ok(loanAppInfo(appView(app, r)))
        }
        route("GET", "/app_api/v1/loan_app_status") { r -> ok(loanAppStatus(appOrDefault(r))) }
        route("POST", "/app_api/v1/return_loan_app") { r ->
            val app = appOr404(r.json["loan_app_id"]?.toString() ?: r.json["guid"]?.toString() ?: r.json["loan_app_guid"]?.toString())
            // the app is sent back to the phase asked for (never forward), with the reason chosen
            val phase = (r.json["phase"] as? Number)?.toInt() ?: 0
            app["phases_complete"] = minOf(phase, (app["phases_complete"] as Number?)?.toInt() ?: 0); app["returned"] = true
            app["return_message"] = r.json["message"]; ok(appView(app, r))
        }
        route("POST", "/app_api/v1/save_loan_app") { r ->
            val app = appOr404(r.need("loan_app_id"))
            val data = r.json
            (app.getOrPut("loan_app_json") { obj() } as Obj).putAll(data)
            if (data["submit"]?.toString() == "true" || data["submitted"] == true) app["phases_complete"] = app["total_phases"]
            app["updated_at"] = state.now(); r.param("next")?.takeIf { it.isNotBlank() }?.let { Response.redirect(it) } ?: ok(loanAppInfo(appView(app, r)))
        }

        // ---- two-factor
        route("GET", "/api/v1/two_factor_auth/request_authentication") { r ->
            val u = user(r)
            ok(obj("auth_methods" to listOfNotNull(u["phone"]?.let { obj("method" to "sms", "label" to "Text $it") }, obj("method" to "email", "label" to "Email ${u["email"]}"))))
        }
        route("POST", "/api/v1/two_factor_auth/send_verification_code") { r ->
            val u = user(r); val method = r.need("auth_method")
            val code = (100000 + state.newId() % 900000).toString()
            state.list("verification_codes").add(obj("user_guid" to u["guid"], "method" to method, "code" to code, "sent_at" to state.now()))
            done()
        }
        route("POST", "/api/v1/two_factor_auth/authenticate") { r ->
            val u = user(r); val code = r.need("code")
            val sent = state.list("verification_codes").lastOrNull { it["user_guid"] == u["guid"] }
            if (sent == null || sent["code"] != code) throw HttpError(422, "The verification code is not valid.")
            val token = "2fa-" + state.newGuid(); u["two_factor_auth_token"] = token
            // a user whose phone is marked unverified must verify it next (verify_phone)
            ok(obj("token" to token, "two_factor_auth_token" to token, "needs_two_factor" to (u["phone_verified"] == false), "phone" to u["phone"]))
        }
        route("POST", "/api/v1/two_factor_auth/verify_phone") { r ->
            val phone = r.need("phone").filter { it.isDigit() }
            if (phone.length < 10) throw HttpError(422, "Enter a valid phone number.")
            user(r)["phone"] = phone; user(r)["phone_verified"] = true; ok(obj("verified_phone" to true, "phone" to phone))
        }

        // ---- documents
        route("DELETE", "/api/v1/loans/delete_document/{document_guid}") { r ->
            val guid = r.path("document_guid")
            val removed = state.list("loans").any { l -> l.objs("loan_doc_folders").any { f -> f.objs("loan_docs").removeIf { it["guid"] == guid } } }
            if (!removed) throw HttpError(404, "Document not found"); done()
        }
        route("PUT", "/api/v1/loans/rename_document/{document_guid}") { r ->
            val doc = state.byGuid(r.path("document_guid")) ?: throw HttpError(404, "Document not found")
            doc["name"] = r.need("document_name"); done()
        }
        route("POST", "/api/v1/loan_docs/reject_doc") { r ->
            val doc = state.byGuid(r.need("doc_id")) ?: throw HttpError(404, "Document not found")
            doc["status"] = "rejected"; doc["notes"] = r.param("push_msg"); done()
        }
        route("POST", "/api/v1/loans/request_document/{loan_guid}") { r ->
            val loan = loanOr404(r.path("loan_guid")); val body = r.json
            val name = (body["name"] ?: body["doc_name"] ?: body["document_name"] ?: body["task_name"])?.toString() ?: throw HttpError(422, "name is required")
            loan.objs("loan_doc_folders").add(obj("guid" to state.newGuid(), "name" to name, "status" to "requested", "status_message" to body["description"],
                "owning_loan_guid" to loan["guid"], "loan_docs" to ArrayList<Obj>())); done()
        }
        // each recommended name as the app reads it (ScanFilterSpec: value, tags, filter)
        route("GET", "/app_api/v1/doc_recommendations") { ok(obj("doc_names" to (state.list("doc_recommendations") as List<Any?>).map { d -> d as? Map<*, *> ?: obj("value" to d.toString()) })) }
        route("POST", "/api/v1/loan_docs.json") { r -> uploadLoanDoc(r) }
        route("PUT", "/api/v1/loan_docs.json") { r -> uploadLoanDoc(r) }

        // ---- pricing (open banking)
        route("GET", "/integrations/v2/ob/new_pricing_form") { r -> ok(pricing.form(r.param("loan_guid")?.takeIf { it.isNotBlank() }?.let { loanOr404(it) })) }  // no loan: a scenario-only search
        route("POST", "/integrations/v2/ob/search.json") { r ->
            // the body is the filled form's output {"values": {...}}; a loan guid among the values adds the loan's own data
            val answers = r.json["values"].asObj() ?: r.json
            val loan = state.loan((answers["loanGuid"] ?: answers["loan_guid"])?.toString())
            val values = pricing.values(loan, answers)
            val missing = pricing.missing(values)
            if (missing.isNotEmpty()) ok(obj("searchId" to "", "error" to "Please fill in: " + missing.joinToString(", ") { k ->
                state.list("pricing_fields").first { it["key"] == k }["title"].toString() }, "products" to emptyList<Any>()))
            else ok(pricing.quote(pricing.search(values, loan)))
        }
        route("GET", "/integrations/v2/ob/search/{search_id}/ineligible") { r ->
            val search = pricing.searchById(r.path("search_id")) ?: throw HttpError(404, "Search not found")
            ok(obj("products" to search["ineligible"]))
        }
        route("GET", "/integrations/v2/ob/search/{search_id}/products/{product_id}/fees") { r ->
            val search = state.list("pricing_searches").firstOrNull { it["searchId"] == r.path("search_id") } ?: throw HttpError(404, "Search not found")
            val product = (search["products"] as List<Obj>).firstOrNull { it["id"]?.toString() == r.path("product_id") || it["productId"]?.toString() == r.path("product_id") } ?: throw HttpError(404, "Product not found")
            val amount = (product["loanAmount"] as Number).toDouble()
            val fees = state.list("pricing_fees").map { f -> LinkedHashMap(f).apply { if (f["percent"] != null) put("amount", amount * (f["percent"] as Number).toDouble() / 100) } }
            ok(obj("productId" to r.path("product_id"), "fees" to fees, "total" to fees.sumOf { (it["amount"] as Number).toDouble() }))
        }

        // ---- credit
        route("GET", "/app_api/v1/credit_auth_form") { r ->
            val loan = creditOr404(r.need("guid")); val b = loan["borrower"].asObj()
            // the form (a LoanForm) comes filled with what is known of the borrower
            ok(LinkedHashMap(state.obj("credit_auth_form")).apply { put("loanGuid", loan["guid"])
                put("values", obj("email" to b?.get("email"), "first_name" to b?.get("first_name"), "last_name" to b?.get("last_name"))) })
        }
        route("GET", "/app_api/v1/credit_reports") { r -> ok(obj("credit_reports" to creditOr404(r.need("guid")).objs("credit_reports"))) }
        route("GET", "/app_api/v1/credit_report_status") { r ->
            val report = creditReports().firstOrNull { it["guid"] == r.need("guid") } ?: throw HttpError(404, "Credit report not found")
            if (report["status"] == "ordered") report["status"] = "complete"
            ok(obj("status" to report["status"], "credit_report" to report))
        }
        route("POST", "/app_api/v1/order_credit_from_form") { r ->
            val loan = creditOr404(r.need("guid")); val form = r.json
            if (form.isEmpty()) throw HttpError(422, "The credit authorization form is empty")
            val report = obj("guid" to state.newGuid(), "id" to state.newId(), "status" to "ordered", "ordered_at" to state.now(), "form" to form,
                "borrower_name" to state.fullName(loan["borrower"].asObj()))
            loan.objs("credit_reports").add(0, report); loan["has_credit_reports"] = true; ok(report)
        }

        // ---- session
        route("POST", "/auth/v1/sync") { r -> ok(auth.sync(r)) }
        route("GET", "/auth/v1/ping/{guid}") { r -> ok(auth.ping(r.path("guid"))) }
        route("GET", "/app_api/v1/logout") { r ->
            val token = r.headers["authorization"]?.substringAfter("token=", "")
            state.sessions.remove(token); state.list("devices").removeIf { it["device_id"] == r.param("device_id") }
            state.lastSignedIn = null; done()
        }
        // ---- SSO: the company's sign-in page; success sends the browser to the redirect URL with a session token
        route("GET", "/sso/login") { r -> Response.text(ssoPage(r.param("error")), "text/html; charset=utf-8") }
        route("POST", "/sso/login") { r ->
            val u = state.userByEmail(r.json["email"]?.toString())
            if (u == null || u["password"] != r.json["password"]?.toString()) Response.redirect("/sso/login?error=1")
            else Response.redirect("http://" + (r.headers["host"] ?: "127.0.0.1") + "/sso/complete?token=" + state.signIn(u))
        }
        route("GET", "/sso/complete") { Response.text("Signed in.") }
        route("GET", "/privacy") { Response.text("<html><body><h3>${state.obj("company")["name"]}: privacy policy</h3></body></html>", "text/html; charset=utf-8") }
        route("GET", "/app_api/v1/user") { r ->
            val header = r.headers["authorization"]
            val token = header?.substringAfter("token=", "")?.trim()?.trim('"')
            // a token the server never issued (or has logged out) is refused, as after an SSO sign-in
            val u = if (!token.isNullOrEmpty()) state.user(state.sessions[token]) ?: throw HttpError(401, "The sign-in link has expired.")
            else user(r)
            ok(auth.session(token?.takeIf { state.sessions.containsKey(it) } ?: state.sessions.entries.lastOrNull { it.value == u["guid"] }?.key ?: state.signIn(u), u))
        }
        route("GET", "/sessions/switch_context") { r ->
            val code = state.list("short_auth_codes").firstOrNull { it["sac"] == r.need("sac") } ?: throw HttpError(401, "The code is not valid.")
            state.list("short_auth_codes").remove(code)
            ok(obj("token" to state.signIn(state.user(code["user_guid"] as String?) ?: throw HttpError(404, "User not found"))))
        }
        route("POST", "/app_api/v2/device_snapshot") { r -> state.list("device_snapshots").add(LinkedHashMap(r.json).apply { put("user_guid", user(r)["guid"]) }); done() }
        route("POST", "/app_api/v1/register_push_token") { r ->
            val device = obj("device_token" to r.need("device_token"), "device_type" to r.param("device_type"), "user_guid" to user(r)["guid"],
                "endpoint_arn" to "arn:stub:endpoint/" + r.need("device_token").hashCode().toUInt())
            state.list("devices").add(device); ok(device)
        }
        route("POST", "/stats/collect") { r -> state.list("stats").add(r.json); done() }

        // ---- loans
        route("GET", "/app_api/v1/loan/{guid}") { r ->
            // the loan with its borrower pair (borrower and co-borrower), as the app's loan model reads it
            val loan = loanOr404(r.path("guid"))
            ok(LinkedHashMap(loan).apply {
                putIfAbsent("loan_guid", loan["guid"]) // the app's loan model takes its id from loan_guid
                put("loan_milestones", milestones(loan))
                if (!loan.containsKey("borrower_pairs"))
                put("borrower_pairs", listOf(obj("index" to 0, "pair_id" to "${loan["guid"]}-0", "borrower" to loan["borrower"], "coborrower" to loan["co_borrower"])))
                // its document requests (each folder with its documents) as a company without multi-doc folders reads them
                putIfAbsent("loan_docs", loan.objs("loan_doc_folders").map { f -> LinkedHashMap(f).apply { putIfAbsent("loan_guid", loan["guid"]); put("status", state.docStatus(f["status"]))
                    put("loan_docs", f.objs("loan_docs").map { d -> LinkedHashMap(d).apply { put("status", state.docStatus(d["status"])) } }) } })
                // its appraisals, each with its history events (read: whether the loan officer has read the event)
                put("appraisals", (loan["appraisals"] as List<Obj>?).orEmpty().map { a -> obj("appraisal_guid" to a["guid"],
                    "appraisal_histories" to (a["history"] as List<Obj>?).orEmpty().map { h -> obj("appraisal_history_guid" to h["guid"],
                        "status_description" to h["text"], "servicer_read" to (h["read"] == true), "event_ts" to h["at"],
                        "image_url" to h["image_url"], "viewable" to (h["image_url"] != null)) }) })
                // the custom forms an officer who has form requests may send the loan's borrowers: each form the server keeps (its requests' types)
                put("allowable_form_requests", if (!state.isOfficer(user(r)) || user(r)["permissions"].asObj()?.get("hasFormRequests") != true) emptyList<Any>()
                    else state.list("form_requests").distinctBy { it["form_type"] }.map { obj("form_type" to it["form_type"], "button_label" to it["title"]) })
            })
        }
        route("GET", "/app_api/v1/remote_loan/{guid}") { r ->
            ok(state.list("remote_loans").firstOrNull { it["guid"] == r.path("guid") } ?: throw HttpError(404, "Loan not found"))
        }
        route("GET", "/app_api/v1/loans") { r ->
            val loans = state.loansOf(user(r))
            ok(obj("loans" to loans, "remote_loans" to state.list("remote_loans"),
                "loans_summary" to obj("count" to loans.size, "total_amount" to loans.sumOf { (it["loan_amount"] as Number?)?.toDouble() ?: 0.0 })))
        }
        route("GET", "/app_api/v1/new_loan_access_request") { r ->
            val loan = loanOr404(r.need("loan_guid"))
            val req = obj("guid" to state.newGuid(), "loan_guid" to loan["guid"], "is_granting_access" to (r.param("is_granting_access") == "true"),
                "user_guid" to user(r)["guid"], "created_at" to state.now())
            state.list("loan_access_requests").add(req)
            // the page where the borrower confirms it
            ok(LinkedHashMap(req).apply { put("request_link", "http://${r.headers["host"] ?: "127.0.0.1"}/loan_access_requests/${req["guid"]}") })
        }
        route("GET", "/loan_access_requests/{guid}") { r ->
            val req = state.list("loan_access_requests").firstOrNull { it["guid"] == r.path("guid") } ?: throw HttpError(404, "Request not found")
            val verb = if (req["is_granting_access"] == true) "Grant" else "Revoke"
            Response.text("<!DOCTYPE html><html><body><h1>$verb your agents' access to this loan?</h1>" +
                "<form method=\"post\" action=\"/loan_access_requests/${req["guid"]}/confirm\"><button type=\"submit\">$verb access</button></form></body></html>", "text/html; charset=utf-8")
        }
        route("POST", "/loan_access_requests/{guid}/confirm") { r ->
            val req = state.list("loan_access_requests").firstOrNull { it["guid"] == r.path("guid") } ?: throw HttpError(404, "Request not found")
            loanOr404(req["loan_guid"]?.toString())["partners_have_access"] = req["is_granting_access"]; req["confirmed_at"] = state.now(); done()
        }
        route("POST", "/app_api/v1/loan/{id}/request_loan_access") { r ->
            val loan = loanOr404(r.path("id"))
            state.list("loan_access_requests").add(obj("guid" to state.newGuid(), "loan_guid" to loan["guid"], "user_guid" to user(r)["guid"], "created_at" to state.now())); done()
        }
        route("GET", "/app_api/v1/custom_loan_filters.json") { ok(state.obj("custom_loan_filters")) }
        route("GET", "/app_api/v1/remote_loan_milestone_events/{loan_guid}") { r ->
            // type is the kind of loan the guid names (loan / remote_loan); each event with the associate who handled it
            val loan = (if (r.param("type") == "remote_loan") null else state.loan(r.path("loan_guid")))
                ?: state.list("remote_loans").firstOrNull { it["guid"] == r.path("loan_guid") } ?: throw HttpError(404, "Loan not found")
            val page = r.param("page")?.toIntOrNull() ?: 1; val per = 20
            val events = loan.objs("milestone_events").map { e -> val a = state.byGuid(e["associate_guid"]?.toString())
                obj("event_name" to e["name"], "completed" to (e["completed"] ?: true), "associate_name" to state.fullName(a),
                    "associate_email" to a?.get("email"), "associate_cell" to a?.get("cell_phone"), "associate_phone" to a?.get("phone")) }
            ok(obj("remote_loan_milestone_events" to events.drop((page - 1) * per).take(per),
                "meta" to obj("page" to page, "per_page" to per, "total_count" to events.size, "total_pages" to (events.size + per - 1) / per)))
        }
        route("POST", "/app_api/v1/retrieve_county_limits.json") { r ->
            val st = (r.json["state"] ?: r.json["state_abb"] ?: r.json["stateAbb"])?.toString()
            val limits = state.obj("county_limits")
            val states = if (st == null) limits.keys.toList() else listOf(st)
            val counties = states.flatMap { s -> limits[s].asList().mapNotNull { it.asObj() } }
            // the app reads each county as one "state name|state|county|fha|conventional|va" record
            val records = states.flatMap { s -> limits[s].asList().mapNotNull { it.asObj() }.map { c ->
                listOf(c["state_name"] ?: s, s, c["name"], c["fha_limit"] ?: c["limit"], c["conv_limit"] ?: c["limit"], c["va_limit"] ?: c["limit"]).joinToString("|") } }
            ok(obj("counties" to records, "calc_default_state_abb" to (st ?: limits.keys.firstOrNull()), "calc_default_county" to counties.firstOrNull()?.get("name")))
        }
        route("GET", "/api/v1/disclosures") { r ->
            // the loan's disclosure assignments as document requests (the app reads name and status)
            ok(obj("disclosures" to state.list("assignments").filter { it["loan_guid"] == r.need("loan_guid") && it["type"] == "disclosure" }
                .map { a -> LinkedHashMap(a).apply { put("name", a["label"]); put("status", if (a["completed"] == true) "complete" else "incomplete") } }))
        }
        route("GET", "/api/v1/assignments/{assignment_guid}") { r ->
            ok(obj("assignment" to (state.list("assignments").firstOrNull { it["guid"] == r.path("assignment_guid") } ?: throw HttpError(404, "Assignment not found"))))
        }
        route("POST", "/api/v1/assignments/{assignment_guid}") { r ->
            val a = state.list("assignments").firstOrNull { it["guid"] == r.path("assignment_guid") } ?: throw HttpError(404, "Assignment not found")
            storeUpload(r, obj("assignment_guid" to a["guid"])); a["completed"] = true; a["completed_at"] = state.now(); done()
        }
        route("GET", "/api/v1/incomplete_assignments") { r ->
            val u = user(r)
            ok(obj("assignments" to state.list("assignments").filter { it["completed"] != true && (state.isOfficer(u) || it["assignee_guid"] == u["guid"]) }))
        }
        // where an assignment is done: its sign page as a whole URL on this server (the e-sign screen's web view loads it as given)
        route("GET", "/api/v1/assignments/{assignment_guid}/entity") { r ->
            val a = state.list("assignments").firstOrNull { it["guid"] == r.path("assignment_guid") } ?: throw HttpError(404, "Assignment not found")
            ok(obj("url" to "http://${r.headers["host"] ?: "127.0.0.1"}/api/v1/assignments/${a["guid"]}/sign", "url_type" to (a["type"] ?: "web"), "allow_on_mobile" to (a["allow_on_mobile"] != false),
                "needs_two_factor_authentication" to (a["needs_two_factor"] == true && user(r)["two_factor_auth_token"] == null)))
        }
        // the e-sign page of an assignment; its "Sign" link goes to the callback that EsignActivity catches
        route("GET", "/api/v1/assignments/{assignment_guid}/sign") { r ->
            val a = state.list("assignments").firstOrNull { it["guid"] == r.path("assignment_guid") } ?: throw HttpError(404, "Assignment not found")
            Response.text("<!DOCTYPE html><html><body><h1>${a["label"]}</h1><a href=\"/api/v1/assignments/${a["guid"]}/esign_callback\">Sign</a></body></html>", "text/html; charset=utf-8")
        }
        route("GET", "/api/v1/assignments/{assignment_guid}/esign_callback") { r ->
            val a = state.list("assignments").firstOrNull { it["guid"] == r.path("assignment_guid") } ?: throw HttpError(404, "Assignment not found")
            a["signed_by"] = user(r)["guid"]; a["completed"] = true; a["completed_at"] = state.now(); done()
        }
        route("GET", "/app_api/v1/letter_inputs/{letter_type}") { r ->
            val loan = state.loan(r.param("loan_guid")); val app = state.loanApp(r.param("loan_app_guid"))
            val letter = state.obj("letters")[r.path("letter_type")].asObj() ?: throw HttpError(404, "Unknown letter type")
            // the letter's inputs as the app's LoanForm reads them (one page: its fields and the email it goes to), prefilled from the loan
            val inputs = letterFields(letter, loan, app).map { obj("id" to it["key"], "key" to it["key"], "type" to "text", "title" to it["label"], "required" to true, "visible" to true) } +
                obj("id" to "email", "key" to "email", "type" to "text", "title" to "Email", "required" to true, "visible" to true)
            ok(LinkedHashMap(letter).apply { put("loanGuid", loan?.get("guid")); put("loanAmount", loan?.get("loan_amount")); put("borrowerName", state.fullName(loan?.get("borrower").asObj()))
                put("name", letter["title"]); put("structure", listOf(obj("title" to letter["title"], "fields" to inputs.map { it["id"] }))); put("fields", inputs)
                put("values", obj("email" to ((loan ?: app)?.get("borrower").asObj()?.get("email")))) })
        }
        route("POST", "/app_api/v1/letter_email_parameters/{letter_type}") { r ->
            val app = state.loanApp(r.param("loan_app_guid"))
            val loan = state.loan(r.param("loan_guid")) ?: app?.let { state.loan(it["loan_guid"]?.toString()) }
            val type = r.path("letter_type")
            val spec = state.obj("letters")[type].asObj() ?: throw HttpError(404, "Unknown letter type")
            // the body is the filled letter form's output {"values": {...}}
            val values = r.json["values"].asObj() ?: r.json
            val fields = letterFields(spec, loan, app)
            fields.filter { values[it["key"]]?.toString().isNullOrBlank() }.takeIf { it.isNotEmpty() }
                ?.let { missing -> throw HttpError(422, "Please fill in: " + missing.joinToString(", ") { it["label"].toString() }) }
            val b = loan?.get("borrower").asObj() ?: app?.get("borrower").asObj()
            val co = loan?.get("co_borrower").asObj() ?: app?.get("co_borrower").asObj()
            val names = listOfNotNull(b, co).map { state.fullName(it) }.filter { it.isNotBlank() }.joinToString(" and ").ifEmpty { values["borrower_name"]?.toString().orEmpty() }
            val officer = state.list("servicers").firstOrNull { it["user_guid"] == (loan?.get("servicer_guid") ?: user(r)["guid"]) }
            val title = spec["title"]?.toString() ?: type.replace('_', ' ')
            val date = java.text.SimpleDateFormat("MMMM d, yyyy", java.util.Locale.US).format(java.util.Date())
            val address = loan?.get("loan_property").asObj()?.get("full_address")?.toString()
            val paragraphs = listOf(date, "", "Dear $names,", "",
                "Based on the information you provided, you are ${if (type.contains("approv")) "pre-approved" else "pre-qualified"} for a " +
                    "${loan?.get("loan_program") ?: "home"} loan of ${state.money(loan?.get("loan_amount") ?: app?.get("loan_app_json").asObj()?.get("loan_amount") ?: values["loan_amount"])}" +
                    (address?.let { " for the property at $it" } ?: "") + ".", "") +
                fields.map { "${it["label"]}: ${if (it["key"].toString().contains("price") || it["key"].toString().contains("amount")) state.money(values[it["key"]]) else values[it["key"]]}" } +
                listOf("", "This letter is not a commitment to lend. Final approval depends on the appraisal, title and underwriting.", "", "Sincerely,",
                    state.fullName(officer), officer?.get("title")?.toString().orEmpty(), officer?.get("license")?.toString().orEmpty(),
                    listOfNotNull(officer?.get("phone"), officer?.get("email")).joinToString("  "))
            val pdf = LetterPdf.render(title, paragraphs)
            val letter = obj("guid" to state.newGuid(), "type" to type, "title" to title, "loan_guid" to loan?.get("guid"), "loan_app_guid" to app?.get("guid"),
                "form" to values, "text" to paragraphs.joinToString("\n"), "pdf" to pdf, "created_at" to state.now())
            state.list("letters_sent").add(letter)
            // the letter is kept with the loan's documents too: its doc_guid is that document
            loan?.objs("letters")?.add(obj("guid" to letter["guid"], "name" to "$title.pdf", "created_at" to letter["created_at"]))
            val subject = "Your $title"
            val text = "Dear $names,\n\nPlease find your $title attached.\n\n${state.fullName(officer)}"
            ok(obj("to" to listOfNotNull(b?.get("email") ?: values["email"]), "cc_emails" to listOfNotNull(co?.get("email"), officer?.get("email")),
                "subject" to subject, "text" to text, "body" to text, "doc_guid" to letter["guid"],
                "document" to java.util.Base64.getEncoder().encodeToString(pdf), "pdf_url" to "/app_api/v1/letters/${letter["guid"]}.pdf"))
        }
        route("GET", "/app_api/v1/letters/{letter_guid}.pdf") { r ->
            val letter = state.list("letters_sent").firstOrNull { it["guid"] == r.path("letter_guid") } ?: throw HttpError(404, "Letter not found")
            Response(200, "application/pdf", letter["pdf"] as ByteArray)
        }
        route("GET", "/app_api/v1/retrieve_glossary_terms.json") { ok(obj("glossary_terms" to state.list("glossary"))) }
        route("POST", "/app_api/v1/mark_appraisal_history_item_read") { r ->
            val item = state.byGuid(r.need("appraisal_history_guid")) ?: throw HttpError(404, "Appraisal history item not found")
            item["read"] = true; item["read_at"] = state.now(); done()
        }
        route("GET", "/api/v1/verification_of_assets/get_android_app_user_sso_url") { r ->
            val url = "/voa/sso/${r.need("set_value")}?page=${r.param("page_number")}&phase=${r.param("phase_number")}&key=${r.param("set_key")}"
            state.list("voa_sessions").add(obj("loan_app_id" to r.param("set_value"), "url" to url)); ok(obj("sso_url" to url, "url" to url))
        }

        // ---- contacts and partners
        route("POST", "/app_api/v1/make_servicer_default/{guid}") { r ->
            val s = contactOr404(r.path("guid")); user(r)["default_servicer_guid"] = s["guid"]; user(r)["default_activation_code"] = s["activation_code"] ?: user(r)["default_activation_code"]; done()
        }
        route("GET", "/app_api/v1/contact/servicer/{id}") { r ->
            val s = state.list("servicers").firstOrNull { it["guid"] == r.path("id") || it["id"]?.toString() == r.path("id") } ?: throw HttpError(404, "Contact not found")
            // the servicer contact in the app's servicer form (ServicerJsonMapper's keys) beside the plain contact fields
            ok(LinkedHashMap(contactJson(s)).apply {
                put("sid", s["id"]?.toString()); put("servicerName", s["name"]); put("servicerLastName", s["last_name"]); put("servicerEmail", s["email"])
                put("servicerTitle", s["title"]); put("servicerUnformattedPhone", s["cell_phone"]); put("servicerLicense", s["license"]); put("servicerMsg", s["bio"])
                put("servicerFormattedAddress", listOfNotNull(s["street1"], s["city"], s["state"]).joinToString(", ")); put("defaultCode", s["activation_code"])
                put("effectiveCompanyName", s["company_name"])
            })
        }
        route("POST", "/app_api/v1/contact/delete_partner/{guid}") { r ->
            if (!state.list("partners").removeIf { it["guid"] == r.path("guid") }) throw HttpError(404, "Partner not found"); done()
        }
        route("POST", "/app_api/v1/contact/partner") { r ->
            val p = r.json
            if (p["email"]?.toString().isNullOrBlank() && p["name"]?.toString().isNullOrBlank() && p["first_name"]?.toString().isNullOrBlank()) throw HttpError(422, "A name or email is required")
            val existing = state.list("partners").firstOrNull { it["guid"] != null && it["guid"] == p["guid"] }
            val partner = existing ?: obj("guid" to state.newGuid(), "id" to state.newId(), "created_at" to state.now()).also { state.list("partners").add(it) }
            p.forEach { (k, v) -> if (k != "guid" && k != "id") partner[k] = v }
            p["phone"]?.let { partner["unformatted_phone"] = state.unformattedPhone(it) }
            partner.putIfAbsent("contact_type", "partner"); ok(contactJson(partner))
        }
        val syncStatus = { s: Obj -> ok(obj("data" to obj("is_synchronizing" to (s["status"] == "running"), "is_configured" to (s["configured"] != false), "last_sync_date" to s["last_synced_at"]))) }
        route("GET", "/api/v1/contacts/sync") { syncStatus(state.obj("contact_sync")) }
        route("POST", "/api/v1/contacts/sync") {
            val s = state.obj("contact_sync")
            if (s["configured"] == false) throw HttpError(422, "no integration")
            s["status"] = "complete"; s["last_synced_at"] = state.now(); syncStatus(s)
        }
        route("GET", "/app_api/v1/sharing_content/{contact_type}/{contact_guid}") { r ->
            val c = contactOr404(r.path("contact_guid"))
            val link = state.list("links").firstOrNull { it["contact_guid"] == c["guid"] }
            val url = whole(r, link?.get("url") ?: "/i/" + c["guid"])
            ok(obj("contact_type" to r.path("contact_type"), "contact_guid" to c["guid"], "title" to "Get the app from ${state.fullName(c)}",
                "message" to "Download my app to follow your loan: $url", "url" to url))
        }
        route("GET", "/api/v1/links") { r ->
            // a contact's web links (the home screen's and the feed's quick links), in the app's Link shape
            val c = contactOr404(r.need("contact_guid"))
            ok(obj("links" to state.list("contact_links").filter { it["contact_guid"] == c["guid"] }, "link_types" to state.list("link_types"), "has_actions" to false))
        }
        // a contact's web links saved (an id updates that link, none adds one) or removed by id; both answer the contact's links as GET does
        val contactLinks = { c: Obj -> obj("links" to state.list("contact_links").filter { it["contact_guid"] == c["guid"] }, "link_types" to state.list("link_types"), "has_actions" to false) }
        route("POST", "/api/v1/links") { r ->
            val c = contactOr404(r.json["contact_guid"]?.toString() ?: throw HttpError(422, "contact_guid is required"))
            (r.json["links"] as? List<*>).orEmpty().mapNotNull { it.asObj() }.forEach { l ->
                if (l["url"]?.toString().isNullOrBlank()) throw HttpError(422, "url is required")
                val saved = state.list("contact_links").firstOrNull { it["id"] == l["id"] && it["contact_guid"] == c["guid"] }
                    ?: obj("id" to state.newGuid(), "contact_guid" to c["guid"]).also { state.list("contact_links").add(it) }
                listOf("title", "url", "type_id", "type_name", "is_social", "fullscreen").forEach { k -> saved[k] = l[k] }
            }
            ok(contactLinks(c))
        }
        route("DELETE", "/api/v1/links") { r ->
            val c = contactOr404(r.json["contact_guid"]?.toString() ?: throw HttpError(422, "contact_guid is required"))
            val ids = (r.json["link_ids"] as? List<*>).orEmpty().map { it.toString() }
            state.list("contact_links").removeIf { it["contact_guid"] == c["guid"] && it["id"] in ids }
            ok(contactLinks(c))
        }
        route("POST", "/app_api/v1/send_share_app_email") { r ->
            val b = r.json; if ((b["email"] ?: b["emails"] ?: b["to"])?.toString().isNullOrBlank()) throw HttpError(422, "email is required")
            state.list("outbox").add(obj("kind" to "share_app", "to" to (b["email"] ?: b["emails"] ?: b["to"]), "body" to b, "sent_at" to state.now())); done()
        }
        route("GET", "/app_api/v1/share_app_template") { r ->
            val s = state.list("servicers").firstOrNull { it["guid"] == r.param("servicer_guid") } ?: state.list("servicers").first()
            val p = state.list("partners").firstOrNull { it["guid"] == r.param("partner_guid") }
            Response.text("Hi! ${state.fullName(s)}" + (p?.let { " and ${state.fullName(it)}" } ?: "") + " invite you to our mortgage app (${r.param("share_type") ?: "email"}).")
        }
        route("POST", "/app_api/v1/send_message") { r ->
            val b = r.json; val text = (b["message"] ?: b["body"] ?: b["text"])?.toString()
            if (text.isNullOrBlank()) throw HttpError(422, "message is required")
            state.list("outbox").add(obj("kind" to "message", "from" to user(r)["guid"], "body" to b, "sent_at" to state.now())); done()
        }
        route("POST", "/api/v1/prospects") { r ->
            val list = (r.json["prospects"] as? List<*>)?.mapNotNull { it.asObj() } ?: listOf(r.json)
            val created = list.map { p -> LinkedHashMap(p).apply { put("guid", state.newGuid()); put("created_at", state.now()) } }
            state.list("prospects").addAll(created); ok(obj("prospects" to created))
        }

        // ---- profiles and activation
        val profile = { code: String, r: Request ->
            val s = state.list("servicers").firstOrNull { it["activation_code"] == code || it["guid"] == code }
                ?: state.list("partners").firstOrNull { it["activation_code"] == code } ?: throw HttpError(404, "No profile for code $code")
            ok(LinkedHashMap(contactJson(s)).apply { put("code", code); put("company", s["company_name"] ?: state.obj("company")["name"]); put("os", r.param("os"))
                put("short_url", whole(r, "/i/${s["activation_code"]}")) })
        }
        route("GET", "/profiles/json/{profile_code}/profile.json") { r -> profile(r.path("profile_code"), r) }
        route("GET", "/app_api/v1/profile.json") { r -> profile(r.param("code")?.takeIf { it.isNotBlank() } ?: (user(r)["default_activation_code"]?.toString() ?: ""), r) }
        // a flow with no loan (the home screen's Share) asks for loans//members, which arrives as loans/members: a loan without members
        for (path in listOf("/app_api/v1/loans/{loan_id}/members", "/app_api/v1/loans/members")) route("GET", path) { r ->
            val loan = if (r.path("loan_id").isEmpty()) obj() else loanOr404(r.path("loan_id"))
            val borrowers = listOfNotNull(loan["borrower"].asObj(), loan["co_borrower"].asObj()).map {
                obj("id" to it["guid"], "firstName" to it["first_name"], "lastName" to it["last_name"], "email" to it["email"], "phone" to it["cell_phone"])
            }
            val partners = (loan["partner_guids"] as List<*>? ?: emptyList<Any>()).mapNotNull { g -> state.list("partners").firstOrNull { it["guid"] == g } }.map {
                obj("id" to it["guid"], "firstName" to it["name"], "lastName" to it["last_name"], "email" to it["email"], "phone" to it["unformatted_phone"])
            }
            ok(obj("entity" to obj("roles" to listOf(obj("name" to "Borrowers", "members" to borrowers), obj("name" to "Partners", "members" to partners)))))
        }
        route("GET", "/app_api/v1/contact/{guid}/profile.json") { r -> profile(r.path("guid"), r) }
        route("GET", "/install/activation_lookup.json") { r ->
            // an install the server knows (e.g. from a loan officer's link opened on this device) names its code; else none
            val install = state.list("installs").lastOrNull { it["device_model"] == r.param("device_model") }
            ok(obj("activation_code" to (install?.get("activation_code") ?: "")))
        }
        route("POST", "/profiles_api/v1/lo_lookup.json") { r ->
            val q = (r.json["email"] ?: r.json["query"] ?: r.json["name"] ?: r.json["search"] ?: "").toString().trim().lowercase()
            ok(obj("loan_officers" to state.list("servicers").filter { q.isBlank() || state.fullName(it).lowercase().contains(q) || (it["email"] as String?)?.lowercase()?.contains(q) == true }.map { contactJson(it) }))
        }
        route("GET", "/group_profiles/json/{group}/loanofficers.json") { r ->
            ok(obj("loan_officers" to state.list("servicers").filter { it["group"] == null || it["group"] == r.path("group") }.map { contactJson(it) }))
        }
        route("GET", "/app_api/v1/api_base_urls.json") { ok(obj("environments" to state.list("environments"))) }

        // ---- news, blog, forms
        route("GET", "/api/v1/news_feed/rss.xml") { r -> Response.text(rss("News", state.list("news"), r), "application/rss+xml") }
        route("GET", "/blog/rss/{device_id}.xml") { r ->
            Response.text(rss("Blog", state.list("articles").filter { it["servicer_guid"] == null || it["servicer_guid"] == r.param("servicer_guid") }, r), "application/rss+xml")
        }
        route("GET", "/api/v1/form_requests/{request_guid}") { r -> ok(formRequest(r.path("request_guid"))) }
        route("POST", "/api/v1/form_requests/{request_guid}/save") { r ->
            val f = formRequest(r.path("request_guid"))
            if (f["status"] != "completed") { formOf(f)["values"] = r.json["values"].asObj() ?: obj(); f["status"] = "in_progress"; f["updated_at"] = state.now() }
            ok(f)
        }
        route("POST", "/api/v1/form_requests/{request_guid}/complete") { r ->
            val f = formRequest(r.path("request_guid")); val values = r.json["values"].asObj() ?: obj()
            val missing = (formOf(f)["fields"] as List<*>? ?: emptyList<Any>()).mapNotNull { it.asObj() }
                .filter { it["required"] == true && values[it["id"].toString()]?.toString().isNullOrBlank() }.map { it["title"] ?: it["id"] }
            if (missing.isNotEmpty()) throw HttpError(422, "Required: ${missing.joinToString()}")
            formOf(f)["values"] = values; f["status"] = "completed"; f["completed_at"] = state.now(); ok(f)
        }
        route("GET", "/api/v1/form_requests") { r ->
            ok(obj("form_requests" to state.list("form_requests").filter { (r.param("loan_guid").isNullOrBlank() || it["loan_guid"] == r.param("loan_guid")) &&
                (r.param("app_user_guid").isNullOrBlank() || it["app_user_guid"] == r.param("app_user_guid")) }))
        }
        route("POST", "/api/v1/form_requests") { r ->
            val loan = loanOr404(r.need("loan_guid")); val type = r.need("form_type")
            val borrowers = r.params("borrower_guids[]").ifEmpty { throw HttpError(422, "Choose at least one borrower") }
            borrowers.forEach { b ->
                // a request goes to the borrower's app user (the borrower's own guid when they have none)
                val to = listOfNotNull(loan["borrower"].asObj(), loan["co_borrower"].asObj()).firstOrNull { it["guid"] == b }?.get("app_user_guid") ?: b
                val template = state.list("form_requests").firstOrNull { it["form_type"] == type }
                val form = Json.parseObject(Json.write(template?.get("form") ?: obj())).toMutableMap().apply { put("values", obj()) }
                state.list("form_requests").add(obj("guid" to state.newGuid(), "form_type" to type, "title" to template?.get("title"), "loan_guid" to loan["guid"],
                    "app_user_guid" to to, "status" to "requested", "form" to form, "created_at" to state.now()).also { state.formNotice(it) })
            }
            loan["has_custom_form_requests"] = true; done()
        }

        // ---- downloads: a received file by its guid, or a document of the state as a one-page PDF naming it
        route("GET", "/files/{guid}") { r ->
            val file = state.uploads.flatMap { it["files"] as List<Obj>? ?: emptyList() }.firstOrNull { it["guid"] == r.path("guid") }
            if (file != null) Response(200, file["content_type"]?.toString() ?: "application/octet-stream", file["data"] as ByteArray)
            else {
                val doc = state.byGuid(r.path("guid")) ?: throw HttpError(404, "File not found")
                Response(200, "application/pdf", pdf(doc["name"]?.toString() ?: "Document"))
            }
        }

        // a loan document for the viewer: its received file, or (with none received) a one-page PDF naming it
        route("GET", "/app_api/v1/view_doc/loan_doc/{guid}") { r ->
            val doc = state.byGuid(r.path("guid")) ?: throw HttpError(404, "File not found")
            val file = state.uploads.flatMap { it["files"] as List<Obj>? ?: emptyList() }.firstOrNull { "/files/${it["guid"]}" == doc["image_url"] }
            if (file != null) Response(200, file["content_type"]?.toString() ?: "application/octet-stream", file["data"] as ByteArray)
            else Response(200, "application/pdf", pdf(doc["name"]?.toString() ?: "Document"))
        }
        // a credit report (by its id or guid) and an appraisal's report (by its history event's guid) for the viewer: a one-page PDF naming it
        route("GET", "/app_api/v1/view_doc/credit_report/{id}") { r ->
            val report = creditReports().firstOrNull { it["guid"]?.toString() == r.path("id") || it["id"]?.toString() == r.path("id") } ?: throw HttpError(404, "Credit report not found")
            Response(200, "application/pdf", pdf("Credit report ${report["updatedDate"] ?: report["guid"]}"))
        }
        route("GET", "/app_api/v1/view_doc/appraisal/{guid}") { r ->
            val event = state.list("loans").flatMap { (it["appraisals"] as List<Obj>?).orEmpty() }.flatMap { (it["history"] as List<Obj>?).orEmpty() }
                .firstOrNull { it["guid"] == r.path("guid") && it["image_url"] != null } ?: throw HttpError(404, "Appraisal report not found")
            Response(200, "application/pdf", pdf(event["text"]?.toString() ?: "Appraisal report"))
        }

        // ---- uploads (UploadService)
        // a picked file sent to a channel (AttachmentRequest: channel_guid, Base64 image_data, image_type): stored, and posted in the
        // channel as the sender's message with the file attached
        route("POST", "/chat/upload_file") { r ->
            val b = r.json
            val channel = state.list("channels").firstOrNull { it["guid"] == b["channel_guid"] } ?: throw HttpError(404, "Channel not found")
            val data = b["image_data"]?.toString()?.filterNot(Char::isWhitespace)?.takeIf { it.isNotEmpty() } ?: throw HttpError(422, "image_data is required")
            val type = b["image_type"]?.toString()?.takeIf { it.isNotBlank() } ?: "application/octet-stream"
            val attachment = obj("guid" to state.newGuid(), "name" to "attachment", "content_type" to type, "data" to data, "channel_guid" to channel["guid"])
            state.list("chat_attachments").add(attachment); state.uploads.add(LinkedHashMap(attachment))
            val url = "/chat/attachments/${attachment["guid"]}"
            channel.objs("messages").add(obj("guid" to state.newGuid(), "message" to "", "createdAt" to state.now(), "user_guid" to user(r)["guid"], "isSystemMessage" to false,
                "channelMessageAttachments" to listOf(obj("attachmentType" to if (type.startsWith("image/")) "image" else "file", "displayText" to "attachment",
                    "fileType" to type, "fileUrl" to url, "imageThumbnailUrl" to url, "objectType" to "ChannelMessageAttachment", "objectGuid" to attachment["guid"]))))
            ok(obj("channel_message_attachment_guid" to attachment["guid"]))
        }
        // a chat attachment's file (the image viewer and the thumbnails load it)
        route("GET", "/chat/attachments/{guid}") { r ->
            val a = state.list("chat_attachments").firstOrNull { it["guid"] == r.path("guid") } ?: throw HttpError(404, "Attachment not found")
            Response(200, a["content_type"]?.toString() ?: "application/octet-stream", java.util.Base64.getDecoder().decode(a["data"]?.toString() ?: ""))
        }
        for (type in listOf("app_user", "partner", "servicer")) {
            route("POST", "/app_api/v1/contact/$type/{contact_guid}/update_image/{image_type}") { r ->
                val c = contactOr404(r.path("contact_guid"))
                storeUpload(r, obj("contact_guid" to c["guid"], "image_type" to r.path("image_type")))
                val url = "/images/${c["guid"]}/${r.path("image_type")}/${state.uploads.size}.jpg"
                if (r.path("image_type").contains("header")) c["header_img_url"] = url else { c["profile_img_url"] = url; c["img_url"] = url }
                ok(contactJson(c))
            }
        }
    }

    /** An RSS 2.0 feed of the items; site-relative links are made absolute on this server, as a feed's links are. */
    private fun rss(title: String, items: List<Obj>, r: Request): String {
        fun esc(s: Any?) = (s ?: "").toString().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
        fun link(l: Any?) = whole(r, l)
        return buildString {
            append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<rss version=\"2.0\"><channel><title>").append(esc(title)).append("</title>\n")
            items.forEach {
                // an item may carry no link (its story is its description)
                append("<item><title>").append(esc(it["title"])).append("</title>")
                if (it["link"] != null) append("<link>").append(esc(link(it["link"]))).append("</link>")
                append("<description>")
                    .append(esc(it["description"])).append("</description><pubDate>").append(esc(it["pub_date"])).append("</pubDate>")
                if (it["image"] != null) append("<enclosure url=\"").append(esc(it["image"])).append("\" type=\"image/jpeg\"/>")
                append("</item>\n")
            }
            append("</channel></rss>\n")
        }
    }

    private fun pdf(title: String): ByteArray {
        val text = title.replace("\\", "").replace("(", "").replace(")", "")
        val stream = "BT /F1 18 Tf 72 720 Td ($text) Tj ET"
        val objects = listOf("<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
            "<< /Length ${stream.length} >>\nstream\n$stream\nendstream", "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>")
        val out = StringBuilder("%PDF-1.4\n"); val offsets = ArrayList<Int>()
        objects.forEachIndexed { i, o -> offsets.add(out.length); out.append("${i + 1} 0 obj\n$o\nendobj\n") }
        val xref = out.length
        out.append("xref\n0 ${objects.size + 1}\n0000000000 65535 f \n")
        offsets.forEach { out.append(String.format("%010d 00000 n \n", it)) }
        out.append("trailer\n<< /Size ${objects.size + 1} /Root 1 0 R >>\nstartxref\n$xref\n%%EOF\n")
        return out.toString().toByteArray(Charsets.ISO_8859_1)
    }
}
