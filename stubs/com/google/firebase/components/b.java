// Stand-in for a Firebase client internal (the container that components are computed against);
// com.google.firebase.components.q and r only hand it on. See README.md.
package com.google.firebase.components;

public interface b
{
}
