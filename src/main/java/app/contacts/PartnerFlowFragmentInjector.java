/*
 * Sets three fields of a PartnerFlowFragment: a RedirectImageLoader, the session profile
 * repository and a ScreenshotManager. Each method only assigns, so they may run in any order.
 */
package app.contacts;

import com.ralmetia.contacts.controllers.PartnerFlowFragment;

import app.contacts3.SessionProfileRepository;
import app.loans2.RedirectImageLoader;
import app.loans2.ScreenshotManager;

public final class PartnerFlowFragmentInjector {
    public static void injectPartnerFlowFragmentDependencyOne(PartnerFlowFragment instance, RedirectImageLoader partnerFlowFragmentDependencyOne) {
        instance.picassoUtils = partnerFlowFragmentDependencyOne;
    }

    public static void injectPartnerFlowFragmentDependencyTwo(PartnerFlowFragment instance, SessionProfileRepository partnerFlowFragmentDependencyTwo) {
        instance.profileProvider = partnerFlowFragmentDependencyTwo;
    }

    public static void injectPartnerFlowFragmentDependencyThree(PartnerFlowFragment instance, ScreenshotManager partnerFlowFragmentDependencyThree) {
        // The ScreenshotManager goes into screenshotUtils, while the HomeActivity setter puts the
        // same type into a field named loanContextUtils.
        instance.screenshotUtils = partnerFlowFragmentDependencyThree;
    }
}
