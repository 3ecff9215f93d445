package com.calvevik.tinyruuz;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.res.BooleanRes;
import org.androidannotations.annotations.res.IntegerRes;

/**
 * Speech support of the language pair, from res/values/voice.xml: isFromValid and isToValid are 1
 * where speech input works for langFrom and langTo, IS_TTS_TO tells whether langTo can be spoken.
 */
@EBean
public class VoiceConfig {

	@IntegerRes
	int isFromValid;

	@IntegerRes
	int isToValid;

	@BooleanRes
	boolean IS_TTS_TO;
}
