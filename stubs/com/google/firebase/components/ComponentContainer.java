// Stand-in for a Firebase client type (the container that components are computed against);
// com.google.firebase.components.Lazy and ComponentFactoryProvider only hand it on. See README.md.
package com.google.firebase.components;

/**
 * No methods in this stub, unlike Firebase's, which has get and getProvider.
 */
public interface ComponentContainer
{
}
