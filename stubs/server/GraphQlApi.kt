// Stand-in for the app's server: its GraphQL endpoint (/graphql). graphql-java executes the app's own
// query documents against stubs/server/schema.graphqls (written from the app's operations) with
// resolvers over the in-memory state. Leaf fields use the pass-through scalar Any, so each value keeps
// the JSON type it has in the state.
package stubs.server

import graphql.ExecutionInput
import graphql.GraphQL
import graphql.language.ArrayValue
import graphql.language.BooleanValue
import graphql.language.EnumValue
import graphql.language.FloatValue
import graphql.language.IntValue
import graphql.language.NullValue
import graphql.language.ObjectValue
import graphql.language.StringValue
import graphql.language.Value
import graphql.language.VariableReference
import graphql.schema.Coercing
import graphql.schema.DataFetcher
import graphql.schema.DataFetchingEnvironment
import graphql.schema.GraphQLObjectType
import graphql.schema.GraphQLScalarType
import graphql.schema.TypeResolver
import graphql.schema.idl.FieldWiringEnvironment
import graphql.schema.idl.InterfaceWiringEnvironment
import graphql.schema.idl.RuntimeWiring
import graphql.schema.idl.SchemaGenerator
import graphql.schema.idl.SchemaParser
import graphql.schema.idl.ScalarInfo
import graphql.schema.idl.UnionWiringEnvironment
import graphql.schema.idl.WiringFactory

/**
 * Answers GraphQL requests over the shared in-memory state: handle takes the query, variables and
 * operationName from a GET request's query parameters or a JSON body, and runs them on one of two
 * executable schemas built from the same schema text, the NotificationSettings operation getting
 * the copy whose root settings is a list of NotificationSetting. Every field in both schemas is
 * wired to one data fetcher that locks on the state and routes by parent type: Query fields go to
 * query, Mutation fields to mutation, and all others to nested, which derives a few computed
 * fields and otherwise returns the source map's entry of the field's name. A list-typed field that
 * resolves to a non-list value answers an empty list, and an interface or union value takes the
 * type named by its __typename entry, else the first possible type. Mutations change the state's
 * maps and lists in place, so later queries read their effects.
 */
@Suppress("UNCHECKED_CAST")
class GraphQlApi(private val state: StubState) {
    private val graphQl: GraphQL
    // NotificationSettingsQuery reads the root `settings` as the user's list of notification settings, while
    // GetFeatureSettingsQuery reads it as the Settings object: that operation runs against the schema with the list.
    private val notificationsQl: GraphQL
    private val pricing = Pricing(state)

    init {
        val text = StubServer.readResource("schema.graphqls")
        graphQl = build(text)
        notificationsQl = build(text.replaceFirst(Regex("(type Query \\{[^}]*?\n  )settings: Settings\n"), "$1settings: [NotificationSetting]\n") +
            "\ntype NotificationSetting {\n" + NOTIFICATION_FIELDS.joinToString("") { "  $it: Any\n" } + "}\n")
    }

    private fun build(text: String): GraphQL {
        val registry = SchemaParser().parse(text)
        val wiring = RuntimeWiring.newRuntimeWiring()
        registry.scalars().keys.filterNot { ScalarInfo.isGraphqlSpecifiedScalar(it) }.forEach { wiring.scalar(passThrough(it)) }
        val resolver = TypeResolver { env ->
            val name = (env.getObject<Any?>() as? Map<*, *>)?.get("__typename")?.toString()
            val schema = env.schema
            val candidates = (schema.getType(env.fieldType.let { graphql.schema.GraphQLTypeUtil.unwrapAll(it) }.name)?.let {
                if (it is graphql.schema.GraphQLUnionType) it.types.map { t -> t as GraphQLObjectType } else schema.getImplementations(it as graphql.schema.GraphQLInterfaceType)
            }) ?: emptyList()
            candidates.firstOrNull { it.name == name } ?: candidates.first()
        }
        wiring.wiringFactory(object : WiringFactory {
            override fun providesTypeResolver(environment: UnionWiringEnvironment) = true
            override fun getTypeResolver(environment: UnionWiringEnvironment) = resolver
            override fun providesTypeResolver(environment: InterfaceWiringEnvironment) = true
            override fun getTypeResolver(environment: InterfaceWiringEnvironment) = resolver
            override fun providesDataFetcher(environment: FieldWiringEnvironment) = true
            override fun getDataFetcher(environment: FieldWiringEnvironment): DataFetcher<*> {
                val type = environment.parentType.name
                val field = environment.fieldDefinition.name
                return DataFetcher { env -> synchronized(state) { fetch(type, field, env) } }
            }
        })
        return GraphQL.newGraphQL(SchemaGenerator().makeExecutableSchema(registry, wiring.build())).build()
    }

    fun handle(r: Request): Response {
        val body = if (r.method == "GET") r.query.mapValues { it.value.first() as Any? } else r.json
        val query = body["query"]?.toString() ?: throw HttpError(400, "query is missing")
        val variables = when (val v = body["variables"]) { is Map<*, *> -> v as Map<String, Any?>; is String -> Json.parseObject(v); else -> emptyMap() }
        val input = ExecutionInput.newExecutionInput(query).operationName(body["operationName"]?.toString())
            .variables(variables).graphQLContext(mapOf("request" to r)).build()
        return Response.ok((if (body["operationName"] == "NotificationSettings") notificationsQl else graphQl).execute(input).toSpecification())
    }

    private fun passThrough(name: String) = GraphQLScalarType.newScalar().name(name).coercing(object : Coercing<Any, Any> {
        override fun serialize(dataFetcherResult: Any): Any = dataFetcherResult
        override fun parseValue(input: Any): Any = input
        override fun parseLiteral(input: Any): Any = literal(input as Value<*>) ?: ""
    }).build()

    private fun literal(v: Value<*>?): Any? = when (v) {
        is StringValue -> v.value
        is IntValue -> v.value.toLong()
        is FloatValue -> v.value.toDouble()
        is BooleanValue -> v.isValue
        is EnumValue -> v.name
        is ArrayValue -> v.values.map { literal(it) }
        is ObjectValue -> v.objectFields.associate { it.name to literal(it.value) }
        is NullValue, is VariableReference, null -> null
        else -> v.toString()
    }

    private fun request(env: DataFetchingEnvironment): Request? = env.graphQlContext.get("request")
    private fun me(env: DataFetchingEnvironment) = state.currentUser(request(env))
    private fun arg(env: DataFetchingEnvironment, name: String): String? = env.getArgument<Any?>(name)?.toString()?.takeIf { it.isNotBlank() }
    /** A path on this server as a whole URL (the app opens links whole). */
    private fun whole(env: DataFetchingEnvironment, url: Any?) = url?.toString()?.let { if (it.startsWith("/")) "http://${request(env)?.headers?.get("host") ?: "127.0.0.1"}$it" else it }

    // ---------------------------------------------------------------- field resolution

    private fun fetch(type: String, field: String, env: DataFetchingEnvironment): Any? {
        val source = env.getSource<Any?>() as? Obj
        val value = when (type) {
            "Query" -> query(field, env)
            "Mutation" -> mutation(field, env)
            else -> nested(type, field, source, env)
        }
        // a list field answers a list: a single object or a missing value gives an empty list
        val isList = graphql.schema.GraphQLTypeUtil.unwrapNonNull(env.fieldType) is graphql.schema.GraphQLList
        return if (isList && value != null && value !is List<*>) emptyList<Any>() else value
    }

