/*
 * Writes three collaborators into a ContactsViewModel in the same package: the contacts
 * repository, the session profile repository and an ApiClientManager, which goes into the field
 * named snServiceProvider. The calls are independent and can run in any order.
 */
package app.contacts;

import api.ApiClientManager;
import app.contacts2.ContactRepository2;
import app.contacts3.SessionProfileRepository;

public final class ContactStateInjector {
    public static void injectStateDependencyOne(ContactsViewModel instance, ContactRepository2 cstateDependencyOne) {
        instance.contactsRepository = cstateDependencyOne;
    }

    public static void injectStateDependencyTwo(ContactsViewModel instance, SessionProfileRepository cstateDependencyTwo) {
        instance.profileProvider = cstateDependencyTwo;
    }

    public static void injectStateDependencyThree(ContactsViewModel instance, ApiClientManager cstateDependencyThree) {
        instance.snServiceProvider = cstateDependencyThree;
    }
}
