// Stands in for the native FFmpeg wrapper's FFmpegUtils (com.valletor.ffmpeg): runs the system's ffprobe as a process.
package com.valletor.ffmpeg;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FFmpegUtils {
    private static final FFmpegUtils INSTANCE = new FFmpegUtils();

    public static FFmpegUtils getInstance() {
        return INSTANCE;
    }

    /**
     * Runs the space-separated command (with or without the leading "ffprobe") and returns what
     * ffprobe printed to stdout, or null when it cannot be run.
     */
    public String execffprobe(String command) {
        List<String> args = new ArrayList<>(Arrays.asList(command.trim().split("\\s+")));
        if (!args.get(0).equals("ffprobe")) {
            args.add(0, "ffprobe");
        }
        try {
            Process process = new ProcessBuilder(args).redirectError(new File("/dev/null")).start();
            process.getOutputStream().close();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            InputStream in = process.getInputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            process.waitFor();
            return out.toString("UTF-8");
        } catch (IOException | InterruptedException e) {
            e.printStackTrace();
            return null;
        }
    }
}
