/*
 * Empty marker interface that carries the KeepForSdk annotation.
 */
package sdk.keep;

import com.google.android.gms.common.annotation.KeepForSdk;

@KeepForSdk
public interface SdkKeep {}
