// Stand-in for a Firebase client type (an event of one type), with only what
// com.google.firebase.components.EventBus and EventDelivery call. See README.md.
package com.google.firebase.events;

public class Event<T>
{
	private final Class<T> type;


	/**
	 * Carries no payload, unlike Firebase's Event.
	 */
	public Event(Class<T> type)
	{
		this.type = type;
	}


	/**
	 * The event's type, under which its handlers are registered.
	 */
	public Class<T> getType()
	{
		return type;
	}
}
