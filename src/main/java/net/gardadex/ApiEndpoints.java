/*
 * Maps a numeric region to base URLs for two services. Only regions 2 and 3 have URLs; any other
 * value, including the initial 255, makes both getters return an empty string.
 */
package net.gardadex;

public class ApiEndpoints {
    public static int region = 255;

    public static String getApiUrl()
    {
        switch (region)
        {
            case 3: return "https://bds-va.byteoversea.com";
            case 2: return "https://bds-sg.byteoversea.com";
        }

        return "";
    }

    public static String getSdfpUrl()
    {
        switch (region)
        {
            case 3: return "https://sdfp-va.byteoversea.com";
            case 2: return "https://sdfp-sg.byteoversea.com";
        }

        return "";
    }

    /**
     * Changing the region affects every later getter call, because the getters read the static
     * field each time.
     */
    public static synchronized void setRegion(int region)
    {
        ApiEndpoints.region = region;
    }
}
