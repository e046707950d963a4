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
 * Each method writes one field of the sheet; parameter names differ from field names, so the
 * target field is the one to trust.
 */
public final class LoanBottomSheetInjector {
    public static void injectApplication(LoanBottomSheet instance, GlobalApplication application) {
        instance.app = application;
    }

    /**
     * The CustomStringLoader goes into loanResources.
     */
    public static void injectCallback(LoanBottomSheet instance, CustomStringLoader callback) {
        instance.loanResources = callback;
    }

    /**
     * The EnvironmentManager goes into envCache.
     */
    public static void injectEventBus(LoanBottomSheet instance, EnvironmentManager eventBus) {
        instance.envCache = eventBus;
    }

    public static void injectSessionStore(LoanBottomSheet instance, PrefsStore sessionStore) {
        instance.prefs = sessionStore;
    }

    public static void injectLoanSettings(LoanBottomSheet instance, LetterRepository loanSettings) {
        instance.loanUtils = loanSettings;
    }

    public static void injectLoanModel(LoanBottomSheet instance, LogUtils loanModel) {
        instance.logUtils = loanModel;
    }

    /**
     * The SessionProfileRepository is stored in the field named clock.
     */
    public static void injectAccountInfo(LoanBottomSheet instance, SessionProfileRepository accountInfo) {
        instance.clock = accountInfo;
    }

    public static void injectNetworkClient(LoanBottomSheet instance, SessionStorage networkClient) {
        instance.sessionStorage = networkClient;
    }

    /**
     * The ApiClientManager goes into snServiceProvider.
     */
    public static void injectDocumentStore(LoanBottomSheet instance, ApiClientManager documentStore) {
        instance.snServiceProvider = documentStore;
    }

    /**
     * The PermissionChecker goes into userPermissions.
     */
    public static void injectUserProfile(LoanBottomSheet instance, PermissionChecker userProfile) {
        instance.userPermissions = userProfile;
    }
}
