// Stand-in for a Firebase client internal (an event publisher), with only what
// com.google.firebase.components.o implements. See README.md.
package com.google.firebase.c;

public interface c
{
	void a(a<?> event);
}
