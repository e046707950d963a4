package app.paging

/** How many contacts a pull of the device's address book stored. */
data class PhoneContactsCount(val count: Int)
