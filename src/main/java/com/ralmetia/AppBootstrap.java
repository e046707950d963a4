package com.ralmetia;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import java.util.UUID;

/**
 * The app's build-time identity (group, version, ids) that the application hands to its callers as
 * {@code bootstrap} and {@code config}. The generic app has no group id and no activation-code
 * override.
 */
public final class AppBootstrap {
    private static final String VERSION_NAME = "22.4.0";
    private static final int VERSION_CODE = 220400;

    private final Context context;
    private final String groupId;
    private final String accountId;
    private String storedMessage = "";

    AppBootstrap(Context context) {
        this.context = context;
        this.groupId = "";
        this.accountId = "";
    }

    public String getGroupId() {
        return groupId;
    }

    public String getAccountId() {
        return accountId;
    }

    /** Loan lookups by group are open only to a branded app, which has a group id. */
    public boolean isLoanAccessible() {
        return !groupId.isEmpty();
    }

    public String getVersionName() {
        return VERSION_NAME;
    }

    public int getVersionCode() {
        return VERSION_CODE;
    }

    public String getAppVersion() {
        return VERSION_NAME;
    }

    public String getAppId() {
        return context.getPackageName();
    }

    public String getAppIdentifier() {
        return context.getPackageName();
    }

    public CharSequence getChannelName() {
        return context.getApplicationInfo().loadLabel(context.getPackageManager());
    }

    public String getOfflineTitle() {
        return "No connection";
    }

    public String getStoredMessage() {
        return storedMessage;
    }

    public void setStoredMessage(String message) {
        storedMessage = message == null ? "" : message;
    }

    public String getDeviceOs() {
        return "Android";
    }

    public String getDeviceOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /** A random id made on first use and kept in the app's preferences. */
    public String getInstallationId() {
        SharedPreferences prefs = context.getSharedPreferences("app_bootstrap", Context.MODE_PRIVATE);
        String id = prefs.getString("installation_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("installation_id", id).apply();
        }
        return id;
    }

    public int getPasscodeLength() {
        return 4;
    }

    /** Folder name under external storage for files kept across reinstalls. */
    public String getDirectoryName() {
        return "ralmetia";
    }

    public String getActivationCodeOverride() {
        return "";
    }

    public boolean getUseFallbackActivationCode() {
        return false;
    }

    public String getFallbackActivationCode() {
        return "";
    }
}
