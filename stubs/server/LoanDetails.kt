// Stand-in for the app's server: the screens the server composes for a loan (loan details rows,
// the borrower dashboard, the borrower context picker), built from the loan in the state each time.
package stubs.server

@Suppress("UNCHECKED_CAST")
class LoanDetails(private val state: StubState) {

    private fun milestoneRows(loan: Obj): List<Obj> {
        val ms = loan.objs("loan_milestones")
        val current = ms.indexOfLast { it["completed"] == true }.let { if (it < ms.size - 1) it + 1 else it }
        return ms.mapIndexed { i, m ->
            LinkedHashMap(m).apply {
                put("__typename", "Milestone"); put("stepNumber", i + 1); put("totalSteps", ms.size); put("currentStep", current + 1)
                put("isCurrentMilestone", i == current); put("complete", m["completed"] == true); put("loan_id", loan["id"]?.toString())
                putIfAbsent("title", m["loan_milestone_definition"].asObj()?.get("name"))
            }
        }
    }

    fun currentMilestone(loan: Obj): Obj? = milestoneRows(loan).firstOrNull { it["isCurrentMilestone"] == true }

    fun result(args: Map<String, String?>, me: Obj): Obj {
        val app = state.loanApp(args["loanAppGuid"])
        val folderGuid = args["loanDocFolderGuid"]
        // no loan named: an app user's (the asked one's, else the signed-in one's) own loan
        val appUser = state.user(args["appUserGuid"]) ?: me
        val loan = state.loan(args["loanGuid"]) ?: app?.let { state.loan(it["loan_guid"]?.toString()) }
            ?: folderGuid?.let { g -> state.list("loans").firstOrNull { l -> l.objs("loan_doc_folders").any { it["guid"] == g } } }
            ?: if (args["loanGuid"] == null && app == null && folderGuid == null && !state.isOfficer(appUser)) state.loansOf(appUser).firstOrNull() else null
        val rows = ArrayList<Obj>()
        val context = obj("appUserGuid" to (args["appUserGuid"] ?: me["guid"]), "loanGuid" to loan?.get("guid"), "loanAppGuid" to (app?.get("guid") ?: loan?.get("loan_app_guid")),
            "loanDocFolderGuid" to folderGuid, "canUploadDocs" to (loan != null))
        if (loan == null && app == null) {
            // a borrower's own loan screen with no loan: his first (default) loan app, else the step that starts one where his company lets him (has1003)
            if (folderGuid == null && args.none { it.key.startsWith("only") && it.value == "true" } && !state.isOfficer(me)) {
                state.loanAppsOf(appUser).firstOrNull()?.let { return result(args + ("loanAppGuid" to it["guid"]?.toString()), me) }
                if (appUser["permissions"].asObj()?.get("has1003") == true)
                    rows.add(obj("__typename" to "LoanDetailsButton", "title" to "Start a new loan application", "icon" to null, "action" to "createNewLoanApp"))
            }
            return obj("loanDetailsContext" to context, "loanDetailsRows" to rows)
        }
        val folders = loan?.objs("loan_doc_folders").orEmpty()
        when {
            folderGuid != null -> {
                val folder = folders.firstOrNull { it["guid"] == folderGuid }
                if (folder != null) {
                    rows.add(obj("__typename" to "LoanDetailsHeader", "title" to folder["name"], "type" to "folder", "loanGuid" to loan?.get("guid"), "badgeCount" to folder.objs("loan_docs").size))
                    folder.objs("loan_docs").forEach { rows.add(obj("__typename" to "LoanDetailsLoanTask", "task" to LinkedHashMap(it).apply { put("__typename", "LoanDoc"); put("id", it["id"]?.toString()) })) }
                    rows.add(obj("__typename" to "LoanDetailsUploadButtons", "disabled" to (folder["status"] == "accepted"), "disabledMessage" to if (folder["status"] == "accepted") "This item is complete" else null))
                }
            }
            args["onlyMilestones"] == "true" -> loan?.let { rows.addAll(progressRows(it)) }
            args["onlyDocs"] == "true" -> rows.addAll(docRows(loan, folders, disclosures(loan, me), forms(loan, me)))
            // the documents still asked of the borrower (a disclosure notice opens on these)
            args["onlyRequestedDocs"] == "true" -> rows.addAll(docRows(loan, folders.filter { it["status"] != "accepted" }, disclosures(loan, me).filter { it["completed"] != true },
                forms(loan, me).filter { it["status"] != "completed" }))
            else -> {
                if (loan != null) {
                    rows.add(obj("__typename" to "LoanDetailsHeader", "title" to "Loan #${loan["loan_number"]}", "type" to "loan", "loanGuid" to loan["guid"],
                        "loanAppGuid" to loan["loan_app_guid"], "badgeCount" to folders.count { it["status"] == "requested" }))
                    rows.add(obj("__typename" to "LoanDetailsKeyValues", "keyValues" to keyValues(loan)))
                    rows.add(obj("__typename" to "LoanDetailsDivider", "placeholder" to null))
                    rows.addAll(progressRows(loan))
                    rows.add(obj("__typename" to "LoanDetailsDivider", "placeholder" to null))
                }
                if (app != null) {
                    val done = (app["phases_complete"] as Number?)?.toInt() ?: 0; val total = (app["total_phases"] as Number?)?.toInt() ?: 1
                    rows.add(obj("__typename" to "LoanDetailsLoanApplicationStatus", "title" to app["name"], "loanAppGuid" to app["guid"],
                        "description" to "$done of $total sections complete", "buttonText" to if (done < total) "Continue" else "View",
                        "allowChanges" to (done < total), "useEmbedded" to (app["use_embedded"] ?: false)))
                }
                rows.addAll(docRows(loan, folders, disclosures(loan, me), forms(loan, me)))
                // the borrower grants or revokes the loan's agents' access to it
                if (loan != null && !state.isOfficer(me) && (loan["partner_guids"] as List<*>?).orEmpty().isNotEmpty()) rows.add(obj("__typename" to "LoanDetailsGrantOrRevokeAccess",
                    "title" to "Your agents' access", "partnerHasAccess" to (loan["partners_have_access"] == true), "loanGuid" to loan["guid"],
                    "actionText" to if (loan["partners_have_access"] == true) "Revoke access" else "Grant access"))
            }
        }
        return obj("loanDetailsContext" to context, "loanDetailsRows" to rows)
    }

