/*
 * Writes a RedirectImageLoader into a ProfileInfoFragment's field; the value is stored as passed,
 * without checks.
 */
package app.contacts;

import com.ralmetia.contacts.controllers.ProfileInfoFragment;

import app.loans2.RedirectImageLoader;

public final class ProfileInfoFragmentInjector {
    public static void injectProfileInfoDependency(ProfileInfoFragment instance, RedirectImageLoader profileInfoDependency) {
        instance.picassoUtils = profileInfoDependency;
    }
}
