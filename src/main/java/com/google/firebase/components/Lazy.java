/*
 * Caches the result of a ComponentFactory run against a ComponentContainer. The constructor wraps
 * both in a ComponentFactoryProvider, and the first get() calls it under double-checked locking.
 */
package com.google.firebase.components;

import com.google.firebase.inject.Provider;

/**
 * Thread safe, memoizing lazy {@link Provider}: the delegate is called once and its result is kept.
 */
final class Lazy<T> implements Provider<T>
{
	private static final Object UNINITIALIZED = new Object();
	/**
	 * The private sentinel marks "not yet computed", so a null result is still cached.
	 */
	private volatile Object instance = UNINITIALIZED;
	private volatile Provider<T> provider;


	Lazy(ComponentFactory<T> component, ComponentContainer container)
	{
		provider = ComponentFactoryProvider.create(component, container);
	}

	@Override
	public final T get()
	{
		Object currentValue = instance;
		if(currentValue == UNINITIALIZED)
		{
			synchronized(this)
			{
				currentValue = instance;
				// Checked again under the lock so the delegate runs only once.
				if(currentValue == UNINITIALIZED)
				{
					// If provider.get() throws, instance stays at the sentinel and provider is
					// kept, so a later get() tries again. The volatile write lets other threads
					// see the value without taking the lock.
					instance = currentValue = provider.get();
					// The delegate is dropped after its one use.
					provider = null;
				}
			}
		}
		return (T)currentValue;
	}
}
