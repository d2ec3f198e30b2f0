// Stand-in for a Firebase client internal (an event of one type), with only what
// com.google.firebase.components.o and p call. See README.md.
package com.google.firebase.c;

public class a<T>
{
	private final Class<T> type;


	public a(Class<T> type)
	{
		this.type = type;
	}


	/**
	 * The event's type, under which its handlers are registered.
	 */
	public Class<T> a()
	{
		return type;
	}
}
