/*
 * Receives recognition lifecycle events from the speech helper: readiness, errors, end of speech,
 * parsed commands and volume.
 */
package com.calroro.mobileapp.speech;

import java.util.ArrayList;

public interface SpeechCallback {
	void onReady();

	void onError(String errorCodeString);

	void onEndOfSpeech();

	void onResults(ArrayList<VoiceCommand> results);

	void onVolumeChanged(int volume);
}
