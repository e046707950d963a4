/*
 * Static setters that give a ContactBottomSheet the GlobalApplication and six collaborators by
 * writing its fields directly. Each method sets one field and reads nothing, so the calls can run
 * in any order. A repeated call replaces the earlier value, and a null argument is stored as null.
 * Anything that reads these fields before the calls sees whatever the fields held before.
 */
package app.contacts;

import com.ralmetia.GlobalApplication;
import com.ralmetia.contacts.controllers.ContactBottomSheet;

import app.contacts2.ContactRepository2;
import app.contacts3.ProfileSharer;
import app.contacts3.SessionProfileRepository;
import app.loans.LoanRepository;
import app.session.PermissionChecker;
import app.stats.LogUtils;

public final class ContactBottomSheetInjector {
    public static void injectContactBottomSheetApplication(ContactBottomSheet instance, GlobalApplication contactBottomSheetApplication) {
        instance.app = contactBottomSheetApplication;
    }

    public static void injectContactBottomSheetDependencyOne(ContactBottomSheet instance, ProfileSharer contactBottomSheetDependencyOne) {
        // The ProfileSharer is stored in the field named contactUtils.
        instance.contactUtils = contactBottomSheetDependencyOne;
    }

    public static void injectContactBottomSheetDependencyTwo(ContactBottomSheet instance, ContactRepository2 contactBottomSheetDependencyTwo) {
        instance.contactsRepository = contactBottomSheetDependencyTwo;
    }

    public static void injectContactBottomSheetDependencyThree(ContactBottomSheet instance, LoanRepository contactBottomSheetDependencyThree) {
        instance.loansRepository = contactBottomSheetDependencyThree;
    }

    public static void injectContactBottomSheetDependencyFour(ContactBottomSheet instance, LogUtils contactBottomSheetDependencyFour) {
        instance.logUtils = contactBottomSheetDependencyFour;
    }

    public static void injectContactBottomSheetDependencyFive(ContactBottomSheet instance, SessionProfileRepository contactBottomSheetDependencyFive) {
        instance.profileProvider = contactBottomSheetDependencyFive;
    }

    public static void injectContactBottomSheetDependencySix(ContactBottomSheet instance, PermissionChecker contactBottomSheetDependencySix) {
        // The PermissionChecker is kept in the field named userPermissions.
        instance.userPermissions = contactBottomSheetDependencySix;
    }
}
