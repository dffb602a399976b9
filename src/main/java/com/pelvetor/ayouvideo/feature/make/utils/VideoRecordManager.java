/*
 * Encodes raw camera frames into an H.264 ("video/avc") stream written straight to a file with
 * MediaCodec, with no container around it. The constructor configures the encoder and opens the
 * file. Callers push frames with addFrame, start the worker with startRecord, and stop with
 * destroyRecord or cancelRecord. The worker runs once on a single-thread executor. It takes frames
 * from a shared queue, converts each with YuvUtil.dealWidthRecord using a 270 or 90 angle, feeds
 * the encoder and writes its output, putting the saved SPS/PPS bytes in front of key frames. Once
 * isEncode is cleared and the queue is empty, release drains the encoder, closes the file and
 * reports through VideoCallBack.
 */
package com.pelvetor.ayouvideo.feature.make.utils;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import com.hdz.lib_yuv.util.YuvUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingDeque;

public class VideoRecordManager {

    private static final String MIME_TYPE = "video/avc";
    private static final int FRAME_RATE = 25;
    /**
     * How long, in microseconds, each output dequeue in the worker loop waits (8 ms); input
     * dequeues wait with no limit.
     */
    private static final int TIMEOUT_USEC = 8000;
    private int VIDEO_HEIGHT;
    private int VIDEO_WIDTH;
    /**
     * Divisor in the bit-rate formula computed in the constructor.
     */
    private final static int COMPRESS_RATIO = 256;

    private volatile boolean isRecord = false;
    /**
     * Written on the caller's thread and read by the worker loop, hence volatile; clearing it lets
     * the loop end once the queue is empty.
     */
    private volatile boolean isEncode = false;
    /**
     * Counts frames handed to addFrame; destroyRecord reports it, and cancelRecord or a completed
     * onEncodeFinish resets it to 0.
     */
    private int count = 0;
    /**
     * Set by cancelRecord so release skips onEncodeFinish; startRecord clears it again.
     */
    private volatile boolean isCancel = false;


    /**
     * A single thread, so only one encoding runnable and its release run at a time.
     */
    private ExecutorService mExcutors;

    //使用mediacodec编码YUV ---> H.264
    private MediaCodec mMediaCodec;

    /**
     * Receives encoder output in the order it leaves the encoder; stays null if the file could not
     * be opened.
     */
    private BufferedOutputStream mOutputStream;

    /**
     * Bits per second handed to the encoder, computed once in the constructor.
     */
    private int BIT_RATE;

    // sps、pps数据
    private byte[] mConfigByte;

    // 用起始时间来算PTS
    private volatile long startTime = -1;


    private VideoCallBack mCallBack;

    /**
     * Chooses between front270 and back90 in startRecord.
     */
    private boolean mIsFront;

    public VideoRecordManager(String savePath, boolean isFront, int w, int h, VideoCallBack callBack) {
        mCallBack = callBack;
        VIDEO_HEIGHT = h;
        VIDEO_WIDTH = w;
        mIsFront = isFront;
        // Width × height × 3 × 8 × frame rate / 256 in int arithmetic; for 1280×720 that is 921600
        // × 3 × 8 × 25 / 256 = 2,160,000 bps, and the product before the division (552,960,000)
        // fits in an int.
        BIT_RATE = VIDEO_HEIGHT * VIDEO_WIDTH * 3 * 8 * FRAME_RATE / COMPRESS_RATIO;
        mExcutors = Executors.newSingleThreadExecutor();
        // Runs after the size and bit-rate fields it reads are set; the frame queue already exists
        // because field initializers run before the constructor body.
        initEncode(savePath);
    }

    /**
     * Unbounded and thread-safe; addFrame fills it on the caller's thread and the worker drains
     * it, so frames added before startRecord are encoded once it starts.
     */
    private LinkedBlockingDeque<byte[]> mFrameQueue = new LinkedBlockingDeque<>();

    /**
     * Queues the array itself without copying it, so the caller must not reuse that array for the
     * next frame.
     */
    public void addFrame(byte[] data) {
        if (mFrameQueue != null) {
            mFrameQueue.add(data);
            count++;
        }
    }

