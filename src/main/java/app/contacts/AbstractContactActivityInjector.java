/*
 * Fills two fields of an AbstractContactActivity: the ContactHistory goes into
 * contactSelectionCache and the LetterRepository into loanUtils, so each field's name differs from
 * the type it holds.
 */
package app.contacts;

import com.ralmetia.contacts.controllers.AbstractContactActivity;

import app.contacts3.ContactHistory;
import app.loans2.LetterRepository;

public final class AbstractContactActivityInjector {
    public static void injectContactActivityDependencyOne(AbstractContactActivity instance, ContactHistory contactActivityDependencyOne) {
        instance.contactSelectionCache = contactActivityDependencyOne;
    }

    public static void injectContactActivityDependencyTwo(AbstractContactActivity instance, LetterRepository contactActivityDependencyTwo) {
        instance.loanUtils = contactActivityDependencyTwo;
    }
}
