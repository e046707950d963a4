/*
 * Flattens a full-loan GraphQL response into a LoanDetail2 holding the primary borrower, the
 * ordered milestones, the partner task totals and a list of related contacts. toLoanDocument reads
 * the response's loan fragment and hands its borrower, milestone list and task count to the
 * smaller extension mappers below. It then builds the contact list itself. toUserProfile is
 * reached only through toBorrower, for a borrower that has an app user. Every mapper turns missing
 * strings into "" and missing flags or counts into false or 0, except where noted.
 */
package mapper

import com.apollographql.apollo.api.Response
import app.loan.FullLoanFragment
import app.loan.LoanBorrowerFragment
import app.loan2.LoanDetail2
import model.Borrower
import app.loan2.LoanMilestone
import app.loan2.LoanRelatedContact
import app.loan2.PartnerTaskCount
import app.contact.Contact
import app.contact.ContactKey
import app.contact.ContactType
import unnamed.FullLoanQuery

/**
 * When data is null, primaryBorrower, milestones and partnerTaskCount are all null and
 * relatedContacts holds just the loan officer entry, whose ids, guids and name parts are all null.
 */
public fun Response<FullLoanQuery.Data>.toLoanDocument(): LoanDetail2 {
    val borrower = data?.loan?.fragments?.fullLoanFragment?.borrower?.toBorrower()
    val milestones = data?.loan?.fragments?.fullLoanFragment?.loanMilestones?.toMilestones()
    // Because toLoanTotals is reached through ?., a missing task count gives null totals here, not
    // a 0 of 0 count.
    val totals = data?.loan?.fragments?.fullLoanFragment?.partnerLoanTaskCount?.toLoanTotals()

    // Contacts come out in a fixed order: each borrower pair's primary and then co-borrower, then
    // the buyer's agent, the seller's agent, and last the loan officer, so the list always has at
    // least one entry.
    val contactList = mutableListOf<LoanRelatedContact>()
    data?.loan?.fragments?.fullLoanFragment?.borrowerPairs?.forEach {
        // A pair adds zero, one or two entries, and a null pair adds none. Borrower entries fill
        // guid but leave id unset, and userId and userGuid stay null when the borrower has no app
        // user.
        if (it?.fragments?.borrowerPairFragment?.primaryBorrower != null) {
            contactList.add(
                LoanRelatedContact(
                    guid = it.fragments.borrowerPairFragment.primaryBorrower.loanBorrower.loanBorrowerFragment.guid,
                    userId = it.fragments.borrowerPairFragment.primaryBorrower.loanBorrower.loanBorrowerFragment.appUser?.fragments?.loanAppUserFragment?.id,
                    userGuid = it.fragments.borrowerPairFragment.primaryBorrower.loanBorrower.loanBorrowerFragment.appUser?.fragments?.loanAppUserFragment?.guid,
                    name = it.fragments.borrowerPairFragment.primaryBorrower.loanBorrower.loanBorrowerFragment.firstName + " " +
                            it.fragments.borrowerPairFragment.primaryBorrower.loanBorrower.loanBorrowerFragment.lastName,
                    role = "Borrower",
                    email = it.fragments.borrowerPairFragment.primaryBorrower.loanBorrower.loanBorrowerFragment.email
                )
            )
        }
        // The co-borrower is given the same "Borrower" role as the primary one, so role alone
        // cannot tell the two apart.
        if (it?.fragments?.borrowerPairFragment?.coBorrower != null) {
            contactList.add(
                LoanRelatedContact(
                    guid = it.fragments.borrowerPairFragment.coBorrower.loanBorrower.loanBorrowerFragment.guid,
                    userId = it.fragments.borrowerPairFragment.coBorrower.loanBorrower.loanBorrowerFragment.appUser?.fragments?.loanAppUserFragment?.id,
                    userGuid = it.fragments.borrowerPairFragment.coBorrower.loanBorrower.loanBorrowerFragment.appUser?.fragments?.loanAppUserFragment?.guid,
                    name = it.fragments.borrowerPairFragment.coBorrower.loanBorrower.loanBorrowerFragment.firstName + " " +
                            it.fragments.borrowerPairFragment.coBorrower.loanBorrower.loanBorrowerFragment.lastName,
                    role = "Borrower",
                    email = it.fragments.borrowerPairFragment.coBorrower.loanBorrower.loanBorrowerFragment.email
                )
            )
        }
    }
    // This is added only when a buyer's agent is present. Unlike borrower entries it fills id
    // rather than guid, takes userId and userGuid from the nested partner, and replaces each
    // missing field with "".
    data?.loan?.fragments?.fullLoanFragment?.buyerAgent?.let {
        contactList.add(
            LoanRelatedContact(
                id = data?.loan?.fragments?.fullLoanFragment?.buyerAgent?.fragments?.loanPartnerFragment?.id ?: "",
                userId = data?.loan?.fragments?.fullLoanFragment?.buyerAgent?.fragments?.loanPartnerFragment?.partner?.fragments?.partnerFragment?.id ?: "",
                userGuid = data?.loan?.fragments?.fullLoanFragment?.buyerAgent?.fragments?.loanPartnerFragment?.partner?.fragments?.partnerFragment?.guid ?: "",
                name = data?.loan?.fragments?.fullLoanFragment?.buyerAgent?.fragments?.loanPartnerFragment?.name ?: "",
                role = "Buyer's Agent",
                email = data?.loan?.fragments?.fullLoanFragment?.buyerAgent?.fragments?.loanPartnerFragment?.email ?: ""
            )
        )
    }
    // This mirrors the buyer's agent block for the seller's agent, with the same id and ""
    // defaults.
    data?.loan?.fragments?.fullLoanFragment?.sellerAgent?.let {
        contactList.add(
            LoanRelatedContact(
                id = data?.loan?.fragments?.fullLoanFragment?.sellerAgent?.fragments?.loanPartnerFragment?.id ?: "",
                userId = data?.loan?.fragments?.fullLoanFragment?.sellerAgent?.fragments?.loanPartnerFragment?.partner?.fragments?.partnerFragment?.id ?: "",
                userGuid = data?.loan?.fragments?.fullLoanFragment?.sellerAgent?.fragments?.loanPartnerFragment?.partner?.fragments?.partnerFragment?.guid ?: "",
                name = data?.loan?.fragments?.fullLoanFragment?.sellerAgent?.fragments?.loanPartnerFragment?.name ?: "",
                role = "Seller's Agent",
                email = data?.loan?.fragments?.fullLoanFragment?.sellerAgent?.fragments?.loanPartnerFragment?.email ?: ""
            )
        )
    }
    // The loan officer entry is always added, even without a servicer profile.
    contactList.add(
        LoanRelatedContact(
            id = data?.loan?.fragments?.fullLoanFragment?.servicerProfile?.id,
            userId = data?.loan?.fragments?.fullLoanFragment?.servicerProfile?.id,
            guid = data?.loan?.fragments?.fullLoanFragment?.servicerProfile?.guid,
            userGuid = data?.loan?.fragments?.fullLoanFragment?.servicerProfile?.guid,
            name = "${data?.loan?.fragments?.fullLoanFragment?.servicerProfile?.firstName} ${data?.loan?.fragments?.fullLoanFragment?.servicerProfile?.lastName}",
            role = "Loan Officer",
        )
    )

    // The contact list is passed as built, so its order is the insertion order above.
    return LoanDetail2(
        primaryBorrower = borrower,
        milestones = milestones,
        partnerTaskCount = totals,
        relatedContacts = contactList
    )
}

