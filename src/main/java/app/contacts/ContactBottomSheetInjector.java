package app.contacts;

import com.ralmetia.GlobalApplication;
import com.ralmetia.contacts.controllers.ContactBottomSheet;

import app.contacts2.ContactRepository2;
import app.contacts3.ProfileSharer;
import app.contacts3.SessionProfileRepository;
import app.loans.LoanRepository;
import app.session.PermissionChecker;
import app.stats.LogUtils;

/**
 * Field setters for the contact bottom sheet, including the application object; each method writes
 * exactly one field, so all six dependencies plus the application must be set separately before
 * the sheet uses them.
 */
public final class ContactBottomSheetInjector {
    public static void injectContactBottomSheetApplication(ContactBottomSheet instance, GlobalApplication contactBottomSheetApplication) {
        instance.contactBottomSheetApplication = contactBottomSheetApplication;
    }

    public static void injectContactBottomSheetDependencyOne(ContactBottomSheet instance, ProfileSharer contactBottomSheetDependencyOne) {
        instance.contactBottomSheetDependencyOne = contactBottomSheetDependencyOne;
    }

    public static void injectContactBottomSheetDependencyTwo(ContactBottomSheet instance, ContactRepository2 contactBottomSheetDependencyTwo) {
        instance.contactBottomSheetDependencyTwo = contactBottomSheetDependencyTwo;
    }

    public static void injectContactBottomSheetDependencyThree(ContactBottomSheet instance, LoanRepository contactBottomSheetDependencyThree) {
        instance.contactBottomSheetDependencyThree = contactBottomSheetDependencyThree;
    }

    public static void injectContactBottomSheetDependencyFour(ContactBottomSheet instance, LogUtils contactBottomSheetDependencyFour) {
        instance.contactBottomSheetDependencyFour = contactBottomSheetDependencyFour;
    }

    public static void injectContactBottomSheetDependencyFive(ContactBottomSheet instance, SessionProfileRepository contactBottomSheetDependencyFive) {
        instance.contactBottomSheetDependencyFive = contactBottomSheetDependencyFive;
    }

    public static void injectContactBottomSheetDependencySix(ContactBottomSheet instance, PermissionChecker contactBottomSheetDependencySix) {
        instance.contactBottomSheetDependencySix = contactBottomSheetDependencySix;
    }
}
