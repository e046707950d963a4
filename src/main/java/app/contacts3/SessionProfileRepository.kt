/*
 * Supplies the profile for a code as a Maybe delivered on the main thread. With a connection, it
 * always fetches three remote parts and merges them into the activation profile. Offline, it tries
 * the memory cache, then the disk lookup (promoting hits to memory), then the network. A
 * successful remote load refreshes both caches, the default state preference and the session
 * email, and starts a picture download.
 */
package app.contacts3

import prefs.PrefsStore
import com.ralmetia.GlobalApplication
import com.ralmetia.core.data.StringPreference
import com.ralmetia.core.data.PrefKey
import com.ralmetia.core.exceptions.NotConnectedException
import app.ext.maybeOfNullable as toMaybe
import com.apollographql.apollo.rx2.Rx2Apollo
import io.reactivex.Maybe
import io.reactivex.MaybeEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function3
import io.reactivex.schedulers.Schedulers
import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.Response
import app.session.SessionStorage
import app.contacts2.ProfileCache
import app.loans2.RedirectImageLoader
import app.loans2.SingleUtils
import app.contact.Contact
import app.contact.ContactKey
import app.contact.ContactType
import app.contact.Profile
import unnamed.GetAdditionalInfoQuery
import unnamed.GetTeamMemberQuery
import api.ApiClientManager

/**
 * Repository that loads and caches the current [Profile].
 */
