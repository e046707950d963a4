package app.loan3

public enum class MilitaryStatus(input: kotlin.String, ) : com.apollographql.apollo.api.EnumValue {
  REGULAR("REGULAR"),
  RESERVE("RESERVE"),
  EXEMPT("EXEMPT"),
  UNKNOWN__("UNKNOWN__");

  public override val rawValue: kotlin.String

  init {
    rawValue=input
  }

  public companion object {
    /**
     * Returns the entry with the given raw value, or UNKNOWN__ if none matches.
     */
    public fun fromRawValue(rawValue: kotlin.String): MilitaryStatus =
        values().find { it.rawValue == rawValue } ?: UNKNOWN__
  }
}
