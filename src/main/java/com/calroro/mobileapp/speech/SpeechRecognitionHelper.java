/*
 * Wraps Android's SpeechRecognizer as an app-wide singleton bound to the Google recognition
 * service, and turns recognized phrases into VoiceCommand objects for a SpeechCallback.
 * getInstance creates or rebuilds the instance, and listen stores the callback and starts a
 * session. From then on the RecognitionListener callbacks drive the cycle: results are ranked by
 * confidence, matched against the shared command patterns and delivered, and listening restarts
 * while keepListening is set. A failed start is retried once after a short delay before the error
 * is reported. Music playback is muted while the recognizer starts up and restored when it is
 * ready or fails.
 */
package com.calroro.mobileapp.speech;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognitionListener;
import android.speech.RecognitionService;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.speech.tts.UtteranceProgressListener;
import androidx.core.util.Pair;
import android.view.View;

import com.fe.calroro.App;
import com.fe.calroro.ui.customview.AlertDialog2;
import com.calroro.mobileapp.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import mk.app.service.util.ScreenMetrics;

public class SpeechRecognitionHelper extends UtteranceProgressListener implements RecognitionListener {
	private final String tag = SpeechRecognitionHelper.class.getSimpleName();
	/**
	 * appContext holds the context the current instance was built with, and getInstance compares
	 * against it to decide whether to rebuild.
	 */
	private static Context appContext;
	private static SpeechRecognitionHelper instance;
	private static CommandPattern[] commandPatterns;

	private SpeechRecognizer recognizer;
	private SpeechCallback listener;
	private Handler handler;
	/**
	 * keepListening is set by startListening and cleared only by cancelListening, and it is
	 * checked after results and errors to decide whether to restart. listening is true only while
	 * a recognizer session is in flight.
	 */
	private boolean keepListening;
	private boolean available;
	private boolean listening;
	private boolean audioMuted;

	private float rmsLevel;
	/**
	 * Counts session starts since the last delivered result or cancel. A value above 1 means a
	 * retry has already happened.
	 */
	private int retryCount;

	private SpeechRecognitionHelper(Context context) {
		keepListening = false;
		listening = false;
		audioMuted = false;
		rmsLevel = 0;
		retryCount = 0;

		appContext = context;
		available = initRecognizer(context);

		handler = new Handler(context.getMainLooper());
	}

	private boolean initRecognizer(Context context) {
		boolean googleServiceAvailable = false;
		// The flag is reassigned on every iteration, so its final value comes from the last
		// service in the list.
		List<ResolveInfo> recognizerServices = queryRecognitionServices(appContext);
		for (ResolveInfo info : recognizerServices) {
			String infoString = info.toString();
			App.logInfo(tag, "info: " + infoString);
			googleServiceAvailable = infoString.contains("com.google.android.googlequicksearchbox/com.google.android.voicesearch.serviceapi.GoogleRecognitionService");
		}

		boolean availability;
		if (googleServiceAvailable) {
			// The recognizer is bound explicitly to this component rather than to the device
			// default, and this helper receives its callbacks.
			ComponentName component = ComponentName.unflattenFromString("com.google.android.googlequicksearchbox/com.google.android.voicesearch.serviceapi.GoogleRecognitionService");
			recognizer = SpeechRecognizer.createSpeechRecognizer(appContext, component);
			recognizer.setRecognitionListener(this);
			availability = true;
		} else {
			// When the service is missing, the user is offered a dialog that opens the store page.
			// The helper stays unavailable, so the next getInstance call rebuilds it and shows the
			// dialog again.
			showInstallDialog(context);
			availability = false;
		}
		return availability;
	}

