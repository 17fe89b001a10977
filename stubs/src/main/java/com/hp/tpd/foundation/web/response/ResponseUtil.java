/*
 * Stand-in for the larger server's REST answer helpers (com.hp.tpd.foundation.web.response), written from
 * their callers.
 */
package com.hp.tpd.foundation.web.response;

import com.hp.tpd.share.BaseException;
import com.hp.tpd.share.chrp.errors.ExtendedErrorMessages;

import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import javax.ws.rs.core.Response;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.annotate.JsonProperty;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.type.TypeFactory;

/**
 * Checks the status of REST answers and reads their JSON bodies. A body read as a model interface
 * gives an object whose getters answer from the JSON fields their @JsonProperty names.
 */
public final class ResponseUtil {

	private static final ObjectMapper MAPPER = new ObjectMapper();

	private ResponseUtil() {
	}

	public static void checkPostResponseStatus(Response response) throws BaseException {
		checkStatus(response);
	}

	/**
	 * An update's answer has nothing more to read, so it is closed here.
	 */
	public static void checkPutResponseStatus(Response response) throws BaseException {
		try {
			checkStatus(response);
		} finally {
			response.close();
		}
	}

	/**
	 * @throws BaseException
	 *             with the answer's status and error messages, unless the status is a success
	 */
	private static void checkStatus(Response response) throws BaseException {
		if (response.getStatusInfo().getFamily() == Response.Status.Family.SUCCESSFUL) {
			return;
		}
		ExtendedErrorMessages messages = null;
		try {
			messages = MAPPER.readValue(response.readEntity(String.class), ExtendedErrorMessages.class);
		} catch (IOException | RuntimeException e) {
			// Not an error body of the server: the status alone tells the error.
		} finally {
			response.close();
		}
		String message = messages != null && messages.getLocalizedMessage() != null ? messages.getLocalizedMessage()
				: "HTTP " + response.getStatus();
		throw new BaseException(message, response.getStatus(), messages);
	}

	public static <T> T getObjectFromGet(Response response, Class<T> type) throws BaseException {
		return read(readBody(response), type);
	}

	public static <T> T getObject(Response response, Class<T> type, String sessionToken) throws BaseException {
		return read(readBody(response), type);
	}

	/**
	 * Reads a collection answer: its members, as objects of the model named by its "memberType".
	 */
	@SuppressWarnings("unchecked")
	public static <T> List<T> getFilterableCollectionMembers(Response response) throws BaseException {
		JsonNode collection = readBody(response);
		try {
			Class<?> memberType = Class.forName(collection.path("memberType").getTextValue());
			List<T> members = new ArrayList<>();
			for (JsonNode member : collection.path("members")) {
				members.add((T) read(member, memberType));
			}
			return members;
		} catch (ClassNotFoundException | RuntimeException e) {
			throw new BaseException(e);
		}
	}

	private static JsonNode readBody(Response response) throws BaseException {
		checkStatus(response);
		try {
			return MAPPER.readTree(response.readEntity(String.class));
		} catch (IOException e) {
			throw new BaseException(e);
		} finally {
			response.close();
		}
	}

	private static <T> T read(JsonNode node, Class<T> type) throws BaseException {
		try {
			return type.cast(readValue(node, type));
		} catch (IOException e) {
			throw new BaseException(e);
		}
	}

	/**
	 * @return an object of the model interface whose getters answer from the JSON object's fields
	 */
	public static <T> T toModel(final JsonNode node, final Class<T> type) {
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (proxy, method, args) -> {
			if (method.getDeclaringClass() == Object.class) {
				return method.getName().equals("equals") ? proxy == args[0]
						: method.getName().equals("hashCode") ? System.identityHashCode(proxy) : type.getSimpleName() + node;
			}
			JsonProperty property = method.getAnnotation(JsonProperty.class);
			if (property == null || method.getParameterTypes().length > 0) {
				throw new UnsupportedOperationException(method.getName() + " is not a getter of " + type.getName());
			}
			return readValue(node.get(property.value()), method.getGenericReturnType());
		}));
	}

	private static Object readValue(JsonNode value, Type type) throws IOException {
		Class<?> raw = TypeFactory.type(type).getRawClass();
		if (value == null || value.isNull()) {
			// A primitive's default, else null.
			return raw.isPrimitive() ? Array.get(Array.newInstance(raw, 1), 0) : null;
		}
		if (isModel(raw)) {
			return toModel(value, raw);
		}
		if (type instanceof ParameterizedType && List.class.isAssignableFrom(raw)) {
			Type elementType = ((ParameterizedType) type).getActualTypeArguments()[0];
			if (elementType instanceof Class && isModel((Class<?>) elementType)) {
				List<Object> elements = new ArrayList<>();
				for (JsonNode element : value) {
					elements.add(toModel(element, (Class<?>) elementType));
				}
				return elements;
			}
		}
		return MAPPER.readValue(value, TypeFactory.type(type));
	}

	private static boolean isModel(Class<?> type) {
		if (type.isInterface()) {
			for (Method method : type.getMethods()) {
				if (method.isAnnotationPresent(JsonProperty.class)) {
					return true;
				}
			}
		}
		return false;
	}
}
