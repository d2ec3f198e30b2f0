// Stand-in for a Firebase client type: the result type that com.google.firebase.internal.InternalTokenProvider
// names. See README.md.
package com.google.firebase.auth;

/**
 * Empty in this stub, unlike Firebase's, which holds the token.
 */
public class GetTokenResult
{
}
