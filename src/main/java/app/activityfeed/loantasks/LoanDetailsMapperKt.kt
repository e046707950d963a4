/*
 * Turns Apollo GraphQL loan-details responses into a flat list of `DetailsItem` display models.
 * Four page functions share one path: each reads the response's context values (loan, loan-app,
 * borrower and app-user guids) and its rows, then maps every row through `mapSectionItem`. That
 * function switches on the GraphQL `__typename` and hands each typed fragment to a builder
 * extension. Builders that need guids take the context values as `params`. A group row recurses
 * through `toItemList`, which gives the group and its rows one shared random id. The lists can
 * hold nulls wherever a row's typed fragment is absent.
 */
package app.activityfeed.loantasks

import app.contact.Contact
import app.contact.ContactKey
import app.contact.ContactType
import app.loan.CustomFormSectionFragment
import app.loan.HeaderFragment
import app.loan.LoanApplicationStatusFragment
import app.loan.LoanDetailsAddLoanTaskFragment
import app.loan.LoanDetailsBorrowerTasksFragment
import app.loan.LoanDetailsButtonFragment
import app.loan.LoanDetailsDisclosuresFragment
import app.loan.LoanDetailsDividerFragment
import app.loan.LoanDetailsGrantOrRevokeAccessFragment
import app.loan.LoanDetailsGroupFragment
import app.loan.LoanDetailsKeyValuesFragment
import app.loan.LoanDetailsLoanDocFolderFragment
import app.loan.LoanDetailsLoanDocFragment
import app.loan.LoanDetailsLoanProgressFragment
import app.loan.LoanDetailsLoanTaskFragment
import app.loan.LoanDetailsParams.Values
import app.loan.LoanDetailsRequestInfoFragment
import app.loan.LoanDetailsRowsFragment
import app.loan.LoanDetailsUploadButtonsFragment
import app.loan2.ActionOption
import app.loan2.Assignment
import app.loan2.DetailsItem
import app.loan2.DocStatus
import app.loan2.LoanDoc
import app.loan2.LoanEntityType
import app.loan2.LoanId
import com.apollographql.apollo.api.Response
import java.util.UUID
import unnamed.LoanDetailsLoanDocFolderQuery
import unnamed.LoanDetailsLoanProgressQuery
import unnamed.LoanDetailsQuery
import LoanDetailsRequestedDocsQuery

/**
 * Any null link in the chain (no data, no fragment, no rows) yields an empty list rather than an
 * error. The context values are read once and passed to every row, and rows keep their server
 * order. Each row contributes its own list, which may be empty, hold one null, or hold several
 * key/value items.
 */
fun Response<LoanDetailsRequestedDocsQuery.Data>.fromPageA(): List<DetailsItem?> {
    val mappedValues = mutableListOf<DetailsItem?>()
    val params = data?.loanDetails?.fragments?.loanDetailsFragment?.fragments?.loanDetailsContextFragment?.values
    data?.loanDetails?.fragments?.loanDetailsFragment?.fragments?.loanDetailsRowsFragment?.loanDetailsRows?.forEach {
        mappedValues.addAll(it.mapSectionItem(params))
    }
    return mappedValues.toList()
}

/**
 * Same walk as `fromPageA` over the loan-progress query's data; only the generated response type
 * differs, so a change to the row path has to be repeated in all four page functions.
 */
fun Response<LoanDetailsLoanProgressQuery.Data>.fromPageB(): List<DetailsItem?> {
    val mappedValues = mutableListOf<DetailsItem?>()
    val params = data?.loanDetails?.fragments?.loanDetailsFragment?.fragments?.loanDetailsContextFragment?.values
    data?.loanDetails?.fragments?.loanDetailsFragment?.fragments?.loanDetailsRowsFragment?.loanDetailsRows?.forEach {
        mappedValues.addAll(it.mapSectionItem(params))
    }
    return mappedValues.toList()
}

/**
 * Same walk as `fromPageA` for the main loan-details query.
 */
fun Response<LoanDetailsQuery.Data>.fromPageC(): List<DetailsItem?> {
    val mappedValues = mutableListOf<DetailsItem?>()
    val params = data?.loanDetails?.fragments?.loanDetailsFragment?.fragments?.loanDetailsContextFragment?.values
    data?.loanDetails?.fragments?.loanDetailsFragment?.fragments?.loanDetailsRowsFragment?.loanDetailsRows?.forEach {
        mappedValues.addAll(it.mapSectionItem(params))
    }
    return mappedValues.toList()
}

