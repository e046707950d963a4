/*
 * One static setter writes a CustomStringLoader into the cRes field of a
 * CreditOrderFailedFragment, without any check.
 */
package app.credit.injection;

import com.ralmetia.creditV2.controllers.CreditOrderFailedFragment;

import belnevik.CustomStringLoader;

public final class CreditOrderFailedFragmentInjector {
  public static void injectCRes(CreditOrderFailedFragment instance,
      CustomStringLoader cRes) {
    instance.cRes = cRes;
  }
}
