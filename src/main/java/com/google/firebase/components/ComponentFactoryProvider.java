/*
 * Adapts a ComponentFactory and its ComponentContainer into a Provider. create() binds the two,
 * and every get() calls factory.create(container) again, so nothing is cached here; Lazy wraps
 * this class when one shared result is wanted.
 */
package com.google.firebase.components;

import com.google.firebase.inject.Provider;

/**
 * A {@link Provider} that computes its value from a {@link ComponentFactory} against a
 * {@link ComponentContainer} instance.
 */
final class ComponentFactoryProvider implements Provider
{
	private final ComponentFactory factory;
	private final ComponentContainer container;


	private ComponentFactoryProvider(ComponentFactory<?> component, ComponentContainer container)
	{
		this.factory = component;
		this.container = container;
	}


	public static Provider create(ComponentFactory<?> component, ComponentContainer container)
	{
		return new ComponentFactoryProvider(component, container);
	}


	@Override
	public final Object get()
	{
		return factory.create(container);
	}
}
