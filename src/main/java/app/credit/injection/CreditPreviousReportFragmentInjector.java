/*
 * A single static setter stores a PasscodeUtils in the passcodeUtils field of a
 * CreditPreviousReportFragment, with no checks or copying.
 */
package app.credit.injection;

import com.ralmetia.auth.utils.PasscodeUtils;
import com.ralmetia.creditV2.controllers.CreditPreviousReportFragment;

public final class CreditPreviousReportFragmentInjector {
  public static void injectAuthHelper(CreditPreviousReportFragment instance,
      PasscodeUtils passcodeUtils) {
    instance.passcodeUtils = passcodeUtils;
  }
}
