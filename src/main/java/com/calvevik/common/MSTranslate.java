package com.calvevik.common;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class MSTranslate {

	static final String TTS_URL = "http://api.microsofttranslator.com/V2/Http.svc/Speak?language=%s&format=audio/mp3&text=%s";

	/**
	 * The speech service's address for text spoken in lang, as mp3. Nothing is fetched here: the
	 * caller hands the address to a MediaPlayer.
	 */
	public static String getTTSUrl(String text, String lang) throws UnsupportedEncodingException {
		return String.format(TTS_URL, lang, URLEncoder.encode(text, "UTF-8"));
	}
}
