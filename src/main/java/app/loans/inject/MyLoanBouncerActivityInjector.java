/*
 * One static setter stores a HomeActivityProvider in the myLoanActivityResolver field of a
 * MyLoanBouncerActivity, replacing any prior value.
 */
package app.loans.inject;

import com.ralmetia.loans.client.activities.MyLoanBouncerActivity;

import app.loans2.HomeActivityProvider;

public final class MyLoanBouncerActivityInjector {
	public static void injectMyLoanActivityResolver(final MyLoanBouncerActivity injectedTarget, final HomeActivityProvider field) {
		injectedTarget.myLoanActivityResolver = field;
	}
}
