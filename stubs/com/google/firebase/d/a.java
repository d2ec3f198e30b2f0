// Stand-in for a Firebase client internal (a provider of one value), with only what
// com.google.firebase.components.q and r implement. See README.md.
package com.google.firebase.d;

public interface a<T>
{
	T a();
}
