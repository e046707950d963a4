/*
 * Gives a PartnerFlowFragment1 its ContactRepository2 by assigning the contactsRepository field
 * directly; a later call replaces the earlier value.
 */
package app.contacts;

import com.ralmetia.contacts.controllers.PartnerFlowFragment1;

import app.contacts2.ContactRepository2;

public final class PartnerFlowFragment1Injector {
    public static void injectPartnerFlowFragment1Dependency(PartnerFlowFragment1 instance, ContactRepository2 partnerFlowFragment1Dependency) {
        instance.contactsRepository = partnerFlowFragment1Dependency;
    }
}
