package app.factories;

import com.ralmetia.GlobalApplication;

import rh.a_2;

/**
 * Despite its name, this factory produces MessageDisplay objects.
 */
public final class ApiClientFactory implements a_2<MessageDisplay> {
    private final a_2<GlobalApplication> applicationProvider;

    public ApiClientFactory(a_2<GlobalApplication> applicationProvider) {
        this.applicationProvider = applicationProvider;
    }

    public static ApiClientFactory create(a_2<GlobalApplication> applicationProvider) {
        return new ApiClientFactory(applicationProvider);
    }

    public static MessageDisplay createClient(GlobalApplication applicationProvider) {
        return new MessageDisplay(applicationProvider);
    }

    @Override
    public MessageDisplay get() {
        // Resolves the application on each call, creating a new MessageDisplay every time.
        return createClient(applicationProvider.get());
    }
}