    private fun nested(type: String, field: String, source: Obj?, env: DataFetchingEnvironment): Any? {
        if (source == null) return null
        when (field) {
            "channelMessages" -> return messages(source, env)
            "records" -> if (type == "PushMessageRecordPage") return connection(source["push_records"] as List<Obj>, env, edges = false)
            "contacts" -> if (type == "Partner") return connection(searched((source["partner_contacts"] as List<Obj>?)
                ?: state.list("external_contacts").filter { it["owner_guid"] == source["guid"] }, env), env).apply {
                    this["edges"] = (this["edges"] as List<Obj>).map { e -> obj("cursor" to e["cursor"], "node" to obj("contact" to e["node"])) }
                }
            "users" -> if (source.containsKey("user_guids")) return (source["user_guids"] as List<*>).mapNotNull { userView(state.user(it?.toString()), env) }
            "user" -> if (source.containsKey("user_guid")) return userView(state.user(source["user_guid"]?.toString()), env)
            "fromMe" -> return source["user_guid"] == me(env)["guid"]
            "unread" -> if (source.containsKey("messages")) return unreadCount(source, env) > 0
            "previewText" -> if (source.containsKey("messages")) return (source["messages"] as List<Obj>).lastOrNull()?.get("message") ?: ""
            "updatedAt" -> if (source.containsKey("messages")) return (source["messages"] as List<Obj>).lastOrNull()?.get("createdAt") ?: source["createdAt"]
            "userGuidsString" -> if (source.containsKey("user_guids")) return (source["user_guids"] as List<*>).joinToString(",")
            "isMe" -> return source["guid"] == me(env)["guid"]
            "partner" -> if (type == "User" && !source.containsKey(field)) return state.list("partners").firstOrNull { it["guid"] == source["contact_guid"] }
            "full_name", "fullName" -> if (!source.containsKey(field)) return state.fullName(source)
            "lastName" -> if (!source.containsKey(field)) return source["last_name"]
            "appUser" -> if (!source.containsKey(field)) return state.user(source["app_user_guid"]?.toString())?.let { LinkedHashMap(it).apply { remove("password") } }
            "app_user" -> if (!source.containsKey(field) && source["app_user_guid"] != null) return appUserView(state.user(source["app_user_guid"].toString()))
            // filters: {active: true} lists only the loans still active
            "loans" -> if (type == "AppUser") return state.loansOf(state.user(source["guid"]?.toString()) ?: return emptyList<Any>())
                .filter { (env.getArgument<Any?>("filters") as? Map<*, *>)?.get("active") != true || it["active"] != false }
            // a loan's documents as the app user's query reads them: each folder as the node of a loan doc
            "loan_docs" -> if (type == "Loan" && !source.containsKey(field)) return (source["loan_doc_folders"] as List<Obj>?).orEmpty().map { obj("node" to obj("loan_doc_folder" to it)) }
            "user_loan_apps" -> if (type == "AppUser") return state.loanAppsOf(state.user(source["guid"]?.toString()) ?: return emptyList<Any>())
            "borrower_action_button" -> if (type == "AppUser") {
                // the home screen's loan-app button: continue the asked (or first unsubmitted) loan app, else start a new one
                val apps = state.loanAppsOf(state.user(source["guid"]?.toString()) ?: return null)
                val open = apps.firstOrNull { it["guid"] == arg(env, "loan_app_guid") || (arg(env, "loan_guid") != null && it["loan_guid"] == arg(env, "loan_guid")) }
                    ?.takeIf { it["submitted"] != true } ?: apps.firstOrNull { it["submitted"] != true }
                return if (open != null) obj("title" to "Finish your application: ${open["name"]}", "buttonMessage" to "Continue", "startNewLoanApp" to false, "loanAppGuid" to open["guid"])
                    else obj("title" to "Ready for your next loan?", "buttonMessage" to "Start a loan app", "startNewLoanApp" to true, "loanAppGuid" to null)
            }
            "partners" -> if (type == "Loan") return (source[if (env.getArgument<Any?>("through_loan") == true) "through_loan_partner_guids" else "partner_guids"] as List<*>?
                ?: emptyList<Any>()).mapNotNull { g -> state.list("partners").firstOrNull { it["guid"] == g }?.let(::partnerView) }
            // a loan's buyer's and seller's agents (partners named on the loan), in the shape the app reads: agent.loan.borrower
            "sellersAgent", "buyersAgent" -> if (type == "Loan") return state.list("partners").firstOrNull { it["guid"] == source[agentKey(field == "buyersAgent")] }
                ?.let { p -> obj("loan" to obj("borrower" to obj("fullName" to state.fullName(p), "profile" to partnerView(p)))) }
            "form" -> if (type == "Pricing") return obj("definition" to Json.write(pricing.form(state.loan(arg(env, "loanGuid"))
                ?: state.loanApp(arg(env, "loanAppGuid"))?.let { state.loan(it["loan_guid"]?.toString()) })))
            "products" -> if (type == "Pricing") {
                // the legacy vendors' search: the parameters are the form's values
                val params = (env.getArgument<Any?>("mortechSearchParams") ?: env.getArgument<Any?>("supremeSearchParams")) as? Map<String, Any?> ?: emptyMap()
                val values = pricing.values(state.loan((params["loanGuid"] ?: params["loan_guid"])?.toString()), params)
                val missing = pricing.missing(values)
                if (missing.isNotEmpty()) throw IllegalArgumentException("Please fill in: " + missing.joinToString(", "))
                return obj("productsJson" to Json.write(pricing.quote(pricing.search(values, state.loan(values["loanGuid"]?.toString())))))
            }
            "borrower_pairs" -> if (type == "Loan" && !source.containsKey(field)) return listOf(obj("__typename" to "BorrowerPair", "pair_index" to 0,
                "pair_id" to "${source["guid"]}-0", "borrower" to source["borrower"], "co_borrower" to source["co_borrower"]))
            "loan_guid" -> if (type == "Loan" && !source.containsKey(field)) return source["guid"]
            // a loan's requested documents as counted for its partners: its document folders, and those accepted
            "partner_loan_task_count" -> if (type == "Loan" && !source.containsKey(field)) return (source["loan_doc_folders"] as List<Obj>?).orEmpty()
                .let { fs -> obj("complete" to fs.count { it["status"] == "accepted" }, "total" to fs.size) }
            // a loan's loan officer (the servicer profile of its servicer user)
            "servicer_profile" -> if (type == "Loan" && !source.containsKey(field)) return state.list("servicers").firstOrNull { it["user_guid"] == source["servicer_guid"] }
                ?.let { s -> LinkedHashMap(s).apply { put("id", s["id"]?.toString()) } }
            // a loan's rate lock as the pricing engine reports it, and the day it expires
            "ob_loan" -> if (type == "Loan" && !source.containsKey(field)) return source["rate_lock"].asObj()?.let { l ->
                obj("guid" to "${source["guid"]}-lock", "id" to source["id"]?.toString(), "rate" to l["rate"], "rate_lock_price" to l["price"],
                    "rate_lock_period" to l["lock_period"], "rate_lock_p_and_i_pmt" to l["payment"], "rate_lock_request_date" to l["requested_at"],
                    "rate_lock_expiration_date" to l["expires_at"], "status" to l["status"]) }
            "rate_expiration_time" -> if (type == "Loan" && !source.containsKey(field)) return source["rate_lock"].asObj()?.get("expires_at")
            "short_url" -> if (type == "ServicerActivationCode") return whole(env, source[field])
            // a document's or folder's status in the app's words (DocStatus)
            "status" -> if (type == "LoanDoc" || type == "LoanDocFolder") return state.docStatus(source[field])
            // the feed shows a task's time as given
            "createdAt", "completedAt" -> if (type == "Task" || type == "Event" || type == "LoanTask") return state.shortDate(source[field])
            // the record a loan task names by its guid (creditReportGuid, userLoanAppGuid, ...), unless the task holds it (its loanDoc)
            "loanDoc", "userLoanApp", "creditReport", "voaOrder", "appraisal", "loan" -> if (type == "Task" && !source.containsKey(field)) return state.byGuid(source["${field}Guid"]?.toString())
            // an appraisal's guid and its history events, as the loan's REST answer gives them (read: whether the loan officer has read the event)
            "appraisalGuid" -> if (type == "Appraisal" && !source.containsKey(field)) return source["guid"]
            "history" -> if (type == "Appraisal") return connection((source[field] as List<Obj>?).orEmpty().map { h -> obj("guid" to h["guid"], "appraisalHistoryGuid" to h["guid"],
                "statusDescription" to h["text"], "servicerRead" to (h["read"] == true), "eventTs" to h["at"], "imageUrl" to h["image_url"], "viewable" to (h["image_url"] != null)) }, env)
            // an account's NSF (non-sufficient funds) count: its transactions returned for insufficient funds
            "nsfs" -> if (type == "AccountList" && !source.containsKey(field)) return (source["transactions"] as List<Obj>?).orEmpty()
                .count { it["description"]?.toString()?.contains("NSF", ignoreCase = true) == true }
            "transactions" -> if (type == "AccountList") return source[field] ?: emptyList<Any>()  // none: the details count 0
            "loan_milestones" -> if (type == "Loan") return (source[field] as List<Obj>?)?.let { ms ->
                // the current milestone is the first one not completed
                val current = ms.firstOrNull { it["completed"] != true }
                ms.map { m -> LinkedHashMap(m).apply { putIfAbsent("isCurrentMilestone", m === current) } }
            }
            "verification_orders" -> {
                val orders = (source[field] as List<Obj>?) ?: return emptyList<Any>()
                val limit = (env.getArgument<Any?>("limit") as Number?)?.toInt() ?: orders.size
                return orders.sortedByDescending { it["created_at"]?.toString() }.take(limit)
            }
        }
        return source[field]
    }

