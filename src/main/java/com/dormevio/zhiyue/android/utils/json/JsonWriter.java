/*
 * Serializes with JsonParser's mapper, so written JSON reads back the same way.
 */
package com.dormevio.zhiyue.android.utils.json;

public class JsonWriter {

	public static String writeValue(Object value) throws Exception {
		return JsonParser.mapper.writeValueAsString(value);
	}
}
