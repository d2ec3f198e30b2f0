// Stand-in for a Firebase client type (an event subscriber), with only what
// com.google.firebase.components.EventBus implements. See README.md.
package com.google.firebase.events;

import java.util.concurrent.Executor;

public interface Subscriber
{
	<T> void subscribe(Class<T> type, EventHandler<? super T> handler);

	<T> void subscribe(Class<T> type, Executor executor, EventHandler<? super T> handler);
}
