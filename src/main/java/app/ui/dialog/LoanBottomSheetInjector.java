/*
 * Writes ten dependencies into a LoanBottomSheet. Each static method assigns its argument to a
 * single field with no checks or side effects. Because the methods are independent, the injection
 * order does not matter, and calling one again replaces what it set.
 */
package app.ui.dialog;

import api.ApiClientManager;

import app.contacts3.SessionProfileRepository;

import app.loans2.LetterRepository;

import app.session.EnvironmentManager;

import app.session.PermissionChecker;

import app.session.SessionStorage;

import app.stats.LogUtils;

import prefs.PrefsStore;

import com.ralmetia.GlobalApplication;
import com.ralmetia.loans.client.dialogs.LoanBottomSheet;

import belnevik.CustomStringLoader;

/**
 * Each method writes one field of the sheet and is named after it.
 */
public final class LoanBottomSheetInjector {
    /**
     * The application argument is stored in the field app.
     */
    public static void injectApplication(LoanBottomSheet instance, GlobalApplication application) {
        instance.app = application;
    }

    /**
     * A CustomStringLoader is stored under the name loanResources.
     */
    public static void injectLoanResources(LoanBottomSheet instance, CustomStringLoader loanResources) {
        instance.loanResources = loanResources;
    }

    /**
     * The EnvironmentManager goes into envCache.
     */
    public static void injectEnvCache(LoanBottomSheet instance, EnvironmentManager envCache) {
        instance.envCache = envCache;
    }

    public static void injectPrefs(LoanBottomSheet instance, PrefsStore prefs) {
        instance.prefs = prefs;
    }

    /**
     * A LetterRepository is kept in loanUtils.
     */
    public static void injectLoanUtils(LoanBottomSheet instance, LetterRepository loanUtils) {
        instance.loanUtils = loanUtils;
    }

    public static void injectLogUtils(LoanBottomSheet instance, LogUtils logUtils) {
        instance.logUtils = logUtils;
    }

    /**
     * A SessionProfileRepository is kept in profileProvider.
     */
    public static void injectProfileProvider(LoanBottomSheet instance, SessionProfileRepository profileProvider) {
        instance.profileProvider = profileProvider;
    }

    public static void injectSessionStorage(LoanBottomSheet instance, SessionStorage sessionStorage) {
        instance.sessionStorage = sessionStorage;
    }

    /**
     * The ApiClientManager is stored as snServiceProvider.
     */
    public static void injectSnServiceProvider(LoanBottomSheet instance, ApiClientManager snServiceProvider) {
        instance.snServiceProvider = snServiceProvider;
    }

    public static void injectUserPermissions(LoanBottomSheet instance, PermissionChecker userPermissions) {
        instance.userPermissions = userPermissions;
    }
}
