/*
 * Stores a LoanOrderManager in the voaUtils field of an AbstractVOABottomSheet, replacing any
 * earlier value.
 */
package app.ui.dialog;

import app.loans2.LoanOrderManager;

import com.ralmetia.loans.client.dialogs.AbstractVOABottomSheet;

public final class SheetDataInjector {
    public static void injectVoaUtils(AbstractVOABottomSheet instance, LoanOrderManager voaUtils) {
        instance.voaUtils = voaUtils;
    }
}
