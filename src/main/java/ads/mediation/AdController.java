/*
 * Wraps one MaxMediator behind a small facade. init stores the activity, event listener and banner
 * container, then creates the mediator and initializes it with banners enabled. The other methods
 * forward to the mediator. Only onPause and onResume check it for null, so every other call needs
 * init to have run first.
 */
package ads.mediation;

import android.app.Activity;
import android.widget.FrameLayout;

import ads.events.AdEvents;

public class AdController
{
    public Activity activity;
    public AdEvents listener;
    public FrameLayout container;
    public AdMediator mediator = null;

    /* Setup */

    /*
     * инициализация MAX
     */
    public void init( Activity context, AdEvents listener, FrameLayout container )
    {
        this.activity = context;
        this.listener = listener;
        this.container = container;

        mediator = new MaxMediator();
        mediator.initialize( activity, listener, container, true );
        final long initTime = System.currentTimeMillis();
    }
    /* Common */
    public boolean isRewardedReady(){
        return mediator.isRewardedReady();
    }

    /*
     * показывает MAXFullscreen, если он готов
     */
    public void showInterstitial()
    {
        if( !mediator.isInterstitialReady() )
            return;

        // The value 80000 is stored on the listener under "fullscreenTime" only when an
        // interstitial is ready, just before it is shown. The show result passed to the callback
        // is ignored.
        listener.setInt( "fullscreenTime", 80000 );
        mediator.showInterstitial( (success, entireScreen) -> {} );
        final long showTime = System.currentTimeMillis();
    }

    /*
     * показывает MAXVideo и передает результат
     */
    public void showRewarded( AdEvents.AdResultCallback result )
    {
        // The mediator's second flag is dropped, so only the success flag reaches the caller.
        mediator.showRewarded( (success, callback)->{
            result.onResult( success );
        } );
    }

    /*
    * показ/сокрытие баннера
    */
    public void showBanner(boolean show){
        mediator.showBanner( show );
    }

    public void onPause(){
        if(mediator!=null){
            mediator.onPause();
        }
    }

    public void onResume(){
        if(mediator!=null){
            mediator.onResume();
        }
    }
}
