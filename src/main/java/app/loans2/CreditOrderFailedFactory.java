/*
 * Builds CryptoUtils objects as a javax.inject Provider from an OpenCvLoaderUtil, a
 * GlobalApplication and a LogUtils. The three providers are only stored at construction. Each get
 * resolves them left to right, starting with openCvLoaderUtil, and passes them to provide, which
 * creates a new CryptoUtils per call.
 */
package app.loans2;

import com.ralmetia.GlobalApplication;

import app.stats.LogUtils;

import valvono.OpenCvLoaderUtil;

import javax.inject.Provider;

public final class CreditOrderFailedFactory implements Provider<CryptoUtils> {
  private final Provider<OpenCvLoaderUtil> openCvLoaderUtil;

  private final Provider<GlobalApplication> application;

  private final Provider<LogUtils> logUtils;

  public CreditOrderFailedFactory(Provider<OpenCvLoaderUtil> openCvLoaderUtil,
      Provider<GlobalApplication> application, Provider<LogUtils> logUtils) {
    this.openCvLoaderUtil = openCvLoaderUtil;
    this.application = application;
    this.logUtils = logUtils;
  }

  @Override
  public CryptoUtils get() {
    return provide(openCvLoaderUtil.get(), application.get(), logUtils.get());
  }

  public static CreditOrderFailedFactory create(Provider<OpenCvLoaderUtil> openCvLoaderUtil,
      Provider<GlobalApplication> application, Provider<LogUtils> logUtils) {
    return new CreditOrderFailedFactory(openCvLoaderUtil, application, logUtils);
  }

  /**
   * Unlike most factories here, the application is the second argument; the distinct types turn a
   * misordered call into a compile error.
   */
  public static CryptoUtils provide(OpenCvLoaderUtil openCvLoaderUtil, GlobalApplication application,
      LogUtils logUtils) {
    return new CryptoUtils(openCvLoaderUtil, application, logUtils);
  }
}
