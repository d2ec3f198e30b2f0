/*
 * Declares one method that returns a Task for a GetTokenResult and takes the forceRefresh flag.
 */
package com.google.firebase.internal;

import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.GetTokenResult;

/**
 * Deprecated; one method that takes a boolean flag.
 */
@Deprecated
public interface InternalTokenProvider
{
	Task<GetTokenResult> getAccessToken(boolean forceRefresh);
}
