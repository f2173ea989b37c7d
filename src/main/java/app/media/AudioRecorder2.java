/*
 * Records stereo 16-bit PCM at 44100 Hz from the microphone into two output files at once, each
 * fed by its own encoder. stop() opens both files, picks the encoders, builds the AudioRecord,
 * attaches any available effects and starts capture, reporting progress through setState. start()
 * finishes the encoders, stops the recorder and closes both streams. release() frees the recorder
 * and effects, which start() leaves allocated. The fields are the shared state between these
 * calls: stop() sets them, start() and release() clear them.
 */
package app.media;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.media.audiofx.AcousticEchoCanceler;
import android.media.audiofx.AutomaticGainControl;
import android.media.audiofx.NoiseSuppressor;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public final class AudioRecorder2 extends AudioRecorder {
    /**
     * Created in stop(), stopped in start(), released and set to null only in release().
     */
    public AudioRecord recorder;
    public AcousticEchoCanceler echoCanceler;
    public AutomaticGainControl gainControl;
    public NoiseSuppressor suppressor;
    /**
     * Opened on the file from prepareOutputFile(); secondaryOutput is opened on the file from
     * prepareBackupFile().
     */
    public DataOutputStream primaryOutput;
    public DataOutputStream secondaryOutput;

    /**
     * Writes to primaryOutput, while secondEncoder writes to secondaryOutput; both are chosen in
     * prepareEncoders().
     */
    public AudioFileEncoder encoder;
    public AudioFileEncoder secondEncoder;

    /**
     * Does nothing, so pausing has no effect on this recorder.
     */
    @Override
    public void setPaused(boolean paused) {
    }

    // Finishes both encoders, stops the recorder and closes the output streams.
    @Override
    public void start() {
        // The encoders are finished before their streams are closed further down.
        if (encoder != null) {
            encoder.finish();
            config.getClass();
        }
        if (secondEncoder != null) {
            secondEncoder.finish();
            config.getClass();
        }

        if (recorder != null){
            recorder.stop();
        }
        if (primaryOutput != null) {
            try {
                primaryOutput.close();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Cleared even when close throws, so a repeated call skips this stream.
                primaryOutput = null;
            }
        }
        if (secondaryOutput != null) {
            try {
                secondaryOutput.close();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                secondaryOutput = null;
            }
        }
        config.getClass();
    }

    // Opens the output files and encoders, then starts recording from the microphone.
    @Override
    public void stop() {
        // inited becomes true only after both files open and both encoders report support; started
        // becomes true only once the recorder confirms it is recording.
        boolean inited = false;
        boolean started = false;
        try {
            final File piped = prepareOutputFile();
            // If either file is null, inited stays false and control falls through to the FAILED
            // state at the end.
            if (piped != null) {
                primaryOutput = new DataOutputStream(new FileOutputStream(piped.getAbsolutePath()));
                final File backup = prepareBackupFile();
                if (backup != null) {
                    secondaryOutput = new DataOutputStream(new FileOutputStream(backup.getAbsolutePath()));
                    inited = prepareEncoders();
                }
            }

        } catch (FileNotFoundException e) {
            // A missing file is logged and also leaves inited false.
            e.printStackTrace();
        }
        if (inited) {
            setState(RecordState.START);
            final int BUF_SIZE = 25600;
            int minBufferSize = AudioRecord.getMinBufferSize(
                    44100, AudioFormat.CHANNEL_IN_STEREO, AudioFormat.ENCODING_PCM_16BIT);
            // A device minimum above 25600 is rounded up and doubled in 1024-byte units: a minimum
            // of 30000 gives (29 + 1) * 2048 = 61440 bytes.
            int bufferSize = BUF_SIZE < minBufferSize ? (minBufferSize / 1024 + 1) * 2048 : BUF_SIZE;
            config.getClass();
            config.getClass();
            config.getClass();
            minBufferSize = AudioRecord.getMinBufferSize(44100, AudioFormat.CHANNEL_IN_STEREO, AudioFormat.ENCODING_PCM_16BIT);
            // ERROR_BAD_VALUE means the device does not support this rate, channel and format
            // combination.
            if (minBufferSize != AudioRecord.ERROR_BAD_VALUE) {
                config.getClass();
                recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, 44100,
                        AudioFormat.CHANNEL_IN_STEREO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
                // The recorder reports STATE_UNINITIALIZED when it could not acquire the input.
                if (recorder.getState() != AudioRecord.STATE_UNINITIALIZED) {
                    try {
                        // Effects attach to the recorder's session before capture begins.
                        enableEffects();
                        recorder.startRecording();
                        // startRecording() can return without capturing, so the recording state is
                        // checked directly.
                        started = recorder.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING;
                        if (!started) {
                            config.getClass();
                            // started stays false, so the state then moves on to FAILED below.
                            setState(RecordState.COMPLETED);
                            stopRecording();
                        }
                    } catch (Exception e) {
                        config.getClass();
                        // On any exception the recorder and effects are released, and the state
                        // ends as FAILED.
                        release();
                    }
                } else {
                    config.getClass();
                }
            } else {
                config.getClass();
            }

            // On success the shared recording flag is set and the return skips the failure path.
            if (started) {
                this.recording.set(true);
                setState(RecordState.RESUME);
                return;
            }
        }
        setState(RecordState.FAILED);
        stopRecording();
    }


    @Override
    public void release() {
        // Each resource is released and set to null, so calling this again does nothing.
        if (this.recorder != null) {
            this.recorder.release();
            this.recorder = null;
        }
        if (this.echoCanceler != null) {
            // Each effect is disabled before its native resources are freed.
            this.echoCanceler.setEnabled(false);
            this.echoCanceler.release();
            this.echoCanceler = null;
        }
        if (this.suppressor != null) {
            this.suppressor.setEnabled(false);
            this.suppressor.release();
            this.suppressor = null;
        }
        if (this.gainControl != null) {
            this.gainControl.setEnabled(false);
            this.gainControl.release();
            this.gainControl = null;
        }
        config.getClass();
    }

    /**
     * Creates each effect on the recorder's session only if the device reports it available; needs
     * recorder to be constructed already. An exception is logged and skips the effects after it,
     * leaving earlier ones enabled.
     */
    public void enableEffects() {
        try {
            final int sessionId = recorder.getAudioSessionId();
            if (AcousticEchoCanceler.isAvailable()) {
                echoCanceler = AcousticEchoCanceler.create(sessionId);
                echoCanceler.setEnabled(true);
                config.getClass();
            }
            if (NoiseSuppressor.isAvailable()) {
                suppressor = NoiseSuppressor.create(sessionId);
                suppressor.setEnabled(true);
                config.getClass();
            }
            if (AutomaticGainControl.isAvailable()) {
                gainControl = AutomaticGainControl.create(sessionId);
                gainControl.setEnabled(true);
                config.getClass();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs both output streams open. A codec of "aac" selects AudioEncoder for both; any other
     * value, including null, selects FallbackEncoder. Returns true only when both encoders report
     * support.
     */
    public boolean prepareEncoders() {
        if ("aac".equals(config.codec)) {
            encoder = new AudioEncoder();
            secondEncoder = new AudioEncoder();
        } else {
            encoder = new FallbackEncoder();
            secondEncoder = new FallbackEncoder();

        }
        encoder.writeTo(primaryOutput, config);
        encoder.getClass();
        secondEncoder.writeTo(secondaryOutput, config);
        secondEncoder.getClass();
        return encoder.supportsNotch() && secondEncoder.supportsNotch();
    }
}