    private fun keyValues(loan: Obj): List<Obj> = listOf(
        "Loan amount" to loan["loan_amount"], "Purpose" to loan["loan_purpose"], "Program" to loan["loan_program"],
        "Property" to loan["loan_property"].asObj()?.get("full_address"), "Borrower" to state.fullName(loan["borrower"].asObj())
    ).filter { it.second != null }.map { obj("key" to it.first, "value" to it.second.toString(), "type" to if (it.first == "Loan amount") "currency" else "text") }

    private fun progressRows(loan: Obj): List<Obj> {
        val current = currentMilestone(loan) ?: return emptyList()
        return listOf(obj("__typename" to "LoanDetailsLoanProgress", "loanGuid" to loan["guid"], "milestone" to current,
            "totalMilestoneCount" to loan.objs("loan_milestones").size, "displayAccessory" to true, "displaySmaller" to false))
    }

    private fun docRows(loan: Obj?, folders: List<Obj>, disclosures: List<Obj>, forms: List<Obj>): List<Obj> {
        if (loan == null) return emptyList()
        val open = folders.filter { it["status"] != "accepted" }
        val done = folders.filter { it["status"] == "accepted" }
        return listOf(
            obj("__typename" to "LoanDetailsGroup", "title" to "Outstanding items", "rows" to open.map { f -> obj("__typename" to "LoanDetailsLoanTask", "task" to LinkedHashMap(f).apply { put("__typename", "LoanDocFolder") }) } +
                disclosures.filter { it["completed"] != true }.map(::disclosureTask) + forms.filter { it["status"] != "completed" }.map(::formTask)),
            obj("__typename" to "LoanDetailsGroup", "title" to "Completed items", "rows" to done.map { f -> obj("__typename" to "LoanDetailsLoanTask", "task" to LinkedHashMap(f).apply { put("__typename", "LoanDocFolder") }) } +
                disclosures.filter { it["completed"] == true }.map(::disclosureTask) + forms.filter { it["status"] == "completed" }.map(::formTask))
        ).filter { (it["rows"] as List<*>).isNotEmpty() }
    }

    /**
     * A document folder card's action: the View dashboard opens the folder's screen (openFolder); the Compose dashboard (the
     * company's home screen when borrowerDashboardAsMobileHomeScreen is on) has none, there the folder opens as a borrower task.
     */
    private fun folderAction(): String {
        val fs = state.obj("settings")["featureSettings"].asObj()
        return if (fs?.get("borrowerDashboard") == true && fs["borrowerDashboardAsMobileHomeScreen"] == true) "borrowerTask" else "openFolder"
    }

    /** The loan's disclosure assignments given to [me] (to sign, view or upload). */
    private fun disclosures(loan: Obj?, me: Obj): List<Obj> = state.list("assignments").filter { it["loan_guid"] == loan?.get("guid") && it["assignee_guid"] == me["guid"] }

