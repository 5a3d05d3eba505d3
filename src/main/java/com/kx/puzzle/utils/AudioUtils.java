/*
 * Supplies a fixed list of bundled audio file names and lists the files in the app's video folder.
 * The name list is filled on first use, and the same list object is returned on every call, so a
 * caller that changes it changes it for all later callers.
 */
package com.kx.puzzle.utils;

import com.yc.basis.utils.File10Util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AudioUtils {
   private static List<String> audio= new ArrayList<>();

    private static void init() {
        // Filling only while empty keeps repeated calls from adding the fourteen names again.
        if (audio.size()==0){
            audio.add("a1.mp3");
            audio.add("a2.mp3");
            audio.add("a3.mp3");
            audio.add("a4.mp3");
            audio.add("a5.mp3");

            audio.add("beach.m4r");
            audio.add("christmas.m4r");
            audio.add("friend.m4r");
            audio.add("happy.m4r");
            audio.add("love.m4r");
            audio.add("movie.m4r");
            audio.add("positive.m4r");
            audio.add("summer.m4r");
            audio.add("travel.m4r");
        }
    }

    public static List<String> getKeys() {
        init();
        return audio;
    }

    public static List<String> getAllVideo(){
        List<String> list=new ArrayList<>();
        File videoFolder=new File(File10Util.getBasePath("video"));
        // A missing or empty folder yields an empty list; otherwise the list holds absolute paths
        // in listFiles order, which is not sorted.
        if (videoFolder.exists()&&videoFolder.listFiles().length>0) {
            File[] files = videoFolder.listFiles();//读取文件路径
            for (int i=0;i<files.length;i++){
                list.add(files[i].getAbsolutePath());
            }
        }
       return list;
    }
}