open class SessionProfileRepository(
    private val application: GlobalApplication,
    private val prefs: PrefsStore,
    private val sessionStorage: SessionStorage,
    private val picassoUtils: RedirectImageLoader,
    private val serviceProvider: ApiClientManager,
    private val profileCache: ProfileCache
) {

    open fun loadDefaultProfile(hasNetworkConnection: Boolean): Maybe<Profile> {
        return loadProfile(
            code = prefs.getDefaultProfileCode(),
            hasNetworkConnection = hasNetworkConnection
        )
    }

    open fun loadProfile(code: String, hasNetworkConnection: Boolean): Maybe<Profile> {

        // An empty code means the default profile, and goCode keys every cache read and write
        // below.
        val goCode = code.ifEmpty { prefs.getDefaultProfileCode() }

        val inMemoryProfile = profileCache
            .getProfileByCode(code = goCode)
            .toMaybe()

        // The disk lookup runs only on subscription. It completes empty when nothing is stored so
        // that concat moves on, and a hit is copied into the memory cache.
        val servicerActivationProfile = SingleUtils
            .createMaybe(fun (emitter: MaybeEmitter<Profile>) {

                val diskProfile = profileCache
                    .loadProfile(code = goCode)

                if (diskProfile != null) {
                    emitter.onSuccess(diskProfile)
                } else {
                    emitter.onComplete()
                }

            }).doOnSuccess { profile ->

                profileCache
                    .putProfile(
                        code = goCode,
                        profile = profile
                    )

            }

        // zip emits only when all three requests succeed; an error or empty result from any of
        // them fails or empties the whole remote profile. The three fetch functions run when
        // loadProfile is called, so the network check and the session contact guid are read at
        // that moment, not at subscription.
        val remoteProfile = Maybe.zip(
            fetchActivationProfile(
                code = goCode
            ),
            fetchServicerProfile(),
            fetchCurrentProfile(),
            Function3<Profile, Profile, Profile, Profile> { activation, servicer, current ->
                // Merge the servicer and team member data into the activation profile
                activation.termsOfUseLink = servicer.termsOfUseLink
                // The activation object itself is mutated and returned, and teamMembers from
                // mapCurrentProfile is always a one-element list.
                activation.teamMembers = current.teamMembers

                activation
            }
        ).subscribeOn(Schedulers.io())
            .doAfterSuccess { profile ->
                if (goCode == prefs.getDefaultProfileCode()) {
                    // These side effects run on the io thread after the subscriber has received
                    // the profile. Only the default profile stamps the last update time.
                    prefs.putLong(
                        PrefKey.LAST_PROFILE_UPDATE,
                        System.currentTimeMillis()
                    )
                }

                // Cache the merged profile in memory
                profileCache
                    .putProfile(
                        code = goCode,
                        profile = profile
                    )

                // Persist the merged profile
                profileCache
                    .storeProfile(
                        code = goCode,
                        profile = profile
                    )

                prefs.putString(
                    StringPreference.DEFAULT_LO_STATE,
                    profile.defaultLoState
                )

                sessionStorage.saveEmail(
                    email = profile.email
                )

                // Kick off the picture download
                picassoUtils
                    .loadForProperty(profile)
                    .subscribe({
                    }, {
                        // The picture load is fire-and-forget: its errors are only printed, and
                        // its subscription is not kept.
                        it.printStackTrace()
                    })
            }

        // Otherwise take the first profile found in memory, on disk or from the network
        val merged = if (hasNetworkConnection) {
            // With a connection both caches are bypassed. Offline, concat subscribes to each
            // source only after the previous one completes empty, and firstElement stops at the
            // first hit, so the network is tried last.
            remoteProfile
        } else {
            Maybe.concat(
                inMemoryProfile,
                servicerActivationProfile,
                remoteProfile
            ).firstElement()
        }

        // Whichever branch is taken, results arrive on the Android main thread.
        return merged
            .observeOn(
                AndroidSchedulers.mainThread()
            )
    }

    open fun getCachedProfile(): Profile? {
        // Reads synchronously through the same lookup the disk step uses, for the default code
        // only.
        return profileCache.loadProfile(code = prefs.getDefaultProfileCode())
    }

    private fun fetchServicerProfile(): Maybe<Profile> {
        return Rx2Apollo
            .from(
                serviceProvider
                    .graphQlClient
                    .query(
                        GetAdditionalInfoQuery()
                    )
            )
            .firstElement()
            .map {
                // firstElement keeps only the first response Apollo emits.
                mapServicerResponse(it)
            }
    }

    private fun fetchCurrentProfile(): Maybe<Profile> {
        // The team member query is keyed by the guid of the contact stored in the session.
        return Rx2Apollo
            .from(
                serviceProvider
                    .graphQlClient
                    .query(
                        GetTeamMemberQuery(Input.optional(sessionStorage.readContact().guid))
                    )
            )
            .firstElement()
            .map {
                mapCurrentProfile(it)
            }
    }

    private fun fetchActivationProfile(code: String): Maybe<Profile> {
        when {
            // In the offline chain, this error reaches the subscriber only after memory and disk
            // both came up empty.
            !application.isNetworkAvailable() -> return Maybe.error(NotConnectedException())

            // The session is authenticated, refresh its profile
            sessionStorage.isAuthenticated() -> {
                // The authenticated path ignores code and relies on the stored activation code,
                // which is sent as an empty string when none is stored.
                return serviceProvider.service.getAuthenticatedProfile(
                    appVersion = application.bootstrap.appVersion,
                    customAppId = application.bootstrap.appId,
                    groupId = application.bootstrap.groupId,
                    appId = application.bootstrap.appIdentifier,
                    code = prefs.getString(StringPreference.ACTIVATION_CODE) ?: ""
                ).firstElement()
            }
            else -> {
                // Not authenticated, activate with the given code
                return serviceProvider.service.getUnAuthenticatedProfile(
                    profileCode = code,
                    appVersion = application.bootstrap.appVersion,
                    customAppId = application.bootstrap.appId,
                    groupId = application.bootstrap.groupId,
                    appId = application.bootstrap.appIdentifier,
                    code = prefs.getString(StringPreference.ACTIVATION_CODE) ?: ""
                ).firstElement()
            }
        }
    }

    /*
     * Map GraphQL responses into partial profiles that are merged later.
     */
    private fun mapServicerResponse(it: Response<GetAdditionalInfoQuery.Data>): Profile {
        // The merge uses only termsOfUseLink from this partial, and a response without data yields
        // a null link.
        return Profile(
            contactID = ContactKey(ContactType.SERVICER),
            termsOfUseLink = it.data?.servicer_profile?.company?.terms_of_use_link
        )
    }

    private fun mapCurrentProfile(it: Response<GetTeamMemberQuery.Data>): Profile {
        // When no team member comes back, the list holds a TEAM_MEMBER contact with an empty guid,
        // so it is never empty.
        val currentChecker = it.data?.appUser?.teamMembers
        return Profile(
            contactID = ContactKey(ContactType.SERVICER),
            teamMembers = listOf(currentChecker?.let { member ->
                Contact.TeamMemberContact.inboundConverter(member)
            } ?: Contact.TeamMemberContact(ContactKey(ContactType.TEAM_MEMBER, "")))
        )
    }

}
