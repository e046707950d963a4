/*
 * Gives a ProfileActivity its RedirectImageLoader by direct field assignment, the only dependency
 * set here.
 */
package app.contacts;

import com.ralmetia.contacts.controllers.ProfileActivity;

import app.loans2.RedirectImageLoader;

public final class ProfileActivityInjector {
    public static void injectProfileActivityDependency(ProfileActivity instance, RedirectImageLoader profileActivityDependency) {
        instance.picassoUtils = profileActivityDependency;
    }
}
