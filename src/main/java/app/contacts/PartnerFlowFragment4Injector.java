/*
 * Hands a PartnerFlowFragment4 its PermissionChecker by writing it to the userPermissions field; a
 * null is stored as given.
 */
package app.contacts;

import com.ralmetia.contacts.controllers.PartnerFlowFragment4;

import app.session.PermissionChecker;

public final class PartnerFlowFragment4Injector {
    public static void injectPartnerFlowFragment4Dependency(PartnerFlowFragment4 instance, PermissionChecker partnerFlowFragment4Dependency) {
        instance.userPermissions = partnerFlowFragment4Dependency;
    }
}