    /** The loan's custom forms requested of [me] (the records the officer's form sender adds and the borrower's submission completes). */
    private fun forms(loan: Obj?, me: Obj): List<Obj> = state.list("form_requests").filter { it["loan_guid"] == loan?.get("guid") && it["app_user_guid"] == me["guid"] }

    /** A custom form request as a CustomFormRequest row: its guid opens the form. */
    private fun formTask(f: Obj): Obj = obj("__typename" to "LoanDetailsLoanTask", "task" to obj("__typename" to "CustomFormRequest", "guid" to f["guid"],
        "name" to f["title"], "accepted" to (f["accepted"] == true), "completed" to (f["status"] == "completed"), "completed_at" to f["completed_at"], "completed_loan_doc" to null))

    /** A disclosure assignment as a DisclosureAssignment row: its actions (user_assignments) and its assignee. */
    private fun disclosureTask(a: Obj): Obj {
        val assignee = state.user(a["assignee_guid"]?.toString())
        return obj("__typename" to "LoanDetailsLoanTask", "task" to obj("__typename" to "DisclosureAssignment", "guid" to a["guid"], "name" to a["label"],
            "completed" to (a["completed"] == true), "action_type" to a["type"], "sub_label" to a["sub_label"], "due_at" to a["due_date"],
            "completed_at" to a["completed_at"], "started_at" to a["started_at"], "status" to if (a["completed"] == true) "complete" else "incomplete",
            "disclosure_package" to obj("loan_guid" to a["loan_guid"]),
            "user_assignments" to (a["action_options"] as List<Obj>?).orEmpty().map { o -> obj("type" to o["type"], "label" to o["label"], "style" to (o["style"] ?: "")) },
            "assignee" to assignee?.let { u -> obj("contact_type" to u["contact_type"], "full_name" to state.fullName(u), "phone" to u["phone"], "email" to u["email"], "guid" to u["guid"]) }))
    }

    /** The borrower dashboard of a loan: title, progress, open tasks as cards, then documents. */
    fun dashboard(loan: Obj, me: Obj): List<Obj> {
        val items = ArrayList<Obj>()
        items.add(obj("__typename" to "Title", "title" to (loan["loan_property"].asObj()?.get("street") ?: "Loan #${loan["loan_number"]}"), "headingLevel" to 1))
        currentMilestone(loan)?.let { m -> items.add(obj("__typename" to "ExpansionPanel", "style" to "progress",
            "panelTitle" to obj("title" to m["title"], "headingLevel" to 2), "cards" to listOf(obj("items" to listOf(dashboardMilestone(m)), "footerAction" to "expandProgress", "footerText" to "See all steps")))) }
        val folders = loan.objs("loan_doc_folders")
        val open = folders.filter { it["status"] == "requested" || it["status"] == "rejected" }
        val closed = folders - open.toSet()
        val card = { f: Obj -> obj("__typename" to "TaskCard", "title" to f["name"], "subtitle" to (f["status_message"] ?: f["status"] ?: ""), "guid" to f["guid"],
            "guidType" to "loan_doc_folder", "action" to folderAction(), "activationRoute" to "'/folders/${f["guid"]}'", "accentColor" to if (f["status"] == "rejected") "#D32F2F" else "#1976D2",
            "icon" to "sn-icon-folder", "actionIcon" to "sn-icon-chevron-right",
            "taskDetail" to LinkedHashMap(f).apply { put("__typename", "LoanDocFolder") }) }
        // the borrower's own tasks (pages of the borrower task web app) open in BorrowerTaskActivity at their route
        val tasks = loan.objs("borrower_tasks").filter { it["completed"] != true }.map { t -> obj("__typename" to "TaskCard", "title" to t["title"], "subtitle" to t["description"],
            "guid" to t["guid"], "guidType" to "borrower_task", "action" to "borrowerTask", "activationRoute" to "'/tasks/${t["guid"]}'", "accentColor" to "#1976D2",
            "icon" to "sn-icon-check-circle", "actionIcon" to "sn-icon-chevron-right") }
        // the app's dashboard shows each task as its own TaskCard node
        items.add(obj("__typename" to "Title", "title" to "To do (${open.size + tasks.size})", "headingLevel" to 2))
        if (open.isEmpty() && tasks.isEmpty()) items.add(obj("__typename" to "ZeroStateCard", "title" to "You're all caught up", "subtitle" to "No tasks right now"))
        items.addAll(open.map(card)); items.addAll(tasks)
        if (closed.isNotEmpty()) items.add(obj("__typename" to "Title", "title" to "Done (${closed.size})", "headingLevel" to 2))
        items.addAll(closed.map(card))
        folders.flatMap { it.objs("loan_docs") }.forEach { d ->
            items.add(obj("__typename" to "Document", "guid" to d["guid"], "title" to d["name"], "status" to d["status"], "url" to d["image_url"], "action" to "view",
                "accentColor" to if (d["status"] == "rejected") "#D32F2F" else "#388E3C", "actionIcon" to "sn-icon-document-check"))
        }
        if (closed.isNotEmpty()) items.add(obj("__typename" to "SmallButton", "title" to "Completed tasks", "action" to "viewCompletedTasks", "icon" to "sn-icon-check-circle", "actionIcon" to "sn-icon-chevron-right"))
        // the loan details open from a card's footer (expandLoanDetails): the Compose dashboard's handler takes it from an expansion card only
        items.add(obj("__typename" to "ExpansionPanel", "style" to "details", "cards" to listOf(obj("items" to keyValues(loan).take(1).map(::tidbit),
            "footerAction" to "expandLoanDetails", "footerText" to "Loan details"))))
        return items
    }

