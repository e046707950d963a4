/*
 * Sets the SessionStorage field of a CrmSyncViewModel in the same package by direct assignment.
 */
package app.contacts;

import app.session.SessionStorage;

public final class ConfigurableInjector {
    public static void injectConfigurableDependency(CrmSyncViewModel instance, SessionStorage configurableDependency) {
        instance.sessionStorage = configurableDependency;
    }
}
