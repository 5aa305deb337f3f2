/*
 * Drives one speech recognition session as a state machine that process steps through: init,
 * start, recording, stoprecord, waitresult. The recorder thread copies audio into pendingAudio
 * through onAudioData, and process moves each chunk to the engine and into recordedAudio. The end
 * of speech comes from VAD, from the speech timeout or from endRecognize. Engine results are
 * parsed and passed to the RecognizerCallback. onFinish ends the engine session and reports cancel
 * or end.
 */
package com.iflytek.msc.recognition;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.iflytek.audio.AudioRecorder;
import com.iflytek.msc.MSC;
import com.iflytek.msc.util.Logger;
import com.iflytek.msc.util.ResultParser;
import com.iflytek.msc.util.NetworkHelper;
import com.iflytek.msc.task.SpeechTask;
import com.iflytek.params.ParamBuilder;
import com.iflytek.speech.RecognizerCallback;
import com.iflytek.speech.RecognizerResult;
import com.iflytek.speech.SpeechConfig;
import com.iflytek.speech.SpeechError;
import com.iflytek.speech.SpeechSessionCache;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.ConcurrentLinkedQueue;

public class RecognizeSession extends SpeechTask implements AudioRecorder.RecordListener {

	/**
	 * Static, so all sessions share these; onFinish overwrites them with the engine's traffic
	 * counters.
	 */
	public static int upFlow = 0;
	public static int downFlow = 0;

	protected volatile RecognizerCallback listener = null;

	/**
	 * Set when recording starts and whenever a result is delivered; recording is ended once the
	 * gap exceeds defaultTimeout.
	 */
	protected long lastActivityTime = 0;
	protected boolean smsMode = true;

	/**
	 * A scene containing "sms" gets a 30000 ms default and any other scene, null included, gets
	 * 20000 ms; the "speech_timeout" param overrides either one, e.g. scene "sms" with no param
	 * gives 30000.
	 */
	public final void loadParams() {
		smsMode = true;
		if (!TextUtils.isEmpty(scene) && scene.contains("sms")) {
			smsMode = true;
			defaultTimeout = 30 * 1000;
		} else {
			smsMode = false;
			defaultTimeout = 20 * 1000;
		}
		defaultTimeout = params.getInt("speech_timeout", defaultTimeout);
		Logger.log("mSpeechTimeOut=" + defaultTimeout);

		super.loadParams();
	};

	protected RecognitionEngine engine = new RecognitionEngine();
	protected AudioRecorder recorder = null;

	/**
	 * The listener is wired before start() so the first chunks reach pendingAudio; the engine
	 * session begins afterwards, and audio that arrives in the meantime waits in the queue.
	 */
	void startRecording() throws SpeechError, IOException, InterruptedException {
		Logger.log("start " + " record");
		recorder = new AudioRecorder(SpeechConfig.getSampleRate(), SpeechConfig.getBufferSize());
		if (status != Status.exiting) {
			AudioRecorder r = recorder;
			r.listener = this;
			r.setPriority(Thread.MAX_PRIORITY);
			r.start();
		}
		lastActivityTime = SystemClock.elapsedRealtime();
		engine.sessionBegin(context, scene, params, hint, smsMode);

		if (status != Status.exiting && listener != null)
			listener.onBeginOfSpeech();
		setStatus(Status.recording);
	}

	/**
	 * Each call performs the single step for the current status, then defers to the base class.
	 */
	public void process() throws Exception {
		if (status == Status.init) {
			Logger.log("start connecting");
			if (!ParamBuilder.isNetDisabled(params)) {
				NetworkHelper.checkNetwork(context);
			}
			RecognitionEngine.init(context, SpeechSessionCache.getInstance().runner);

			setStatus(Status.start);
		} else if (status == Status.start) {
			startRecording();
		} else if (status == Status.recording) {
			// The engine is asked for results only after a chunk was fed; with an empty queue it
			// sleeps 20 ms instead. The timeout is checked on every pass.
			if (feedNextChunk(true)) {
				if (engine.hasResult())
					fetchResult();
			} else
				Thread.sleep(20);
			if (SystemClock.elapsedRealtime() - lastActivityTime > defaultTimeout)
				onEndPoint();
		} else if (status == Status.stoprecord) {
			stopRecording();
		} else if (status == Status.waitresult) {
			// Sleeps 100 ms only while no final result has moved the status on, then checks the
			// waitresult timeout against statusTime.
			stopRecorder();
			fetchResult();

			if (status == Status.waitresult)
				Thread.sleep(100);

			checkTimeout(statusTime, timeout);
		}
		super.process();
	}

