/*
 * Builds a text summary of the display: pixel size, density bucket, physical size in inches and
 * centimetres with the diagonal, raw dpi and aspect ratio, then writes it into
 * lblScreenInfoDetail. onCreate inflates the layout before updateInfo runs, since the label is
 * looked up from it.
 */
package lanrelia.threeinline.com;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import java.text.DecimalFormat;

public class Info extends Activity
{
    @Override
    protected void onCreate (Bundle savedInstanceState)
    {
        super.onCreate (savedInstanceState);
        setContentView (R.layout.layout_info);

        updateInfo ();
    }
    public void cerrar (View view)
    {
        finish ();
    }

    public void updateInfo ()
    {
        float widthInch;
        float heightInch;
        float hypotenuseInch;

        float widthCentimeter;
        float heightCentimeter;
        float hypotenuseCentimeter;
        String strDensity;
        String strInfo;

        float aspectRatio;
        DecimalFormat df;
        DisplayMetrics metrics;
        TextView lblScreenInfoDetail;

        metrics = new DisplayMetrics ();
        getWindowManager ().getDefaultDisplay ().getMetrics (metrics);

        // Physical size is pixels divided by dots per inch on each axis; for example 1080 px at
        // 400 xdpi gives 2.7 in, and 2.54 times that gives 6.858 cm.
        widthInch = (metrics.widthPixels / metrics.xdpi);
        heightInch = (metrics.heightPixels / metrics.ydpi);
        // Diagonal by Pythagoras from the two physical sides.
        hypotenuseInch = (float) Math.sqrt (Math.pow (widthInch,2) + Math.pow (heightInch, 2));

        widthCentimeter = widthInch * 2.54F;
        heightCentimeter = heightInch * 2.54F;
        hypotenuseCentimeter = 2.54F * hypotenuseInch;

        // Casting before dividing keeps the fraction: 1920 / 1080 gives about 1.78, shown later as
        // 1:1.78, where integer division would give 1.
        aspectRatio = (float) metrics.heightPixels / metrics.widthPixels;

        // Stays empty when densityDpi matches none of the six buckets tested below, such as 420,
        // so the density line then has nothing before the dash.
        strDensity = "";

        // Rounds to at most two decimals and drops trailing zeros, so 2.70 prints as 2.7 and 1080
        // stays 1080.
        df = new DecimalFormat ("#.##");

        if (metrics.densityDpi == DisplayMetrics.DENSITY_LOW)
        {
            strDensity = "LDPI";
        }
        else if (metrics.densityDpi == DisplayMetrics.DENSITY_MEDIUM)
        {
            strDensity = "MDPI";
        }
        else if (metrics.densityDpi == DisplayMetrics.DENSITY_HIGH)
        {
            strDensity = "HDPI";
        }
        else if (metrics.densityDpi == DisplayMetrics.DENSITY_XHIGH)
        {
            strDensity = "XHDPI";
        }
        else if (metrics.densityDpi == DisplayMetrics.DENSITY_XXHIGH)
        {
            strDensity = "XXHDPI";
        }
        else if (metrics.densityDpi == DisplayMetrics.DENSITY_XXXHIGH)
        {
            strDensity = "XXXHDPI";
        }

        strInfo = getString(R.string.strPixels) + ": " + df.format (metrics.widthPixels) + " x " + df.format (metrics.heightPixels);
        strInfo += "\n";
        strInfo += (getString(R.string.strDensity) + ": " + df.format (metrics.densityDpi) + " (" + strDensity + " - " + df.format (metrics.density) + ")");
        strInfo += "\n";
        strInfo += (getString(R.string.strInches) + ": " + df.format (widthInch) + " x " + df.format (heightInch) + " (" + df.format (hypotenuseInch) + ")");
        strInfo += "\n";
        strInfo += (getString(R.string.strCentimeters) + ": " + df.format (widthCentimeter) + " x " + df.format (heightCentimeter) + " (" + df.format (hypotenuseCentimeter) + ")");
        strInfo += "\n";
        strInfo += (getString(R.string.strDPI) + ": " + df.format(metrics.xdpi) + " x " + df.format(metrics.ydpi));
        strInfo += "\n";
        strInfo += (getString(R.string.strAspectRatio) + ": " + df.format (1) + ":" + df.format(aspectRatio));
        strInfo += "\n";
        strInfo += (getString(R.string.strDeviceDetected) + ": " + getString(R.string.nameFileDimens));
        lblScreenInfoDetail = findViewById (R.id.lblScreenInfoDetail);
        lblScreenInfoDetail.setText (strInfo);
    }
}