    /** A key value row as the dashboard's Tidbit, which the app shows as given: an amount goes as money. */
    private fun tidbit(kv: Obj): Obj = obj("__typename" to "Tidbit", "key" to kv["key"], "value" to if (kv["type"] == "currency") state.money(kv["value"]) else kv["value"], "size" to "half")

    /** The dashboard's loan details: the loan's terms as key and value rows in one card. */
    fun details(loan: Obj): List<Obj> = listOf(obj("__typename" to "ExpansionPanel", "style" to "details",
        "panelTitle" to obj("title" to "Loan details", "headingLevel" to 1),
        "cards" to listOf(obj("items" to keyValues(loan).map(::tidbit)))))

    /** A milestone as the dashboard's cards show it: currentStep tells whether it is the current one. */
    private fun dashboardMilestone(m: Obj): Obj = LinkedHashMap(m).apply {
        put("currentStep", m["isCurrentMilestone"] == true); put("subtitle", m["loan_milestone_definition"].asObj()?.get("client_msg"))
    }

    /** The dashboard's completed tasks: the accepted folders as task cards. */
    fun completedTasks(loan: Obj): List<Obj> {
        val done = loan.objs("loan_doc_folders").filter { it["status"] == "accepted" }
        if (done.isEmpty()) return listOf(obj("__typename" to "ZeroStateCard", "title" to "No completed tasks yet", "subtitle" to ""))
        return listOf(obj("__typename" to "Title", "title" to "Completed (${done.size})", "headingLevel" to 2)) + done.map { f ->
            obj("__typename" to "TaskCard", "title" to f["name"], "subtitle" to (f["status_message"] ?: f["status"] ?: ""), "guid" to f["guid"],
                "guidType" to "loan_doc_folder", "action" to folderAction(), "activationRoute" to "'/folders/${f["guid"]}'", "accentColor" to "#388E3C", "icon" to "sn-icon-check-circle", "actionIcon" to "sn-icon-chevron-right") }
    }

    /** The dashboard's loan progress: every milestone in one card. */
    fun progress(loan: Obj): List<Obj> = listOf(obj("__typename" to "ExpansionPanel", "style" to "progress",
        "panelTitle" to obj("title" to "Loan progress", "headingLevel" to 1),
        "cards" to listOf(obj("items" to milestoneRows(loan).map { dashboardMilestone(it) }))))

    /** One document folder of the dashboard: its header, its documents, the drafts' place and the add pane. */
    fun folder(loan: Obj?, folderGuid: String?, hasDrafts: Boolean): List<Obj> {
        val folder = loan?.objs("loan_doc_folders")?.firstOrNull { it["guid"] == folderGuid } ?: return emptyList()
        val items = ArrayList<Obj>()
        items.add(obj("__typename" to "FolderHeader", "title" to folder["name"], "subtitle" to folder["status"], "description" to folder["status_message"],
            "subtitleColor" to if (folder["status"] == "rejected") "#D32F2F" else "#1976D2"))
        folder.objs("loan_docs").forEach { d ->
            items.add(obj("__typename" to "Document", "guid" to d["guid"], "title" to d["name"], "status" to d["status"], "url" to d["image_url"], "action" to "view",
                "accentColor" to if (d["status"] == "rejected") "#D32F2F" else "#388E3C", "actionIcon" to "sn-icon-document-check"))
        }
        if (hasDrafts) items.add(obj("__typename" to "DocumentDrafts"))
        if (folder["status"] != "accepted") items.add(obj("__typename" to "AddDocPane", "text" to "Add a document", "action" to "add_document", "icon" to "sn-icon-plus-circle"))
        return listOf(obj("items" to items))
    }

