package com.calvevik.common;

import com.calvevik.model.TranslateResult;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class GoogleTranslate {

	/** Base address of the translation service; the system property "translate.url" overrides it. */
	public static final String URL_PROPERTY = "translate.url";
	static final String DEFAULT_URL = "https://translate.googleapis.com";

	/**
	 * Asks for the translation, dictionary (bd) and transliteration (rm) of text and returns the
	 * response body, or an empty string when the service can't be reached or answers with an error.
	 */
	public String translate(String text, String from, String to) {
		try {
			String url = System.getProperty(URL_PROPERTY, DEFAULT_URL)
					+ "/translate_a/single?client=gtx&dt=t&dt=bd&dt=rm&ie=UTF-8&oe=UTF-8&sl=" + from
					+ "&tl=" + to + "&q=" + URLEncoder.encode(text, "UTF-8");
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			try {
				if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
					return "";
				}
				InputStream in = connection.getInputStream();
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				for (int n; (n = in.read(buffer)) > 0;) {
					body.write(buffer, 0, n);
				}
				return body.toString("UTF-8");
			} finally {
				connection.disconnect();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * Element 0 holds the segments [translation, source, ...] and, last, [null, null, target
	 * transliteration, source transliteration]; element 1, when present, the dictionary entries
	 * [part of speech, [words...], ...].
	 */
	public static TranslateResult convertJsonStringToTranslateResultV3(String json) throws Exception {
		JSONArray root = new JSONArray(json);
		TranslateResult result = new TranslateResult();
		JSONArray segments = root.getJSONArray(0);
		StringBuilder orign = new StringBuilder();
		StringBuilder trans = new StringBuilder();
		for (int i = 0; i < segments.length(); i++) {
			JSONArray segment = segments.getJSONArray(i);
			if (!segment.isNull(0)) {
				trans.append(segment.getString(0));
				orign.append(segment.getString(1));
			} else if (segment.length() > 2 && !segment.isNull(2)) {
				result.phonetic = segment.getString(2);
			}
		}
		result.orign = orign.toString();
		result.trans = trans.toString();
		JSONArray dict = root.optJSONArray(1);
		for (int i = 0; dict != null && i < dict.length(); i++) {
			JSONArray entry = dict.getJSONArray(i);
			List<String> words = new ArrayList<String>();
			words.add(entry.getString(0));
			JSONArray terms = entry.getJSONArray(1);
			for (int j = 0; j < terms.length(); j++) {
				words.add(terms.getString(j));
			}
			result.dict.add(words);
		}
		return result;
	}
}
