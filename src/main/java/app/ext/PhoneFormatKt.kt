package app.ext

/** The call form of the formatPhoneDotted property ("801.555.1234"). */
fun String?.formatPhoneDotted(): String = this.formatPhoneDotted

/** Only the digits of the text ("(801) 555-1234" gives "8015551234"). */
fun String.digitsOnly(): String = filter(Char::isDigit)
