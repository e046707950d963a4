package app.loan3

///Represents a standard data type label that can be associated with a field.
public enum class FieldDataType : com.apollographql.apollo.api.ScalarType {
  /**
   * FICOSCORE, JSON and ZIPCODE all map to kotlin.Any, so className() alone cannot tell them apart;
   * typeName() is the distinguishing value.
   */
  FICOSCORE {
    public override fun className(): kotlin.String = "kotlin.Any"

    public override fun typeName(): kotlin.String = "FicoScore"
  },
  ID {
    public override fun className(): kotlin.String = "kotlin.String"

    public override fun typeName(): kotlin.String = "ID"
  },
  ISO8601DATETIME {
    // Only this entry names a java.util.Date className; typeName() still reads ISO8601DateTime.
    public override fun className(): kotlin.String = "java.util.Date"

    public override fun typeName(): kotlin.String = "ISO8601DateTime"
  },
  JSON {
    public override fun className(): kotlin.String = "kotlin.Any"

    public override fun typeName(): kotlin.String = "JSON"
  },
  ZIPCODE {
    public override fun className(): kotlin.String = "kotlin.Any"

    public override fun typeName(): kotlin.String = "ZipCode"
  }
}
