package m.rxt.player;

import android.content.Context;
import android.view.TextureView;

/**
 * The player's texture view: once the video size is known it measures to the video's aspect ratio
 * inside the space it is given.
 */
public class NiceTextureView extends TextureView {
   private int videoWidth;
   private int videoHeight;

   public NiceTextureView(Context context) {
      super(context);
   }

   public void setVideoSize(int width, int height) {
      if (videoWidth != width || videoHeight != height) {
         videoWidth = width;
         videoHeight = height;
         requestLayout();
      }
   }

   @Override
   protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      int width = getDefaultSize(videoWidth, widthMeasureSpec);
      int height = getDefaultSize(videoHeight, heightMeasureSpec);
      if (videoWidth > 0 && videoHeight > 0) {
         if ((long) videoWidth * height > (long) width * videoHeight) {
            height = width * videoHeight / videoWidth;
         } else {
            width = height * videoWidth / videoHeight;
         }
      }
      setMeasuredDimension(width, height);
   }
}
