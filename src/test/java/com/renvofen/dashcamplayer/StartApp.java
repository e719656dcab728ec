/*
 * Launches the app's launcher screen under Robolectric and saves what it shows; native graphics
 * mode makes drawing yield real pixels. A YzCamera over target/standin-sd is started, its host is
 * published under CameraHost.PROPERTY, and MediaIndex is registered, all before the activity is
 * built, so each is in place during its first lifecycle calls. The launcher activity is run to
 * resumed, written out as text, drawn into a 1080×1920 bitmap, and torn down before the camera
 * stops.
 */
package com.renvofen.dashcamplayer;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;

import standin.camera.YzCamera;
import standin.media.MediaIndex;
import unnamed.CameraHost;

/**
 * The program's start in its host, Robolectric (run: see README): creates the Application, launches the
 * manifest's launcher activity with the stand-in Yz camera serving target/standin-sd on 127.0.0.1 (the camera
 * host points there) and the stand-in media index (MediaIndex) as the phone's MediaStore, and writes what the screen shows to target/screen.txt (the view tree with
 * its texts) and target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        YzCamera camera = new YzCamera();
        camera.start(new File("target/standin-sd"));
        System.setProperty(CameraHost.PROPERTY, camera.host());
        android.content.Context app = RuntimeEnvironment.getApplication();
        // "media" is the MediaStore authority, so the app's MediaStore queries are answered by
        // MediaIndex.
        Robolectric.setupContentProvider(MediaIndex.class, "media");
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // setPackage limits the query to this app's activities; get(0) throws if the manifest
        // declares no launcher and takes the first if it declares several.
        ResolveInfo launcher = app.getPackageManager().queryIntentActivities(main, 0).get(0);
        // asSubclass throws ClassCastException if the resolved class is not an Activity.
        Class<? extends Activity> type = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
        org.robolectric.android.controller.ActivityController<? extends Activity> controller = Robolectric.buildActivity(type).setup();
        Activity activity = controller.get();
        View root = activity.getWindow().getDecorView();
        File dir = new File("target");
        // A PrintWriter on a File needs the target directory to exist already; it is not created
        // here.
        try (PrintWriter out = new PrintWriter(new File(dir, "screen.txt"), "UTF-8")) {
            out.println("application: " + app.getClass().getName() + ", activity: " + type.getName());
            dump(root, "", out);
        }
        // Measuring and laying out at an exact 1080×1920, the bitmap's size, gives every view a
        // size before draw.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream png = new FileOutputStream(new File(dir, "screen.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        controller.pause().stop().destroy();
        camera.stop();
        System.out.println("screen written to target/screen.txt and target/screen.png");
    }

    /**
     * Prints one line per visible view: two spaces of indent per depth, the simple class name, "
     * #" and the id's entry name if any, and quoted text for a TextView, so a TextView with id
     * title and text Hi one level down prints as   TextView #title "Hi".
     */
    private static void dump(View view, String indent, PrintWriter out) {
        // Returning here also skips every child of an invisible or gone view.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = "";
        try {
            id = view.getId() == View.NO_ID ? "" : " #" + view.getResources().getResourceEntryName(view.getId());
        } catch (android.content.res.Resources.NotFoundException generated) {
            // an id made at run time has no name
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                dump(((ViewGroup) view).getChildAt(i), indent + "  ", out);
            }
        }
    }
}