	private void showInstallDialog(Context context) {
		String message = context.getString(R.string.install_google_recognizer_hint);
		String skip = context.getString(R.string.dialog_rating_btn_later);
		String goInstall = context.getString(R.string.dialog_btn_go_install);

		AlertDialog2 dialog = new AlertDialog2(appContext, R.style.AppDialog);
		dialog.setContent(message);
		dialog.setLeftButton(skip, null);
		dialog.setRightButton(goInstall, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ScreenMetrics.openAppStorePage(v.getContext(), "com.google.android.googlequicksearchbox");
			}
		});
		dialog.getDialog().show();
	}

	private List<ResolveInfo> queryRecognitionServices(Context context) {
		PackageManager packageManager = context.getPackageManager();
		Intent intent = new Intent(RecognitionService.SERVICE_INTERFACE);
		return packageManager.queryIntentServices(intent, 0);
	}

	/**
	 * The singleton is rebuilt when this is called with a context that is not equal to the stored
	 * one, or when the previous instance is unavailable. Null is returned whenever the resulting
	 * instance is unavailable, so callers must null-check. Example: a first call with activity A
	 * creates the instance, and a later call with activity B releases it (cancelling any session)
	 * and creates a new one bound to B.
	 */
	public static synchronized SpeechRecognitionHelper getInstance(Context context) {
		boolean diffContext = appContext != null && !appContext.equals(context);
		boolean available = instance != null && instance.available;
		if (instance == null) {
			instance = new SpeechRecognitionHelper(context);
		} else {
			if (diffContext || !available) {
				instance.release();
				instance = new SpeechRecognitionHelper(context);
			}
		}
		SpeechRecognitionHelper result;
		if (instance == null || !instance.available) {
			instance.release();
			result = null;
		} else {
			result = instance;
		}
		return result;
	}

	/**
	 * A null listener is ignored: no session starts and the previous callback stays in place.
	 */
	public void listen(SpeechCallback listener) {
		if (listener != null) {
			setListener(listener);
			startListening();
		}
	}

	/**
	 * Calls made while a session is active only set keepListening. Each real start counts toward
	 * the retry limit.
	 */
	private synchronized void startListening() {
		keepListening = true;

		if (recognizer != null && !listening) {
			retryCount++;
			listening = true;
			// Music is muted only until onReadyForSpeech or onError, which unmutes it.
			muteAudio();

			Intent intent = createRecognizerIntent();
			recognizer.startListening(intent);
		}
	}

	private Intent createRecognizerIntent() {
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		intent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, appContext.getPackageName());
		return intent;
	}

	private boolean hasExceededRetries() {
		// A first start makes the count 1 and a retry makes it 2, so an error is reported only on
		// the second consecutive failure.
		return retryCount > 1;
	}

	/**
	 * The retry count is reset even when nothing is listening. The recognizer is cancelled and
	 * audio restored only when a session is active.
	 */
	public synchronized void cancelListening() {
		retryCount = 0;
		if (listening) {
			App.logInfo(tag, "cancelListen");
			listening = false;
			keepListening = false;

			if (recognizer != null) {
				recognizer.cancel();
			}
			unmuteAudio();
		}
	}

	@Override
	public void onReadyForSpeech(Bundle params) {
		App.logInfo(tag, "onReadyForSpeech");
		SpeechCallback listener = getListener();
		if (listener != null) {
			listener.onReady();
		}
		// Restores the music that muteAudio silenced when the session started.
		unmuteAudio();
	}

	@Override
	public void onBeginningOfSpeech() {
		App.logInfo(tag, "onBeginningOfSpeech");
	}

	@Override
	public void onRmsChanged(float rmsdB) {
		SpeechCallback listener = getListener();
		if (listener != null && listening) {
			rmsLevel = rmsdB;
			// Volume events are forwarded only while a session is active. Examples: rmsdB 10 gives
			// log10(10) * 100 = 100, rmsdB about 3.16 gives about 50, and levels below 1 give
			// negative values.
			listener.onVolumeChanged((int) (Math.log10(rmsLevel) * 100));
		}
	}

	@Override
	public void onBufferReceived(byte[] buffer) {
	}

	@Override
	public void onEndOfSpeech() {
		App.logInfo(tag, "onEndOfSpeech");
		SpeechCallback listener = getListener();
		if (listener != null) {
			listener.onEndOfSpeech();
		}
	}

	@Override
	public void onError(int errorCode) {
		App.logInfo(tag, "onError:" + errorCode);
		unmuteAudio();
		// A second consecutive failure resets the count, ends the session and reports the numeric
		// code as a string. A first failure ends the session and may schedule a restart.
		if (hasExceededRetries()) {
			retryCount = 0;
			listening = false;
			listener.onError(String.valueOf(errorCode));
		} else {
			listening = false;
			// A restart is skipped when the recognizer reports it is busy, or when cancelListening
			// has cleared keepListening.
			if (keepListening && errorCode != SpeechRecognizer.ERROR_RECOGNIZER_BUSY) {
				// The restart is posted to the main-looper handler, so it runs on the main thread
				// after a 100 ms pause.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						startListening();
					}
				}, 100);
			}
		}
	}

	@Override
	public void onResults(Bundle results) {
		listening = false;
		// A limit of 0 keeps every recognition hypothesis, ordered by confidence.
		ArrayList<String> matchesList = extractResults(results, 0);

		SpeechCallback callback = getListener();
		if (callback != null) {
			ArrayList<VoiceCommand> commands = new ArrayList<>();
			for (String str : matchesList) {
				// Spaces are removed before matching, so the patterns must match the phrase
				// without spaces. Hypotheses that match no pattern are dropped.
				VoiceCommand command = new VoiceCommand(str.replaceAll(" ", ""), commandPatterns);
				if (command.getAction() != ActionType.invalid)
					commands.add(command);
			}

			// When no hypothesis matches a pattern, the top-ranked one is still delivered as an
			// openMatchItem command. With no hypotheses at all, an empty list is delivered.
			if (commands.size() <= 0) {
				if (matchesList.size() > 0) {
					VoiceCommand command = new VoiceCommand(matchesList.get(0).replaceAll(" ", ""),
							commandPatterns);
					command.withAction(ActionType.openMatchItem);
					commands.add(0, command);
				}
			}
			else {
				String actionGroup = String.format("action:%s, content:%s", commands.get(0).getAction(), commands.get(0).getDisplayText());
				App.logError(tag, actionGroup);
			}

			// A delivered result resets the retry budget. Listening then continues unless the
			// session was cancelled.
			retryCount = 0;
			listener.onResults(commands);

			if (keepListening) {
				startListening();
			}
		}
	}

	private ArrayList<String> extractResults(Bundle results, int limit) {
		ArrayList<String> data = new ArrayList<>();

		ArrayList<String> recognitions = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
		float[] scores = results.getFloatArray(SpeechRecognizer.CONFIDENCE_SCORES);
		ArrayList<Pair<String, Double>> keywords = new ArrayList<>();

		// Confidence scores are discarded when their count differs from the number of hypotheses,
		// and every hypothesis then scores 0.
		if (scores != null && scores.length != recognitions.size()) {
			scores = null;
		}

		int scoreIndex = 0;
		for (String recognized : recognitions) {
			Double score = 0.;
			if (scores != null) {
				score = (double) scores[scoreIndex];
				scoreIndex += 1;
			}
			keywords.add(new Pair<>(recognized, score));
		}

		// Sorts by descending score, so a hypothesis scoring 0.9 comes before one scoring 0.4.
		Collections.sort(keywords, new Comparator() {
			@Override
			public int compare(Object o1, Object o2) {
				return compareScores((Pair<String, Double>) o1, (Pair<String, Double>) o2);
			}

			public int compareScores(Pair<String, Double> o1, Pair<String, Double> o2) {
				int result;
				if (o1.second == o2.second) result = 0;
				else result = o1.second > o2.second ? -1 : 1;
				return result;
			}
		});

		// Example: a limit of 3 keeps the three best hypotheses, while 0 or a negative limit keeps
		// them all.
		limit = limit > 0 ? limit : keywords.size();

		for (int i = 0; i < limit; i++) {
			data.add(keywords.get(i).first);
		}

		return data;
	}

	@Override
	public void onPartialResults(Bundle partialResults) {
		App.logInfo(tag, "onPartialResults");
	}

	@Override
	public void onEvent(int eventType, Bundle params) {
		App.logInfo(tag, "onEvent:" + eventType);
	}

	/* Utility */
	public void release() {
		cancelListening();
		if (recognizer != null) {
			recognizer.destroy();
			recognizer = null;
		}
	}

	/**
	 * Records whether this call did the muting, so unmuteAudio only restores a stream it silenced.
	 * From API 23 the mute state is queried directly; before that, a nonzero volume is taken to
	 * mean unmuted.
	 */
	private void muteAudio() {
		AudioManager manager = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			audioMuted = !manager.isStreamMute(AudioManager.STREAM_MUSIC);
			if (audioMuted)
				manager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_MUTE, 0);

		} else {
			audioMuted = manager.getStreamVolume(AudioManager.STREAM_MUSIC) > 0;
			if (audioMuted)
				manager.setStreamMute(AudioManager.STREAM_MUSIC, true);
		}
	}

	private void unmuteAudio() {
		// Clearing the flag first makes repeated calls from onReadyForSpeech, onError and
		// cancelListening harmless.
		if (audioMuted) {
			audioMuted = false;
			AudioManager manager = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				manager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_UNMUTE, 0);
			} else {
				manager.setStreamMute(AudioManager.STREAM_MUSIC, false);
			}
		}
	}

	public void setListener(SpeechCallback listener) {
		// These accessors lock on the singleton, so they rely on the static instance having been
		// set.
		synchronized (instance) {
			this.listener = listener;
		}
	}

	public SpeechCallback getListener() {
		synchronized (instance) {
			return this.listener;
		}
	}

	/**
	 * The text-to-speech progress callbacks from here on are empty, so the inherited
	 * UtteranceProgressListener events are not acted on.
	 */
	@Override
	public void onStart(String utteranceId) {

	}

	@Override
	public void onDone(String utteranceId) {

	}

	@Override
	public void onError(String utteranceId) {

	}

	@Override
	public void onError(String utteranceId, int errorCode) {

	}

	@Override
	public void onStop(String utteranceId, boolean interrupted) {

	}
}
