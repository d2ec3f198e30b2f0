package com.google.firebase.e;

import com.google.android.gms.f.g;
import com.google.firebase.a.a;

/**
 * Deprecated; one method that takes a boolean flag.
 */
@Deprecated
public interface a_2
{
	g<a> a(boolean flag);
}