/**
 * Same walk as `fromPageA` for the loan-doc-folder query.
 */
fun Response<LoanDetailsLoanDocFolderQuery.Data>.fromPageD(): List<DetailsItem?> {
    val mappedValues = mutableListOf<DetailsItem?>()
    val params = data?.loanDetails?.fragments?.loanDetailsFragment?.fragments?.loanDetailsContextFragment?.values
    data?.loanDetails?.fragments?.loanDetailsFragment?.fragments?.loanDetailsRowsFragment?.loanDetailsRows?.forEach {
        mappedValues.addAll(it.mapSectionItem(params))
    }
    return mappedValues.toList()
}

/**
 * Maps one top-level row to zero or more items. Every branch returns at once, so exactly one
 * branch runs per row. Most branches add one element, which is null when the row's `as...`
 * accessor is null; key/value rows add one item per pair.
 */
fun LoanDetailsRowsFragment.LoanDetailsRow.mapSectionItem(
    params: Values?
): List<DetailsItem?> {
    val items = mutableListOf<DetailsItem?>()
    // `typename` is the GraphQL `__typename` string, so each branch fires only on an exact,
    // case-sensitive match with the server's type name.
    when (typename) {
        "LoanDetailsLoanApplicationStatus" -> {
            val applicationStatusFragment =
                fragments.loanApplicationStatusFragment.asLoanApplicationStatus
            // If the status fragment is absent, `let` yields null and the list becomes `[null]`,
            // not empty; callers that render must tolerate null entries.
            items.add(
                applicationStatusFragment?.let {
                    it.loanApplicationStatusItem(params)
                }
            )
            return items
        }
        "LoanDetailsDivider" -> {
            val dividerFragment = fragments.dividerFragment.asLoanDetailsDivider
            items.add(
                dividerFragment?.let {
                    it.dividerItem()
                }
            )
            return items
        }
        "LoanDetailsBorrowerTask" -> {
            // This fragment is passed without an `as...` unwrap; `borrowerTaskItem` checks the
            // inner type itself and always returns an item, so this branch never adds null.
            val borrowerTaskFragment = fragments.borrowerTasksFragment
            items.add(borrowerTaskFragment.borrowerTaskItem())
            return items
        }
        "LoanDetailsKeyValues" -> {
            val keyValueFragment = fragments.keyValuesFragment.asLoanDetailsKeyValues
            // `addAll` returns a Boolean, so the `let` result is non-null whenever the fragment
            // exists and the elvis fires only when it is absent. For example, three pairs give
            // three items, and a missing fragment gives an empty list instead of `[null]`.
            keyValueFragment?.let {
                items.addAll(it.keyValueItems())
            } ?: return items
            return items
        }
        "LoanDetailsLoanTask" -> {
            val loanTaskFragment = fragments.loanTaskFragment.asLoanDetailsLoanTask
            items.add(
                loanTaskFragment?.let {
                    it.loanTaskItem(params)
                }
            )
            return items
        }
        "LoanDetailsGrantOrRevokeAccess" -> {
            val grantRevokeFragment =
                fragments.grantOrRevokeFragment.asLoanDetailsGrantOrRevokeAccess
            items.add(
                grantRevokeFragment?.let {
                    it.grantAccessItem()
                }
            )
            return items
        }
        "LoanDetailsLoanProgress" -> {
            val loanProgressFragment =
                fragments.loanProgressFragment.asLoanDetailsLoanProgress
            items.add(
                loanProgressFragment?.let {
                    it.loanProgressItem()
                }
            )
            return items
        }
        "LoanDetailsUploadButtons" -> {
            val uploadButtonFragment =
                fragments.uploadButtonsFragment.asLoanDetailsUploadButtons
            items.add(
                uploadButtonFragment?.let {
                    it.uploadButtonsItem(params)
                }
            )

            return items
        }
        "LoanDetailsButton" -> {
            val buttonFragment =
                fragments.buttonFragment.asLoanDetailsButton
            items.add(
                buttonFragment?.let {
                    it.buttonItem()
                }
            )
            return items
        }
        "LoanDetailsHeader" -> {
            val headerFragment =
                fragments.headerFragment.asHeader
            items.add(
                headerFragment?.let {
                    it.headerItem()
                }
            )
            return items
        }
        "LoanDetailsRequestInfo" -> {
            val requestInfoFragment =
                fragments.requestInfoFragment.asLoanDetailsRequestInfo
            items.add(
                requestInfoFragment?.let {
                    it.requestInfoItem(params)
                }
            )
            return items
        }
        "LoanDetailsGroup" -> {
            // Only top-level rows reach this branch; `toItemList` has no group case, so a group
            // nested inside a group goes through its else branch and becomes a default `KeyValue`.
            val groupFragment =
                fragments.groupFragment.asLoanDetailsGroup
            items.add(
                groupFragment?.let {
                    it.groupItem(params)
                }
            )
            return items
        }
        else -> {
            // An unrecognised `typename` still produces one default `KeyValue` rather than null,
            // so every unknown row stays in the list.
            items.add(DetailsItem.KeyValue())
            return items
        }
    }
}

