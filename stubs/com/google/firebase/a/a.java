// Stand-in for a Firebase client internal: the result type that com.google.firebase.e.a_2 names.
// See README.md.
package com.google.firebase.a;

public class a
{
}
