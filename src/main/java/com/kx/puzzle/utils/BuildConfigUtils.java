/*
 * Reports true only when the install channel equals "vivo" in any case and today's date, as a
 * yyyyMMdd integer, is below BuildConfig.time.
 */
package com.kx.puzzle.utils;

import com.kx.puzzle.BuildConfig;
import com.kx.puzzle.MyApp;
import com.yc.basis.utils.DataUtils;
import com.yc.basis.utils.channel.WalleChannelReader;

public class BuildConfigUtils {

   public static boolean isHuaWei() {
        return "vivo".equalsIgnoreCase(WalleChannelReader.getChannel(MyApp.context))&&isTime();
    }

    private static  boolean isTime() {
        return DataUtils.StrToInt(DataUtils.timeToData(System.currentTimeMillis(), "yyyyMMdd"))<BuildConfig.time;
    }
}