/**
 * Maps a group's rows the same way as `mapSectionItem`, minus the group case, collecting
 * everything into one list. `id` is the group's shared id, stamped onto the items at the end.
 */
fun List<LoanDetailsGroupFragment.Row>.toItemList(params: Values?, id: String): List<DetailsItem?> {
    val mappedValues = mutableListOf<DetailsItem?>()
    forEach {
        when (it.typename) {
            "LoanDetailsLoanApplicationStatus" -> {
                val applicationStatusFragment =
                    it.fragments.loanApplicationStatusFragment.asLoanApplicationStatus
                mappedValues.add(
                    applicationStatusFragment?.let {
                        it.loanApplicationStatusItem(params)
                    }
                )
            }
            "LoanDetailsDivider" -> {
                val dividerFragment = it.fragments.dividerFragment.asLoanDetailsDivider
                mappedValues.add(
                    dividerFragment?.let {
                        it.dividerItem()
                    }
                )
            }
            "LoanDetailsBorrowerTask" -> {
                val borrowerTaskFragment = it.fragments.borrowerTasksFragment
                mappedValues.add(borrowerTaskFragment.borrowerTaskItem())
            }
            "LoanDetailsKeyValues" -> {
                val keyValueFragment = it.fragments.keyValuesFragment.asLoanDetailsKeyValues
                // `return@forEach` only ends this row's lambda, so a missing key/value fragment
                // skips that row and the loop continues with the next one.
                keyValueFragment?.let {
                    mappedValues.addAll(it.keyValueItems())
                } ?: return@forEach
            }
            "LoanDetailsLoanTask" -> {
                val loanTaskFragment = it.fragments.loanTaskFragment.asLoanDetailsLoanTask
                mappedValues.add(
                    loanTaskFragment?.let {
                        it.loanTaskItem(params)
                    }
                )
            }
            "LoanDetailsGrantOrRevokeAccess" -> {
                val grantRevokeFragment =
                    it.fragments.grantOrRevokeFragment.asLoanDetailsGrantOrRevokeAccess
                mappedValues.add(
                    grantRevokeFragment?.let {
                        it.grantAccessItem()
                    }
                )
            }
            "LoanDetailsLoanProgress" -> {
                val loanProgressFragment =
                    it.fragments.loanProgressFragment.asLoanDetailsLoanProgress
                mappedValues.add(
                    loanProgressFragment?.let {
                        it.loanProgressItem()
                    }
                )
            }

            "LoanDetailsUploadButtons" -> {
                val uploadButtonFragment =
                    it.fragments.uploadButtonsFragment.asLoanDetailsUploadButtons
                mappedValues.add(
                    uploadButtonFragment?.let {
                        it.uploadButtonsItem(params)
                    }
                )
            }

            "LoanDetailsButton" -> {
                val buttonFragment =
                    it.fragments.buttonFragment.asLoanDetailsButton
                mappedValues.add(
                    buttonFragment?.let {
                        it.buttonItem()
                    }
                )
            }

            "LoanDetailsHeader" -> {
                val headerFragment =
                    it.fragments.headerFragment.asHeader
                mappedValues.add(
                    headerFragment?.let {
                        it.headerItem()
                    }
                )
            }

            "LoanDetailsRequestInfo" -> {
                val requestInfoFragment =
                    it.fragments.requestInfoFragment.asLoanDetailsRequestInfo
                mappedValues.add(
                    requestInfoFragment?.let {
                        it.requestInfoItem(params)
                    }
                )
            }


            else -> {
                // Unknown nested types become a default `KeyValue`; after the loop it too receives
                // the group's id, since it has none of its own.
                mappedValues.add(DetailsItem.KeyValue())
            }
        }
    }

    // Every non-null item without an id of its own (a folder keeps its guid) gets the caller's id;
    // null entries from absent fragments stay in the list untouched.
    return mappedValues.apply { forEach { if (it?.id == null) it?.id = id } }
}

