/*
 * Builds the launcher's dynamic app shortcuts from the signed-in user's role and permissions, and
 * clears them on sign-out. refreshShortcuts runs updateDynamicShortcuts, which picks shortcut ids
 * in a fixed priority order, at most four. It turns those ids into ShortcutInfo objects through
 * the companion's shortcutSpecs map and createShortcutInfo. Each spec carries a shared Intent from
 * ShortcutIntents. That Intent opens RalmeTiaMain with an "APP_SHORTCUT" extra naming the chosen
 * shortcut.
 */
package app.loans2

import android.annotation.TargetApi
import android.content.Context
import android.content.Intent
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.drawable.Icon
import android.os.Build
import com.ralmetia.GlobalApplication
import com.ralmetia.auth.controllers.RalmeTiaMain
import com.ralmetia.loans.client.R
import io.reactivex.Completable
import logging.Logger
import app.stats.LogUtils
import app.session.PermissionChecker

class AppShortcutController(
        val application: GlobalApplication,
        val userPermissions: PermissionChecker,
        val logUtils: LogUtils
) {


    /**
     * Builds the update Completable and subscribes to it at once, logging success or passing the
     * error to logUtils. The Disposable is not kept, so callers can neither wait for nor cancel
     * the update.
     */
    fun refreshShortcuts() {
        updateDynamicShortcuts()
                .subscribe({ logUpdated() },
                        { e -> logError(e) }
                )
    }

    private fun logUpdated() {
        Logger.instance.log("App Shortcuts Updated.")
    }

    private fun logError(e: Throwable) {
        logUtils.logException(e)
    }


    /**
     * The shortcuts argument is appended after the role-based ones and uses up their slots first.
     * With the default empty list, all four slots go to role-based shortcuts.
     */
    @TargetApi(Build.VERSION_CODES.N_MR1)
    private fun updateDynamicShortcuts(shortcuts: List<ShortcutInfo> = emptyList()): Completable {
        // The work runs only when the SDK level is strictly above N_MR1. At N_MR1 and below, an
        // already-completed Completable is returned and shortcuts are left untouched.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
            return SingleUtils.fromAction {
                val shortcutManager: ShortcutManager = application.getSystemService(ShortcutManager::class.java)
                // A signed-in user gets role-based shortcuts. A signed-out user gets only the
                // cleanup in the else branch.
                if (userPermissions.isLoggedIn()) {

                    // At most four dynamic shortcuts; the given ones take their slots first
                    var freeSpots = 4 - shortcuts.size
                    val shortcutsToAdd = mutableListOf<String>()
                    // Servicer and partner branches add the same ids in the same order. The loans
                    // shortcut is gated by canViewMyLoan, and the rest only by free slots. With an
                    // empty shortcuts list and no canViewMyLoan, freeSpots goes 4, 3, 2, 1, giving
                    // CALC, SCANNER and LO_SHARE. If shortcuts has 4 or more entries, freeSpots
                    // starts at 0 or below and nothing is added.
                    if (userPermissions.isServicer()) {
                        if (userPermissions.canViewMyLoan() && freeSpots > 0) {
                            shortcutsToAdd.add("SHORTCUT_LO_LOANS")
                            freeSpots--
                        }
                        if (freeSpots > 0) {
                            shortcutsToAdd.add("SHORTCUT_CALC")
                            freeSpots--
                        }
                        if (freeSpots > 0) {
                            shortcutsToAdd.add("SHORTCUT_SCANNER")
                            freeSpots--
                        }
                        if (freeSpots > 0) {
                            shortcutsToAdd.add("SHORTCUT_LO_SHARE")
                        }

                    } else if (userPermissions.isPartner()) {
                        if (userPermissions.canViewMyLoan() && freeSpots > 0) {
                            shortcutsToAdd.add("SHORTCUT_LO_LOANS")
                            freeSpots--
                        }
                        if (freeSpots > 0) {
                            shortcutsToAdd.add("SHORTCUT_CALC")
                            freeSpots--
                        }
                        if (freeSpots > 0) {
                            shortcutsToAdd.add("SHORTCUT_SCANNER")
                            freeSpots--
                        }
                        if (freeSpots > 0) {
                            shortcutsToAdd.add("SHORTCUT_LO_SHARE")
                        }


                    } else {
                        // Users who are neither servicers nor partners get the borrower set.
                        // MY_LOAN is added only if canViewLoanDocs, followed by CALC, SCANNER and
                        // CONTACT while slots remain. For example, with two given shortcuts,
                        // freeSpots is 2, so MY_LOAN (if allowed) and CALC are added.
                        if (userPermissions.canViewLoanDocs() && freeSpots > 0) {
                            shortcutsToAdd.add("SHORTCUT_BORROWER_MY_LOAN")
                            freeSpots--
                        }
                        if (freeSpots > 0) {
                            shortcutsToAdd.add("SHORTCUT_CALC")
                            freeSpots--
                        }
                        if (freeSpots > 0) {
                            shortcutsToAdd.add("SHORTCUT_SCANNER")
                            freeSpots--
                        }
                        if (freeSpots > 0) {
                            shortcutsToAdd.add("SHORTCUT_BORROWER_CONTACT")
                        }
                    }

                    // The ShortcutInfo list follows shortcutSpecs order, not the order of
                    // shortcutsToAdd, and the given shortcuts come last.
                    shortcutManager.removeAllDynamicShortcuts()
                    shortcutManager.setDynamicShortcuts(getShortcutInfos(application, shortcutsToAdd) + shortcuts)

                } else {
                    // Dynamic shortcut ids are read before removeAllDynamicShortcuts, which would
                    // leave the list empty. Disabling them also covers copies the user pinned,
                    // which then show the disabled message instead of launching.
                    shortcutManager.disableShortcuts(
                            shortcutManager.dynamicShortcuts.map { it.id })
                    shortcutManager.removeAllDynamicShortcuts()
                }
            }
        } else {
            return Completable.complete()
        }
    }

    /**
     * Each Intent is a single shared instance held for the life of the process. Every intent has
     * FLAG_ACTIVITY_CLEAR_TASK and ACTION_VIEW, and its "APP_SHORTCUT" extra equals the matching
     * shortcut id. Only the share intent adds an "APP_SHORTCUT_EXTRAS" string array.
     */
    private class ShortcutIntents {
        companion object {
            val shareIntent = Pair(Intent()
                                            .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                            .setAction(Intent.ACTION_VIEW)
                                            .putExtra("APP_SHORTCUT", "SHORTCUT_LO_SHARE")
                                            .putExtra("APP_SHORTCUT_EXTRAS", arrayOf("APP_SHORTCUT_SHARE_POPUP")),
                                    RalmeTiaMain::class.java)
            val loansIntent = Pair(Intent()
                                            .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                            .setAction(Intent.ACTION_VIEW)
                                            .putExtra("APP_SHORTCUT", "SHORTCUT_LO_LOANS"),
                                    RalmeTiaMain::class.java)
            val calcIntent = Pair(Intent()
                                           .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                           .setAction(Intent.ACTION_VIEW)
                                           .putExtra("APP_SHORTCUT", "SHORTCUT_CALC"),
                                   RalmeTiaMain::class.java)
            val scannerIntent = Pair(Intent()
                                              .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                              .setAction(Intent.ACTION_VIEW)
                                              .putExtra("APP_SHORTCUT", "SHORTCUT_SCANNER"),
                                      RalmeTiaMain::class.java)
            val myLoanIntent = Pair(Intent()
                                             .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                             .setAction(Intent.ACTION_VIEW)
                                             .putExtra("APP_SHORTCUT", "SHORTCUT_BORROWER_MY_LOAN"),
                                     RalmeTiaMain::class.java)
            val contactIntent = Pair(Intent()
                                              .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                              .setAction(Intent.ACTION_VIEW)
                                              .putExtra("APP_SHORTCUT", "SHORTCUT_BORROWER_CONTACT"),
                                      RalmeTiaMain::class.java)
        }
    }

    /**
     * Holds everything needed to build one ShortcutInfo. Label and icon are resource ids that are
     * resolved against a Context at build time. The intentPair holds the Intent together with the
     * activity class it targets.
     */
    class ShortcutSpec(
            val shortcutId: String,
            val shortLabelRes: Int,
            val longLabelRes: Int,
            val iconRes: Int,
            var intentPair: Pair<Intent, Class<out Any>>,
            val rank: Int
    )

    companion object {

        /**
         * Keyed by the same ids that updateDynamicShortcuts collects, so an id missing from this
         * map is silently dropped. mapOf keeps insertion order, which decides the order in which
         * getShortcutInfos returns shortcuts. Rank then sets launcher order, and borrower and
         * loan-officer shortcuts reuse ranks 3 and 4.
         */
        val shortcutSpecs = mapOf(
                "SHORTCUT_LO_SHARE" to ShortcutSpec(
                        "SHORTCUT_LO_SHARE",
                        R.string.lo_share_short_name,
                        R.string.lo_share_long_name,
                        R.drawable.ic_shortcut_share,
                        ShortcutIntents.shareIntent,
                        1
                ),
                "SHORTCUT_LO_LOANS" to ShortcutSpec(
                        "SHORTCUT_LO_LOANS",
                        R.string.lo_loans_short_name,
                        R.string.lo_loans_long_name,
                        R.drawable.ic_shortcut_loan,
                        ShortcutIntents.loansIntent,
                        2
                ),
                "SHORTCUT_CALC" to ShortcutSpec(
                        "SHORTCUT_CALC",
                        R.string.calc_short_name,
                        R.string.calc_long_name,
                        R.drawable.ic_shortcut_calculator,
                        ShortcutIntents.calcIntent,
                        3
                ),
                "SHORTCUT_SCANNER" to ShortcutSpec(
                        "SHORTCUT_SCANNER",
                        R.string.scanner_short_name,
                        R.string.scanner_long_name,
                        R.drawable.ic_shortcut_scan,
                        ShortcutIntents.scannerIntent,
                        4
                ),
                "SHORTCUT_BORROWER_MY_LOAN" to ShortcutSpec(
                        "SHORTCUT_BORROWER_MY_LOAN",
                        R.string.borrower_my_loan_short_name,
                        R.string.borrower_my_loan_long_name,
                        R.drawable.ic_shortcut_loan,
                        ShortcutIntents.myLoanIntent,
                        3
                ),
                "SHORTCUT_BORROWER_CONTACT" to ShortcutSpec(
                        "SHORTCUT_BORROWER_CONTACT",
                        R.string.borrower_contact_short_name,
                        R.string.borrower_contact_long_name,
                        R.drawable.ic_shortcut_contact,
                        ShortcutIntents.contactIntent,
                        4
                )
        )


        /**
         * setClass is called on the shared Intent from ShortcutIntents, so every build writes the
         * target component into that same object. The disabled message is the one shown for
         * shortcuts disabled through disableShortcuts.
         */
        @TargetApi(Build.VERSION_CODES.N_MR1)
        private fun createShortcutInfo(context: Context, spec: ShortcutSpec): ShortcutInfo {
            return ShortcutInfo.Builder(context, spec.shortcutId)
                    .setShortLabel(context.getString(spec.shortLabelRes))
                    .setLongLabel(context.getString(spec.longLabelRes))
                    .setIcon(Icon.createWithResource(context, spec.iconRes))
                    .setIntent(spec.intentPair.first.setClass(context, spec.intentPair.second))
                    .setDisabledMessage(context.getString(R.string.app_shortcuts_disabled))
                    .setRank(spec.rank)
                    .build()
        }

        /**
         * Each spec is built at most once, even if an id is requested twice. Results come back in
         * shortcutSpecs order, and ids with no spec yield nothing.
         */
        fun getShortcutInfos(context: Context, requestedShortcuts: List<String>): List<ShortcutInfo> {
            return shortcutSpecs
                    .filter { requestedShortcuts.contains(it.key) }
                    .values.map { createShortcutInfo(context, it) }
        }
    }
}
