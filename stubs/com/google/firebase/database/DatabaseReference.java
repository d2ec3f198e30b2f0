// Stand-in for the Firebase Realtime Database client: a path in the JSON tree that
// FirebaseDatabase serves. See README.md.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashSet;
import java.util.Set;

public class DatabaseReference
{
	private static final Set<ValueEventListener> listening = new HashSet<>();
	private final String path;


	DatabaseReference(String path)
	{
		this.path = path;
	}


	/**
	 * The whole tree is local, so there is nothing to keep synced.
	 */
	public void keepSynced(boolean keepSynced)
	{
	}


	/**
	 * Reads the tree now and delivers the node at this path later, on the main thread, unless the
	 * listener has been removed by then. A missing node is a snapshot with no value and no
	 * children; an unreadable file is an error.
	 */
	public ValueEventListener addValueEventListener(ValueEventListener listener)
	{
		// Firebase calls onDataChange again whenever the data later changes, but this stub reads
		// the tree once and delivers at most one callback.
		listening.add(listener);
		Handler mainThread = new Handler(Looper.getMainLooper());
		String[] keys = path.split("/");
		try
		{
			Object node = readTree();
			for(String key : keys)
			{
				node = node instanceof JSONObject ? ((JSONObject)node).opt(key) : null;
			}
			DataSnapshot snapshot = new DataSnapshot(keys[keys.length - 1], node);
			mainThread.post(() -> { if(listening.contains(listener)) listener.onDataChange(snapshot); });
		}
		catch(IOException | JSONException e)
		{
			DatabaseError error = new DatabaseError(e.toString());
			mainThread.post(() -> { if(listening.contains(listener)) listener.onCancelled(error); });
		}
		return listener;
	}


	public void removeEventListener(ValueEventListener listener)
	{
		listening.remove(listener);
	}


	private static Object readTree() throws IOException, JSONException
	{
		String file = System.getProperty("firebase.database");
		if(file == null) return new JSONObject();
		return new JSONObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
	}
}
