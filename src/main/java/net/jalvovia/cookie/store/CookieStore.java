/*
 * Marker interface with no members, implemented by the cookie jar.
 */
package net.jalvovia.cookie.store;

public interface CookieStore {
}
