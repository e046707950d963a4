/*
 * Supplies the OkHttpClient that NetworkModule builds from two interceptors, an SnInterceptor and
 * a ProgressInterceptor. When get() runs, it fetches each interceptor from its own provider.
 */
package app.di;

import checks.ProvisionChecks;
import network.SnInterceptor;
import okhttp3.OkHttpClient;
import progress.ProgressInterceptor;
import javax.inject.Provider;

public final class OkHttpClientFactory implements Provider {
  private final NetworkModule module;

  private final Provider<SnInterceptor> snInterceptorProvider;

  private final Provider<ProgressInterceptor> interceptorProvider;

  public OkHttpClientFactory(NetworkModule module, Provider<SnInterceptor> snInterceptorProvider,
      Provider<ProgressInterceptor> interceptorProvider) {
    this.module = module;
    this.snInterceptorProvider = snInterceptorProvider;
    this.interceptorProvider = interceptorProvider;
  }

  public static OkHttpClient provideOkHttpClient(NetworkModule module, SnInterceptor snInterceptor,
      ProgressInterceptor interceptor) {
    // The two interceptors go to the module in this order, and the client it returns passes
    // through ProvisionChecks.checkNotNull.
    return ProvisionChecks.checkNotNull(module.provideOkHttpClient(snInterceptor, interceptor));
  }

  public static OkHttpClientFactory create(NetworkModule module,
      Provider<SnInterceptor> snInterceptorProvider, Provider<ProgressInterceptor> interceptorProvider) {
    return new OkHttpClientFactory(module, snInterceptorProvider, interceptorProvider);
  }

  @Override
  public OkHttpClient get() {
    // Java evaluates arguments left to right. The SnInterceptor is therefore obtained before the
    // ProgressInterceptor, and both are obtained before the module builds the client, so a
    // throwing first provider means the second is never called.
    return provideOkHttpClient(module, snInterceptorProvider.get(), interceptorProvider.get());
  }
}
