/*
 * Stand-in for the ad service, which is not rebuilt here: it takes the calls the app makes and
 * shows no ad.
 */
package ads;

import android.app.Activity;

public class AdManager {
    public static AdManager instance;

    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    /**
     * Where the ad service would show an ad as the screen comes back; there is none to show.
     */
    public void showOnResume(Activity activity) {
        // no ad service here
    }
}
