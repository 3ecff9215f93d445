// Stand-in for the public translation web service, for tests and runs on this machine: the JDK's
// HTTP server on 127.0.0.1 answers /translate_a/single from the word list stubs/standin/words.tsv
// (Russian, Uzbek, part of speech), in the direction asked (sl, tl). Unknown words, and text asked
// into its own language, come back as they are, a single known word gets its dictionary entries,
// and the result a transliteration.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class TranslationService implements HttpHandler {

	static final String[] SCRIPT = { "а", "a", "б", "b", "в", "v", "г", "g", "д", "d", "е", "e", "ё", "yo",
			"ж", "j", "з", "z", "и", "i", "й", "y", "к", "k", "л", "l", "м", "m", "н", "n", "о", "o", "п", "p",
			"р", "r", "с", "s", "т", "t", "у", "u", "ф", "f", "х", "x", "ц", "ts", "ч", "ch", "ш", "sh", "щ", "sh",
			"ъ", "'", "ы", "i", "ь", "'", "э", "e", "ю", "yu", "я", "ya", "ў", "o'", "қ", "q", "ғ", "g'", "ҳ", "h" };

	final List<String[]> words;
	HttpServer server;

	TranslationService(List<String[]> words) {
		this.words = words;
	}

	/** Starts on a free port of 127.0.0.1. */
	public static TranslationService start() throws IOException {
		List<String[]> words = new ArrayList<String[]>();
		for (String line : Files.readAllLines(Paths.get("stubs/standin/words.tsv"), StandardCharsets.UTF_8)) {
			words.add(line.split("\t"));
		}
		TranslationService service = new TranslationService(words);
		service.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		service.server.createContext("/translate_a/single", service);
		service.server.start();
		return service;
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		Map<String, String> params = new HashMap<String, String>();
		for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
			String[] nameValue = pair.split("=", 2);
			params.put(nameValue[0], URLDecoder.decode(nameValue.length > 1 ? nameValue[1] : "", "UTF-8"));
		}
		String query = params.get("q").trim();
		// Every language code that does not start with "ru" is treated as Uzbek here, while the
		// public service translates between many languages.
		int from = params.get("sl").startsWith("ru") ? 0 : 1;
		int to = params.get("tl").startsWith("ru") ? 0 : 1;
		StringBuilder translation = new StringBuilder();
		JSONArray dict = new JSONArray();
		Map<String, JSONArray> byPartOfSpeech = new HashMap<String, JSONArray>();
		// The text is translated word by word from the list, unlike the public service, which
		// translates whole sentences.
		for (String word : query.split("\\s+")) {
			String translated = null;
			for (String[] entry : words) {
				if (from != to && entry[from].equalsIgnoreCase(word)) {
					if (translated == null) {
						translated = entry[to];
					}
					JSONArray terms = byPartOfSpeech.get(entry[2]);
					if (terms == null) {
						terms = new JSONArray();
						byPartOfSpeech.put(entry[2], terms);
						dict.put(new JSONArray().put(entry[2]).put(terms));
					}
					terms.put(entry[to]);
				}
			}
			translation.append(translation.length() > 0 ? " " : "").append(translated != null ? translated : word);
		}
		String trans = translation.toString();
		JSONArray segments = new JSONArray()
				.put(new JSONArray().put(trans).put(query).put(JSONObject.NULL).put(JSONObject.NULL))
				.put(new JSONArray().put(JSONObject.NULL).put(JSONObject.NULL).put(transliterate(trans)).put(JSONObject.NULL));
		boolean single = !query.contains(" ") && dict.length() > 0;
		String body = new JSONArray().put(segments).put(single ? dict : JSONObject.NULL).put(params.get("sl")).toString();
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		exchange.sendResponseHeaders(200, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	/** Cyrillic to Latin, or Latin to Cyrillic when the text has no Cyrillic; longest match first. */
	static String transliterate(String text) {
		int source = text.matches("(?s).*\\p{IsCyrillic}.*") ? 0 : 1;
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < text.length();) {
			int best = -1;
			for (int k = 0; k < SCRIPT.length; k += 2) {
				String candidate = SCRIPT[k + source];
				if (text.regionMatches(true, i, candidate, 0, candidate.length())
						&& (best < 0 || candidate.length() > SCRIPT[best + source].length())) {
					best = k;
				}
			}
			if (best < 0) {
				out.append(text.charAt(i++));
			} else {
				out.append(SCRIPT[best + 1 - source]);
				i += SCRIPT[best + source].length();
			}
		}
		return out.toString();
	}
}
