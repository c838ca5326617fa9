/*
 * Help screen that draws two static sample boards and explains the controls by toast. onCreate
 * inflates the help layout first and only then fills the boards, because adjustTableExample1 looks
 * its views up in that layout. The cell and button handlers map the tapped view's id to a
 * localized phrase: cells give their row and column, buttons give a description of their action.
 * cerrar simply closes the screen.
 */
package lanrelia.threeinline.com;

import android.app.Activity;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

public class Help extends Activity
{
    @Override
    protected void onCreate (Bundle savedInstanceState)
    {
        super.onCreate (savedInstanceState);
        setContentView (R.layout.layout_help);

        adjustTableExample1 ();
        adjustWayTwo ();
    }

    /**
     * Closes the help screen; the View parameter is not used here but matches the signature of a
     * click handler.
     */
    public void cerrar (View view)
    {
        finish ();
    }

    /**
     * Reshapes the first sample board by cloning constraints from the board layout resource,
     * forcing its sub-board to a square 4:4 ratio and applying them to lytBoardExample01, then
     * paints fixed pieces on both samples.
     */
    public void adjustTableExample1 ()
    {
        ConstraintSet cnsBoard;
        ConstraintLayout lytBoardExample1;
        ConstraintLayout lytBoardExample2;

        lytBoardExample1 = findViewById (R.id.lytBoardExample01);
        cnsBoard = new ConstraintSet ();
        cnsBoard.clone (Help.this, R.layout.layout_board);
        cnsBoard.setDimensionRatio (R.id.lytSubBoard, "4:4");
        cnsBoard.applyTo (lytBoardExample1);

        ((ImageView) findViewById (R.id.c0)).setImageResource (R.drawable.cross);
        ((ImageView) findViewById (R.id.c1)).setImageResource (R.drawable.empty);
        ((ImageView) findViewById (R.id.c2)).setImageResource (R.drawable.crosswinner);
        ((ImageView) findViewById (R.id.c3)).setImageResource (R.drawable.empty);
        ((ImageView) findViewById (R.id.c4)).setImageResource (R.drawable.circle);
        ((ImageView) findViewById (R.id.c5)).setImageResource (R.drawable.circle);
        ((ImageView) findViewById (R.id.c6)).setImageResource (R.drawable.crosswinner);
        ((ImageView) findViewById (R.id.c7)).setImageResource (R.drawable.circle);
        ((ImageView) findViewById (R.id.c8)).setImageResource (R.drawable.crosswinner);

        // These lookups are activity-wide like the cell ones above, so they style whichever
        // lytSubBoard and lytSetting are found first in the hierarchy.
        findViewById (R.id.lytSubBoard).setBackgroundResource (R.drawable.background_elements_help);
        findViewById (R.id.lytSetting).setBackgroundResource (R.drawable.background_elements_help);

        // Activity-level findViewById returns the first view carrying an id, and the second sample
        // reuses the cell and player ids, so its views are looked up inside lytBoardExample2 to
        // reach that board rather than the first.
        lytBoardExample2 = findViewById (R.id.lytBoardExample02);

        ((ImageView) lytBoardExample2.findViewById (R.id.c2)).setImageResource (R.drawable.circle);
        ((ImageView) lytBoardExample2.findViewById (R.id.c0)).setImageResource (R.drawable.cross);
        ((ImageView) lytBoardExample2.findViewById (R.id.c4)).setImageResource (R.drawable.circle);
        ((ImageView) lytBoardExample2.findViewById (R.id.c3)).setImageResource (R.drawable.cross);
        ((ImageView) lytBoardExample2.findViewById (R.id.c6)).setImageResource (R.drawable.circle);
        ((ImageView) lytBoardExample2.findViewById (R.id.c5)).setImageResource (R.drawable.cross);
        ((ImageView) lytBoardExample2.findViewById (R.id.c1)).setImageResource (R.drawable.empty);
        ((ImageView) lytBoardExample2.findViewById (R.id.c7)).setImageResource (R.drawable.empty);
        ((ImageView) lytBoardExample2.findViewById (R.id.c8)).setImageResource (R.drawable.empty);

        ((ImageView) lytBoardExample2.findViewById (R.id.imgPlayerOneCard)).setBackgroundResource (R.drawable.circle);
        ((ImageView) lytBoardExample2.findViewById (R.id.imgPlayerOneType)).setBackgroundResource (R.drawable.hard);
        ((ImageView) lytBoardExample2.findViewById (R.id.imgPlayerTwoCard)).setBackgroundResource (R.drawable.cross);
        ((ImageView) lytBoardExample2.findViewById (R.id.imgPlayerTwoType)).setBackgroundResource (R.drawable.human);
    }

    /**
     * Shows the tapped cell's position as row and column. The ids run around the edge rather than
     * row by row: c0 to c2 are row 1, c3 is row 2 column 3, c4 is row 3 column 3, c5 and c6
     * continue back along row 3, c7 is row 2 column 1 and c8 is the centre. With that mapping, the
     * crosswinner cells c2, c6 and c8 in the first sample form the diagonal from top right to
     * bottom left.
     */
    public void pressBox (View view)
    {
        int intIdCadena;
        String phrase;
        String strRow;
        String strColumn;

        phrase = "";

        intIdCadena = (view.getId ());

        strRow = getString (R.string.strRow);
        strColumn = getString (R.string.strColumn);

        switch (intIdCadena)
        {
            case R.id.c0: phrase = strRow + " 1, " + strColumn + " 1"; break;
            case R.id.c1: phrase = strRow + " 1, " + strColumn + " 2"; break;
            case R.id.c2: phrase = strRow + " 1, " + strColumn + " 3"; break;
            case R.id.c3: phrase = strRow + " 2, " + strColumn + " 3"; break;
            case R.id.c4: phrase = strRow + " 3, " + strColumn + " 3"; break;
            case R.id.c5: phrase = strRow + " 3, " + strColumn + " 2"; break;
            case R.id.c6: phrase = strRow + " 3, " + strColumn + " 1"; break;
            case R.id.c7: phrase = strRow + " 2, " + strColumn + " 1"; break;
            case R.id.c8: phrase = strRow + " 2, " + strColumn + " 2"; break;
        }

        // An id outside c0 to c8 leaves phrase empty, so an empty toast is shown.
        Toast.makeText (this, phrase, Toast.LENGTH_SHORT).show ();
    }

    /**
     * Same lookup pattern as pressBox for the play and player-selection buttons, shown as a long
     * toast; an unmatched id again yields an empty toast.
     */
    public void pressButton (View view)
    {
        int intIdCadena;
        String phrase;

        phrase = "";

        intIdCadena = (view.getId ());

        switch (intIdCadena)
        {
            case R.id.btnPlay : phrase = getString (R.string.strStartGame); break;
            case R.id.btnSelectPlayerOneCard : phrase = getString (R.string.strChangeCardWithPlayerTwo); break;
            case R.id.btnSelectPlayerOneType : phrase = getString (R.string.strSelectPlayerOneType); break;
            case R.id.btnSelectPlayerTwoCard : phrase = getString (R.string.strChangeCardWithPlayerOne); break;
            case R.id.btnSelectPlayerTwoType : phrase = getString (R.string.strSelectPlayerTwoType); break;
        }

        Toast.makeText (this, phrase, Toast.LENGTH_LONG).show ();
    }

    public void adjustWayTwo ()
    {
    }
}
