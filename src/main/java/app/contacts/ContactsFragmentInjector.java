/*
 * Assigns the GlobalApplication and eight services to a ContactsFragment, one per static method,
 * straight into the fragment's fields. No method reads any state or checks its argument. A null is
 * stored as given, a second call overwrites the first, and the order of calls does not matter. The
 * fragment has these values only after every setter it relies on has run.
 */
package app.contacts;

import com.ralmetia.GlobalApplication;
import com.ralmetia.contacts.controllers.ContactsFragment;

import api.ApiClientManager;
import app.contacts2.ContactsMetaStore;
import app.contacts3.ProfileSharer;
import app.contacts3.SessionProfileRepository;
import app.loans2.LetterRepository;
import app.loans2.RedirectImageLoader;
import app.session.PermissionChecker;
import app.session.SessionStorage;

public final class ContactsFragmentInjector {
    public static void injectContactsApplication(ContactsFragment instance, GlobalApplication contactsApplication) {
        instance.app = contactsApplication;
    }

    public static void injectContactsDependencyOne(ContactsFragment instance, ProfileSharer contactsDependencyOne) {
        instance.contactUtils = contactsDependencyOne;
    }

    public static void injectContactsDependencyTwo(ContactsFragment instance, LetterRepository contactsDependencyTwo) {
        // A LetterRepository is stored in the field called contactsCache; the type, not the name,
        // decides what it holds.
        instance.contactsCache = contactsDependencyTwo;
    }

    public static void injectContactsDependencyThree(ContactsFragment instance, ContactsMetaStore contactsDependencyThree) {
        instance.contactsMetaStore = contactsDependencyThree;
    }

    public static void injectContactsDependencyFour(ContactsFragment instance, RedirectImageLoader contactsDependencyFour) {
        instance.picassoUtils = contactsDependencyFour;
    }

    public static void injectContactsDependencyFive(ContactsFragment instance, SessionProfileRepository contactsDependencyFive) {
        instance.profileProvider = contactsDependencyFive;
    }

    public static void injectContactsDependencySix(ContactsFragment instance, SessionStorage contactsDependencySix) {
        instance.sessionStorage = contactsDependencySix;
    }

    public static void injectContactsDependencySeven(ContactsFragment instance, ApiClientManager contactsDependencySeven) {
        // The ApiClientManager is kept under the name snServiceProvider, though it is a plain
        // instance and not a Provider.
        instance.snServiceProvider = contactsDependencySeven;
    }

    public static void injectContactsDependencyEight(ContactsFragment instance, PermissionChecker contactsDependencyEight) {
        instance.userPermissions = contactsDependencyEight;
    }
}
