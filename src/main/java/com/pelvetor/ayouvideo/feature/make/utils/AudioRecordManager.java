/*
 * Records microphone audio on a worker thread, encodes it to AAC and writes each encoded frame
 * with a 7-byte ADTS header to the save path. startRecord sets the shared volatile flag and starts
 * the thread running record(). stopRecord clears the flag, which makes the loop queue an
 * end-of-stream input, drain the encoder's remaining output and then release the recorder, codec
 * and stream. On any exception the flag is cleared and the callback is invoked on the worker
 * thread.
 */
package com.pelvetor.ayouvideo.feature.make.utils;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaRecorder;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;

/**
 * 麦克风录音：AudioRecord 取 PCM，MediaCodec 编成 AAC，每帧加 ADTS 头写入文件（供 AACTrackImpl 合成）。
 * 录音与编码在一个工作线程里进行
 */
public class AudioRecordManager {

    private static final String MIME_TYPE = MediaFormat.MIMETYPE_AUDIO_AAC;
    /**
     * The sample rate must match SAMPLE_RATE_INDEX, which the ADTS header uses; changing one
     * without the other makes the written header describe the wrong rate.
     */
    private static final int SAMPLE_RATE = 44100;
    /** ADTS 中 44100Hz 的采样率序号 */
    private static final int SAMPLE_RATE_INDEX = 4;
    /**
     * Used for both the encoder format and the ADTS header, while the AudioRecord mask is fixed to
     * CHANNEL_IN_MONO, so changing it also needs a different channel mask.
     */
    private static final int CHANNEL_COUNT = 1;
    private static final int BIT_RATE = 64000;
    /**
     * In microseconds, so each dequeue call waits at most 10 ms.
     */
    private static final int TIMEOUT_USEC = 10000;

    private final String mSavePath;
    private final RecordCallBack mCallBack;
    /**
     * Volatile because the caller's thread writes it and the worker thread reads it on every loop
     * pass.
     */
    private volatile boolean isRecording;
    private Thread mThread;

    public interface RecordCallBack {
        // 麦克风或编码器出错，录音已停止
        void onRecordError(Exception e);
    }

    public AudioRecordManager(String savePath, RecordCallBack callBack) {
        mSavePath = savePath;
        mCallBack = callBack;
    }