    private fun userView(u: Obj?, env: DataFetchingEnvironment): Obj? = u?.let {
        LinkedHashMap(it).apply {
            remove("password"); put("isMe", it["guid"] == me(env)["guid"]); put("full_name", state.fullName(it)); put("fullName", state.fullName(it))
            put("lastName", it["last_name"]); putIfAbsent("contactTypeFormatted", if (state.isOfficer(it)) "Loan Officer" else "Borrower")
            if (!state.isOfficer(it)) put("app_user", appUserView(it))
            put("company", state.obj("company"))
        }
    }

    private fun agentKey(buyer: Boolean) = if (buyer) "buyers_agent_guid" else "sellers_agent_guid"

    private fun partnerView(p: Obj): Obj = LinkedHashMap(p).apply {
        put("id", p["id"]?.toString()); put("fullName", state.fullName(p)); put("full_name", state.fullName(p))
        put("profileImgUrl", p["profile_img_url"]); put("unformattedPhone", p["unformatted_phone"]); put("unformattedOfficePhone", p["unformatted_office_phone"])
    }

    private fun appUserView(u: Obj?): Obj? = u?.let {
        LinkedHashMap(it).apply {
            remove("password"); put("first_name", it["name"]); put("unformatted_phone", it["phone"])
            put("default_loan_guid", state.loansOf(it).firstOrNull()?.get("guid"))
        }
    }

    private fun connection(items: List<Obj>, env: DataFetchingEnvironment, edges: Boolean = true): Obj {
        val first = (env.getArgument<Any?>("first") as Number?)?.toInt() ?: items.size
        val after = arg(env, "after") ?: arg(env, "cursor")
        val start = after?.let { a -> items.indexOfFirst { it["guid"] == a } + 1 } ?: 0
        val page = items.drop(start).take(first)
        return obj("pageInfo" to obj("startCursor" to page.firstOrNull()?.get("guid"), "endCursor" to page.lastOrNull()?.get("guid"),
            "hasNextPage" to (start + page.size < items.size), "hasPreviousPage" to (start > 0)),
            "totalCount" to items.size, "filteredTotal" to items.size,
            "nodes" to page, "edges" to if (edges) page.map { obj("cursor" to it["guid"], "node" to it) } else null)
    }

    private fun searched(items: List<Obj>, env: DataFetchingEnvironment): List<Obj> {
        val search = arg(env, "search")?.lowercase() ?: return items
        return items.filter { state.fullName(it).lowercase().contains(search) || it["email"]?.toString()?.lowercase()?.contains(search) == true }
    }

    /** The user's push inbox: the records sent to them between since and until, newest first. */
    private fun pushRecords(user: Obj, env: DataFetchingEnvironment) = state.list("push_messages")
        .filter { it["user_guid"] == user["guid"] && (arg(env, "since")?.let { s -> it["created_at"].toString() >= s } ?: true) &&
            (arg(env, "until")?.let { u -> it["created_at"].toString() <= u } ?: true) }
        .sortedByDescending { it["created_at"].toString() }

    /** The inbox page; its summary's subtitle is the newest record's message. */
    private fun pushPage(user: Obj, env: DataFetchingEnvironment): Obj {
        val records = pushRecords(user, env)
        val unread = records.count { it["marked_as_read"] != true }
        return obj("push_records" to records, "summary" to obj("metaData" to obj("unread_count" to unread, "total_count" to records.size,
            "subtitle" to (records.firstOrNull()?.get("message") ?: ""))))
    }

    private fun channelsOf(user: Obj) = state.list("channels").filter { (it["user_guids"] as List<*>).contains(user["guid"]) }
        .sortedByDescending { (it["messages"] as List<Obj>?)?.lastOrNull()?.get("createdAt")?.toString() ?: it["createdAt"]?.toString() }

    private fun unreadCount(channel: Obj, env: DataFetchingEnvironment): Int {
        val me = me(env)["guid"]
        val read = (channel["reads"] as Map<*, *>?)?.get(me)?.toString() ?: ""
        return (channel["messages"] as List<Obj>).count { it["user_guid"] != me && it["createdAt"].toString() > read }
    }

    private fun messages(channel: Obj, env: DataFetchingEnvironment): Obj {
        val all = (channel["messages"] as List<Obj>)
        val ordered = if (arg(env, "order")?.lowercase()?.contains("asc") == true) all else all.reversed()
        return connection(ordered, env)
    }

    private fun contactsOf(env: DataFetchingEnvironment, pool: List<Obj>): Obj {
        val search = arg(env, "search")?.lowercase()
        val list = pool.filter { search == null || state.fullName(it).lowercase().contains(search) || (it["email"] as String?)?.lowercase()?.contains(search) == true }
            .map { c -> LinkedHashMap(c).apply { putIfAbsent("lastName", c["last_name"]); putIfAbsent("displayName", state.fullName(c)); putIfAbsent("__typename", "Contact") } }
        return connection(list, env)
    }

    // ---------------------------------------------------------------- activity feed (loan tasks)

    /** The feed's tasks of a servicer profile (its guid or its user's guid), newest first, without the task types its owner set to hidden. */
    private fun tasksOf(servicerGuid: String?): List<Obj> {
        val servicer = state.list("servicers").firstOrNull { it["guid"] == servicerGuid || it["user_guid"] == servicerGuid || it["id"]?.toString() == servicerGuid }
        val hidden = feedSettings(servicer?.get("guid")?.toString() ?: servicerGuid).filter { it["value"] == "hidden" }.map { it["setting"] }
        return state.list("loan_tasks").filter { servicerGuid == null || it["servicer_guid"] == servicerGuid || it["servicer_guid"] == servicer?.get("guid") }
            .filter { "${it["taskType"]}_visibility" !in hidden }.sortedByDescending { it["createdAt"]?.toString() }
    }

    private fun servicerOf(user: Obj): Obj? = state.list("servicers").firstOrNull { it["user_guid"] == user["guid"] }

    /** The user's loan officer: the one a borrower belongs to (servicer_guid), else the one the user is. */
    private fun servicerFor(user: Obj): Obj? = state.list("servicers").firstOrNull { it["guid"] == user["servicer_guid"] } ?: servicerOf(user)

    private fun event(task: Obj) = obj("eventId" to task["guid"], "title" to task["title"], "subtitle" to task["subtitle"], "taskType" to task["taskType"],
        "count" to 1, "completed" to (task["completed"] == true), "createdAt" to task["createdAt"])

    /** One page of [items] after the cursor (the key of the last item of the previous page). */
    private fun page(items: List<Obj>, key: String, listName: String, env: DataFetchingEnvironment, size: Int = 20): Obj {
        val start = arg(env, "cursor")?.let { c -> items.indexOfFirst { it[key] == c } + 1 } ?: 0
        val page = items.drop(start).take(size)
        return obj(listName to page, "pageInfo" to obj("endCursor" to (page.lastOrNull()?.get(key) ?: arg(env, "cursor")), "hasNextPage" to (start + page.size < items.size)))
    }

    private fun feedSettings(ownerId: String?): List<Obj> = state.list("activity_feed_settings").map { s ->
        val stored = state.list("activity_feed_setting_values").lastOrNull { it["owner_id"] == ownerId && it["setting"] == s["setting"] }
        obj("setting" to s["setting"], "title" to s["title"], "value" to (stored?.get("value") ?: s["value"]))
    }

    // ---------------------------------------------------------------- queries

    /** A loan's credit order state from its newest report and its borrowers' consents. */
    private fun creditState(loan: Obj): Obj {
        val borrowers = listOfNotNull(loan["borrower"].asObj(), loan["co_borrower"].asObj())
        fun auth(b: Obj?) = b?.let { obj("authorizationState" to when {
            it["credit_auth"] == true -> "AUTHORIZED"
            loan.objs("credit_auth_requests").isNotEmpty() -> "PENDING"
            else -> "NONE" }) }
        val last = loan.objs("credit_reports").firstOrNull()  // the newest (reports are kept newest first)
        val state = when {
            last == null && borrowers.all { it["credit_auth"] == true } -> "NOT_ORDERED"
            last == null -> if (loan.objs("credit_auth_requests").isNotEmpty()) "AUTHORIZATION_PENDING" else "NOT_ORDERED"
            last["status"] == "ordered" -> "${last["creditType"]}_ORDERED"
            last["status"] == "failed" -> "SYSTEM_ERROR_RECEIVED"
            else -> "${last["creditType"]}_RECEIVED"
        }
        return obj("state" to state, "borrowerAuthorizationState" to auth(loan["borrower"].asObj()),
            "coBorrowerAuthorizationState" to auth(loan["co_borrower"].asObj()))
    }