    private void initEncode(String savePath) {
        // Height is passed as the width and width as the height, so with w=1280 and h=720 the
        // encoder is set up for a 720-wide, 1280-high picture; the worker passes a 90 or 270 angle
        // to YuvUtil for every frame.
        MediaFormat mediaFormat = MediaFormat.createVideoFormat(MIME_TYPE, VIDEO_HEIGHT, VIDEO_WIDTH);
        // Input given to the encoder must be semi-planar YUV 4:2:0, that is width × height × 3 / 2
        // bytes per frame.
        mediaFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar);

        mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, BIT_RATE);
        mediaFormat.setInteger(MediaFormat.KEY_FRAME_RATE, FRAME_RATE); // 每秒帧数
        // Requests a key frame about once per second, so the SPS/PPS bytes are written into the
        // stream roughly every second.
        mediaFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);    // 关键帧间隔时间，单位为秒
        try {
            mMediaCodec = MediaCodec.createEncoderByType(MIME_TYPE);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Configured but not started; startRecord calls start.
        mMediaCodec.configure(mediaFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);

        try {
            mOutputStream = new BufferedOutputStream(new FileOutputStream(new File(savePath)));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    public void startRecord() {
        // Without an encoder, no worker is submitted and onEncodeFinish never fires.
        if (mMediaCodec == null) {
            return;
        }

        mMediaCodec.start();

        // Called before the worker is submitted, so it runs before every dealWidthRecord call.
        YuvUtil.initSrc(VIDEO_WIDTH, VIDEO_HEIGHT);

        /**
         *   如果是前置，则旋转270°，如果是后置则旋转90
         */
        isCancel = false;
        // Set before the runnable is submitted, so the loop condition holds on its first check.
        isEncode = true;
        if (mIsFront) {
            mExcutors.execute(front270);
        } else {
            mExcutors.execute(back90);
        }
    }

    /**
     * Runs on the worker thread once the loop ends. onEncodeFinish fires only when the recording
     * was not cancelled.
     */
    private void release() {

        try {
            if (mMediaCodec != null) {
                // Sends end-of-stream and writes the remaining output before stop, because stop
                // discards whatever the encoder still holds.
                drainEncoder();
                mMediaCodec.stop();
                mMediaCodec.release();
            }

            // Flushing and closing come after the drain, so the last encoded frames reach the
            // file.
            mOutputStream.flush();
            mOutputStream.close();

            if (mFrameQueue != null) {
                mFrameQueue.clear();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        if (mCallBack != null) {
            if (!isCancel) {
                mCallBack.onEncodeFinish();
                // Reset only when onEncodeFinish is called, that is after a recording that
                // finished without being cancelled and had a callback.
                count = 0;
            }
        }
    }

    private void drainEncoder() {
        try {
            // Waits without a limit for a free input buffer, which then carries only the
            // end-of-stream flag and no data.
            int inputBufferIndex = mMediaCodec.dequeueInputBuffer(-1);
            mMediaCodec.queueInputBuffer(inputBufferIndex, 0, 0, computePresentationTime(), MediaCodec.BUFFER_FLAG_END_OF_STREAM);
            MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
            while (true) {
                // Blocks until the encoder has output; negative results such as format or buffer
                // changes are skipped and the wait repeats.
                int outputIndex = mMediaCodec.dequeueOutputBuffer(bufferInfo, -1);
                if (outputIndex < 0) {
                    continue;
                }
                byte[] outData = new byte[bufferInfo.size];
                mMediaCodec.getOutputBuffers()[outputIndex].get(outData);
                // Here the key-frame flag is tested as a bit, so the saved SPS/PPS come before any
                // key frame in the drained output.
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_KEY_FRAME) != 0 && mConfigByte != null) {
                    mOutputStream.write(mConfigByte, 0, mConfigByte.length);
                }
                mOutputStream.write(outData, 0, outData.length);
                mMediaCodec.releaseOutputBuffer(outputIndex, false);
                // The end-of-stream buffer is written like the others before the loop exits.
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void destroyRecord() {
        isEncode = false;
        if (mCallBack != null) {
            mCallBack.onRecordFinish(count, System.nanoTime() - startTime);
        }
    }

    /**
     * Clearing the queue makes the loop exit after the current frame. isCancel makes release skip
     * onEncodeFinish.
     */
    public void cancelRecord() {
        isCancel = true;
        isEncode = false;
        mFrameQueue.clear();
        if (mCallBack != null) {
            count = 0;
            mCallBack.onCancel();
        }
    }

    /**
     * 以第一帧的时间为起点计算PTS，单位为微秒；第一帧返回0
     */
    private long computePresentationTime() {
        long pts = 0;
        if (startTime != -1) {
            // Microseconds since the first queued frame; a frame queued 40 ms later gets
            // 40,000,000 ns / 1000 = 40,000.
            pts = (System.nanoTime() - startTime) / 1000;
        } else {
            // The first call records the start and returns 0; destroyRecord also measures the
            // duration from this value.
            startTime = System.nanoTime();
        }
        return pts;
    }

    /**
     * 旋转前置
     */
    private Runnable front270 = new Runnable() {
        @Override
        public void run() {
            // Reset so that PTS starts again at 0 for this recording.
            startTime = -1;
            byte[] input;
            // Ends only when isEncode is false and the queue is empty, so frames queued before
            // destroyRecord are still encoded; while waiting for frames it checks the queue again
            // without pausing.
            while (isEncode || mFrameQueue.size() > 0) {
                if (mFrameQueue.size() > 0) {
                    input = mFrameQueue.poll();
                    // A new output array for each frame: 1280 × 720 × 3 / 2 = 1,382,400 bytes for
                    // YUV 4:2:0.
                    byte[] yuv420sp = new byte[VIDEO_HEIGHT * VIDEO_WIDTH * 3 / 2];
                    YuvUtil.dealWidthRecord(input, VIDEO_WIDTH, VIDEO_HEIGHT, yuv420sp, 270, true);
                    try {
                        ByteBuffer[] inputBuffers = mMediaCodec.getInputBuffers();
                        ByteBuffer[] outputBuffers = mMediaCodec.getOutputBuffers();

                        int inputBufferIndex = -1;
                        try {
                            // Blocks until an input buffer frees. If an exception occurs, the
                            // index stays at -1 and this frame is skipped, but output is still
                            // collected below.
                            inputBufferIndex = mMediaCodec.dequeueInputBuffer(-1);
                        } catch (Exception e) {

                        }
                        if (inputBufferIndex >= 0) {
                            // PTS is taken when the frame is queued, not when it was captured.
                            long pts = computePresentationTime();
                            ByteBuffer inputBuffer = inputBuffers[inputBufferIndex];
                            inputBuffer.clear();
                            inputBuffer.put(yuv420sp);
                            try {
                                mMediaCodec.queueInputBuffer(inputBufferIndex, 0, yuv420sp.length, pts, 0);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
                        int outputIndex = -1;
                        try {
                            // Waits up to 8 ms for output, then keeps dequeuing until none is
                            // ready, so several outputs can be written for one input frame.
                            outputIndex = mMediaCodec.dequeueOutputBuffer(bufferInfo, TIMEOUT_USEC);
                        } catch (Exception e) {

                        }
                        while (outputIndex >= 0) {
                            ByteBuffer outputBuffer = outputBuffers[outputIndex];
                            byte[] outData = new byte[bufferInfo.size];
                            outputBuffer.get(outData);
                            // Flags are compared for equality, so a buffer counts as config or key
                            // frame only when that is its only flag; any other buffer takes the
                            // plain write.
                            if (bufferInfo.flags == MediaCodec.BUFFER_FLAG_CODEC_CONFIG) {
                                //记录pps和sps
                                mConfigByte = new byte[bufferInfo.size];
                                mConfigByte = outData;
                            } else if (bufferInfo.flags == MediaCodec.BUFFER_FLAG_KEY_FRAME) {
                                // Relies on a config buffer having arrived earlier; the key frame
                                // is written as SPS/PPS followed by the frame data.
                                byte[] keyframe = new byte[bufferInfo.size + mConfigByte.length];
                                System.arraycopy(mConfigByte, 0, keyframe, 0, mConfigByte.length);
                                System.arraycopy(outData, 0, keyframe, mConfigByte.length, outData.length);

                                mOutputStream.write(keyframe, 0, keyframe.length);
                            } else {
                                mOutputStream.write(outData, 0, outData.length);
                            }

                            // Each output buffer goes back to the encoder after it is copied,
                            // which frees it for later output.
                            mMediaCodec.releaseOutputBuffer(outputIndex, false);
                            outputIndex = -1;
                            try {
                                outputIndex = mMediaCodec.dequeueOutputBuffer(bufferInfo, TIMEOUT_USEC);
                            } catch (Exception e) {

                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }

            // Runs on this worker thread after the loop, whether the recording finished or was
            // cancelled.
            release();
        }
    };

    /**
     * 旋转后置
     */
    private Runnable back90 = new Runnable() {
        @Override
        public void run() {
            startTime = -1;
            byte[] input;
            while (isEncode || mFrameQueue.size() > 0) {
                if (mFrameQueue.size() > 0) {
                    input = mFrameQueue.poll();

                    byte[] yuv420sp = new byte[VIDEO_HEIGHT * VIDEO_WIDTH * 3 / 2];

                    // Same steps as front270 except for the 90 angle and the false flag.
                    YuvUtil.dealWidthRecord(input, VIDEO_WIDTH, VIDEO_HEIGHT, yuv420sp, 90, false);

                    try {
                        ByteBuffer[] inputBuffers = mMediaCodec.getInputBuffers();
                        ByteBuffer[] outputBuffers = mMediaCodec.getOutputBuffers();

                        int inputBufferIndex = -1;
                        try {
                            inputBufferIndex = mMediaCodec.dequeueInputBuffer(-1);
                        } catch (Exception e) {

                        }
                        if (inputBufferIndex >= 0) {
                            long pts = computePresentationTime();
                            ByteBuffer inputBuffer = inputBuffers[inputBufferIndex];
                            inputBuffer.clear();
                            inputBuffer.put(yuv420sp);
                            try {
                                mMediaCodec.queueInputBuffer(inputBufferIndex, 0, yuv420sp.length, pts, 0);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
                        int outputIndex = -1;
                        try {
                            outputIndex = mMediaCodec.dequeueOutputBuffer(bufferInfo, TIMEOUT_USEC);
                        } catch (Exception e) {

                        }
                        while (outputIndex >= 0) {
                            ByteBuffer outputBuffer = outputBuffers[outputIndex];
                            byte[] outData = new byte[bufferInfo.size];
                            outputBuffer.get(outData);
                            if (bufferInfo.flags == MediaCodec.BUFFER_FLAG_CODEC_CONFIG) {
                                //记录pps和sps
                                mConfigByte = new byte[bufferInfo.size];
                                mConfigByte = outData;
                            } else if (bufferInfo.flags == MediaCodec.BUFFER_FLAG_KEY_FRAME) {
                                byte[] keyframe = new byte[bufferInfo.size + mConfigByte.length];
                                System.arraycopy(mConfigByte, 0, keyframe, 0, mConfigByte.length);
                                System.arraycopy(outData, 0, keyframe, mConfigByte.length, outData.length);

                                mOutputStream.write(keyframe, 0, keyframe.length);
                            } else {
                                mOutputStream.write(outData, 0, outData.length);
                            }

                            mMediaCodec.releaseOutputBuffer(outputIndex, false);
                            outputIndex = -1;
                            try {
                                outputIndex = mMediaCodec.dequeueOutputBuffer(bufferInfo, TIMEOUT_USEC);
                            } catch (Exception e) {

                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }

            release();
        }
    };

    /**
     * onRecordFinish and onCancel run on the thread that calls destroyRecord or cancelRecord,
     * while onEncodeFinish runs later on the worker after release, so onRecordFinish arrives
     * before the file is complete.
     */
    public interface VideoCallBack {
        // 编码结束
        void onEncodeFinish();

        // 录制结束，返回帧数和录制时长
        void onRecordFinish(int frameCount, long duration);

        // 取消录制
        void onCancel();
    }
}
