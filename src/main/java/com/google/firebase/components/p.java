package com.google.firebase.components;

import java.util.Map;

/**
 * A {@link Runnable} that delivers a {@link com.google.firebase.c.a} to the {@link com.google.firebase.c.b}
 * held as the key of a handler entry.
 */
final class p implements Runnable
{
	/**
	 * The key is the handler to call; the entry's executor value is not read here.
	 */
	private final Map.Entry a;
	private final com.google.firebase.c.a b;


	private p(Map.Entry entry, com.google.firebase.c.a event)
	{
		a = entry;
		b = event;
	}


	public static Runnable a(Map.Entry entry, com.google.firebase.c.a event)
	{
		return new p(entry, event);
	}


	@Override
	public final void run()
	{
		((com.google.firebase.c.b<Object>)a.getKey()).a(b);
	}
}
