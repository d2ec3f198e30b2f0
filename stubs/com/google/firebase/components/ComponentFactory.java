// Stand-in for a Firebase client type (a component that computes its value against a
// container), with only what com.google.firebase.components.ComponentFactoryProvider calls. See README.md.
package com.google.firebase.components;

public interface ComponentFactory<T>
{
	T create(ComponentContainer container);
}
