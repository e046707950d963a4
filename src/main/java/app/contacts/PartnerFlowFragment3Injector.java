/*
 * Assigns a LinkRepository to the linkUtils field of a PartnerFlowFragment3, with no check on the
 * value passed in.
 */
package app.contacts;

import com.ralmetia.contacts.controllers.PartnerFlowFragment3;

import app.contacts3.LinkRepository;

public final class PartnerFlowFragment3Injector {
    public static void injectPartnerFlowFragment3Dependency(PartnerFlowFragment3 instance, LinkRepository partnerFlowFragment3Dependency) {
        instance.linkUtils = partnerFlowFragment3Dependency;
    }
}