	/**
	 * Returns false only when the queue is empty. Each chunk is kept in recordedAudio before it is
	 * written, so drainAudio can return all audio. With checkVAD a VAD end point ends recording;
	 * otherwise the volume is reported.
	 */
	public final boolean feedNextChunk(boolean checkVAD) throws SpeechError {
		boolean ret = false;

		if (pendingAudio.size() == 0)
			return ret;
		byte[] data = pendingAudio.poll();
		recordedAudio.add(data);
		ret = true;
		long t1 = System.currentTimeMillis();

		engine.writeAudio(data, data.length);
		if (checkVAD) {
			if (engine.isVadEnd()) {
				Logger.log("VadCheck Time:" + " Vad End Point");
				onEndPoint();
			} else {
				int volume = engine.getVolume();
				if (listener != null && status != Status.exiting)
					listener.onVolumeChanged(volume);
				Logger.log("VadCheck Time:" + (System.currentTimeMillis() - t1) + "" + " Volume=" + volume);
			}
		}

		return ret;
	}

	/**
	 * A nonzero engine error code becomes SpeechError(30000, code). Status 0 delivers a partial
	 * result, 5 a final one; 2 and any other code deliver nothing.
	 */
	private void fetchResult() throws SpeechError, UnsupportedEncodingException {
		RecognitionEngine engine = this.engine;
		Date begin = new Date();
		engine.result = MSC.QISRGetResult(engine.sessionId, engine.sessionInfo);
		Date end = new Date();
		Logger.log("QISRGetResult leavel:" + (engine.result != null) + " time:"
				+ (end.getTime() - begin.getTime()));

		int errorCode = engine.sessionInfo.errorCode;
		if (errorCode != 0) {
			Logger.log("Result: error errorcode is " + errorCode);
			throw new SpeechError(30000, errorCode);
		}

		// map the raw status code returned by the engine to a result state
		int resultCode = engine.sessionInfo.resultStatus;
		RecognitionEngine.ResultStatus resultState;
		switch (resultCode) {
		case 0:
			Logger.log("ResultStatus: hasResult" + resultCode);
			resultState = RecognitionEngine.ResultStatus.hasResult;
			break;
		case 2:
			Logger.log("ResultStatus: noResult" + resultCode);
			resultState = RecognitionEngine.ResultStatus.noResult;
			break;
		case 5:
			Logger.log("ResultStatus: resultOver" + resultCode);
			resultState = RecognitionEngine.ResultStatus.resultOver;
			break;
		default:
			resultState = RecognitionEngine.ResultStatus.noResult;
			break;
		}

		switch (resultState) {
		case hasResult:
			deliverResult(false);
			break;
		case resultOver:
			deliverResult(true);
			break;
		default:
			break;
		}
	}

