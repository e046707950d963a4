/*
 * The only setter, named injectPrefs, writes its PrefsStore into the activity's prefsStore field.
 */
package app.loans.inject;

import prefs.PrefsStore;

import com.ralmetia.loans.client.activities.RelatedContactsAgentSelectActivity;

public final class RelatedContactsAgentSelectActivityInjector {
	public static void injectPrefs(final RelatedContactsAgentSelectActivity injectedTarget, final PrefsStore field) {
		injectedTarget.prefsStore = field;
	}
}
