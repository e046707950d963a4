package app.loan2

/**
 * A county and its loan limits (FHA, conventional, VA), as the county limits list gives them and
 * the county limit database stores them.
 */
data class County(
    val stateAbb: String,
    val stateName: String,
    val county: String,
    val fhaLimit: Long,
    val convLimit: Long,
    val vaLimit: Long
) {
    constructor(stateAbb: String, stateName: String, county: String, fhaLimit: Int, convLimit: Int, vaLimit: Int) :
        this(stateAbb, stateName, county, fhaLimit.toLong(), convLimit.toLong(), vaLimit.toLong())

    val countyName: String get() = county
    val stateCode: String get() = stateAbb
    val conventionalLimit: Long get() = convLimit

    override fun toString(): String = "$county, $stateAbb"
}
