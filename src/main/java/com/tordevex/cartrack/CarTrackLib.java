/*
 * Exposes the native library's entry points as static methods and loads the library cartrack when
 * the class initializes. init is the only method with a Java body: it unpacks resources with
 * AssetsUtil.prepareResources, passes the resulting directory to nativeInit and returns
 * nativeInit's code.
 */
package com.tordevex.cartrack;

import android.content.Context;

public class CarTrackLib {

   public static native int analyzeLocalVideo(String inputPath, String outputPath, OfflineAnalysisOptions options, OnAnalysisListener listener);

   public static native void clean();

   public static native void clearRealtimeFrameQueryCache();

   public static native RealtimeFrameResult getRealtimeFrameAtTimeUs(long timeUs);

   public static native RealtimeFrameResult getRealtimeFrameAtTimeUsForDisplay(long timeUs, boolean withPlateImages, boolean withBitmaps, boolean forDisplay);

   public static native RealtimeFrameResult getRealtimeFrameAtTimeUsOptimized(long timeUs, boolean withPlateImages, boolean withBitmaps);

   public static int init(Context context, InitOptions options) {
      int result;
      try {
         String prepareResources = AssetsUtil.prepareResources(context);
         result = nativeInit(context, prepareResources, options);
      } catch (Throwable e){
         return ErrorCodes.CT_INIT_ERR_ASSET;
      }
      return result;
   }

   private static native int nativeInit(Context context, String resourceDir, InitOptions options);

   public static native void release();

   public static native void resume();

   public static native void stop();

   public static native void stopAnalysis();

   public static native void stopTranscode();

   public static native int transcode(String inputPath, String outputPath, TranscodeOptions options);

   // 加载原生库
   static {
      System.loadLibrary("cartrack");
   }
}