    /** The borrower's loans and loan apps to choose from. */
    fun contextPicker(user: Obj): List<Obj> {
        val items = ArrayList<Obj>()
        items.add(obj("__typename" to "Title", "title" to "Choose a loan", "headingLevel" to 1))
        val card = { l: Obj, sac: String ->
            obj("__typename" to "PropertyCard", "guid" to l["guid"], "guidType" to "loan", "title" to (l["loan_property"].asObj()?.get("street") ?: "Loan #${l["loan_number"]}"),
                "subtitle" to (currentMilestone(l)?.get("title") ?: "Loan"), "description" to "Loan #${l["loan_number"]}",
                "alertCount" to l.objs("loan_doc_folders").count { it["status"] == "requested" }, "accentColor" to "#1976D2", "sac" to sac)
        }
        val own = state.loansOf(user)
        // the loans of the user's other accounts carry a one-time short auth code that switches to that account
        val linked = (user["linked_user_guids"] as List<*>?).orEmpty().mapNotNull { state.user(it?.toString()) }.flatMap { other ->
            state.loansOf(other).filter { it !in own }.map { l ->
                val sac = "SAC-" + state.newGuid(); state.list("short_auth_codes").add(obj("sac" to sac, "user_guid" to other["guid"])); card(l, sac)
            }
        }
        val loans = own.map { card(it, "") } + linked
        val apps = state.loanAppsOf(user).filter { it["loan_guid"] == null }.map { a ->
            obj("__typename" to "PropertyCard", "guid" to a["guid"], "guidType" to "loan_app", "title" to a["name"], "subtitle" to "Application",
                "description" to "${a["phases_complete"] ?: 0} of ${a["total_phases"] ?: 1} sections complete", "alertCount" to 0, "accentColor" to "#388E3C", "sac" to "")
        }
        if (loans.isNotEmpty()) items.add(obj("__typename" to "ContextGroup", "title" to "Loans", "rows" to loans))
        if (apps.isNotEmpty()) items.add(obj("__typename" to "ContextGroup", "title" to "Applications", "rows" to apps))
        items.add(obj("__typename" to "Spacer", "space" to 16))
        items.add(obj("__typename" to "SmallButton", "title" to "Start a new application", "action" to "new_loan_app", "icon" to "add"))
        return items
    }

    /** The documents screen: a banner, the loan's folders as cards, then the documents of one folder. */
    fun valvoRio(loan: Obj?, folderGuid: String?): List<Obj> {
        if (loan == null) return emptyList()
        val folders = loan.objs("loan_doc_folders")
        val items = ArrayList<Obj>()
        items.add(obj("__typename" to "HeroBanner", "title" to "Documents", "subtitle" to (loan["loan_number"]?.let { "Loan #$it" } ?: loan["name"]), "image" to "sn-icon-folder", "fullScreen" to false, "wrapInCard" to true))
        val folder = folders.firstOrNull { it["guid"] == folderGuid }
        if (folder == null) {
            items.add(obj("__typename" to "CardSlider", "title" to obj("title" to "Folders", "headingLevel" to 2), "cards" to folders.map { f ->
                obj("__typename" to "DocumentFolderCard", "guid" to f["guid"], "title" to f["name"], "subtitle" to f.objs("loan_docs").size.let { if (it == 1) "1 document" else "$it documents" }, "image" to "sn-icon-folder") } +
                // the documents kept on the device and not sent yet (the app counts and lists them itself)
                obj("__typename" to "DocumentFolderCard", "guid" to "not-sent", "title" to "Not sent", "subtitle" to "", "image" to "sn-icon-folder")))
        } else {
            items.add(obj("__typename" to "Title", "title" to folder["name"], "count" to folder.objs("loan_docs").size, "countColor" to "#1976D2", "headingLevel" to 2))
            folder.objs("loan_docs").forEach { d ->
                items.add(obj("__typename" to "DocumentCardButton", "documentGuid" to d["guid"], "title" to d["name"], "subtitle" to d["status"], "documentType" to "loan_doc", "icon" to "sn-icon-document-check", "iconColor" to "#1976D2", "actionIcon" to "sn-icon-chevron-right"))
            }
        }
        items.add(obj("__typename" to "Spacer", "space" to 16))
        items.add(obj("__typename" to "SmallButton", "title" to "Upload a document", "action" to "upload", "icon" to "sn-icon-plus"))
        return items
    }
}
