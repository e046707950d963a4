package app.callerid;

import app.contacts2.ContactRepository;
import app.session.PermissionChecker;
import prefs.PrefsStore;
import com.ralmetia.callerid.CallerIDProvider;

/**
 * Writes dependencies straight into fields of an already built provider; each method assigns one
 * field and does no checks, so a null argument is stored as is.
 */
public final class CallerIdProviderInjector {
  public static void injectF(CallerIDProvider instance, ContactRepository contacts2) {
    instance.contactsCache = contacts2;
  }

  public static void injectR0(CallerIDProvider instance, PermissionChecker phoneLookupHelper) {
    instance.phoneLookupHelper = phoneLookupHelper;
  }

  public static void injectS(CallerIDProvider instance, PrefsStore prefs) {
    instance.prefs = prefs;
  }
}
