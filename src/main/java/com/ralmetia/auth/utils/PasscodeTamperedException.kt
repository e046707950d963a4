package com.ralmetia.auth.utils

/**
 * The stored passcode says it exists but cannot be read back.
 */
class PasscodeTamperedException : Exception("The stored passcode could not be read")
