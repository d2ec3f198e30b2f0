// Stand-in for a Play services internal (an asynchronous result); com.google.firebase.e.a_2 only
// names it. See README.md.
package com.google.android.gms.f;

public abstract class g<TResult>
{
}