/**
 * The title and description come from the fragment, while the loan guid comes from the page
 * context and is null when the page has no context values.
 */
fun LoanDetailsRequestInfoFragment.AsLoanDetailsRequestInfo.requestInfoItem(
    params: Values?
): DetailsItem = DetailsItem.RequestInfo(
    title = title,
    description = description,
    loanGuid = params?.loanGuid
)

/**
 * Arguments are positional, so their order must match the `LoanProgress` constructor. Without a
 * step, for example, the step title and subtitle become "" and the index becomes -1, while a
 * missing `isFinal` becomes false.
 */
fun LoanDetailsLoanProgressFragment.AsLoanDetailsLoanProgress.loanProgressItem(): DetailsItem = DetailsItem.LoanProgress(
    isVisible,
    isEnabled,
    progressPercent,
    progress.label,
    progress.isFinal ?: false,
    progress.isCurrent,
    title,
    progress.step?.title ?: "",
    progress.step?.subtitle ?: "",
    progress.step?.index ?: -1
)

/**
 * The raw style string goes through `Style.fromValue`; a missing badge count shows as 0.
 */
fun HeaderFragment.AsHeader.headerItem(): DetailsItem = DetailsItem.Header(
    title = title,
    style = DetailsItem.Header.Style.fromValue(style),
    badgeCount = badgeCount ?: 0,
    description = description,
    subtitle = subtitle
)


/**
 * Only the action "createNewLoanApp" yields a populated button with title, icon and action. Any
 * other or missing action gives a `Button` built with its defaults, dropping the title and icon.
 */
fun LoanDetailsButtonFragment.AsLoanDetailsButton.buttonItem(): DetailsItem = when (action) {
    "createNewLoanApp" -> DetailsItem.Button(title, icon, DetailsItem.Button.Action.CREATE_NEW_LOAN_APP)
    else -> DetailsItem.Button()
}

/**
 * The four guids all come from the page context, not the fragment, so with null `params` every
 * guid is null and only the disabled flag and message carry over.
 */
fun LoanDetailsUploadButtonsFragment.AsLoanDetailsUploadButtons.uploadButtonsItem(
    params: Values?
): DetailsItem = DetailsItem.UploadButtons(
    disabled = disabled,
    disabledMessage = disabledMessage,
    borrowerGuid = params?.borrowerGuid,
    loanGuid = params?.loanGuid,
    loanAppGuid = params?.loanAppGuid,
    appUserGuid = params?.appUserGuid
)

/**
 * Builds one `KeyValue` per pair in source order, mapping the type string through
 * `Type.fromValue`. An empty `keyValues` list gives an empty result.
 */
fun LoanDetailsKeyValuesFragment.AsLoanDetailsKeyValues.keyValueItems(): List<DetailsItem> {
    val items = mutableListOf<DetailsItem>()
    keyValues.forEach {
        items.add(
            DetailsItem.KeyValue(
                label = it.key,
                value = it.value,
                type = DetailsItem.KeyValue.Type.fromValue(it.type)
            )
        )
    }

    return items
}

/**
 * The fragment's title becomes `thirdParty`. The loan guid is read from the fragment's own
 * `grantOrRevokeLoanGuid`, not from the page context.
 */
fun LoanDetailsGrantOrRevokeAccessFragment.AsLoanDetailsGrantOrRevokeAccess.grantAccessItem(): DetailsItem = DetailsItem.GrantAccess(
    partnerHasAccess = partnerHasAccess,
    thirdParty = title,
    description = description,
    loanGuid = grantOrRevokeLoanGuid
)

/**
 * A fresh UUID is drawn on every call, so mapping the same response twice gives the group and its
 * rows different ids each time.
 */
fun LoanDetailsGroupFragment.AsLoanDetailsGroup.groupItem(
    params: Values?
): DetailsItem {
    // One id of this call's own serves as the id of the nested rows and of the group itself
    val uid = UUID.randomUUID().toString()
    // The group's own id is the same id with a "group" prefix, so it can be told apart from
    // its rows even though both come from one call.
    return DetailsItem.Group(
        title = title,
        items = rows.toItemList(params, uid)
    ).apply {
        id = "group$uid"
    }
}


