// Stand-in for the Firebase Realtime Database client: one node of the JSON tree that
// FirebaseDatabase serves. See README.md.
package com.google.firebase.database;

import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DataSnapshot
{
	private final String key;
	/**
	 * A JSONObject, a String, Number or Boolean, or null for a missing node.
	 */
	private final Object value;


	DataSnapshot(String key, Object value)
	{
		this.key = key;
		this.value = value;
	}


	public String getKey()
	{
		return key;
	}


	/**
	 * Children in the database's key order: integer keys first, numerically, then the others as
	 * strings.
	 */
	public Iterable<DataSnapshot> getChildren()
	{
		List<DataSnapshot> children = new ArrayList<>();
		if(value instanceof JSONObject)
		{
			JSONObject object = (JSONObject)value;
			List<String> keys = new ArrayList<>();
			for(Iterator<String> it = object.keys(); it.hasNext(); ) keys.add(it.next());
			keys.sort(DataSnapshot::compareKeys);
			for(String child : keys) children.add(new DataSnapshot(child, object.opt(child)));
		}
		return children;
	}


	private static int compareKeys(String a, String b)
	{
		Integer ia = asInt(a), ib = asInt(b);
		if(ia != null && ib != null) return ia.compareTo(ib);
		if(ia != null || ib != null) return ia != null ? -1 : 1;
		return a.compareTo(b);
	}


	private static Integer asInt(String key)
	{
		try
		{
			return Integer.parseInt(key);
		}
		catch(NumberFormatException e)
		{
			return null;
		}
	}


	/**
	 * The node as a new bean filled through its public setters, each value converted to the setter's
	 * type. Keys without a setter, and nested nodes, are skipped.
	 */
	public <T> T getValue(Class<T> type)
	{
		if(value == null) return null;
		try
		{
			T bean = type.getDeclaredConstructor().newInstance();
			if(value instanceof JSONObject)
			{
				JSONObject object = (JSONObject)value;
				for(Method method : type.getMethods())
				{
					String name = method.getName();
					if(!name.startsWith("set") || name.length() < 4 || method.getParameterCount() != 1) continue;
					String field = Character.toLowerCase(name.charAt(3)) + name.substring(4);
					Object child = object.opt(field);
					// Nested nodes are skipped here, unlike Firebase, which maps them into nested
					// bean properties; public fields are never set either.
					if(child == null || child instanceof JSONObject) continue;
					method.invoke(bean, convert(child, method.getParameterTypes()[0]));
				}
			}
			return bean;
		}
		catch(ReflectiveOperationException e)
		{
			// Firebase's mapper throws DatabaseException on such failures instead.
			throw new IllegalArgumentException("Cannot fill " + type.getName() + " from " + key, e);
		}
	}


	private static Object convert(Object leaf, Class<?> type)
	{
		// Any leaf becomes its string form here, whereas Firebase's mapper throws when a number or
		// boolean meets a String property.
		if(type == String.class) return String.valueOf(leaf);
		if(type == boolean.class || type == Boolean.class) return Boolean.valueOf(String.valueOf(leaf));
		Number number = leaf instanceof Number ? (Number)leaf : Double.valueOf(String.valueOf(leaf));
		if(type == int.class || type == Integer.class) return number.intValue();
		if(type == long.class || type == Long.class) return number.longValue();
		return number.doubleValue();
	}
}
