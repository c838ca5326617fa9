/*
 * Launches whatever activity the manifest marks for MAIN/LAUNCHER and takes it through its full
 * lifecycle. It then renders the decor view into a bitmap and saves it as a PNG. Finally it checks
 * the screen's starting state: title, default player types, an enabled board and the board's
 * ratio. Native graphics mode lets the draw call produce real pixels.
 */
package lanrelia.threeinline.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as the launcher does: the activity the manifest names for MAIN/LAUNCHER,
 * created, started, resumed and shown, and draws its window to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // setPackage restricts the lookup to this app's own activities.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        // resolveActivity returns null when nothing matches, which fails the test here with a
        // NullPointerException.
        ActivityInfo info = context.getPackageManager().resolveActivity(launcher, 0).activityInfo;
        // asSubclass throws ClassCastException if the resolved class is not an Activity, and
        // setClassName turns the intent into an explicit one for that class.
        Activity activity = Robolectric.buildActivity(
                Class.forName(info.name).asSubclass(Activity.class),
                launcher.setClassName(info.packageName, info.name)).setup().get();

        View window = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's size after setup's layout pass; a zero width or height
        // would make createBitmap throw.
        Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(screen));
        // The relative path resolves against the working directory, and the target directory must
        // already exist or the stream fails to open.
        File file = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("The main screen is drawn at " + file.getAbsolutePath());

        // A match Human (X) against Easy (O) is ready, on a board shaped by the screen's ratio.
        Toolbar toolbar = activity.findViewById(R.id.lytToolBar);
        assertEquals(activity.getString(R.string.app_name), toolbar.getTitle());
        assertEquals("Human", ((TextView) activity.findViewById(R.id.txtPlayerOneType)).getText());
        assertEquals("Easy", ((TextView) activity.findViewById(R.id.txtPlayerTwoType)).getText());
        assertTrue(activity.findViewById(R.id.c0).isEnabled());
        // The sub-board's constraint ratio is checked as the exact string 8:6 on the default
        // simulated screen.
        assertEquals("8:6", ((ConstraintLayout.LayoutParams) activity.findViewById(R.id.lytSubBoard)
                .getLayoutParams()).dimensionRatio);
    }
}
