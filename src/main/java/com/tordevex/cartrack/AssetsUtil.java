/*
 * Copies the bundled files under the asset folder cartrack/ into the app's private files directory
 * at cartrack/v10 and returns that directory's absolute path, which CarTrackLib.init hands to
 * native initialization. prepareResources creates the directory first. Then, for each of the eight
 * files, it calls copyFile through the singleton INSTANCE, but only when the target does not exist
 * yet, so a repeat call copies nothing. Any IOException from opening an asset or writing a file
 * goes up to the caller.
 */
package com.tordevex.cartrack;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class AssetsUtil {

   private static final String MODEL_VERSION = "v10";
   public static final AssetsUtil INSTANCE = new AssetsUtil();

   private AssetsUtil() {
   }

   /**
    * Streams one asset into target in 1024-byte chunks, overwriting target if it is present; the
    * loop ends on the first read that returns zero or less, since read gives -1 at end of stream.
    */
   private final void copyFile(Context context, String assetPath, File target) throws IOException {
      String targetPath = target.getAbsolutePath();
      String tag = "car-track-library";
      String message = "copy " + assetPath + " to " + targetPath;
      Log.d(tag, message);
      InputStream input = context.getAssets().open(assetPath);
      FileOutputStream output = new FileOutputStream(target);
      byte[] buffer = new byte[1024];

      while(true) {
         int read;
         if((read = input.read(buffer)) <= 0) {
            input.close();
            output.close();
            return;
         }

         output.write(buffer, 0, read);
      }
   }

   public static final String prepareResources(Context context) throws IOException {
      Log.d("car-track-library", "resources checking...");
      // The directory must exist before any copy, because FileOutputStream cannot create missing
      // parent directories and would throw an IOException.
      File resourceDir = new File(context.getFilesDir(), "cartrack/v10");
      if(!resourceDir.exists()) {
         resourceDir.mkdirs();
      }

      File licenseBin = new File(resourceDir, "license.bin");
      if(!licenseBin.exists()) {
         AssetsUtil.INSTANCE.copyFile(context, "cartrack/license.bin", licenseBin);
      }

      File licenseParam = new File(resourceDir, "license.param");
      if(!licenseParam.exists()) {
         AssetsUtil.INSTANCE.copyFile(context, "cartrack/license.param", licenseParam);
      }

      File carBin = new File(resourceDir, "car.bin");
      if(!carBin.exists()) {
         AssetsUtil.INSTANCE.copyFile(context, "cartrack/car.bin", carBin);
      }

      File carParam = new File(resourceDir, "car.param");
      if(!carParam.exists()) {
         AssetsUtil.INSTANCE.copyFile(context, "cartrack/car.param", carParam);
      }

      File ocrRecBin = new File(resourceDir, "ocr_rec.bin");
      if(!ocrRecBin.exists()) {
         AssetsUtil.INSTANCE.copyFile(context, "cartrack/ocr_rec.bin", ocrRecBin);
      }

      File ocrRecParam = new File(resourceDir, "ocr_rec.param");
      if(!ocrRecParam.exists()) {
         AssetsUtil.INSTANCE.copyFile(context, "cartrack/ocr_rec.param", ocrRecParam);
      }

      File ocrLabels = new File(resourceDir, "ocr_labels.txt");
      if(!ocrLabels.exists()) {
         AssetsUtil.INSTANCE.copyFile(context, "cartrack/ocr_labels.txt", ocrLabels);
      }

      File font = new File(resourceDir, "font.otf");
      if(!font.exists()) {
         AssetsUtil.INSTANCE.copyFile(context, "cartrack/font.otf", font);
      }

      Log.d("car-track-library", "resources ok");
      // The path is returned whether or not anything was copied on this call.
      String absolutePath = resourceDir.getAbsolutePath();
      return absolutePath;
   }
}
