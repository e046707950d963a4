/*
 * Builds and launches share intents for a contact profile, and fetches the content those shares
 * use. Sharing content is read from the tracker cache first, then from the API service, then built
 * from the profile with SharingContent.fromProfile; a network result is written back to the cache
 * through cacheContent. The share methods replace any blank subject, text or body with the
 * profile-built default, start an activity, and log analytics events through logUtils. Profile
 * loading and message sending return Rx streams that work on the io scheduler and deliver on the
 * main thread.
 */
package app.contacts3

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Telephony
import androidx.core.content.FileProvider
import app.contact.ContactKey
import app.contact.ContactMessage
import app.contact.Link
import app.contact.Profile
import app.contact.Profile2
import app.ext.StringUtils
import app.ext.maybeOfNullable
import app.ext.showLongToast
import app.stats.LogUtils
import api.ApiClientManager
import cache.Tracker
import com.ralmetia.GlobalApplication
import com.ralmetia.core.controllers.SNAppCompatActivity
import com.ralmetia.core.exceptions.NotConnectedException
import com.ralmetia.loans.client.R
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import share.ShareType
import share.SharingContent
import java.io.File

/**
 * app supplies strings, network state and the default content; sharingContentCache holds one
 * SharingContent per contact guid.
 */
class ProfileSharer(
    private val app: GlobalApplication,
    private val serviceProvider: ApiClientManager,
    private val profileProvider: SessionProfileRepository,
    private val logUtils: LogUtils,
    private val linkUtils: LinkRepository,
    private val sharingContentCache: Tracker,
) {


    /**
     * Maybe.concat subscribes to its sources one after another, and firstElement stops at the
     * first value. So the service is called only when the cache yields nothing, and the default is
     * used only when the service completes empty. An error from any source ends the chain, and
     * onErrorReturn turns it into the default, so a failed request still yields content.
     */
    fun getCachedSharingContent(profile: Profile2): Maybe<SharingContent> {
        // One default instance, built only when the cache and the network give nothing
        val defaultContent = lazy { SharingContent.fromProfile(app, profile) }
        return Maybe.concat(
            (sharingContentCache.get(profile.contactID.guid))
                .maybeOfNullable(),
            serviceProvider.service.getSharingContent(
                profile.contactID.contactType.key,
                profile.contactID.guid
            ).firstElement().doOnSuccess { sharingContent ->
                this.cacheContent(
                    profile,
                    sharingContent
                )
            },
            Maybe.fromCallable { defaultContent.value }
        )
            .firstElement()
            .observeOn(AndroidSchedulers.mainThread())
            .onErrorReturn { defaultContent.value }
    }

    /**
     * Unlike getCachedSharingContent, neither this nor fetchSharingContent reads or writes the
     * cache or falls back to a default. Each returns only the first emission of the service call
     * and completes empty if there is none.
     */
    fun fetchByTypeAndGuid(type: String, guid: String): Maybe<SharingContent> {
        return serviceProvider.service.getSharingContent(type, guid).firstElement()
    }


    fun fetchSharingContent(profile: Profile2): Maybe<SharingContent> {
        return serviceProvider.service.getSharingContent(
            profile.contactID.contactType.key,
            profile.contactID.guid
        ).firstElement()
    }

    /**
     * loadDefaultProfile(true) is called while the chain is built, but its Maybe is subscribed to
     * only after the contact request fails. The default profile then goes through loadProfileFor,
     * so if the links response completes empty, the whole result completes empty.
     */
    fun loadContactProfile(contactID: ContactKey): Maybe<Profile> {
        return serviceProvider.service.getContactProfile(contactID.guid)
            .onErrorResumeNext(
                profileProvider
                    .loadDefaultProfile(true)
                    .flatMap(this::loadProfileFor)
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }


    /**
     * The checks run in order: an empty message fails first, then a missing network, and neither
     * touches the service. doOnError is attached only to the service branch, so only failures of
     * the actual send reach logError.
     */
    fun sendMessage(contactID: ContactKey, message: String): Completable {
        return if (message.isEmpty()) Completable.error(IllegalArgumentException("Message cannot be empty")) else if (!app.isNetworkAvailable())
            Completable.error(NotConnectedException())
        else serviceProvider.service.sendMessage(
            ContactMessage(contactID, message)
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnError { error: Throwable ->
                this.logError(
                    error
                )
            }
    }


    /**
     * Builds an ACTION_SEND intent, or ACTION_SENDTO for SMS, and launches it; on failure it calls
     * itself again with less data. Each retry drops one item in a fixed order (file, then email,
     * then phone), so the recursion ends after at most four calls. Example: with a file, email and
     * phone and nothing resolving, the calls run with (file, email, phone), (no file, email,
     * phone), (no file, no email, phone) and (no file, no email, no phone), and the last one shows
     * the toast.
     */
    fun shareViaIntent(
        context: SNAppCompatActivity,
        profile: Profile2,
        sharingContent: SharingContent,
        shareType: ShareType?,
        toEmail: String,
        toPhone: String,
        file: File?,
        isSms: Boolean
    ) {
        // Set when nothing resolves the intent or the launch throws; after the try it decides
        // which retry to make.
        var contentError = false
        val defaultContent = lazy { SharingContent.fromProfile(app, profile) }
        val sharingIntent =
            Intent(if (isSms) Intent.ACTION_SENDTO else Intent.ACTION_SEND)

        // SENDTO takes its recipient from the data URI; with a blank phone the URI holds only the
        // scheme.
        if (isSms) sharingIntent.data = Uri.parse("smsto:" + toPhone)

        if (file != null) {
            // Turns the file into a content URI under the FileProvider authority, so another app
            // can be given read access to it.
            val uri = FileProvider.getUriForFile(
                context.baseContext,
                "com.ralmetia.loans.client.sn_file_provider.s__6966",
                file
            )

            sharingIntent.putExtra(Intent.EXTRA_STREAM, uri)

            // For SMS, the intent is pinned to the default SMS app, and read access is granted
            // explicitly to each activity that resolves it. The non-SMS path sets a MIME type and
            // FLAG_GRANT_READ_URI_PERMISSION instead.
            if (isSms) {
                sharingIntent.setPackage(Telephony.Sms.getDefaultSmsPackage(context))

                val resInfoList = context.packageManager
                    .queryIntentActivities(
                        sharingIntent, PackageManager.MATCH_DEFAULT_ONLY
                    )
                for (resolveInfo in resInfoList) {
                    val packageName = resolveInfo.activityInfo.packageName
                    context.grantUriPermission(
                        packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION
                    )
                }
            } else {
                sharingIntent.type = "image/png"
                sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
        } else if (!isSms) {
            sharingIntent.type = "text/plain"
        }

        // A blank text is replaced by the default's text for the same share type.
        var content = sharingContent.getText(shareType)
        if (content.isBlank()) {
            content = defaultContent.value.getText(shareType)
        }


        sharingIntent.putExtra(Intent.EXTRA_TEXT, content)

        // Whenever a phone is given, the phone and the text are also put under the sms_to, address
        // and sms_body keys, for SMS and non-SMS intents alike.
        if (!toPhone.isBlank()) {
            sharingIntent.putExtra("sms_to", toPhone)
            sharingIntent.putExtra("address", toPhone)
            sharingIntent.putExtra("sms_body", content)
        }

        // Recipient and subject are set only for non-SMS intents that have an email. A blank
        // subject falls back to the default's subject.
        if (!toEmail.isBlank() && !isSms) {
            var subject = sharingContent.getSubject(shareType)


            if (subject.isBlank()) {
                subject = defaultContent.value.getSubject(shareType)
            }


            sharingIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf(toEmail))
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, subject)
        }

        try {
            // An SMS intent is launched directly as a new task; other intents go through a chooser
            // with an empty title.
            val launchIntent = if (isSms) {
                sharingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                sharingIntent
            } else {
                Intent.createChooser(sharingIntent, "")
            }

            // The check resolves the inner intent, not the chooser, so a launch happens only when
            // some app handles the share itself.
            if (sharingIntent.resolveActivity(context.packageManager) != null) {
                context.startActivity(launchIntent)

                // Non-SMS shares are logged with destination email even when no email was given.
                // The value key is set only when there is a recipient.
                val eventParams: MutableMap<String, String?> =
                    mutableMapOf("destination" to (if (isSms) "sms" else "email"))

                if (isSms && !toPhone.isBlank()) {
                    eventParams["value"] = toPhone
                } else if (!isSms && !toEmail.isBlank()) {
                    eventParams["value"] = toEmail
                }

                logUtils.logEvent(
                    "shared_app",
                    eventParams
                )


                // with_screenshot records whether this call still carried the file, so it is false
                // in every retry.
                val params = Bundle()
                params.putBoolean("with_screenshot", file != null)

                logUtils.logEvent("SHARE_sent_from_phone", params)
            } else contentError = true
        } catch (exception: ActivityNotFoundException) {
            contentError = true
        }

        if (contentError) {
            if (file != null) {
                // Retry with non-image shared content
                shareViaIntent(
                    context,
                    profile,
                    sharingContent,
                    shareType,
                    toEmail,
                    toPhone,
                    null,
                    isSms
                )
            } else if (!toEmail.isBlank()) {
                // Retry without the email address
                shareViaIntent(
                    context, profile, sharingContent, shareType, "", toPhone, null,
                    isSms
                )
            } else if (!toPhone.isBlank()) {
                // Retry without the phone number
                shareViaIntent(
                    context,
                    profile,
                    sharingContent,
                    shareType,
                    "",
                    "",
                    null,
                    isSms
                )
            } else {
                // Reached only when file, email and phone are all absent, which makes this the
                // last call of the chain.
                showLongToast(
                    context.baseContext,
                    app.getString(R.string.contact_share_by_text_error)
                )
            }
        }
    }

    /**
     * Builds an HTML body, replaces the placeholders with profile details, converts the result to
     * plain text, and offers it through a chooser to apps that handle mailto.
     */
    fun shareByEmail(
        context: Context,
        profile: Profile2,
        sharingContent: SharingContent,
        shareType: ShareType?
    ) {
        val defaultContent = lazy { SharingContent.fromProfile(app, profile) }
        val installLink = profile.shortUrl
        var subject = sharingContent.getSubject(shareType)

        if (subject.isBlank()) {
            subject = defaultContent.value.getSubject(shareType)
        }

        val bodyBuilder = StringBuilder()
        val content = sharingContent.getHtmlBody(shareType)

        // A blank body is replaced by the default's HTML body as it stands, with no wrapping and
        // no footer.
        if (content.isBlank()) {
            bodyBuilder.append(defaultContent.value.getHtmlBody(shareType))
        } else {
            // Content that already has a <body> tag is left as it is. Other content gets html and
            // body tags around it: "Hi" becomes "<html><body>Hi<br/><br/>" followed by the footer
            // and "</body></html>".
            val containsHtmlTag = content.contains("<body>")


            if (!containsHtmlTag) {
                bodyBuilder.append("<html><body>")
            }

            bodyBuilder
                .append(content)
                .append("<br/><br/>")
                .append(sharingContent.getFooter())
                .append("")

            if (!containsHtmlTag) {
                bodyBuilder.append("</body></html>")
            }
        }

        var body = bodyBuilder.toString()
        // The leading and trailing dots each match any single character, so a delimited token is
        // replaced together with its delimiters. For example, "Get it: [INSTALL_LINK]" becomes
        // "Get it: <a href='u'>u</a>", where u is profile.shortUrl.
        body = Regex(".INSTALL_LINK.").replace(
            body, "<a href='" + installLink + "'>"
                    + installLink + "</a>"
        )
        body = Regex(".SERVICER_NAME.").replace(
            body,
            profile.fullName
        )
        body = Regex(".SERVICER_NMLS_ID.").replace(
            body,
            profile.license
        )
        body = Regex(".SERVICER_PHONE.").replace(
            body,
            profile.primaryPhone
        )
        body = Regex(".SERVICER_EMAIL.").replace(
            body,
            profile.email
        )
        val intent =
            Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))

        intent.putExtra(Intent.EXTRA_SUBJECT, subject)
        // StringUtils.htmlToText flattens the HTML, so the email app receives plain text.
        intent.putExtra(
            Intent.EXTRA_TEXT,
            StringUtils.htmlToText(body)
        )


        // Any exception from the launch shows the email error toast instead of propagating.
        try {
            context.startActivity(
                Intent.createChooser(
                    intent,
                    app.getString(R.string.contact_share_by_email_intent_chooser_title)
                )
            )
        } catch (e: Exception) {
            showLongToast(
                app,
                app.getString(R.string.contact_share_by_email_error)
            )
        }

        // Both events are logged after the try, so they are recorded even when the launch failed.
        logUtils.logEvent(
            "shared_app",
            mapOf("destination" to "email")
        )


        val params = Bundle()
        params.putBoolean("with_screenshot", false)

        logUtils.logEvent("share_app_by_email", params)
    }

    /**
     * Shares plain text through a chooser. Unlike shareViaIntent, it has no recipient, file or
     * retry.
     */
    fun shareByText(
        context: Context,
        profile: Profile2,
        sharingContent: SharingContent,
        shareType: ShareType?
    ) {
        val defaultContent = lazy { SharingContent.fromProfile(app, profile) }
        var text = sharingContent.getText(shareType)

        if (text.isBlank()) {
            text = defaultContent.value.getText(shareType)
        }


        val sharingIntent = Intent(Intent.ACTION_SEND)


        sharingIntent.setType("text/plain")
        sharingIntent.putExtra(Intent.EXTRA_TEXT, text)

        try {
            val launchIntent = Intent.createChooser(sharingIntent, "")

            // If nothing resolves, nothing is launched and no toast is shown. Only an
            // ActivityNotFoundException from the launch brings up the error toast.
            if (sharingIntent.resolveActivity(context.packageManager) != null) {
                context.startActivity(launchIntent)
            }
        } catch (exception: ActivityNotFoundException) {
            showLongToast(
                app,
                app.getString(R.string.contact_share_by_text_error)
            )
        }

        // As in shareByEmail, both events are logged whether or not anything was launched.
        logUtils.logEvent(
            "shared_app",
            mapOf("destination" to "sms")
        )

        val params = Bundle()
        params.putBoolean("with_screenshot", false)

        logUtils.logEvent("share_app_by_text", params)
    }

    /**
     * Entries are keyed by guid alone, the same key that getCachedSharingContent reads back.
     */
    private fun cacheContent(profile: Profile2, sharingContent: SharingContent) {
        sharingContentCache.put(profile.contactID.guid, sharingContent)
    }

    /**
     * Emits the given profile once the links response emits, so the result depends on that request
     * succeeding with a value.
     */
    private fun loadProfileFor(profile: Profile): Maybe<Profile> {
        return linkUtils.getLinksResponse(true)
            .flatMap { link: Link ->
                wrapProfile(
                    profile, link
                )
            }
    }


    private fun wrapProfile(profile: Profile, links: Link): Maybe<Profile> {
        return Maybe.just(profile)
    }

    /**
     * Prints the stack trace and passes the error to logUtils; only sendMessage's service branch
     * calls it.
     */
    private fun logError(error: Throwable) {
        error.printStackTrace()
        logUtils.logError(error)
    }

    companion object

}
