/*
 * A javax.inject Provider of RedirectImageLoader, built from a GlobalApplication and an
 * OkHttpClient. The constructor and create only hold the two providers. Each get resolves the
 * application first, then the client, and provide constructs a new RedirectImageLoader with them,
 * so the loader uses whatever OkHttpClient that provider hands out.
 */
package app.loans2;

import com.ralmetia.GlobalApplication;

import okhttp3.OkHttpClient;

import javax.inject.Provider;

public final class ApiServiceFactory implements Provider<RedirectImageLoader> {
  private final Provider<GlobalApplication> application;

  private final Provider<OkHttpClient> client;

  public ApiServiceFactory(Provider<GlobalApplication> application, Provider<OkHttpClient> client) {
    this.application = application;
    this.client = client;
  }

  @Override
  public RedirectImageLoader get() {
    return provide(application.get(), client.get());
  }

  public static ApiServiceFactory create(Provider<GlobalApplication> application,
      Provider<OkHttpClient> client) {
    return new ApiServiceFactory(application, client);
  }

  public static RedirectImageLoader provide(GlobalApplication application, OkHttpClient client) {
    return new RedirectImageLoader(application, client);
  }
}
