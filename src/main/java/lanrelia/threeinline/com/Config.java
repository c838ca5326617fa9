/*
 * Holds two fixed groups of ad identifiers and ended-game interval counts, one for test and one
 * for live, and setEnvironment copies one group into the public static fields that the rest of the
 * program reads. IS_LIVE alone makes the choice, so setEnvironment must run before those fields
 * are read; until then the strings are null and the ints are 0.
 */
package lanrelia.threeinline.com;

public class Config
{
    /**
     * Compile-time constant that picks the branch in setEnvironment; as true, the live group is
     * the one copied.
     */
    public static final boolean IS_LIVE = true;

    /**
     * Test group: copied only when IS_LIVE is false, so with IS_LIVE true these values are never
     * assigned to the public fields.
     */
    private static final int testEndedGamesIntervalToShowAdIntersticial = 5;
    private static final int testEndedGamesIntervalToShowAdRecompensed = 20;

    private static final String testIdAdApp = "ca-app-pub-3940256099942544~3347511713";
    private static final String testIdAdBannerUnit = "ca-app-pub-3940256099942544/6300978111";
    private static final String testIdAdIntersticialUnit = "ca-app-pub-3940256099942544/1033173712";
    private static final String testIdAdRecompensed = "ca-app-pub-3940256099942544/5224354917";

    private static final int liveEndedGamesIntervalToShowAdIntersticial = 4;
    private static final int liveEndedGamesIntervalToShowAdRecompensed = 25;

    private static final String liveIdAdApp = "YOUR_ADMOB_APP_ID";
    private static final String liveIdAdBannerUnit = "YOUR_ADMOB_BANNER_UNIT_ID";
    private static final String liveIdAdIntersticialUnit = "YOUR_ADMOB_INTERSTITIAL_UNIT_ID";
    private static final String liveIdAdRecompensed = "YOUR_ADMOB_REWARDED_UNIT_ID";

    public static String idAdApp;
    public static String idAdBannerUnit;
    public static String idAdIntersticialUnit;
    public static String idAdRecompensed;
    public static int endedGamesIntervalToShowAdIntersticial;
    public static int endedGamesIntervalToShowAdRecompensed;

    /**
     * Overwrites all six public fields on each call, so calling it again only reapplies the same
     * group.
     */
    public static void setEnvironment()
    {
        if (IS_LIVE)
        {
            idAdApp = liveIdAdApp;
            idAdBannerUnit = liveIdAdBannerUnit;
            idAdIntersticialUnit = liveIdAdIntersticialUnit;
            idAdRecompensed = liveIdAdRecompensed;
            endedGamesIntervalToShowAdIntersticial = liveEndedGamesIntervalToShowAdIntersticial;
            endedGamesIntervalToShowAdRecompensed = liveEndedGamesIntervalToShowAdRecompensed;
        }
        else
        {
            idAdApp = testIdAdApp;
            idAdBannerUnit = testIdAdBannerUnit;
            idAdIntersticialUnit = testIdAdIntersticialUnit;
            idAdRecompensed = testIdAdRecompensed;
            endedGamesIntervalToShowAdIntersticial = testEndedGamesIntervalToShowAdIntersticial;
            endedGamesIntervalToShowAdRecompensed = testEndedGamesIntervalToShowAdRecompensed;
        }
    }
}
