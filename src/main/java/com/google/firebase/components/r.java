package com.google.firebase.components;

/**
 * A {@link com.google.firebase.d.a} that computes its value from a {@link c} against a {@link b} instance.
 */
final class r implements com.google.firebase.d.a
{
	private final c a;
	private final b b;


	private r(c<?> component, b holder)
	{
		this.a = component;
		this.b = holder;
	}


	public static com.google.firebase.d.a a(c<?> component, b holder)
	{
		return new r(component, holder);
	}


	@Override
	public final Object a()
	{
		return a.a(b);
	}
}
