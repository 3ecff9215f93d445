package com.calvevik.model;

import java.util.ArrayList;
import java.util.List;

public class TranslateResult {

	public String orign = "";
	public String trans = "";
	public String phonetic = "";
	/** Dictionary entries: a part of speech, then its words. */
	public List<List<String>> dict = new ArrayList<List<String>>();

	/**
	 * The dictionary as HTML: each part of speech in bold, then its words, one a line.
	 */
	public String dictToString() {
		StringBuilder html = new StringBuilder();
		for (List<String> entry : dict) {
			html.append("<b>").append(entry.get(0)).append("</b><br/>");
			for (String word : entry.subList(1, entry.size())) {
				html.append(word).append("<br/>");
			}
		}
		return html.toString();
	}
}
