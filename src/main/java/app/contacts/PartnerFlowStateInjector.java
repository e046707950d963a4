/*
 * Fills the contacts, link and session profile repository fields of a ContactProfileViewModel in
 * this package. The setter and class names speak of partner-flow state, but every method targets
 * ContactProfileViewModel. Each setter is a plain assignment, so the order of calls does not
 * matter.
 */
package app.contacts;

import app.contacts2.ContactRepository2;
import app.contacts3.LinkRepository;
import app.contacts3.SessionProfileRepository;

public final class PartnerFlowStateInjector {
    public static void injectPartnerFlowStateDependencyOne(ContactProfileViewModel instance, ContactRepository2 partnerFlowStateDependencyOne) {
        instance.contactsRepository = partnerFlowStateDependencyOne;
    }

    public static void injectPartnerFlowStateDependencyTwo(ContactProfileViewModel instance, LinkRepository partnerFlowStateDependencyTwo) {
        instance.linkUtils = partnerFlowStateDependencyTwo;
    }

    public static void injectPartnerFlowStateDependencyThree(ContactProfileViewModel instance, SessionProfileRepository partnerFlowStateDependencyThree) {
        instance.profileProvider = partnerFlowStateDependencyThree;
    }
}