/**
 * Title and borrower id come from the typed fragment and are null when it is absent. The loan and
 * loan-app guids come from the page context.
 */
fun LoanDetailsAddLoanTaskFragment.addLoanTaskItem(
    params: Values?
): DetailsItem = DetailsItem.Generic(
    type = DetailsItem.Generic.Type.ADD_TASK,
    title = asLoanDetailsAddLoanTask?.title,
    loanGuid = params?.loanGuid,
    loanAppGuid = params?.loanAppGuid,
    borrowerGuid = asLoanDetailsAddLoanTask?.borrowerId
)

/**
 * The raw status string is kept as the subtitle and also parsed into `DocStatus`, falling back to
 * `UNDEFINED`. The doc's `id` is taken from the fragment's `description`. Missing text fields
 * become "", and `canView` follows `isReady`, defaulting to false.
 */
fun LoanDetailsLoanDocFragment.loanDocItem(
    params: Values?
): DetailsItem = DetailsItem.Generic(
    type = DetailsItem.Generic.Type.LOAN_DOC,
    subtitle = asLoanDoc?.status,
    doc = LoanDoc(
        id = asLoanDoc?.description ?: "",
        guid = asLoanDoc?.loanDocGuid ?: "",
        name = asLoanDoc?.title ?: "",
        docType = asLoanDoc?.docType ?: "",
        url = asLoanDoc?.url,
        status = DocStatus.fromValue(asLoanDoc?.status) ?: DocStatus.UNDEFINED,
        notes = asLoanDoc?.statusText ?: "",
        canView = asLoanDoc?.isReady ?: false,
        loanId = LoanId(LoanEntityType.LOAN, params?.loanGuid ?: ""),
        loanAppId = LoanId(LoanEntityType.LOAN_APP, params?.loanAppGuid ?: "")
    )
)

/**
 * The folder's guid becomes the item id. Because it is already set, `toItemList` leaves it alone,
 * unlike items without an id.
 */
fun LoanDetailsLoanDocFolderFragment.loanDocFolderItem(
    params: Values?
): DetailsItem = DetailsItem.Generic(
    type = DetailsItem.Generic.Type.LOAN_DOC_FOLDER,
    id = loanDocFolder?.guid,
    title = loanDocFolder?.name,
    subtitle = loanDocFolder?.status,
    value = loanDocFolder?.statusMessage,
    loanGuid = params?.loanGuid,
    loanAppGuid = params?.loanAppGuid
)

/**
 * Only an `EvidenceOfInsuranceTask` yields a populated task. When the outer typed fragment is
 * absent, the typename is null and the else branch returns a default `BorrowerTask`.
 */
fun LoanDetailsBorrowerTasksFragment.borrowerTaskItem(): DetailsItem = when (asLoanDetailsBorrowerTask?.task?.typename) {
    "EvidenceOfInsuranceTask" -> DetailsItem.BorrowerTask(
        type = DetailsItem.BorrowerTask.Type.EVIDENCE_OF_INSURANCE,
        id = asLoanDetailsBorrowerTask?.task?.fragments?.evidenceOfInsuranceTaskFragment?.asEvidenceOfInsuranceTask?.guid,
        completed = asLoanDetailsBorrowerTask?.task?.fragments?.evidenceOfInsuranceTaskFragment?.asEvidenceOfInsuranceTask?.completed ?: false,
        activationRoute = asLoanDetailsBorrowerTask?.task?.fragments?.evidenceOfInsuranceTaskFragment?.asEvidenceOfInsuranceTask?.activationRoute
    )

    else -> DetailsItem.BorrowerTask()
}

/**
 * The fragment's fields are not read; every divider is built with `true`.
 */
fun LoanDetailsDividerFragment.AsLoanDetailsDivider.dividerItem(): DetailsItem = DetailsItem.Divider(true)

/**
 * The disclosure guid serves as both the item id and the assignment guid. An assignee typed
 * "loan_borrower" is mapped to the "borrower" contact type, and a null type becomes "". Without an
 * assignee, an `APP_USER` contact with empty strings is used. The contact's second name argument
 * is always "".
 */
