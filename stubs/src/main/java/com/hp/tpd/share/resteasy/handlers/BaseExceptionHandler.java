/*
 * Stand-in for the larger server's exception mapper (com.hp.tpd.share.resteasy.handlers), written from its
 * callers.
 */
package com.hp.tpd.share.resteasy.handlers;

import com.hp.tpd.share.BaseException;
import com.hp.tpd.share.chrp.errors.ExtendedErrorMessages;

import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.ext.ExceptionMapper;
import javax.ws.rs.ext.Provider;

/**
 * Turns a BaseException into the REST answer a client gets: its status, and its messages as the
 * JSON error entity.
 */
@Provider
public class BaseExceptionHandler implements ExceptionMapper<BaseException> {

	private final String name;

	public BaseExceptionHandler(String name) {
		this.name = name;
	}

	@Override
	public Response toResponse(BaseException exception) {
		ExtendedErrorMessages messages = exception.getExtendedErrorMessage();
		if (messages == null) {
			messages = new ExtendedErrorMessages(exception.getMessage());
		}
		return Response.status(exception.getHttpStatusCode()).entity(messages).type(MediaType.APPLICATION_JSON_TYPE)
				.header("X-Error-Source", name).build();
	}
}