    /** The DU findings of the loan's last run, from the loan as it is now and its DU summary. */
    private fun duFindings(loan: Obj, me: Obj, now: String): Obj {
        val amount = (loan["loan_amount"] as Number?)?.toDouble()
        val ltv = (loan["du_summary"] as Obj)["ratios"].asObj()?.get("ltv")
        val property = loan["loan_property"].asObj()
        return obj("ausId" to (loan["du_summary"] as Obj)["ausId"], "recommendation" to (loan["du_summary"] as Obj)["recommendation"],
            "borrowers" to listOfNotNull(loan["borrower"].asObj(), loan["co_borrower"].asObj()).map { obj("id" to it["guid"], "name" to state.fullName(it)) },
            "lenderLoanNumber" to loan["loan_number"], "submissionNumber" to state.list("aus_requests").count { it["loan_guid"] == loan["guid"] }.toString(),
            "submissionDate" to now, "resultsDate" to now, "submittedBy" to state.fullName(me),
            "mortgage" to obj("loanType" to loan["loan_type"], "loanPurpose" to loan["loan_purpose"], "amortizationType" to loan["amortization_type"],
                "loanAmount" to amount, "noteRate" to loan["note_rate"], "ltv" to ltv, "cltv" to ltv, "hcltv" to ltv),
            "loanTerms" to obj("term" to loan["loan_term"], "amortizationTerm" to loan["loan_term"]),
            "property" to property?.let { obj("address" to it["street"], "city" to it["city"], "state" to it["state"], "zip" to it["zip"],
                "propertyType" to it["property_type"], "salesPrice" to loan["purchase_price"]) })
    }

