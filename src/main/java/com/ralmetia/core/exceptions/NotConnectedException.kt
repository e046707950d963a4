package com.ralmetia.core.exceptions

import java.io.IOException

/** A request was not sent because the device has no network connection. */
class NotConnectedException(message: String? = null) : IOException(message)
