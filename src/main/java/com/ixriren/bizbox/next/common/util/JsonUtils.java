/*
 * Converts between JSON and Java objects through one ObjectMapper built at class load. Every read
 * path except the byte-array one ends in read, which returns null for null input, parses text when
 * the target is not text, and otherwise hands the value to the mapper's convertValue. That last
 * step lets maps and lists from an earlier parse become typed objects. The many named entry points
 * only forward to fromJson or convertValue, and the convertValue family differs only in turning
 * IOException into IllegalArgumentException.
 */
package com.ixriren.bizbox.next.common.util;

import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * JSON to and from objects through one shared Jackson mapper. Response classes map only part of
 * what the server sends, so unknown properties are skipped.
 */
public class JsonUtils {

	/**
	 * The mapper is configured once in the initializer and never changed afterwards, which lets
	 * all threads share it. Changing its settings at run time would affect every caller.
	 */
	private static final ObjectMapper mapper = new ObjectMapper()
			.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

	public static String toJson(Object value) throws JsonGenerationException, JsonMappingException, IOException {
		return mapper.writeValueAsString(value);
	}

	/** The JSON as UTF-8 bytes: the screens that take it read a byte array (getByteArrayExtra). */
	public static byte[] toJsonString(Object value) throws JsonGenerationException, JsonMappingException, IOException {
		return mapper.writeValueAsBytes(value);
	}

	public static String filesToJson(List<File> files) throws JsonGenerationException, JsonMappingException, IOException {
		return toJson(files);
	}

	/**
	 * Throws when the files cannot be written as JSON, as toJson would.
	 */
	public static void validateFiles(List<File> files) throws JsonGenerationException, JsonMappingException, IOException {
		// The JSON is built and then thrown away; only a possible exception matters.
		toJson(files);
	}

	public static <T> T fromJson(String json, Class<T> clazz) throws JsonParseException, JsonMappingException, IOException {
		// A null json returns null through read instead of failing inside Jackson.
		return read(json, mapper.constructType(clazz));
	}

	public static <T> T fromJson(String json, TypeReference<T> type) throws JsonParseException, JsonMappingException, IOException {
		return read(json, mapper.constructType(type));
	}

	public static <T> T fromJson(byte[] json, Class<T> clazz) throws JsonParseException, JsonMappingException, IOException {
		// This overload does not go through read: bytes are always parsed, and null returns null.
		return json == null ? null : mapper.<T>readValue(json, mapper.constructType(clazz));
	}

	/**
	 * The value is either JSON text or what a parse already gave (maps, lists, numbers).
	 */
	public static <T> T fromJson(Object value, Class<T> clazz) throws JsonParseException, JsonMappingException, IOException {
		return read(value, mapper.constructType(clazz));
	}

	public static <T> T fromJson(Object value, TypeReference<T> type) throws JsonParseException, JsonMappingException, IOException {
		return read(value, mapper.constructType(type));
	}

	public static <T> T fromJsonType(String json, TypeReference<T> type) throws JsonParseException, JsonMappingException, IOException {
		return fromJson(json, type);
	}

	public static <T> T fromJsonWithType(String json, TypeReference<T> type) throws JsonParseException, JsonMappingException, IOException {
		return fromJson(json, type);
	}

	public static <T> T fromJsonByType(String json, TypeReference<T> type) throws JsonParseException, JsonMappingException, IOException {
		return fromJson(json, type);
	}

	public static <T> T fromJsonBytes(byte[] json, Class<T> clazz) throws JsonParseException, JsonMappingException, IOException {
		return fromJson(json, clazz);
	}

	public static <T> T parseJson(byte[] json, Class<T> clazz) throws JsonParseException, JsonMappingException, IOException {
		return fromJson(json, clazz);
	}

	public static <T> T toObject(Object value, TypeReference<T> type) throws JsonParseException, JsonMappingException, IOException {
		return fromJson(value, type);
	}

	public static <T> T toObject(String json, Class<T> clazz) throws JsonParseException, JsonMappingException, IOException {
		return fromJson(json, clazz);
	}

	public static <T> T toTypedObject(Object value, TypeReference<T> type) throws JsonParseException, JsonMappingException, IOException {
		return fromJson(value, type);
	}

	public static <T> T parse(Object value, TypeReference<T> type) throws JsonParseException, JsonMappingException, IOException {
		return fromJson(value, type);
	}

	public static <T> T readValue(Object value, TypeReference<T> type) throws JsonParseException, JsonMappingException, IOException {
		return fromJson(value, type);
	}

	/**
	 * Like fromJson, but a failure comes as IllegalArgumentException, as from Jackson's
	 * convertValue.
	 */
	public static <T> T convertValue(Object value, TypeReference<T> type) {
		// Follows the same path as fromJson but throws unchecked exceptions, so it fits call sites
		// that cannot declare IOException.
		return convert(value, mapper.constructType(type));
	}

	public static <T> T convertValue(Object value, Class<T> clazz) {
		return convert(value, mapper.constructType(clazz));
	}

	public static <T> T convert(Object value, TypeReference<T> type) {
		return convertValue(value, type);
	}

	public static <T> T convert(Object value, Class<T> clazz) {
		return convertValue(value, clazz);
	}

	public static <T> T convertToType(Object value, TypeReference<T> type) {
		return convertValue(value, type);
	}

	public static <T> T convertByTypeReference(Object value, TypeReference<T> type) {
		return convertValue(value, type);
	}

	public static <T> T convertToClass(Object value, Class<T> clazz) {
		return convertValue(value, clazz);
	}

	public static <T> T convertByClass(Object value, Class<T> clazz) {
		return convertValue(value, clazz);
	}

	/**
	 * The map's keys are matched to property names, and keys with no matching property are skipped
	 * because of the mapper setting.
	 */
	public static <T> T fromMap(Map<String, ?> map, Class<T> clazz) {
		return convertValue(map, clazz);
	}

	private static <T> T convert(Object value, JavaType type) {
		try {
			return read(value, type);
		} catch (IOException e) {
			// Both the message and the original exception are kept, so Jackson's cause stays in
			// the stack trace.
			throw new IllegalArgumentException(e.getMessage(), e);
		}
	}

	/**
	 * Text is parsed unless the target itself is text; anything else is converted.
	 */
	private static <T> T read(Object value, JavaType type) throws IOException {
		if (value == null) {
			return null;
		}
		// A String is parsed only when String does not fit the target type. fromJson("[1,2]",
		// List.class) gives a list of 1 and 2, while fromJson("[1,2]", Object.class) takes the
		// convert branch and returns the text "[1,2]" unchanged.
		if (value instanceof String && !type.isTypeOrSuperTypeOf(String.class)) {
			return mapper.readValue((String) value, type);
		}
		// Non-text values, and text asked for as a text type, go through convertValue, which
		// writes the value out and reads it back as the target: a Map such as {id=7} becomes a
		// bean whose id is 7.
		return mapper.convertValue(value, type);
	}
}
