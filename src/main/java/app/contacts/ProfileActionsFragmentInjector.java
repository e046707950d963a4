/*
 * Stores a RedirectImageLoader in a ProfileActionsFragment's field; a repeated call overwrites it,
 * and a null is kept as given.
 */
package app.contacts;

import com.ralmetia.contacts.controllers.ProfileActionsFragment;

import app.loans2.RedirectImageLoader;

public final class ProfileActionsFragmentInjector {
    public static void injectProfileActionsDependency(ProfileActionsFragment instance, RedirectImageLoader profileActionsDependency) {
        instance.picassoUtils = profileActionsDependency;
    }
}
