package com.google.firebase.components;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

/**
 * Thread safe event dispatcher. Handlers registered without an executor receive events on the default
 * executor. Events published before {@link #a()} is called are queued and delivered then.
 */
class o implements com.google.firebase.c.c, com.google.firebase.c.d
{
	/**
	 * Handlers keyed by event type. Each inner map sends a handler to the executor it runs on, so
	 * one handler registered twice for a type keeps only its latest executor.
	 */
	private final Map<Class<?>, ConcurrentHashMap<com.google.firebase.c.b<Object>, Executor>> a;
	private final Executor c;
	/**
	 * Events held until a() runs. Null afterwards, which means events are delivered at once.
	 */
	private Queue<com.google.firebase.c.a<?>> b;


	o(Executor executor)
	{
		a = new HashMap<>();
		b = new ArrayDeque<>();
		c = executor;
	}


	private synchronized Set<Entry<com.google.firebase.c.b<Object>, Executor>> b(com.google.firebase.c.a<?> event)
	{
		Map<com.google.firebase.c.b<Object>, Executor> handlers = a.get(event.a());
		return handlers == null ? Collections.<Entry<com.google.firebase.c.b<Object>, Executor>>emptySet() : handlers.entrySet();
	}


	/**
	 * Takes the queue under the lock and delivers outside it. Only the first call finds a queue,
	 * so later calls do nothing.
	 */
	final void a()
	{
		Queue<com.google.firebase.c.a<?>> pending = null;
		synchronized(this)
		{
			if(b != null)
			{
				pending = b;
				b = null;
			}
		}

		if(pending != null)
		{
			for(com.google.firebase.c.a<?> event : pending)
			{
				a(event);
			}
		}
	}


	public void a(com.google.firebase.c.a<?> event)
	{
		com.google.android.gms.common.internal.o.a(event);
		synchronized(this)
		{
			// Before a() has run, the event is only queued; handlers see it later, in publish
			// order.
			if(b != null)
			{
				b.add(event);
				return;
			}
		}

		// Runs outside the lock. Each handler gets its own task on its own executor, so handlers
		// may run in any order and at the same time.
		for(Entry<com.google.firebase.c.b<Object>, Executor> handler : b(event))
		{
			handler.getValue().execute(p.a(handler, event));
		}
	}


	@Override
	public <T> void a(Class<T> type, com.google.firebase.c.b<? super T> handler)
	{
		a(type, c, handler);
	}


	@Override
	public synchronized <T> void a(Class<T> type, Executor executor, com.google.firebase.c.b<? super T> handler)
	{
		com.google.android.gms.common.internal.o.a(type);
		com.google.android.gms.common.internal.o.a(handler);
		com.google.android.gms.common.internal.o.a(executor);

		// The per-type map is created on first registration for that type.
		if(!a.containsKey(type))
		{
			a.put(type, new ConcurrentHashMap<com.google.firebase.c.b<Object>, Executor>());
		}
		a.get(type).put((com.google.firebase.c.b<Object>)handler, executor);
	}
}
