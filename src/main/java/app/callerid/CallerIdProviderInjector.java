/*
 * Sets three dependency fields on an existing CallerIDProvider by direct assignment, one static
 * method per field. Nothing is checked, so a null is stored as given, and each method writes its
 * own field, so they can run in any order.
 */
package app.callerid;

import app.contacts2.ContactRepository;
import app.session.PermissionChecker;
import prefs.PrefsStore;
import com.ralmetia.callerid.CallerIDProvider;

public final class CallerIdProviderInjector {
  public static void injectContactsCache(CallerIDProvider instance, ContactRepository contactsCache) {
    instance.contactsCache = contactsCache;
  }

  public static void injectPhoneLookupHelper(CallerIDProvider instance, PermissionChecker phoneLookupHelper) {
    instance.phoneLookupHelper = phoneLookupHelper;
  }

  public static void injectPrefs(CallerIDProvider instance, PrefsStore prefs) {
    instance.prefs = prefs;
  }
}
