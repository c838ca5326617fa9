/*
 * Checks the Help and Info screens as a user reaches them from the main screen's menu. Each test
 * opens its screen through a real menu action on the main toolbar and builds the started intent
 * into the target activity. It then inspects that screen's views and toasts, calls cerrar and
 * expects the activity to be finishing.
 */
package lanrelia.threeinline.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HelpAndInfoTest {

    /** Opens a screen from the main screen's menu, as a user does. */
    private static <T extends Activity> T openFromMenu(int item, Class<T> screen) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((Toolbar) main.findViewById(R.id.lytToolBar)).getMenu().performIdentifierAction(item, 0);
        // The screen is built from the intent the main activity actually started, so it gets
        // exactly what the menu action sent.
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static int image(View view) {
        // Reads back the drawable resource id the image was created from; a view that is not an
        // ImageView throws ClassCastException here.
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void helpExplainsCellsAndButtons() {
        Help help = openFromMenu(R.id.mnHelp, Help.class);
        View first = help.findViewById(R.id.lytBoardExample01);
        View second = help.findViewById(R.id.lytBoardExample02);
        assertEquals(R.drawable.crosswinner, image(first.findViewById(R.id.c6)));
        assertEquals(R.drawable.cross, image(second.findViewById(R.id.c3)));

        first.findViewById(R.id.c3).performClick();
        // Example cells follow the board order 0 1 2 / 7 8 3 / 6 5 4, so c3 is row 2, column 3 and
        // c6 below is row 3, column 1.
        assertEquals("Row 2, column 3", ShadowToast.getTextOfLatestToast());
        second.findViewById(R.id.c6).performClick();
        assertEquals("Row 3, column 1", ShadowToast.getTextOfLatestToast());
        second.findViewById(R.id.btnSelectPlayerOneCard).performClick();
        // The card button on the example board only explains itself in a toast, here the text
        // about swapping cards with player two.
        assertEquals(help.getString(R.string.strChangeCardWithPlayerTwo), ShadowToast.getTextOfLatestToast());

        help.cerrar(null);
        assertTrue(help.isFinishing());
    }

    @Test
    public void infoDescribesTheScreen() {
        Info info = openFromMenu(R.id.mnInfo, Info.class);
        String text = ((TextView) info.findViewById(R.id.lblScreenInfoDetail)).getText().toString();
        // The numbers are those of Robolectric's default simulated display: 470 / 320 = 1.46875,
        // shown as 1:1.47. Only the start, one line and the end are pinned, and the text is passed
        // as the failure message.
        assertTrue(text, text.startsWith("Pixels: 320 x 470\nDensity: 160 (MDPI - 1)\n"));
        assertTrue(text, text.contains("Aspect ratio: 1:1.47\n"));
        assertTrue(text, text.endsWith("Screen variant: values (default)"));

        info.cerrar(null);
        assertTrue(info.isFinishing());
    }
}
