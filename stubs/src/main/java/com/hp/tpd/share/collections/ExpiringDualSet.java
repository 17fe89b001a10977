/*
 * Stand-in for the larger server's collection helper (com.hp.tpd.share.collections), written from its callers.
 */
package com.hp.tpd.share.collections;

import java.util.AbstractMap.SimpleImmutableEntry;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

/**
 * A set of (A, B) pairs, each of which expires on its own.
 */
public class ExpiringDualSet<A, B> {

	private final Map<Map.Entry<A, B>, Long> expiries = new ConcurrentHashMap<>();

	public void put(A a, B b, long ttl, TimeUnit unit) {
		expiries.put(new SimpleImmutableEntry<>(a, b), System.currentTimeMillis() + unit.toMillis(ttl));
	}

	public boolean contains(A a, B b) {
		Map.Entry<A, B> key = new SimpleImmutableEntry<>(a, b);
		Long expiry = expiries.get(key);
		if (expiry != null && expiry <= System.currentTimeMillis()) {
			expiries.remove(key, expiry);
			return false;
		}
		return expiry != null;
	}

	public void remove(A a, B b) {
		expiries.remove(new SimpleImmutableEntry<>(a, b));
	}

	/**
	 * Removes every pair whose first member is a.
	 */
	public void removeAll(A a) {
		expiries.keySet().removeIf(key -> key.getKey().equals(a));
	}

	/**
	 * Gives a pair that is present a new lifetime, counted from now.
	 */
	public void setExpiration(A a, B b, long ttl, TimeUnit unit) {
		expiries.computeIfPresent(new SimpleImmutableEntry<>(a, b), (key, old) -> System.currentTimeMillis() + unit.toMillis(ttl));
	}
}
