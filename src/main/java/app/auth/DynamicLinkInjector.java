/*
 * Stores a BiometricGate in a DynamicLinkActivity's dynamicLinkResolver field, overwriting any
 * previous value on repeat calls.
 */
package app.auth;

import app.session.BiometricGate;

import com.ralmetia.auth.controllers.DynamicLinkActivity;

public final class DynamicLinkInjector {

    public static void injectDynamicLinkResolver(final DynamicLinkActivity target, BiometricGate dynamicLinkResolver) {
        target.dynamicLinkResolver = dynamicLinkResolver;
    }
}