    private fun query(field: String, env: DataFetchingEnvironment): Any? {
        val me = me(env)
        return when (field) {
            "user" -> userView(me, env)
            // by app_user_guid: the app user's loan (his first), whether or not it is still active
            "loan" -> state.loan(arg(env, "guid")) ?: if (arg(env, "guid") == null) state.user(arg(env, "app_user_guid"))?.let { state.loansOf(it).firstOrNull() } else null
            // the letters kept with a loan (each generated letter is added to the loan's "letters")
            "letters" -> state.loan(arg(env, "loanGuid"))?.objs("letters")?.map { l -> obj("fileId" to l["guid"], "name" to l["name"],
                "subject" to (l["subject"] ?: l["name"]), "notes" to l["notes"], "status" to (l["status"] ?: "sent"), "createdAt" to l["created_at"],
                "updatedAt" to (l["updated_at"] ?: l["created_at"]), "creator" to state.byGuid(l["creator_guid"]?.toString())?.let { obj("name" to state.fullName(it)) }) }
            "app_user", "appUser" -> appUserView(state.user(arg(env, "guid")) ?: if (arg(env, "guid") == null) me else null)
            "user_loan_app" -> state.loanApp(arg(env, "guid"))
            // the wording the signed-in user's servicer set for the app's texts (its "custom_strings"; a text left out keeps the app's own),
            // with its settings that come along (whether the loans' documents open for partners)
            "belneVik" -> obj("customString" to (servicerFor(me)?.get("custom_strings") ?: obj()))
            // a loan document by its guid (the app reads its id as text)
            // its url is where the file is downloaded (GET /files/{guid}), for documents listed without one
            "document" -> state.byGuid(arg(env, "guid"))?.let { d -> LinkedHashMap(d).apply { put("id", d["id"]?.toString()); put("url", d["url"] ?: d["image_url"] ?: "/files/${d["guid"]}") } }
            "borrowerContext" -> {
                val loan = state.loan(arg(env, "loanGuid")) ?: if (arg(env, "loanAppGuid") == null) state.loansOf(me).firstOrNull() else null
                val app = if (loan == null) state.loanApp(arg(env, "loanAppGuid")) else null
                when {
                    loan != null -> obj("guid" to loan["guid"], "type" to "LOAN", "title" to "Loan #${loan["loan_number"]}",
                        "subtitle" to ((loan["loan_property"] as Map<*, *>?)?.get("full_address") ?: ""))
                    app != null -> obj("guid" to app["guid"], "type" to "LOAN_APP", "title" to app["name"], "subtitle" to "")
                    else -> obj("guid" to me["guid"], "type" to "USER", "title" to state.fullName(me), "subtitle" to "")
                }
            }
            "partner" -> (arg(env, "guid") ?: arg(env, "id"))?.let { key -> state.list("partners").firstOrNull { it["guid"] == key || it["id"]?.toString() == key } }
                ?: obj("guid" to me["guid"], "partner_contacts" to state.list("partners"))
            "prospects" -> connection(searched(state.list("external_contacts").filter { it["contactType"] == "prospect" }, env).map {
                obj("id" to it["id"]?.toString(), "guid" to it["guid"], "firstName" to it["name"], "lastName" to it["last_name"], "email" to it["email"],
                    "unformattedPhone" to it["mobile_phone"], "createdAt" to it["created_at"])
            }, env, edges = false)
            // the app users (borrowers) on the signed-in officer's loans, as the contact picker's Borrowers tab pages them
            "appUsers" -> connection(searched(state.loansOf(me).flatMap { (it["app_user_guids"] as List<*>?).orEmpty() }.distinct().mapNotNull { state.user(it?.toString()) }, env).map { u ->
                val loans = state.list("loans").filter { (it["app_user_guids"] as List<*>?)?.contains(u["guid"]) == true }
                obj("id" to u["id"]?.toString(), "guid" to u["guid"], "firstName" to u["name"], "lastName" to u["last_name"], "phone" to u["phone"],
                    "email" to obj("address" to u["email"]), "phones" to obj("cell" to u["phone"]), "loanGuid" to loans.firstOrNull()?.get("guid"),
                    "loans" to loans.map { obj("guid" to it["guid"], "name" to "Loan #${it["loan_number"]}") }, "loanApps" to emptyList<Any>(),
                    "allowLoanAppAccess" to false, "lastActivityAt" to null)
            }, env, edges = false)
            "servicers" -> connection(searched(state.list("servicers"), env).map {
                obj("id" to it["id"]?.toString(), "guid" to it["guid"], "profileImgUrl" to it["profile_img_url"], "firstName" to it["name"], "lastName" to it["last_name"],
                    "unformattedPhone" to it["cell_phone"], "user" to obj("email" to it["email"]), "title" to it["title"], "officePhone" to it["phone"],
                    "website" to it["website"], "license" to it["license"], "headerImgUrl" to it["header_img_url"], "bio" to obj("bio" to it["bio"]),
                    "fullAddress" to listOfNotNull(it["street1"], it["city"], listOfNotNull(it["state"], it["zip"]).joinToString(" ")).joinToString(", "),
                    "activationCode" to obj("shortUrl" to whole(env, "/i/${it["activation_code"]}"), "defaultCode" to it["activation_code"]),
                    "displayShareButton" to true, "effectiveCompanyName" to it["company_name"])
            }, env, edges = false)
            "pushMessageRecords" -> obj("page" to pushPage(me, env))
            "channels" -> {
                val search = arg(env, "search")?.lowercase()
                connection(channelsOf(me).filter { search == null || it["displayName"].toString().lowercase().contains(search) }, env)
            }
            "channel" -> {
                val guids = env.getArgument<List<String>?>("chatUserGuids")
                arg(env, "guid")?.let { g -> state.list("channels").firstOrNull { it["guid"] == g } }
                    ?: guids?.let { gs -> channelsOf(me).firstOrNull { (it["user_guids"] as List<*>).toSet() == (gs + me["guid"]).toSet() } }
            }
            "contacts" -> contactsOf(env, if (arg(env, "source") != null) state.list("external_contacts") else state.list("external_contacts") + state.list("partners"))
            "chatContacts" -> contactsOf(env, state.list("users").filter { it["guid"] != me["guid"] })
            // the contacts of one type (app_user | prospect) the user last opened (updateUserRecentActivity), newest first
            "recent_contacts" -> {
                val recent = (me["recent_contact_guids"] as List<*>? ?: emptyList<Any>())
                val nodes = recent.mapNotNull { g -> if (arg(env, "contact_type") == "prospect")
                    state.list("external_contacts").firstOrNull { it["guid"] == g && it["contactType"] == "prospect" }?.let { p -> obj("id" to p["id"]?.toString(), "guid" to p["guid"],
                        "prospect" to obj("id" to p["id"]?.toString(), "guid" to p["guid"], "first_name" to p["name"], "last_name" to p["last_name"], "full_name" to state.fullName(p),
                            "email" to p["email"], "unformatted_phone" to p["mobile_phone"], "created_at" to p["created_at"])) }
                else state.list("users").firstOrNull { it["guid"] == g && it["account_type"] == "app_user" }?.let { u -> obj("id" to u["id"]?.toString(), "guid" to u["guid"],
                        "app_user" to obj("id" to u["id"]?.toString(), "guid" to u["guid"], "first_name" to u["name"], "last_name" to u["last_name"], "unformatted_phone" to u["phone"],
                            "default_loan_guid" to state.list("loans").firstOrNull { (it["app_user_guids"] as List<*>?)?.contains(g) == true }?.get("guid"),
                            "user_loan_apps" to emptyList<Any>(), "user" to obj("email" to u["email"]))) } }
                obj("pageInfo" to obj("hasNextPage" to false, "hasPreviousPage" to false), "filteredTotal" to nodes.size, "nodes" to nodes)
            }
            "loanDetails" -> LoanDetails(state).result(env.arguments.mapValues { it.value?.toString() }, me)
            // underwriting: the loan's last run (requestGuid), a run's state, and the loan's stored DU summary and findings
            "ausRequest" -> state.list("aus_requests").firstOrNull { it["guid"] == arg(env, "guid") }
            "ausSummaryStatus" -> state.loan(arg(env, "loanGuid"))?.let { obj("found" to null, "ausSummary" to obj("loan" to obj("loanSummary" to it["du_summary"]))) }
            "ausFindingsStatus" -> state.loan(arg(env, "loanGuid"))?.let { obj("found" to (it["du_summary"] != null && it["du_findings"] == null).takeIf { f -> f }, "loan" to obj("ausFindings" to obj("loanFindings" to it["du_findings"]))) }
            "account", "sections", "entries", "nodes", "groups" -> {
                // the borrower dashboard: the loan of the context (a loan app's loan), else the user's first loan
                val loan = state.loan(arg(env, "loanGuid")) ?: state.loanApp(arg(env, "loanAppGuid"))?.let { state.loan(it["loan_guid"]?.toString()) }
                    ?: if (arg(env, "loanGuid") == null && arg(env, "loanAppGuid") == null) state.loansOf(me).firstOrNull() else null
                when (field) {
                    "account" -> loan?.let { obj("loanGuid" to it["guid"], "loanAppGuid" to null, "appUserGuid" to me["guid"], "primary" to true,
                        "displayName" to (it["loan_property"].asObj()?.get("street") ?: "Loan #${it["loan_number"]}"), "subtitle" to "Loan #${it["loan_number"]}") }
                        // a loan app not (yet) linked to a loan is its own context
                        ?: state.loanAppsOf(me).firstOrNull { it["guid"] == arg(env, "loanAppGuid") }?.let { a -> obj("loanGuid" to null, "loanAppGuid" to a["guid"],
                            "appUserGuid" to me["guid"], "primary" to true, "displayName" to a["name"], "subtitle" to "") }
                        ?: obj("appUserGuid" to me["guid"], "displayName" to state.fullName(me), "subtitle" to "", "primary" to true)
                    "sections" -> loan?.let { listOf(obj("items" to LoanDetails(state).dashboard(it, me))) }.orEmpty()
                    "entries" -> loan?.let { LoanDetails(state).completedTasks(it) }.orEmpty()
                    "nodes" -> loan?.let { LoanDetails(state).progress(it) }.orEmpty()
                    // groups' loanGuid names the folder the dashboard opened
                    else -> LoanDetails(state).folder(state.list("loans").firstOrNull { l -> l.objs("loan_doc_folders").any { it["guid"] == arg(env, "loanGuid") } },
                        arg(env, "loanGuid"), env.getArgument<Boolean?>("hasDrafts") == true)
                }
            }
            // the dashboard's loan details: the context's loan (none named: the user's first loan)
            "dashboardLoanDetails" -> LoanDetails(state).details(state.loan(arg(env, "loanGuid"))
                ?: (if (arg(env, "loanGuid") == null) state.loansOf(me).firstOrNull() else null) ?: return emptyList<Any>())
            "contextPicker" -> LoanDetails(state).contextPicker(state.user(arg(env, "appUserGuid")) ?: me)
            "creditReports" -> state.loan(arg(env, "loanGuid"))?.objs("credit_reports").orEmpty()
            // the VOA order form of a loan or loan app (its definition and values as JSON text), prefilled from its borrower
            "loanForm" -> (state.loan(arg(env, "source_guid")) ?: state.loanApp(arg(env, "source_guid")))?.let { source ->
                val b = source["borrower"].asObj() ?: obj()
                val values = listOf("first_name", "last_name", "email", "ssn", "dob", "street1", "street2", "city", "state", "zip")
                    .associateWith { b[it] }.plus("phone" to b["cell_phone"]).filterValues { it != null }
                obj("guid" to source["guid"], "name" to state.obj("voa_order_form")["name"], "form" to Json.write(state.obj("voa_order_form")), "values" to Json.write(values))
            }
            // the documents a borrower can be asked for: the company's recommended document names
            "pairs" -> obj("items" to obj("items" to (state.list("doc_recommendations") as List<Any?>).map { d ->
                obj("node" to obj("doc" to (d as? Map<*, *> ?: obj("name" to d.toString(), "description" to null))))
            }))
            "creditTypes" -> state.loan(arg(env, "loanGuid"))?.let { l -> (l["allow_credit_order"] != false).let { on -> obj("softCreditCheck" to on, "hardCreditCheck" to on) } }
            "creditState" -> state.loan(arg(env, "loanGuid"))?.let { creditState(it) }
            "voieOrders" -> (state.loan(arg(env, "loanGuid")) ?: state.loanApp(arg(env, "userLoanAppGuid")))?.objs("voie_orders").orEmpty()
                .filter { arg(env, "borrowerType") == null || it["borrowerType"] == null || it["borrowerType"] == arg(env, "borrowerType") }
            // the VOIE order form, prefilled from the loan's (or loan app's) borrower of that role
            "verificationBorrower" -> (state.loan(arg(env, "loanGuid")) ?: state.loanApp(arg(env, "loanAppGuid")))
                ?.get(if (arg(env, "borrowerType") == "CO_BORROWER") "co_borrower" else "borrower").asObj()?.let { b ->
                    obj("firstName" to b["first_name"], "lastName" to b["last_name"], "email" to b["email"], "phone" to b["cell_phone"],
                        "dob" to b["dob"], "ssn" to b["ssn"], "street1" to b["street1"], "street2" to b["street2"], "city" to b["city"],
                        "state" to b["state"], "zip" to b["zip"])
                }
            "hermesSyncRequestQuery" -> state.list("hermes_sync_requests").lastOrNull()
            // the CRM (Hermes) contacts of one owner (servicer profile by guid or id), first-name order, crmOnlyContacts = not linked to an app contact
            "hermesContacts" -> {
                val owner = (env.getArgument<Any?>("contactOwner") as? Map<*, *>)?.get("guid")?.toString()
                val ownerGuid = state.list("servicers").firstOrNull { it["guid"] == owner || it["id"]?.toString() == owner }?.get("guid") ?: owner
                val crmOnly = (env.getArgument<Any?>("filterBy") as? Map<*, *>)?.get("crmOnlyContacts") == true
                val all = state.list("hermes_contacts").filter { c -> val link = c["connection"] as Map<*, *>?
                    link?.get("snOwnerGuid") == ownerGuid && (!crmOnly || link?.get("snContactGuid") == null) }.sortedBy { it["firstName"].toString().lowercase() }
                val after = arg(env, "after"); val limit = (env.getArgument<Any?>("limit") as Number?)?.toInt() ?: all.size
                val start = after?.let { a -> all.indexOfFirst { it["guid"] == a } + 1 } ?: 0
                val page = all.drop(start).take(limit)
                obj("totalCount" to all.size, "pageInfo" to obj("endCursor" to page.lastOrNull()?.get("guid"), "hasNextPage" to (start + page.size < all.size)),
                    "edges" to page.map { obj("node" to obj("contact" to it)) })
            }
            "hermesContactQuery" -> state.list("hermes_contacts").firstOrNull { it["guid"] == arg(env, "contactGuid") }
            // a loan app not linked to a loan shows its own folders
            "valvoRio" -> LoanDetails(state).valvoRio(state.loan(arg(env, "loanGuid")) ?: state.loanApp(arg(env, "loanAppGuid"))?.let { state.loan(it["loan_guid"]?.toString()) ?: it }, arg(env, "folderGuid"))
            "servicerProfile" -> (state.list("servicers").firstOrNull { it["guid"] == arg(env, "guid") || it["user_guid"] == arg(env, "guid") || it["id"]?.toString() == arg(env, "guid") } ?: servicerOf(me))?.let { s ->
                val tasks = tasksOf(s["guid"]?.toString())
                LinkedHashMap(s).apply {
                    putIfAbsent("name", state.fullName(s)); put("loanTasks", tasks); put("openTaskCount", tasks.count { it["completed"] != true })
                    put("unreadCount", channelsOf(me).sumOf { unreadCount(it, env) })
                }
            }
            "loans" -> {
                // the paged loan list: the user's loans matching the search (number or borrower), each edge's node holding the loan
                val search = arg(env, "search")?.lowercase()
                // the filter drawer's yes/no choices (LoanFilterInput) the loans carry: documents, rate lock
                val type = env.getArgument<Any?>("filter") as? Map<*, *> ?: emptyMap<String, Any?>()
                val flags = mapOf("hasLoanDocuments" to "has_loan_docs", "rateLocked" to "rate_locked").filterKeys { type[it] is Boolean }
                val loans = state.loansOf(me).filter { l ->
                    search == null || l["loan_number"]?.toString()?.contains(search) == true ||
                        listOfNotNull(l["borrower"].asObj(), l["co_borrower"].asObj()).any { state.fullName(it).lowercase().contains(search) }
                }.filter { l -> flags.all { (input, field) -> (l[field] as Boolean? ?: false) == type[input] } }
                connection(loans, env).apply { put("edges", (get("nodes") as List<Obj>).map { obj("cursor" to it["guid"], "node" to obj("loan" to it)) }) }
            }
            "loan_docs" -> {
                // the loan app's own folders, else those of the loan it became
                val app = state.loanApp(arg(env, "loan_app_guid"))
                val loan = app?.let { state.loan(it["loan_guid"]?.toString()) }
                obj("edges" to ((app?.get("loan_doc_folders") as List<Obj>?) ?: loan?.objs("loan_doc_folders") ?: emptyList<Obj>()))
            }
            "loanTasks" -> page(tasksOf(arg(env, "servicerGuid")), "guid", "tasks", env)
            "resolvedTasks" -> page(tasksOf(arg(env, "servicerGuid")).filter { it["completed"] == true }.sortedByDescending { it["completedAt"]?.toString() }, "guid", "tasks", env)
            "aggregatedLoanTasks" -> {
                val events = tasksOf(arg(env, "servicerGuid")).filter { it["completed"] != true }.groupBy { it["taskType"]?.toString() ?: "" }.map { (type, tasks) ->
                    obj("eventId" to type, "title" to tasks.first()["title"], "subtitle" to tasks.first()["subtitle"], "taskType" to type,
                        "count" to tasks.size, "completed" to false, "createdAt" to tasks.first()["createdAt"])
                }
                page(events, "eventId", "events", env)
            }
            "loanTaskSettings" -> feedSettings(arg(env, "servicerGuid"))
            "in_app_feedback_link_all" -> state.list(field).map { l -> LinkedHashMap(l).apply { put("link_url", whole(env, l["link_url"])) } }
            "pricing" -> obj("vendor" to (state.data["pricing_vendor"] ?: "OPTIMAL_BLUE"))  // a PricingProvider raw value
            // an app link's code (/c/<code>): the loan officer it names, by activation code or guid
            "activationCode" -> arg(env, "code")?.let { c -> state.list("servicers").firstOrNull { it["activation_code"] == c || it["guid"] == c } }
                ?.let { obj("__typename" to "ActivationCode", "code" to arg(env, "code"), "loanRef" to obj("__typename" to "LoanRef", "id" to it["activation_code"])) }
            "ob_compliance_questions" -> pricing.complianceQuestions(env.getArgument<Any?>("business_channel"))
            "settings" -> if (graphql.schema.GraphQLTypeUtil.unwrapNonNull(env.fieldType) !is graphql.schema.GraphQLList) state.data["settings"]
                else state.list("notification_settings").map { s ->
                    // each channel's on/off: the user's own choice (slug_email, slug_push, slug_sms), else the setting's default
                    val chosen = me["notification_choices"].asObj() ?: obj()
                    LinkedHashMap(s).apply { listOf("email", "push", "sms").forEach { c -> chosen["${s["slug"]}_$c"]?.let { put("${c}Enabled", it) } } }
                }
            else -> {
                // any other root field: the object with the guid/id argument, else the state entry of that name
                val key = env.arguments.values.firstOrNull { it is String && state.byGuid(it) != null }
                key?.let { state.byGuid(it.toString()) } ?: state.data[field]
            }
        }
    }

