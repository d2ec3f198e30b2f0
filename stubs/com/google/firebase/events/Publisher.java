// Stand-in for a Firebase client type (an event publisher), with only what
// com.google.firebase.components.EventBus implements. See README.md.
package com.google.firebase.events;

public interface Publisher
{
	void publish(Event<?> event);
}
