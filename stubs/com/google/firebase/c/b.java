// Stand-in for a Firebase client internal (an event handler), with only what
// com.google.firebase.components.o and p call. See README.md.
package com.google.firebase.c;

public interface b<T>
{
	void a(a<T> event);
}
