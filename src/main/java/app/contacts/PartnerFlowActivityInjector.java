/*
 * Sets the four collaborators of a PartnerFlowActivity: a ProfileSharer, a ContactRepository2, a
 * RedirectImageLoader and a SessionProfileRepository. Each static method writes one field with no
 * checks, so null is stored as given, a repeated call overwrites the earlier value, and the calls
 * can come in any order.
 */
package app.contacts;

import com.ralmetia.contacts.controllers.PartnerFlowActivity;

import app.contacts2.ContactRepository2;
import app.contacts3.ProfileSharer;
import app.contacts3.SessionProfileRepository;
import app.loans2.RedirectImageLoader;

public final class PartnerFlowActivityInjector {
    public static void injectPartnerFlowActivityDependencyOne(PartnerFlowActivity instance, ProfileSharer partnerFlowActivityDependencyOne) {
        // The ProfileSharer ends up in the field named contactUtils, not in a field named after
        // its type.
        instance.contactUtils = partnerFlowActivityDependencyOne;
    }

    public static void injectPartnerFlowActivityDependencyTwo(PartnerFlowActivity instance, ContactRepository2 partnerFlowActivityDependencyTwo) {
        instance.contactsRepository = partnerFlowActivityDependencyTwo;
    }

    public static void injectPartnerFlowActivityDependencyThree(PartnerFlowActivity instance, RedirectImageLoader partnerFlowActivityDependencyThree) {
        instance.picassoUtils = partnerFlowActivityDependencyThree;
    }

    public static void injectPartnerFlowActivityDependencyFour(PartnerFlowActivity instance, SessionProfileRepository partnerFlowActivityDependencyFour) {
        instance.profileProvider = partnerFlowActivityDependencyFour;
    }
}
