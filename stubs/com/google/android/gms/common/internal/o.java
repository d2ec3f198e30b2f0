// Stand-in for a Play services internal (preconditions), with only what
// com.google.firebase.components.o calls. See README.md.
package com.google.android.gms.common.internal;

public final class o
{
	private o()
	{
	}


	/**
	 * Returns the reference, or throws NullPointerException when it is null.
	 */
	public static <T> T a(T reference)
	{
		if(reference == null) throw new NullPointerException("null reference");
		return reference;
	}
}
