package app.loan3

///Represents a standard data type label that can be associated with a field.
public enum class FieldDataType : k6.TypeInfo {
  /**
   * FICOSCORE, JSON and ZIPCODE all map to kotlin.Any, so typeName alone cannot tell them apart;
   * label is the distinguishing value.
   */
  FICOSCORE {
    public override val typeName: kotlin.String = "kotlin.Any"

    public override val label: kotlin.String = "FicoScore"
  },
  ID {
    public override val typeName: kotlin.String = "kotlin.String"

    public override val label: kotlin.String = "ID"
  },
  ISO8601DATETIME {
    // Only this entry names a java.util.Date typeName; the label still reads ISO8601DateTime.
    public override val typeName: kotlin.String = "java.util.Date"

    public override val label: kotlin.String = "ISO8601DateTime"
  },
  JSON {
    public override val typeName: kotlin.String = "kotlin.Any"

    public override val label: kotlin.String = "JSON"
  },
  ZIPCODE {
    public override val typeName: kotlin.String = "kotlin.Any"

    public override val label: kotlin.String = "ZipCode"
  }
}
