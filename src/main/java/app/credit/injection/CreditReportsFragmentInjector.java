/*
 * Assigns a PasscodeUtils to the passcodeUtils field of a CreditReportsFragment through one
 * static, unchecked setter.
 */
package app.credit.injection;

import com.ralmetia.auth.utils.PasscodeUtils;
import com.ralmetia.creditV2.controllers.CreditReportsFragment;

public final class CreditReportsFragmentInjector {
  public static void injectAuthHelper(CreditReportsFragment instance,
      PasscodeUtils passcodeUtils) {
    instance.passcodeUtils = passcodeUtils;
  }
}
