/*
 * Wraps one handler entry and one event as a task that EventBus hands to the entry's executor.
 * run() casts the entry's key to a handler of Object and calls handle(event), so the handler's
 * declared event type is not checked again at this point.
 */
package com.google.firebase.components;

import com.google.firebase.events.Event;
import com.google.firebase.events.EventHandler;

import java.util.Map;

/**
 * A {@link Runnable} that delivers an {@link Event} to the {@link EventHandler} held as the key of a
 * handler entry.
 */
final class EventDelivery implements Runnable
{
	/**
	 * The key is the handler to call; the entry's executor value is not read here.
	 */
	private final Map.Entry handlerEntry;
	private final Event event;


	private EventDelivery(Map.Entry entry, Event event)
	{
		handlerEntry = entry;
		this.event = event;
	}


	public static Runnable create(Map.Entry entry, Event event)
	{
		return new EventDelivery(entry, event);
	}


	@Override
	public final void run()
	{
		((EventHandler<Object>)handlerEntry.getKey()).handle(event);
	}
}
