/*
 * Declares the identity, version and message values each platform must supply, plus properties
 * derived from them on every read.
 */
package app.info

abstract class AppInfo {
    abstract val appId: String
    abstract val appName: String
    abstract val versionCode: Int
    abstract val versionName:String
    abstract val passcodeLength:Int
    abstract val fallbackId:String

    val fileProviderAuthority get() = "com.example.loans.client.sn_file_provider.s__6966"

    abstract val primaryId:String
    val resolvedId get() = if (!primaryId.isBlank()) primaryId else fallbackId

    /**
     * resolvedId equals fallbackId when primaryId is blank, so this is true only when both ids are
     * blank.
     */
    val isMissingIds get() = primaryId.isBlank() && resolvedId.isBlank()
    abstract val appGuid:String
    val hasAppGuid get() = appGuid.isNotEmpty()

    abstract val notConnectedMessage: String
}
