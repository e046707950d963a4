/*
 * Creates ListFilterSorter objects as a javax.inject Provider. The stored LogUtils provider is
 * queried on every get, and provide passes that LogUtils to a new ListFilterSorter.
 */
package app.loans2;

import app.stats.LogUtils;

import javax.inject.Provider;

public final class ApiClientFactory implements Provider<ListFilterSorter> {
  private final Provider<LogUtils> logUtils;

  public ApiClientFactory(Provider<LogUtils> logUtils) {
    this.logUtils = logUtils;
  }

  @Override
  public ListFilterSorter get() {
    return provide(logUtils.get());
  }

  public static ApiClientFactory create(Provider<LogUtils> logUtils) {
    return new ApiClientFactory(logUtils);
  }

  public static ListFilterSorter provide(LogUtils logUtils) {
    return new ListFilterSorter(logUtils);
  }
}
