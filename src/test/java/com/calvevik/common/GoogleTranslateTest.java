/*
 * Checks that a response array parses into joined segment texts, a transliteration from the
 * null-led segment, and dictionary HTML.
 */
package com.calvevik.common;

import static org.junit.Assert.assertEquals;

import com.calvevik.model.TranslateResult;

import org.junit.Test;

public class GoogleTranslateTest {

	@Test
	public void parsesSegmentsTransliterationAndDictionary() throws Exception {
		// The texts' own trailing spaces give 'большой дом'; the third segment starts with null,
		// so its index 2 becomes phonetic.
		TranslateResult result = GoogleTranslate.convertJsonStringToTranslateResultV3(
				"[[[\"katta \",\"большой \",null,null],[\"uy\",\"дом\",null,null],[null,null,\"катта уй\",\"bolshoy dom\"]],"
						+ "[[\"adjective\",[\"katta\",\"ulkan\"]],[\"noun\",[\"uy\"]]],\"ru\"]");
		assertEquals("большой дом", result.orign);
		assertEquals("katta uy", result.trans);
		assertEquals("катта уй", result.phonetic);
		assertEquals("<b>adjective</b><br/>katta<br/>ulkan<br/><b>noun</b><br/>uy<br/>", result.dictToString());
	}

	@Test
	public void withoutDictionaryOrTransliteration() throws Exception {
		// A null second element means no dictionary; with no null-led segment, phonetic keeps its
		// empty default.
		TranslateResult result = GoogleTranslate.convertJsonStringToTranslateResultV3(
				"[[[\"salom dunyo\",\"привет мир\",null,null]],null,\"ru\"]");
		assertEquals("salom dunyo", result.trans);
		assertEquals("", result.phonetic);
		assertEquals("", result.dictToString());
	}
}
