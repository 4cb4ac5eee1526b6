/*
 * Shared Jackson mapper and read helpers for API responses and Intent JSON.
 */
package com.dormevio.zhiyue.android.utils.json;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.InputStream;

public class JsonParser {

	/**
	 * Binds fields of any visibility and ignores getters and setters unless annotated, such as
	 * CouponItemMeta's waitTime setter. Unknown keys are skipped, so extra server fields don't
	 * fail parsing.
	 */
	static final ObjectMapper mapper = new ObjectMapper()
			.setVisibility(PropertyAccessor.ALL, JsonAutoDetect.Visibility.NONE)
			.setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY)
			.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

	public static <T> T getValueEx(String json, Class<T> type) throws Exception {
		return mapper.readValue(json, type);
	}

	public static <T> T getValueEx(InputStream json, Class<T> type) throws Exception {
		return mapper.readValue(json, type);
	}
}