	/**
	 * Gives one result holding the raw bytes decoded as UTF-8, or an empty list when the engine
	 * has no result.
	 */
	private ArrayList<RecognizerResult> buildResultList() {
		ArrayList<RecognizerResult> list = new ArrayList<RecognizerResult>();
		RecognizerResult result = null;
		try {
			result = new RecognizerResult();
		 
			if (engine.result != null) {
				result.text = new String(engine.result, "utf-8");
				
				list.add(result);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * XML mode (non-empty hint or "grt" true) always reports results as final and exits after the
	 * first delivery. Otherwise a result is last if finished, the parser's isLast is set or any
	 * items were parsed; e.g. status 0 with no items and isLast false calls onResults(list, false)
	 * and the session continues.
	 */
	private void deliverResult(boolean finished) throws SpeechError, UnsupportedEncodingException {
		lastActivityTime = SystemClock.elapsedRealtime();

		boolean xmlResult = !TextUtils.isEmpty(hint) ? true : params.getBoolean("grt", false);
		if (xmlResult) {
			if (listener != null && status != Status.exiting) {
				// With plrEnabled the raw UTF-8 text goes out in place of parsed results;
				// network-disabled sessions use the local parser.
				if (!plrEnabled) {
					ArrayList<RecognizerResult> list;
					if (!ParamBuilder.isNetDisabled(params)) {
						list = ResultParser.parseResults(engine.result, "utf-8");
					} else {
						list = ResultParser.parseLocalResults(engine.result, "utf-8");

					}
					listener.onResults(list, true);

				} else {
					ArrayList<RecognizerResult> list = buildResultList();

					listener.onResults(list, true);
				}
			}
			exit();
			return;
		} else {
			RecognizerResult result = new RecognizerResult();
			result.text = ResultParser.parseText(engine.result, "utf-8");
			ResultParser.parseItems(result, engine.result, "utf-8");

			boolean last = false;
			if (finished || ResultParser.isLast || result.items.size() > 0)
				last = true;

			if (listener != null && status != Status.exiting) {
				if (!plrEnabled) {
					ArrayList<RecognizerResult> list = new ArrayList<RecognizerResult>();
					list.add(result);
					listener.onResults(list, last);
				} else {

					ArrayList<RecognizerResult> list = buildResultList();

					listener.onResults(list, last);
				}
			}

			if (last) {
				exit();
			}
		}
	}

	/**
	 * Runs on the recorder thread; the copy keeps the queued chunk independent of buffer. Chunks
	 * are dropped while exiting or when size is not positive.
	 */
	@Override
	public final void onAudioData(byte[] buffer, int size) {
		if (size > 0) {
			if (status == Status.exiting) {
				return;
			}

			byte[] temp = new byte[size];
			System.arraycopy(buffer, 0, temp, 0, size);
			if (temp.length != 0) {
				pendingAudio.add(temp);
			}
		}
	}

	/**
	 * Acts only while recording, so a VAD end seen during stoprecord is ignored.
	 */
	private void onEndPoint() {
		if (Status.recording == status) {
			endRecognize();

			if (listener != null)
				listener.onEndOfSpeech();
		}
	}

	public RecognizeSession(Context context) {
		super(context);
		pendingAudio = new ConcurrentLinkedQueue<byte[]>();
		recordedAudio = new ConcurrentLinkedQueue<byte[]>();
	}

	/**
	 * Audio is read from the caller's queue, while recordedAudio stays private to this session.
	 */
	public RecognizeSession(ConcurrentLinkedQueue<byte[]> recorderQueue, Context context) {
		super(context);
		recordedAudio = new ConcurrentLinkedQueue<byte[]>();
		pendingAudio = recorderQueue;
	}

	/**
	 * The stored error is reported later by onFinish through onEnd.
	 */
	@Override
	public final void onError(SpeechError err) {
		this.error = err;

		exit();
	}

	protected String scene = null;
	protected String hint = null;
	protected ConcurrentLinkedQueue<byte[]> pendingAudio = null;
	protected ConcurrentLinkedQueue<byte[]> recordedAudio = null;

	/**
	 * When both scene and hint are empty the scene becomes "sms", which selects the longer sms
	 * timeout in loadParams.
	 */
	public final synchronized void startListening(String scene, String params, String hint, RecognizerCallback listener) {
		this.listener = listener;
		if (TextUtils.isEmpty(scene) && TextUtils.isEmpty(hint))
			this.scene = "sms";
		else
			this.scene = scene;
		clearParam(params);

		this.hint = hint;

		Logger.log("startListening called");
		startTask();
	}

	/**
	 * Keeps feeding leftover chunks one per call, with VAD checks; endAudio and waitresult follow
	 * only once the queue is empty.
	 */
	void stopRecording() throws SpeechError, IOException, InterruptedException {
		stopRecorder();

		if (feedNextChunk(true))
			return;
		else {
			engine.endAudio();
			setStatus(Status.waitresult);
		}
	}

	/**
	 * Clearing the reference makes later calls skip the recorder.
	 */
	private void stopRecorder() {
		if (recorder != null) {
			recorder.stopRecord();
			recorder = null;
		}
	}

	/**
	 * Moves leftover chunks into recordedAudio and returns that same live queue.
	 */
	public final ConcurrentLinkedQueue<byte[]> drainAudio() {
		byte[] pcm = null;
		while (true) {
			pcm = pendingAudio.poll();
			if (pcm == null)
				break;
			recordedAudio.add(pcm);
		}
		return recordedAudio;
	}

	/**
	 * Returns false unless recording. The recorder is stopped but its reference is kept, so
	 * stopRecorder later stops it again and clears it.
	 */
	public final synchronized boolean endRecognize() {
		if (status != Status.recording) {
			Logger.log("endRecognize fail " + " status is :" + status);
			return false;
		}

		if (recorder != null) {
			recorder.stopRecord();
		}
		setStatus(Status.stoprecord);
		return true;
	}

	@Override
	public final void stop() {
		if (recorder != null)
			recorder.stopRecord();
		super.stop();
	}

	/**
	 * Flow counters are read before sessionEnd. The reason is "user abort", "error" plus the code,
	 * or "success"; the listener then gets onCancel if stopped, otherwise onEnd with the error,
	 * which is null on success.
	 */
	public final void onFinish() {
		Logger.log("onSessionEnd");
		stopRecorder();
		upFlow = engine.getFlow("upflow");
		downFlow = engine.getFlow("downflow");

		if (stopped) {
			engine.sessionEnd("user abort");
		} else if (error != null) {
			engine.sessionEnd("error" + error.getErrorCode());
		} else {
			engine.sessionEnd("success");
		}

		super.onFinish();

		if (listener != null) {
			if (stopped) {
				Logger.log("RecognizerListener#onCancel");
				listener.onCancel();
			} else {
				Logger.log("RecognizerListener#onEnd");
				listener.onEnd(error);
			}
		}
	}
}
