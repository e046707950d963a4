/*
 * Backs an account settings screen by running Apollo GraphQL queries and mutations for chat
 * opt-in, the partner profile, license details and the password, and publishing each outcome
 * through LiveData. The lateinit collaborators are filled by the injection in init. Every network
 * call runs inside tryLaunch or tryAsync, with handleError as the failure branch. Successful
 * profile responses replace profileData, which updateLicenseInformation later reads back for name
 * and email. Save and password outcomes are posted as booleans rather than thrown.
 */
package app.auth

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.activityfeed.loantasks.mapUpdatePartnerProfileResponse
import app.activityfeed.loantasks.mapDefaultPartnerResponse
import app.auth2.PartnerProfile
import app.chat.input.ChannelSummaryCache
import app.ext.tryAsync
import app.ext.tryLaunch
import app.ext.updateValue
import session.SessionUtils
import com.apollographql.apollo.api.Input
import com.apollographql.apollo.coroutines.await
import com.ralmetia.GlobalApplication
import com.ralmetia.chat.utils.SNChatServiceProvider
import com.ralmetia.core.controllers.SNBaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import unnamed.UpdatePartnerProfileMutation
import unnamed.EnableChatMutation
import unnamed.GetDefaultPartnerQuery
import unnamed.UpdatePasswordMutation

class AppSettingsViewModel(app: Application) : SNBaseViewModel(app) {

    /**
     * Set by appComponent.inject in init, so reading one before construction finishes throws
     * UninitializedPropertyAccessException.
     */
    lateinit var sessionUtils: SessionUtils
    lateinit var snChatServiceProvider: SNChatServiceProvider
    lateinit var channelSummaryCache: ChannelSummaryCache

    val chatOptInStatus = MutableLiveData<Boolean>()
    /**
     * Holds the last profile loaded or saved. If updateLicenseInformation runs before getProfile
     * has filled this, it sends null name and email.
     */
    private val profileData: MutableLiveData<PartnerProfile> = MutableLiveData()
    val profile: LiveData<PartnerProfile> = profileData
    private val passwordUpdated = MutableLiveData<Boolean>()
    val passwordUpdatedData: LiveData<Boolean> = passwordUpdated
    private val profileSaved = MutableLiveData<Boolean>()
    val profileSavedData: LiveData<Boolean> = profileSaved

    init {
        GlobalApplication.appComponent.inject(this)
    }

    fun chatOptIn(optIn: Boolean) {
        tryLaunch(Dispatchers.IO, {
            val data = snServiceProvider.apollo.mutate(EnableChatMutation(optIn)).await().data
            // A missing result or a disabled flag reports the server's errorMessage, which may be
            // null, and returns before any local chat state changes.
            if (data?.enableContextualChat == null || !data.enableContextualChat.enabled) {
                onErrorWithMessage(Throwable(), data?.enableContextualChat?.errorMessage)
                return@tryLaunch
            }
            // If success is false, local opt-in is cleared. Otherwise opt-in is started and the
            // channel summary refresh is awaited before the login check below.
            if (!data.enableContextualChat.success) {
                snChatServiceProvider.clearChatOptIn()
            } else {
                snChatServiceProvider.startChatOptIn().await()
                channelSummaryCache.getRefreshCompletable().await()
            }
            // The status is posted from invokeOnCompletion, so observers receive it whether
            // checkLoginState completes normally or fails.
            launch {
                sessionUtils.checkLoginState(true).await()
            }.invokeOnCompletion {
                chatOptInStatus.updateValue(data.enableContextualChat.success)
            }
        }, {
            handleError(it)
        })
    }

    fun getProfile() {
        tryLaunch(Dispatchers.Main, {
            val response = snServiceProvider.apollo.query(GetDefaultPartnerQuery()).await()
            val profile = response.mapDefaultPartnerResponse()
            profileData.updateValue(profile)
        }, {
            handleError(it)
        })
    }

    fun updateLicenseInformation(profile: PartnerProfile) {
        // A profile with a null id returns at once, with no request and no profileSaved emission.
        val id = profile.id ?: return

        tryAsync(Dispatchers.Main, {
            val response = snServiceProvider.apollo.mutate(
                UpdatePartnerProfileMutation(
                    id = id,
                    name = Input.fromNullable(this@AppSettingsViewModel.profile.value?.name),
                    email = Input.fromNullable(this@AppSettingsViewModel.profile.value?.email),
                    licenseNumber = Input.fromNullable(profile.license),
                    street1 = Input.fromNullable(profile.street1),
                    street2 = Input.fromNullable(profile.street2),
                    city = Input.fromNullable(profile.city),
                    state = Input.fromNullable(profile.state),
                    zip = Input.fromNullable(profile.zip)
                )
            ).await()
            // The save counts as successful whenever section?.error is null, which includes a null
            // data or section. In that case the mapped response still replaces profileData.
            val section = response.data?.section
            if (section?.error == null) {
                profileData.updateValue(response.mapUpdatePartnerProfileResponse())
            }
            // Emits exactly one true or false per attempt that reaches the server, so observers
            // can close or keep the form.
            profileSaved.updateValue(section?.error == null)
        }, {
            handleError(it)
        })
    }

    fun updatePassword(originalPassword: String, newPassword: String, passwordConfirm: String) {
        tryAsync(Dispatchers.Main, {
            val message = snServiceProvider.apollo.mutate(
                UpdatePasswordMutation(
                    originalPassword,
                    newPassword,
                    passwordConfirm
                )
            ).await().data?.update_password_mutation?.message
            // Only the exact message "Password Updated" yields true. Any other text, different
            // casing, or null data posts false.
            passwordUpdated.updateValue(message == "Password Updated")
        }, {
            handleError(it)
        })
    }

    fun updateProfile(profile: PartnerProfile) {
        // Same id guard as updateLicenseInformation: without an id nothing is sent and nothing is
        // emitted.
        val id = profile.id ?: return

        tryLaunch(Dispatchers.Main, {
            val response = snServiceProvider.apollo.mutate(
                UpdatePartnerProfileMutation(
                    id = id,
                    name = Input.fromNullable(profile.name),
                    lastName = Input.fromNullable(profile.lastName),
                    phone = Input.fromNullable(profile.phone),
                    officePhone = Input.fromNullable(profile.officePhone),
                    email = Input.fromNullable(profile.email),
                    customUrl = Input.fromNullable(profile.website)
                )
            ).await()
            // Uses the same success rule as the license update, but every field sent here comes
            // from the passed profile rather than from profileData.
            val section = response.data?.section
            if (section?.error == null) {
                profileData.updateValue(response.mapUpdatePartnerProfileResponse())
            }
            profileSaved.updateValue(section?.error == null)
        }, {
            handleError(it)
        })
    }
}
