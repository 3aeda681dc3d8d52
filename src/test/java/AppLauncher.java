/*
 * Robolectric entry point that starts the app the way a launcher would, follows up to five
 * activity starts, and dumps the last screen as an indented tree of visible views plus a PNG.
 * CameraScreen.device() must run before the first activity is built so that the screens find the
 * prepared device.
 */
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import com.lorrivex.camera.main.ui.CameraScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app: the manifest's launcher activity under Robolectric, following the activities it
 * opens, on a 720x1280 phone screen, then prints the visible view tree and writes
 * target/screenshot.png.
 * Run with: mvn -q test -Dtest=AppLauncher (add -Dapp.start=<activity class> to start another screen)
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // the device: permissions, the media provider the camera and the gallery query, storage, and
        // the camera the camera screen asks for its camera2 level
        CameraScreen.device();
        // This is null when the manifest declares no launcher activity, and then the loop below
        // never runs.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // -Dapp.start=<activity class> starts that screen instead of the launcher's
        if (System.getProperty("app.start") != null) {
            intent = new Intent().setClassName(app, System.getProperty("app.start"));
        }
        Activity activity = null;
        // Each hop builds the activity started by the previous one. The cap of five stops endless
        // redirect chains, and activity ends up as the last one built.
        for (int hop = 0; intent != null && hop < 5; hop++) {
            Class<? extends Activity> screen =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup() drives the activity through create, start, post-create, resume and visible.
            activity = Robolectric.buildActivity(screen, intent).setup().get();
            // Runs main-looper work posted within three seconds of simulated time, so delayed
            // starts fire before the next started intent is checked.
            ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
            // Takes the next intent this activity started, or null, which ends the loop.
            intent = shadowOf(activity).getNextStartedActivity();
            // An intent with no component can't be turned into a class, so the chain stops at the
            // current activity.
            if (intent != null && intent.getComponent() == null) break;
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("Screen: " + activity.getClass().getName());
        print(root, "");
        // Math.max(1, ...) keeps createBitmap from rejecting a zero width or height when the root
        // was never laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the JVM's working directory, and the target folder must already
        // exist.
        try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/screenshot.png");
    }

    private static void print(View view, String indent) {
        // A hidden or gone view is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) return;
        String id = "";
        try {
            // Views with no id (NO_ID is -1) get no label. Ids that have no resource entry name
            // fall back to hex.
            if (view.getId() > 0) id = " #" + view.getResources().getResourceEntryName(view.getId());
        } catch (android.content.res.Resources.NotFoundException e) {
            id = " #" + Integer.toHexString(view.getId());
        }
        // Only TextView and its subclasses, such as Button, add their quoted text.
        String text = view instanceof android.widget.TextView
                ? " \"" + ((android.widget.TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Each level of depth adds two spaces of indent.
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), indent + "  ");
        }
    }
}