/**
 * The contact key pairs the APP_USER type with the app user's guid and id, and a missing first
 * name, last name or unformatted phone becomes "".
 */
fun LoanBorrowerFragment.AppUser.toUserProfile(): Contact.AppUserContact {

    return Contact.AppUserContact(
        contactID = ContactKey(ContactType.APP_USER, fragments.loanAppUserFragment.guid, fragments.loanAppUserFragment.id),
        name = fragments.loanAppUserFragment.firstName ?: "",
        lastName = fragments.loanAppUserFragment.lastName ?: "",
        phone = fragments.loanAppUserFragment.unformattedPhone ?: ""
    )
}

/**
 * Every missing contact string becomes "". userProfile is null when the borrower has no app user,
 * loggedIn is copied from econsentStatus, and id is the borrower guid unchanged.
 */
fun FullLoanFragment.Borrower.toBorrower(): Borrower {
    return Borrower(
        firstName = fragments.loanBorrowerFragment.firstName ?: "",
        lastName = fragments.loanBorrowerFragment.lastName ?: "",
        mainPhone = fragments.loanBorrowerFragment.mainPhone ?: "",
        homePhone = fragments.loanBorrowerFragment.homePhone ?: "",
        cellPhone = fragments.loanBorrowerFragment.cellPhone ?: "",
        workPhone = fragments.loanBorrowerFragment.workPhone ?: "",
        emailAddress = fragments.loanBorrowerFragment.email ?: "",
        loggedIn = fragments.loanBorrowerFragment.econsentStatus ?: "",
        userProfile = fragments.loanBorrowerFragment.appUser?.toUserProfile(),
        id = fragments.loanBorrowerFragment.guid
    )
}

fun List<FullLoanFragment.LoanMilestone?>.toMilestones(): List<LoanMilestone> {
    // step is the position in the incoming list, null entries included. For [a, null, b], b gets
    // step 2 and the null entry becomes step 1 with completed false, isCurrentMilestone false and
    // empty name and description.
    return mapIndexed { index, it ->
        LoanMilestone(
            completed = it?.fragments?.loanMilestoneFragment?.completed ?: false,
            step = index,
            description = it?.fragments?.loanMilestoneFragment?.loan_milestone_definition?.description ?: "",
            name = it?.fragments?.loanMilestoneFragment?.loan_milestone_definition?.name ?: "",
            isCurrentMilestone = it?.fragments?.loanMilestoneFragment?.isCurrentMilestone ?: false
        )
    }
}

/**
 * A null receiver maps to complete 0 and total 0 instead of null.
 */
fun FullLoanFragment.PartnerLoanTaskCount?.toLoanTotals(): PartnerTaskCount {
    return PartnerTaskCount(
        complete = this?.complete ?: 0,
        total = this?.total ?: 0
    )
}
