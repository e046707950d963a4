/*
 * create returns one shared factory, but each get or provide builds a new KeyedCache.
 */
package app.loans2;

import javax.inject.Provider;

public final class NoArgFactory implements Provider<KeyedCache> {
  @Override
  public KeyedCache get() {
    return provide();
  }

  public static NoArgFactory create() {
    return SingletonHolder.INSTANCE;
  }

  public static KeyedCache provide() {
    return new KeyedCache();
  }

  /**
   * INSTANCE is built lazily on the first create call and is thread-safe through class
   * initialization.
   */
  private static final class SingletonHolder {
    private static final NoArgFactory INSTANCE = new NoArgFactory();
  }
}
