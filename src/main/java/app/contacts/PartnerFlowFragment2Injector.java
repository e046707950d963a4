/*
 * Writes a ContactRepository2 and a ContactPhotoUploader into a PartnerFlowFragment2; the two
 * setters are independent, so their order does not matter.
 */
package app.contacts;

import com.ralmetia.contacts.controllers.PartnerFlowFragment2;

import app.contacts2.ContactRepository2;
import app.contacts3.ContactPhotoUploader;

public final class PartnerFlowFragment2Injector {
    public static void injectPartnerFlowFragment2DependencyOne(PartnerFlowFragment2 instance, ContactRepository2 partnerFlowFragment2DependencyOne) {
        instance.contactsRepository = partnerFlowFragment2DependencyOne;
    }

    public static void injectPartnerFlowFragment2DependencyTwo(PartnerFlowFragment2 instance, ContactPhotoUploader partnerFlowFragment2DependencyTwo) {
        // The ContactPhotoUploader is kept in the field named imageUploadUtils.
        instance.imageUploadUtils = partnerFlowFragment2DependencyTwo;
    }
}
