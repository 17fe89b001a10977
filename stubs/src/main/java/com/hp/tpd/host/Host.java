/*
 * Stand-in for the host program that loads the plug-ins: an embedded HTTP server on this machine that serves
 * the host's task service and schedule service, which the plug-ins reach under <base URI>/automation/REST.
 */
package com.hp.tpd.host;

import com.hp.tpd.share.resteasy.handlers.BaseExceptionHandler;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.ServerSocket;
import java.net.URI;

import org.jboss.resteasy.plugins.server.tjws.TJWSEmbeddedJaxrsServer;

public final class Host {

	/** The port to serve on; a free one when it is not set. */
	public static final String PORT = "tpd.host.port";

	private static TJWSEmbeddedJaxrsServer server;
	private static URI baseUri;

	private Host() {
	}

	/**
	 * Starts the server on 127.0.0.1, once.
	 *
	 * @return the base URI that callers pass as the request's base URI
	 */
	public static synchronized URI start() {
		if (server == null) {
			int port = Integer.getInteger(PORT, 0);
			if (port == 0) {
				try (ServerSocket socket = new ServerSocket(0)) {
					port = socket.getLocalPort();
				} catch (IOException e) {
					throw new UncheckedIOException(e);
				}
			}
			server = new TJWSEmbeddedJaxrsServer();
			server.setBindAddress("127.0.0.1");
			server.setPort(port);
			server.setRootResourcePath("/");
			server.getDeployment().getResources().add(new TaskService());
			server.getDeployment().getResources().add(new ScheduleService());
			server.getDeployment().getProviders().add(new BaseExceptionHandler("host"));
			server.start();
			baseUri = URI.create("http://127.0.0.1:" + port + "/");
		}
		return baseUri;
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop();
			server = null;
		}
	}
}
