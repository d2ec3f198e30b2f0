package com.google.firebase.components;

/**
 * Thread safe, memoizing lazy {@link com.google.firebase.d.a}: the delegate is called once and its result is kept.
 */
final class q<T> implements com.google.firebase.d.a<T>
{
	private static final Object a = new Object();
	/**
	 * The private sentinel marks "not yet computed", so a null result is still cached.
	 */
	private volatile Object b = a;
	private volatile com.google.firebase.d.a<T> c;


	q(c<T> component, b holder)
	{
		c = r.a(component, holder);
	}

	@Override
	public final T a()
	{
		Object currentValue = b;
		if(currentValue == a)
		{
			synchronized(this)
			{
				currentValue = b;
				// Checked again under the lock so the delegate runs only once.
				if(currentValue == a)
				{
					b = currentValue = c.a();
					// The delegate is dropped after its one use.
					c = null;
				}
			}
		}
		return (T)currentValue;
	}
}
