/*
 * Stores a SessionProfileRepository in the profileProvider field of a LicenseActivity, the only
 * dependency set here.
 */
package app.contacts;

import com.ralmetia.contacts.controllers.LicenseActivity;

import app.contacts3.SessionProfileRepository;

public final class LicenseActivityInjector {
    public static void injectLicenseDependency(LicenseActivity instance, SessionProfileRepository licenseDependency) {
        instance.profileProvider = licenseDependency;
    }
}