fun LoanDetailsDisclosuresFragment.disclosureItem(): DetailsItem = DetailsItem.Generic(
    type = DetailsItem.Generic.Type.DISCLOSURE_ASSIGNMENT,
    id = asDisclosureAssignment?.disclosuresGuid,
    title = asDisclosureAssignment?.disclosuresName,
    description = asDisclosureAssignment?.disclosuresSublabel,
    completed = asDisclosureAssignment?.disclosuresCompleted ?: false,
    assignment = Assignment(
        guid = asDisclosureAssignment?.disclosuresGuid ?: "",
        label = asDisclosureAssignment?.disclosuresName ?: "",
        dueDate = asDisclosureAssignment?.disclosuresDueAt.toString(),
        assignee = asDisclosureAssignment?.assignee?.let { assignee ->
            Contact.AssignmentContact(
                ContactKey(
                    contactType = ContactType.fromValue(if(assignee.type == "loan_borrower")"borrower" else assignee.type ?: "")
                ),
                assignee.firstName ?: "",
                "",
                assignee.unformattedPhone ?: "",
                assignee.profileImgUrl ?: ""
            )
        } ?: Contact.AssignmentContact(ContactKey(contactType = ContactType.APP_USER), "", "", "", ""),
        actionOptions = asDisclosureAssignment?.disclosuresUserAssignments?.map {
            // Each option may be null; its type, label and style fall back to "". A null options
            // list becomes an empty list.
            ActionOption(
                type = it?.assignmentType ?: "",
                label = it?.assignmentLabel ?: "",
                style = it?.assignmentStyle ?: ""
            )
        } ?: emptyList()
    )
)

/**
 * The section title becomes the id and the subtitle becomes the title, and `completed` mirrors
 * `isRequired`. `submitted` is true only for a required section whose `isSubmitted` is explicitly
 * false; for example, required with `isSubmitted` null gives false. The `&&` short-circuits, so
 * `isSubmitted` is read only once the section is known to be non-null. `action` is true whenever a
 * CTA action is present.
 */
fun CustomFormSectionFragment.customFormItem(): DetailsItem = DetailsItem.Generic(
    type = DetailsItem.Generic.Type.CUSTOM_FORM_REQUEST,
    id = asCustomFormSection?.title,
    title = asCustomFormSection?.subtitle,
    completed = asCustomFormSection?.isRequired ?: false,
    submitted = asCustomFormSection?.isRequired == true && asCustomFormSection.isSubmitted == false,
    action = asCustomFormSection?.ctaAction != null
)

/**
 * Switches on the nested task's typename; disclosure, custom-form, add-task, loan-doc and folder
 * tasks go to their own builders. A continue-loan-app task is built inline from its title,
 * description and guid, and any other type gives a default `Generic`.
 */
fun LoanDetailsLoanTaskFragment.AsLoanDetailsLoanTask.loanTaskItem(
    params: Values?
): DetailsItem = when (task.typename) {
    "DisclosureAssignment" -> task.fragments.disclosureAssignmentFragment.disclosureItem()
    "LoanDocFolder" -> task.fragments.loanDocFolderFragment.loanDocFolderItem(params)
    "CustomFormRequest" -> task.fragments.customFormSectionFragment.customFormItem()
    "LoanDetailsAddLoanTask" -> task.fragments.addLoanTaskFragment.addLoanTaskItem(params)
    "LoanDoc" -> task.fragments.loanDocFragment.loanDocItem(params)
    "LoanDetailsContinueLoanApp" -> DetailsItem.Generic(
        DetailsItem.Generic.Type.CONTINUE_LOAN_APP,
        title = task.fragments.continueLoanAppFragment.asLoanDetailsContinueLoanApp?.title,
        value = task.fragments.continueLoanAppFragment.asLoanDetailsContinueLoanApp?.description,
        loanAppGuid = task.fragments.continueLoanAppFragment.asLoanDetailsContinueLoanApp?.guid
    )
    else -> DetailsItem.Generic()
}

/**
 * The fragment's guid is placed in `appName`, while `loanAppGuid` comes from the page context and
 * is null when `params` is null.
 */
fun LoanApplicationStatusFragment.AsLoanApplicationStatus.loanApplicationStatusItem(
    params: Values?
): DetailsItem = DetailsItem.LoanApplicationStatus(
    title = title,
    status = status,
    description = description,
    statusMessage = statusMessage,
    appName = guid,
    loanAppGuid = params?.loanAppGuid
)