    /**
     * A call while recording is ignored; after an error the flag is already false, so a new
     * recording can be started.
     */
    public void startRecord() {
        if (isRecording) {
            return;
        }
        isRecording = true;
        mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                record();
            }
        }, "AudioRecordManager");
        mThread.start();
    }

    /**
     * 停止录音并等待文件写完（最多 1 秒）
     */
    public void stopRecord() {
        // Clearing the flag is what ends the worker loop. If draining takes longer than the
        // one-second join, this returns while the worker is still finishing the file.
        isRecording = false;
        if (mThread != null) {
            try {
                mThread.join(1000);
            } catch (InterruptedException e) {
                // Restores the interrupt status that join cleared when it threw.
                Thread.currentThread().interrupt();
            }
            mThread = null;
        }
    }

    private void record() {
        AudioRecord audioRecord = null;
        MediaCodec codec = null;
        OutputStream out = null;
        try {
            int minBuffer = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
            // getMinBufferSize returns a negative error code on failure, which this turns into
            // 4096. At 16-bit mono, 4096 bytes are 2048 samples, about 46 ms at 44100 Hz.
            int bufferSize = Math.max(minBuffer, 4096);
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
            MediaFormat format = MediaFormat.createAudioFormat(MIME_TYPE, SAMPLE_RATE, CHANNEL_COUNT);
            format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
            format.setInteger(MediaFormat.KEY_BIT_RATE, BIT_RATE);
            // Matches the read size, so one PCM read always fits one encoder input buffer.
            format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, bufferSize);
            codec = MediaCodec.createEncoderByType(MIME_TYPE);
            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            codec.start();
            out = new BufferedOutputStream(new FileOutputStream(mSavePath));
            audioRecord.startRecording();

            byte[] pcm = new byte[bufferSize];
            // Presentation times are measured from this point, not from the first read.
            long startNanos = System.nanoTime();
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            boolean inputDone = false;
            boolean outputDone = false;
            // The loop ends only when the encoder reports end of stream, not when the flag clears,
            // so audio already queued is still written.
            while (!outputDone) {
                if (!inputDone) {
                    int inIndex = codec.dequeueInputBuffer(TIMEOUT_USEC);
                    if (inIndex >= 0) {
                        ByteBuffer inBuffer = codec.getInputBuffer(inIndex);
                        inBuffer.clear();
                        // The read is capped by the input buffer's free space. No read happens
                        // once recording has stopped.
                        int read = isRecording ? audioRecord.read(pcm, 0, Math.min(pcm.length, inBuffer.remaining())) : 0;
                        // Nanoseconds to microseconds, e.g. 23,000,000 ns after start gives a pts
                        // of 23000.
                        long pts = (System.nanoTime() - startNanos) / 1000;
                        // The flag is read again here. If it cleared after the read above, that
                        // PCM is dropped and the end-of-stream buffer is queued instead.
                        if (!isRecording) {
                            codec.queueInputBuffer(inIndex, 0, 0, pts, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            inputDone = true;
                        } else {
                            // A negative read result (an error code) is queued as an empty buffer
                            // rather than stopping the loop.
                            read = Math.max(read, 0);
                            inBuffer.put(pcm, 0, read);
                            codec.queueInputBuffer(inIndex, 0, read, pts, 0);
                        }
                    }
                }
                // Drains every output buffer that is ready before feeding more input.
                int outIndex = codec.dequeueOutputBuffer(info, TIMEOUT_USEC);
                while (outIndex >= 0) {
                    // Codec-config output is not written, since each ADTS header carries the
                    // profile, rate and channel count instead.
                    if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0 && info.size > 0) {
                        ByteBuffer outBuffer = codec.getOutputBuffer(outIndex);
                        outBuffer.position(info.offset);
                        outBuffer.limit(info.offset + info.size);
                        // The length written into the header includes its own 7 bytes, e.g. a
                        // 200-byte AAC frame gives a packetLen of 207.
                        byte[] frame = new byte[info.size + 7];
                        addAdtsHeader(frame, frame.length);
                        outBuffer.get(frame, 7, info.size);
                        out.write(frame);
                    }
                    codec.releaseOutputBuffer(outIndex, false);
                    // Checked after release, so the final buffer is handed back before the loop
                    // exits.
                    if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        outputDone = true;
                        break;
                    }
                    outIndex = codec.dequeueOutputBuffer(info, TIMEOUT_USEC);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Keeps the flag consistent so stopRecord or a later startRecord sees the recording as
            // ended.
            isRecording = false;
            if (mCallBack != null) {
                mCallBack.onRecordError(e);
            }
        } finally {
            try {
                if (audioRecord != null) {
                    if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                        audioRecord.stop();
                    }
                    audioRecord.release();
                }
                if (codec != null) {
                    codec.stop();
                    codec.release();
                }
                if (out != null) {
                    out.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 7 字节 ADTS 头：MPEG-4、AAC LC、无 CRC
     */
    private static void addAdtsHeader(byte[] packet, int packetLen) {
        // Object type 2 is AAC LC; the header stores profile minus one.
        int profile = 2;
        packet[0] = (byte) 0xFF;
        // Together with byte 0: the 12-bit sync word, MPEG-4 id, layer 0 and protection absent (no
        // CRC).
        packet[1] = (byte) 0xF1;
        // With index 4 and one channel: (1<<6) + (4<<2) + (1>>2) = 64 + 16 + 0 = 0x50.
        packet[2] = (byte) (((profile - 1) << 6) + (SAMPLE_RATE_INDEX << 2) + (CHANNEL_COUNT >> 2));
        // Low two channel bits and the top two of the 13-bit frame length; for 207 this is 64 + 0
        // = 0x40.
        packet[3] = (byte) (((CHANNEL_COUNT & 3) << 6) + (packetLen >> 11));
        // Middle eight length bits: (207 & 0x7FF) >> 3 = 25.
        packet[4] = (byte) ((packetLen & 0x7FF) >> 3);
        // Low three length bits, then with the 0xFC byte the buffer fullness 0x7FF (variable rate)
        // and zero extra raw blocks, i.e. one AAC frame per header. For 207 this byte is (7<<5) +
        // 0x1F = 0xFF.
        packet[5] = (byte) (((packetLen & 7) << 5) + 0x1F);
        packet[6] = (byte) 0xFC;
    }
}
