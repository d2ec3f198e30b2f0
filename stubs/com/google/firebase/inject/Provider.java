// Stand-in for a Firebase client type (a provider of one value), with only what
// com.google.firebase.components.Lazy and ComponentFactoryProvider implement. See README.md.
package com.google.firebase.inject;

public interface Provider<T>
{
	T get();
}
