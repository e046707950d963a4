package util

import logging.Logger

/** Writes a link that could not be opened to the app log, with the screen it came from. */
fun logInvalidUrl(url: String?, screen: String) = Logger.warn("invalid url on $screen: $url")
