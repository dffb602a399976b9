package com.yalantis.ucrop.util;

import java.io.File;

public class FfmpegCmd {

    /**
     * 视频水平镜像的命令
     * @param srcPath
     * @param mirrorPath
     * @return
     */
    public static String mirrorVideo(String srcPath,String mirrorPath){
        // Single command string with parts joined by spaces; -y overwrites mirrorPath without
        // asking.
        return "ffmpeg -i " + srcPath + " -vf hflip -y " + mirrorPath;
    }

    /**
     * png 转 gif 的命令
     * @param fps
     * @param pngPath
     * @param gifPath
     * @return
     */
    public static String pngListToGif(int fps,String pngPath,String gifPath){
        // Reads frames named img001.png, img002.png and so on from pngPath, the same pattern
        // gifToPng writes.
        return "ffmpeg -threads 0 -r "+ fps +" -c:v png -i "+ pngPath + File.separator +"img%03d.png -y "+gifPath;
    }

    /**
     * gif 转 png 的命令
     * @param gifPath
     * @param pngPath
     * @return
     */
    public static String[] gifToPng(String gifPath,String pngPath){
        return new String[]{"ffmpeg","-i",gifPath,"-c:v","png",pngPath + File.separator +"img%03d.png","-y"};
    }

    /**
     * gif 转镜面 png 的命令
     * @param gifPath
     * @param pngPath
     * @return
     */
    public static String[] gifToMirrorPng(String gifPath,String pngPath){
        // Writes the same frame names as gifToPng, with each frame flipped horizontally.
        return new String[]{"ffmpeg","-y","-i",gifPath,"-c:v","png","-vf","hflip",pngPath + File.separator +"img%03d.png"};
    }

}
