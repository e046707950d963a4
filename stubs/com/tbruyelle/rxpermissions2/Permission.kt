// Stand-in for the Permission class of RxPermissions (com.tbruyelle.rxpermissions2), a library that
// Maven Central does not serve and that can't be had here. Written from this app's callers only.
package com.tbruyelle.rxpermissions2

/**
 * The answer for one runtime permission: its [name], whether it is [granted], and, when it is
 * denied, whether Android would show a rationale (false means "denied, don't ask again").
 */
data class Permission(
    val name: String,
    val granted: Boolean,
    val shouldShowRequestPermissionRationale: Boolean = false
)
