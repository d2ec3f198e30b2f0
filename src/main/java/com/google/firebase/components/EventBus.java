/*
 * Routes each published event to the handlers registered for its exact class, and runs each
 * handler on the executor stored with it. publish() first checks, under the bus lock, whether the
 * pending queue still exists. If it does, the event waits; if not, the matching entries are read
 * and each becomes an EventDelivery task. The handler map and the queue are guarded by the
 * instance lock, but each per-type ConcurrentHashMap is iterated outside that lock.
 */
package com.google.firebase.components;

import com.google.android.gms.common.internal.Preconditions;
import com.google.firebase.events.Event;
import com.google.firebase.events.EventHandler;
import com.google.firebase.events.Publisher;
import com.google.firebase.events.Subscriber;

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
 * executor. Events published before {@link #enablePublishingAndFlushPending()} is called are queued and
 * delivered then.
 */
class EventBus implements Subscriber, Publisher
{
	/**
	 * Handlers keyed by event type. Each inner map sends a handler to the executor it runs on, so
	 * one handler registered twice for a type keeps only its latest executor.
	 */
	private final Map<Class<?>, ConcurrentHashMap<EventHandler<Object>, Executor>> handlerMap;
	private final Executor defaultExecutor;
	/**
	 * Events held until enablePublishingAndFlushPending() runs. Null afterwards, which means events
	 * are delivered at once.
	 */
	private Queue<Event<?>> pendingEvents;


	EventBus(Executor executor)
	{
		handlerMap = new HashMap<>();
		pendingEvents = new ArrayDeque<>();
		defaultExecutor = executor;
	}


	private synchronized Set<Entry<EventHandler<Object>, Executor>> getHandlers(Event<?> event)
	{
		Map<EventHandler<Object>, Executor> handlers = handlerMap.get(event.getType());
		// The entry set is a live view of a ConcurrentHashMap and is iterated after the lock is
		// released; its weakly consistent iterator does not throw if subscribe() adds a handler
		// meanwhile. An unregistered type gives an empty set, so such an event reaches no handler.
		return handlers == null ? Collections.<Entry<EventHandler<Object>, Executor>>emptySet() : handlers.entrySet();
	}


	/**
	 * Takes the queue under the lock and delivers outside it. Only the first call finds a queue,
	 * so later calls do nothing.
	 */
	final void enablePublishingAndFlushPending()
	{
		Queue<Event<?>> pending = null;
		synchronized(this)
		{
			if(pendingEvents != null)
			{
				pending = pendingEvents;
				pendingEvents = null;
			}
		}

		if(pending != null)
		{
			for(Event<?> event : pending)
			{
				// pendingEvents is already null here, so each replayed publish() delivers its
				// event instead of queuing it again.
				publish(event);
			}
		}
	}


	public void publish(Event<?> event)
	{
		Preconditions.checkNotNull(event);
		synchronized(this)
		{
			// Before enablePublishingAndFlushPending() has run, the event is only queued; handlers
			// see it later, in publish order.
			if(pendingEvents != null)
			{
				pendingEvents.add(event);
				return;
			}
		}

		// Runs outside the lock. Each handler gets its own task on its own executor, so handlers
		// may run in any order and at the same time.
		for(Entry<EventHandler<Object>, Executor> handler : getHandlers(event))
		{
			handler.getValue().execute(EventDelivery.create(handler, event));
		}
	}


	@Override
	public <T> void subscribe(Class<T> type, EventHandler<? super T> handler)
	{
		subscribe(type, defaultExecutor, handler);
	}


	@Override
	public synchronized <T> void subscribe(Class<T> type, Executor executor, EventHandler<? super T> handler)
	{
		Preconditions.checkNotNull(type);
		Preconditions.checkNotNull(handler);
		Preconditions.checkNotNull(executor);

		// The per-type map is created on first registration for that type.
		if(!handlerMap.containsKey(type))
		{
			handlerMap.put(type, new ConcurrentHashMap<EventHandler<Object>, Executor>());
		}
		handlerMap.get(type).put((EventHandler<Object>)handler, executor);
	}
}
