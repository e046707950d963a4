/*
 * Sets the ContactRepository2 and PermissionChecker fields of a ContactsPartnerViewModel through
 * two independent static assignments, which can be called in either order.
 */
package app.contacts;

import app.contacts2.ContactRepository2;
import app.session.PermissionChecker;

public final class ServiceStateInjector {
    public static void injectServiceStateDependencyOne(ContactsPartnerViewModel instance, ContactRepository2 serviceStateDependencyOne) {
        instance.contactsRepository = serviceStateDependencyOne;
    }

    public static void injectServiceStateDependencyTwo(ContactsPartnerViewModel instance, PermissionChecker serviceStateDependencyTwo) {
        instance.userPermissions = serviceStateDependencyTwo;
    }
}
