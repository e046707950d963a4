package checks;

/** Checks on values handed out by the module factories. */
public final class ProvisionChecks {
  private ProvisionChecks() {}

  /** Returns the value, or throws when a provision method gave null. */
  public static <T> T checkNotNull(T value) {
    if (value == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable provision method");
    }
    return value;
  }
}
