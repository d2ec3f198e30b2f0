// Stand-in for a Firebase client type (an event handler), with only what
// com.google.firebase.components.EventBus and EventDelivery call. See README.md.
package com.google.firebase.events;

public interface EventHandler<T>
{
	void handle(Event<T> event);
}
