/*
 * Supplies a TabbedContactsActivity with its SessionProfileRepository and its ApiClientManager;
 * the manager goes into the field named snServiceProvider. Each setter only assigns, so the order
 * of calls does not matter.
 */
package app.contacts;

import com.ralmetia.contacts.controllers.TabbedContactsActivity;

import api.ApiClientManager;
import app.contacts3.SessionProfileRepository;

public final class TabbedContactsActivityInjector {
    public static void injectTabbedContactsDependencyOne(TabbedContactsActivity instance, SessionProfileRepository tabbedContactsDependencyOne) {
        instance.profileProvider = tabbedContactsDependencyOne;
    }

    public static void injectTabbedContactsDependencyTwo(TabbedContactsActivity instance, ApiClientManager tabbedContactsDependencyTwo) {
        instance.snServiceProvider = tabbedContactsDependencyTwo;
    }
}
