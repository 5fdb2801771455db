/*
 * Collects text and file parts in insertion order. getEntity turns them into an Apache multipart
 * entity, with texts first and then files, and toString renders them for logging. A key put twice
 * keeps only its last value.
 */
package com.net.volley.toolbox;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;

import java.io.File;
import java.nio.charset.Charset;
import java.util.LinkedHashMap;
import java.util.Map;

/** Text and file parts of a multipart/form-data upload; null values and missing files are skipped. */
public class MultipartRequestParams {
	private static final Charset UTF_8 = Charset.forName("UTF-8");
	private final Map<String, String> mTexts = new LinkedHashMap<String, String>();
	private final Map<String, File> mFiles = new LinkedHashMap<String, File>();

	public void put(String key, String value) {
		if (value != null) {
			mTexts.put(key, value);
		}
	}

	/**
	 * A missing path or a directory fails isFile and is skipped; a null file throws
	 * NullPointerException.
	 */
	public void put(String key, File file) {
		if (file.isFile()) {
			mFiles.put(key, file);
		}
	}

	public HttpEntity getEntity() {
		MultipartEntityBuilder builder = MultipartEntityBuilder.create();
		builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
		builder.setCharset(UTF_8);
		// Every text part is sent as text/plain in UTF-8.
		ContentType text = ContentType.create("text/plain", UTF_8);
		for (Map.Entry<String, String> e : mTexts.entrySet()) {
			builder.addTextBody(e.getKey(), e.getValue(), text);
		}
		for (Map.Entry<String, File> e : mFiles.entrySet()) {
			// Each file goes as an octet stream named after the file's last path element.
			builder.addBinaryBody(e.getKey(), e.getValue(), ContentType.APPLICATION_OCTET_STREAM, e.getValue().getName());
		}
		return builder.build();
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : mTexts.entrySet()) {
			// Values are not escaped; put("a", "1") and a file at /x/y.jpg give
			// "a=1&f=FILE(/x/y.jpg)".
			sb.append(sb.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(e.getValue());
		}
		for (Map.Entry<String, File> e : mFiles.entrySet()) {
			sb.append(sb.length() > 0 ? "&" : "").append(e.getKey()).append("=FILE(").append(e.getValue().getPath()).append(')');
		}
		return sb.toString();
	}
}