    // ---------------------------------------------------------------- mutations

    private fun mutation(field: String, env: DataFetchingEnvironment): Any? {
        val me = me(env)
        val now = state.now()
        fun loanArg() = state.loan(arg(env, "loanGuid") ?: arg(env, "loan_guid")) ?: throw IllegalArgumentException("Loan not found")
        return when (field) {
            "markAllAsRead", "markAsRead" -> {
                // the push inbox: the given records (all unread ones for markAllAsRead) marked read, or unread with read: false
                val ids = env.getArgument<List<Any?>?>("ids")?.map { it.toString() }
                val read = env.getArgument<Boolean?>("read") ?: true
                val changed = pushRecords(me, env).filter { r -> if (ids == null) r["marked_as_read"] != true else r["id"].toString() in ids }
                changed.forEach { it["marked_as_read"] = read }
                obj("ids" to changed.map { it["id"].toString() }, "page" to pushPage(me, env))
            }
            "createChannel" -> {
                val guids = (env.getArgument<List<String>>("chatUserGuids") ?: emptyList()) + (me["guid"] as String)
                if (guids.toSet().size < 2) return obj("channel" to null, "errors" to listOf("Choose at least one person to chat with"))
                val existing = channelsOf(me).firstOrNull { (it["user_guids"] as List<*>).toSet() == guids.toSet() }
                val channel = existing ?: obj("guid" to state.newGuid(), "id" to state.newId(), "user_guids" to guids.distinct(), "createdAt" to now,
                    "displayName" to guids.distinct().filter { it != me["guid"] }.joinToString(", ") { state.fullName(state.user(it)) },
                    "messages" to ArrayList<Obj>(), "reads" to linkedMapOf<String, Any?>()).also { state.list("channels").add(it) }
                obj("channel" to channel, "errors" to emptyList<Any>())
            }
            "createChannelMessage" -> {
                val channel = state.list("channels").firstOrNull { it["guid"] == arg(env, "channelGuid") } ?: throw IllegalArgumentException("Channel not found")
                val text = arg(env, "message") ?: throw IllegalArgumentException("Message is empty")
                val message = obj("guid" to (arg(env, "messageGuid") ?: state.newGuid()), "message" to text, "createdAt" to now, "user_guid" to me["guid"],
                    "isSystemMessage" to false, "channelMessageAttachments" to emptyList<Any>())
                channel.objs("messages").add(message)
                (channel.getOrPut("reads") { linkedMapOf<String, Any?>() } as Obj)[me["guid"] as String] = now
                obj("channelMessage" to message)
            }
            "createOrUpdateChannelRead" -> {
                val channel = state.list("channels").firstOrNull { it["guid"] == arg(env, "channelGuid") } ?: throw IllegalArgumentException("Channel not found")
                (channel.getOrPut("reads") { linkedMapOf<String, Any?>() } as Obj)[me["guid"] as String] = now
                obj("channelRead" to obj("guid" to channel["guid"], "readAt" to now, "channelGuid" to channel["guid"]))
            }
            "create_loan_doc_folder", "create_loan_doc_folders" -> {
                val loan = state.loan(arg(env, "loan_guid")) ?: state.loanApp(arg(env, "loan_app_guid"))?.let { state.loan(it["loan_guid"]?.toString()) }
                    ?: throw IllegalArgumentException("Loan not found")
                val tasks = if (field == "create_loan_doc_folder") listOf(obj("task_name" to arg(env, "task_name"), "task_description" to arg(env, "task_description")))
                    else (env.getArgument<List<Any?>>("tasks") ?: emptyList()).map { (it as? Map<String, Any?>)?.toMutableMap() ?: obj("task_name" to it.toString()) }
                val created = tasks.map { t ->
                    val name = (t["task_name"] ?: t["name"] ?: t["doc_type"])?.toString()?.takeIf { it.isNotBlank() } ?: throw IllegalArgumentException("Task name is required")
                    obj("guid" to state.newGuid(), "name" to name, "status" to "requested", "status_message" to (t["task_description"] ?: t["description"]),
                        "owning_loan_guid" to loan["guid"], "owning_app_user_guid" to arg(env, "app_user_guid"), "borrower_complete_count" to 0,
                        "loan_docs" to ArrayList<Obj>(), "created_at" to now).also { loan.objs("loan_doc_folders").add(it) }
                }
                if (field == "create_loan_doc_folder") obj("loan_doc_folder" to created.first()) else obj("loan_doc_folders" to created)
            }
            "mark_all_loan_tasks_completed" -> {
                // the feed's "Mark resolved": every open loan task of the signed-in servicer
                val tasks = tasksOf(servicerOf(me)?.get("guid")?.toString() ?: "").filter { it["completed"] != true }
                tasks.forEach { it["completed"] = true; it["completedAt"] = now }
                obj("loan_tasks" to tasks)
            }
            "markLoanTaskComplete" -> {
                val guids = env.getArgument<List<String>>("guids") ?: emptyList()
                val done = env.getArgument<Boolean?>("completed") ?: true
                val tasks = (state.list("loan_tasks") + state.list("loans").flatMap { it.objs("loan_tasks") }).filter { it["guid"] in guids }
                tasks.forEach { it["completed"] = done; it["completed_at"] = if (done) now else null; it["completedAt"] = if (done) now else null }
                obj("events" to tasks.map { event(it) })
            }
            "markAggregatedTasksCompleted" -> {
                // the event of the feed is a task type: all open tasks of that type are completed
                val type = arg(env, "eventId") ?: throw IllegalArgumentException("eventId is required")
                val tasks = tasksOf(servicerOf(me)?.get("guid")?.toString()).filter { it["taskType"] == type && it["completed"] != true }
                tasks.forEach { it["completed"] = true; it["completedAt"] = now }
                obj("events" to tasks.map { event(it) })
            }
            "updatePartner", "unlinkPartner" -> {
                // names a partner as the loan's buyer's or seller's agent, or takes the agent off the loan
                val input = env.getArgument<Map<String, Any?>>("input") ?: throw IllegalArgumentException("input is required")
                val loan = state.loan(input["loan_guid"]?.toString()) ?: throw IllegalArgumentException("Loan not found")
                val partner = state.list("partners").firstOrNull { it["guid"] == input["partner_guid"] } ?: throw IllegalArgumentException("Partner not found")
                val key = agentKey(input["is_buyer_agent"] == true)
                if (field == "updatePartner") loan[key] = partner["guid"] else if (loan[key] == partner["guid"]) loan.remove(key)
                obj("loan" to loan)
            }
            "updateActivityFeedSetting" -> {
                val input = env.getArgument<Map<String, Any?>>("input") ?: throw IllegalArgumentException("input is required")
                val setting = input["setting"]?.toString()
                val value = input["value"]?.toString()
                if (state.list("activity_feed_settings").none { it["setting"] == setting }) throw IllegalArgumentException("Unknown setting $setting")
                if (value != "visible" && value != "hidden") throw IllegalArgumentException("A visibility setting is visible or hidden")
                val stored = obj("setting" to setting, "value" to value, "ownerId" to input["owner_id"], "owner_id" to input["owner_id"], "owner_type" to input["owner_type"])
                state.list("activity_feed_setting_values").add(stored); stored
            }
            "updateNotificationSetting" -> {
                // slug is a setting's slug and a channel (loan_status_email): only a channel the setting has and lets the user edit
                val slug = arg(env, "slug") ?: ""
                val setting = state.list("notification_settings").firstOrNull { slug.startsWith("${it["slug"]}_") }
                val channel = setting?.let { slug.removePrefix("${it["slug"]}_") }
                if (setting == null || channel !in listOf("email", "push", "sms") || setting["has${channel!!.replaceFirstChar(Char::uppercase)}"] != true
                    || setting["${channel}Editable"] != true) return obj("success" to false)
                (me.getOrPut("notification_choices") { obj() } as Obj)[slug] = env.getArgument<Boolean?>("enabled") ?: false
                obj("success" to true)
            }
            "update_password_mutation" -> {
                val current = arg(env, "current_password"); val next = arg(env, "new_password"); val confirm = arg(env, "new_password_confirmation")
                when {
                    current != me["password"] -> throw IllegalArgumentException("Current password is incorrect")
                    next == null || next.length < 8 -> throw IllegalArgumentException("New password must be at least 8 characters")
                    next != confirm -> throw IllegalArgumentException("Password confirmation does not match")
                }
                me["password"] = next; obj("message" to "Password Updated")  // the text the app takes for success
            }
            "updateUserRecentActivity" -> {
                val contact = arg(env, "contactId")?.let { id -> (state.list("partners") + state.list("external_contacts") + state.list("users"))
                    .firstOrNull { it["guid"] == id || it["id"]?.toString() == id } } ?: throw IllegalArgumentException("Contact not found")
                val recent = me.getOrPut("recent_contact_guids") { ArrayList<Any?>() } as MutableList<Any?>
                recent.remove(contact["guid"]); recent.add(0, contact["guid"])
                obj("success" to true)
            }
            "updatePartnerProfile" -> {
                val partner = state.list("partners").firstOrNull { it["guid"] == arg(env, "id") || it["id"]?.toString() == arg(env, "id") }
                    ?: return obj("error" to "Partner not found", "partner" to null)
                mapOf("name" to "name", "lastName" to "last_name", "phone" to "phone", "officePhone" to "office_phone", "email" to "email",
                    "licenseNumber" to "license", "street1" to "street1", "street2" to "street2", "city" to "city", "state" to "state", "zip" to "zip")
                    .forEach { (argName, key) -> arg(env, argName)?.let { partner[key] = it } }
                arg(env, "phone")?.let { partner["unformatted_phone"] = state.unformattedPhone(it) }
                arg(env, "officePhone")?.let { partner["unformatted_office_phone"] = state.unformattedPhone(it) }
                arg(env, "customUrl")?.let { (partner.getOrPut("servicer_activation_code") { obj() } as Obj)["short_url"] = it }
                obj("error" to null, "partner" to partner)
            }
            "enable_contextual_chat" -> {
                // enabled: the company allows the user chat; success: the user's chat is now on (the opt-in asked)
                val optIn = env.getArgument<Boolean?>("enabled") ?: false
                val permissions = me.getOrPut("permissions") { obj() } as Obj
                if (permissions["chatAllowed"] != true) return obj("enabled" to false, "success" to false, "error_message" to "Chat is not available for your account")
                permissions["chatEnabled"] = optIn
                obj("enabled" to true, "success" to optIn, "error_message" to null)
            }
            "runAus" -> {
                // the stand-in underwriter answers at once: the run is FINISHED with the loan's DU summary, or ERROR when the
                // loan lacks what DU needs (an amount and a borrower)
                val loan = loanArg()
                val amount = (loan["loan_amount"] as Number?)?.toDouble()
                val errors = listOfNotNull("The loan has no loan amount".takeIf { amount == null }, "The loan has no borrower".takeIf { loan["borrower"] == null })
                val run = obj("guid" to state.newGuid(), "loan_guid" to loan["guid"], "status" to if (errors.isEmpty()) "FINISHED" else "ERROR", "errors" to errors, "created_at" to now)
                state.list("aus_requests").add(run); loan["requestGuid"] = run["guid"]
                if (errors.isEmpty()) {
                    val value = (loan["purchase_price"] as Number?)?.toDouble()
                    val ltv = value?.let { Math.round(amount!! / it * 10000) / 100.0 }
                    loan["du_summary"] = obj("ausId" to "DU-${loan["loan_number"]}-${state.list("aus_requests").size}",
                        "recommendation" to when { ltv == null -> "Out of Scope"; ltv <= 97 -> "Approve/Eligible"; else -> "Refer with Caution" },
                        "submissionDate" to now, "loan" to obj("loanType" to when (loan["loan_type"]) { "Conventional" -> "01"; "VA" -> "02"; "FHA" -> "03"; "USDA" -> "04"; else -> "07" },
                            "loanAmount" to amount, "noteRate" to loan["note_rate"]), "ratios" to obj("ltv" to ltv))
                    loan["du_findings"] = duFindings(loan, me, now)
                }
                obj("result" to obj("runId" to run["guid"]))
            }
            // the findings of a finished DU run that were not fetched yet (see ausFindingsStatus.found)
            "requestAusFindings" -> {
                val loan = loanArg()
                if (loan["du_summary"] == null) obj("findings" to listOf(obj("text" to "DU has not run on this loan")))
                else { loan["du_findings"] = duFindings(loan, me, now); obj("ausFindings" to obj("findings" to obj("loanFindings" to loan["du_findings"]))) }
            }
            "requestAusSummary" -> obj("ausSummary" to obj("summary" to obj("loanSummary" to loanArg()["du_summary"])))
            "pullCredit" -> {
                val loan = loanArg()
                val report = obj("guid" to state.newGuid(), "creditType" to (arg(env, "creditCheckType") ?: "HARD"), "status" to "ordered",
                    "borrowersInformation" to env.getArgument<Any?>("borrowersInformation"),
                    // credit report dates are in the app's "yyyy-MM-dd HH:mm:ss Z" form (StringUtils.formatDateString)
                    "updatedDate" to java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z", java.util.Locale.US).format(java.util.Date()), "creditDetails" to emptyList<Any>())
                loan.objs("credit_reports").add(0, report); loan["has_credit_reports"] = true; obj("success" to true)
            }
            "requestCreditAuthorization" -> {
                val loan = loanArg()
                loan.objs("credit_auth_requests").add(obj("guid" to state.newGuid(), "borrowerTypes" to env.getArgument<Any?>("borrowerTypes"),
                    "description" to arg(env, "description"), "requested_at" to now))
                obj("success" to true)
            }
            // the borrowers asked for consent (and not yet given it) are reminded
            "sendCreditAuthReminder" -> {
                val pending = loanArg().objs("credit_auth_requests")
                if (pending.isEmpty()) throw IllegalArgumentException("No credit authorization was requested")
                pending.forEach { it["reminded_at"] = now }
                obj("success" to true)
            }
            "creditAuthorizationConsent" -> {
                val loan = loanArg()
                val consents = env.getArgument<List<Any?>>("borrowersConsents") ?: emptyList()
                consents.forEach { c -> loan.objs("credit_consents").add(obj("consent" to c, "given_at" to now)) }
                listOfNotNull(loan["borrower"].asObj(), loan["co_borrower"].asObj()).forEach { it["credit_auth"] = true }
                obj("success" to consents.isNotEmpty())
            }
            "voa_approve_report", "voa_refresh_report", "voa_resend_email" -> {
                val order = state.byGuid(arg(env, "order_guid")) ?: throw IllegalArgumentException("Order not found")
                when (field) {
                    "voa_approve_report" -> { order["reportApproved"] = true; order["status"] = "approved" }
                    "voa_refresh_report" -> { order["reportRefreshedAt"] = now; order["selected_accounts"] = env.getArgument<Any?>("selected_accounts") }
                    else -> order["email_sent_at"] = now
                }
                obj("success" to true)
            }
            // a VOA ordered for a loan or loan app: its newest verification order, the report waiting for the borrower's accounts
            "submitVerification" -> {
                val source = state.loan(arg(env, "source_guid")) ?: state.loanApp(arg(env, "source_guid")) ?: throw IllegalArgumentException("Loan not found")
                val guid = state.newGuid()
                source.objs("verification_orders").add(obj("guid" to guid, "id" to state.newId(), "order_type" to "VOA", "status" to "processing",
                    "created_at" to now, "form" to env.getArgument<Any?>("form"), "detail" to obj("voa" to obj("orderGuid" to guid, "voaType" to "VOA",
                        "isReady" to false, "isReviewRequired" to false, "accountsWrapper" to obj("accountList" to ArrayList<Obj>())))))
                obj("value" to true, "message" to "VOA ordered")
            }
            // a lite VOA report confirmed for upgrade: the full report is ordered
            "confirmVoaReport" -> {
                val order = state.byGuid(arg(env, "orderGuid")) ?: throw IllegalArgumentException("Order not found")
                order["status"] = "processing"; order["upgrade_ordered_at"] = now
                order["detail"].asObj()?.get("voa").asObj()?.set("voaType", "full")
                obj("success" to true, "message" to "Full report ordered")
            }
            // a reviewable VOA report refined to the chosen accounts: the order keeps only those
            "linkAccounts" -> {
                val order = state.byGuid(arg(env, "orderGuid")) ?: throw IllegalArgumentException("Order not found")
                val ids = env.getArgument<List<Any?>>("accountIds").orEmpty().map { it.toString() }
                val wrapper = order["detail"].asObj()?.get("voa").asObj()?.get("accountsWrapper").asObj() ?: throw IllegalArgumentException("The order has no report")
                val kept = (wrapper["accountList"] as List<Obj>?).orEmpty().filter { it["id"]?.toString() in ids }
                if (kept.isEmpty()) throw IllegalArgumentException("Choose at least one of the report's accounts")
                wrapper["accountList"] = kept.toMutableList(); order["refined_at"] = now
                obj("success" to true, "message" to "${kept.size} account(s) linked")
            }
            // a VOA account that failed to refresh: the borrower is sent the link to fix it
            "voaLinkStatus" -> {
                val order = state.byGuid(arg(env, "orderGuid")) ?: throw IllegalArgumentException("Order not found")
                order["fix_link_sent_at"] = now; obj("success" to true, "message" to arg(env, "accountId"))
            }
            "verificationVoieOrderReport" -> {
                val loan = state.loanApp(arg(env, "userLoanAppGuid")) ?: loanArg()
                loan.objs("voie_orders").add(obj("guid" to state.newGuid(), "orderType" to "VOIE", "borrowerType" to arg(env, "orderFor"),
                    "orderForm" to env.getArgument<Any?>("orderForm"), "reportReady" to false, "reportApproved" to false, "isRefreshing" to false, "updatedAt" to now))
                obj("success" to true)
            }
            "approveVOIE", "refreshVOIE" -> {
                val order = state.byGuid(arg(env, "orderGuid")) ?: throw IllegalArgumentException("Order not found")
                if (field == "approveVOIE") { order["reportApproved"] = true; obj("approved" to true) }
                else { order["isRefreshing"] = true; order["updatedAt"] = now; obj("refreshed" to true) }
            }
            "sendReminderEmailVOIE" -> {
                val order = state.byGuid(arg(env, "orderGuid")) ?: throw IllegalArgumentException("Order not found")
                order["reminder_sent_at"] = now; obj("sent" to true)
            }
            "productSearch" -> pricing.productSearch(arg(env, "loanId"), arg(env, "loanFilter"), (env.getArgument<Any?>("maxRates") as Number?)?.toInt(), me)
            "lockRate" -> pricing.lockRate(env.arguments)
            "submitComplianceQuestions" -> pricing.submitComplianceQuestions(arg(env, "complianceQuestionAnswers"), arg(env, "loanId"), env.getArgument<Any?>("complianceQuestionsId"))
            "updateBorrowerContext" -> {
                // the user works on this loan app now (on its loan once it has one); kept as the user's context
                val user = state.user(arg(env, "appUserGuid")) ?: me
                val app = state.loanApp(arg(env, "loanAppGuid")) ?: throw IllegalArgumentException("Loan app not found")
                val loan = state.loan(app["loan_guid"]?.toString())
                val context = if (loan != null) obj("guid" to loan["guid"], "type" to "LOAN", "title" to "Loan #${loan["loan_number"]}",
                    "subtitle" to (loan["loan_property"].asObj()?.get("full_address") ?: ""))
                else obj("guid" to app["guid"], "type" to "LOAN_APP", "title" to app["name"], "subtitle" to "")
                user["borrower_context_guid"] = context["guid"]; context
            }
            "servicerProfile" -> {
                // a new loan app of the user with the profile's loan officer; its web form is where the app goes next
                val s = state.list("servicers").firstOrNull { it["guid"] == arg(env, "guid") || it["user_guid"] == arg(env, "guid") }
                    ?: servicerFor(me)
                val app = obj("guid" to state.newGuid(), "id" to state.newId(), "name" to "New application", "app_user_guid" to me["guid"],
                    "servicer_guid" to s?.get("guid"), "started" to false, "phases_complete" to 0, "total_phases" to state.loanAppPhases(), "created_at" to now, "loan_app_json" to obj())
                state.list("loan_apps").add(app)
                val host = request(env)?.headers?.get("host") ?: "127.0.0.1"
                LinkedHashMap(s ?: obj()).apply { put("loanAppRequest", obj("prequalAcceptedUrl" to "http://$host/loan_apps/${app["guid"]}/form?guid=${app["guid"]}")) }
            }
            "hermesSyncContacts" -> {
                val request = obj("guid" to state.newGuid(), "ownerGuid" to arg(env, "ownerGuid"), "ownerType" to arg(env, "ownerType"),
                    "state" to "SYNCED", "createdAt" to now, "updatedAt" to now)
                state.list("hermes_sync_requests").add(request); obj("syncRequest" to request)
            }
            else -> {
                // any other mutation is recorded with its arguments and reported done
                state.list("mutations").add(obj("name" to field, "arguments" to env.arguments, "user_guid" to me["guid"], "at" to now))
                obj("success" to true, "errors" to emptyList<Any>())
            }
        }
    }

    companion object {
        /** The fields of one notification setting, as NotificationSettingsQuery asks for them. */
        val NOTIFICATION_FIELDS = listOf("slug", "title", "hasEmail", "emailEnabled", "emailEditable", "hasPush", "pushEnabled", "pushEditable",
            "hasSms", "smsEnabled", "smsEditable")
    }
}
