/*
 * Supplies MessageDisplay objects for injection: get asks the wrapped provider for a
 * GlobalApplication each time and passes it to createMessageDisplay, so every get call returns a
 * new MessageDisplay.
 */
package app.factories;

import com.ralmetia.GlobalApplication;

import javax.inject.Provider;

public final class ApiClientFactory implements Provider<MessageDisplay> {
    private final Provider<GlobalApplication> applicationProvider;

    public ApiClientFactory(Provider<GlobalApplication> applicationProvider) {
        this.applicationProvider = applicationProvider;
    }

    public static ApiClientFactory create(Provider<GlobalApplication> applicationProvider) {
        return new ApiClientFactory(applicationProvider);
    }

    public static MessageDisplay createMessageDisplay(GlobalApplication application) {
        return new MessageDisplay(application);
    }

    @Override
    public MessageDisplay get() {
        // The application provider is queried anew on each call, and nothing is cached here.
        return createMessageDisplay(applicationProvider.get());
    }
}
