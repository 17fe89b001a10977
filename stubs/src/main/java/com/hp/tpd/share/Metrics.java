/*
 * Stand-in for the larger server's metrics registry (com.hp.tpd.share), written from its callers.
 */
package com.hp.tpd.share;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Times named pieces of work: for each name, how many ran and how long they took in all.
 */
public final class Metrics {

	/**
	 * A piece of work that may throw.
	 */
	public interface Body {
		void run() throws Exception;
	}

	private static final Map<String, AtomicLong[]> TIMERS = new ConcurrentHashMap<>();

	private Metrics() {
	}

	/**
	 * Runs the body, counting it and its elapsed time under the name, whether it ends well or not.
	 */
	public static void time(String name, Body body) throws Exception {
		long start = System.nanoTime();
		try {
			body.run();
		} finally {
			AtomicLong[] timer = TIMERS.computeIfAbsent(name, n -> new AtomicLong[] { new AtomicLong(), new AtomicLong() });
			timer[0].incrementAndGet();
			timer[1].addAndGet(System.nanoTime() - start);
		}
	}
}
