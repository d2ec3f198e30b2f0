// Stand-in for a Firebase client internal (an event subscriber), with only what
// com.google.firebase.components.o implements. See README.md.
package com.google.firebase.c;

import java.util.concurrent.Executor;

public interface d
{
	<T> void a(Class<T> type, b<? super T> handler);

	<T> void a(Class<T> type, Executor executor, b<? super T> handler);
}
