/*
 * Supplies dependency-free PinPolicy objects through one shared factory, and each get() still
 * builds a new PinPolicy.
 */
package app.session;

import com.ralmetia.auth.utils.PinPolicy;
import javax.inject.Provider;

public final class AuthHelperFactory implements Provider<PinPolicy> {
    /**
     * INSTANCE is created on the first getInstance() call, because the JVM initializes this nested
     * class once, thread-safely, on first use.
     */
    private static final class InstanceHolder {
        private static final AuthHelperFactory INSTANCE = new AuthHelperFactory();

        static AuthHelperFactory getInstance() {
            return INSTANCE;
        }
    }

    public static AuthHelperFactory getInstance() {
        return InstanceHolder.getInstance();
    }

    @Override
    public PinPolicy get() {
        return AuthHelperFactory.newInstance();
    }

    public static PinPolicy newInstance() {
        return new PinPolicy();
    }
}
