// Stand-in for a Firebase client internal (a component that computes its value against a
// container), with only what com.google.firebase.components.r calls. See README.md.
package com.google.firebase.components;

public interface c<T>
{
	T a(b container);
}
