// Stands in for RxFFmpeg's RxFFmpegInvoke (io.microshow.rxffmpeg, a native FFmpeg build): runs the system's ffmpeg as a process.
package io.microshow.rxffmpeg;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RxFFmpegInvoke {
    private static final RxFFmpegInvoke INSTANCE = new RxFFmpegInvoke();
    private static final Pattern DURATION = Pattern.compile("Duration: (\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");
    private static final Pattern TIME = Pattern.compile("time=(\\d+):(\\d+):(\\d+(?:\\.\\d+)?)");
    /** ffmpeg's exit code when it is stopped by a signal. */
    private static final int EXIT_INTERRUPTED = 255;

    public static RxFFmpegInvoke getInstance() {
        return INSTANCE;
    }

    /**
     * Runs the command (its first word may name the tool, "ffmpeg" or "ffprobe"; ffmpeg otherwise)
     * on an io thread and reports on the main thread: {percent, processed ms} per progress line,
     * then completion on exit code 0, a CancellationException when interrupted, or an IOException
     * with ffmpeg's last message. Disposing kills the process.
     */
    public Observable<long[]> runCommandRxJava(final String[] command) {
        return Observable.create((ObservableEmitter<long[]> emitter) -> {
            try {
                Process process = new ProcessBuilder(toolCommand(command))
                        .redirectOutput(new File("/dev/null")).start();
                emitter.setCancellable(process::destroy);
                process.getOutputStream().close();
                BufferedReader err = new BufferedReader(new InputStreamReader(process.getErrorStream()));
                StringBuilder line = new StringBuilder();
                String last = "";
                long duration = 0;
                int c;
                // progress lines end in '\r', the others in '\n'
                while ((c = err.read()) != -1) {
                    if (c != '\r' && c != '\n') {
                        line.append((char) c);
                        continue;
                    }
                    if (line.length() == 0) {
                        continue;
                    }
                    last = line.toString();
                    line.setLength(0);
                    Matcher m = DURATION.matcher(last);
                    if (duration == 0 && m.find()) {
                        duration = millis(m);
                    }
                    m = TIME.matcher(last);
                    if (duration > 0 && m.find()) {
                        long time = millis(m);
                        emitter.onNext(new long[]{Math.min(100, time * 100 / duration), time});
                    }
                }
                int code = process.waitFor();
                if (code == 0) {
                    emitter.onComplete();
                } else if (code == EXIT_INTERRUPTED) {
                    emitter.tryOnError(new CancellationException(last));
                } else {
                    emitter.tryOnError(new IOException(last));
                }
            } catch (IOException | InterruptedException e) {
                emitter.tryOnError(e);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    private static List<String> toolCommand(String[] command) {
        List<String> list = new ArrayList<>(Arrays.asList(command));
        if (list.isEmpty() || !(list.get(0).equals("ffmpeg") || list.get(0).equals("ffprobe"))) {
            list.add(0, "ffmpeg");
        }
        return list;
    }

    private static long millis(Matcher m) {
        return (long) ((Long.parseLong(m.group(1)) * 3600 + Long.parseLong(m.group(2)) * 60
                + Double.parseDouble(m.group(3))) * 1000);
    }
}
