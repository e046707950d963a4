package environment

/**
 * One server the app can talk to: its base URL and the names it is chosen by (the first is the
 * one stored).
 */
class EnvironmentConfig(val url: String, vararg val names: String) {
    val baseUrl: String get() = url
}
