package app.ext

/** The function form of Double.formatUsCurrency(): $1,234.50. */
fun formatUsCurrency(amount: Double): String = amount.formatUsCurrency()
