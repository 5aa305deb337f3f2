/*
 * Runs recognition on audio that the caller puts in a queue, with no recorder: the session begins,
 * then goes straight to draining that queue and ending the audio.
 */
package com.iflytek.msc.recognition;

import android.content.Context;

import com.iflytek.speech.SpeechError;

import java.io.IOException;
import java.util.concurrent.ConcurrentLinkedQueue;

public class QueuedSession extends RecognizeSession {

	public QueuedSession(ConcurrentLinkedQueue<byte[]> recorderQueue, Context context) {
		super(recorderQueue, context);
	}

	@Override
	final void startRecording() throws SpeechError, IOException, InterruptedException {
		engine.sessionBegin(context, scene, params, hint, smsMode);
		setStatus(Status.stoprecord);
	}

	@Override
	final void stopRecording() throws SpeechError, IOException, InterruptedException {
		// Feeds one chunk per call and then pauses 40 ms, with no VAD check; endAudio runs only
		// once the queue is found empty.
		if (feedNextChunk(false))
			Thread.sleep(40);
		else {
			engine.endAudio();
			setStatus(Status.waitresult);
		}
	};

}
