/*
 * Sends analytics GET requests for level start, completion, failure and rewards through the libGDX
 * net module. The three level methods build an event name from ad-manager config plus the level,
 * add the locale and the session profile id, and target the track-event domain. reportReward
 * targets the log host instead. Reward context keys are read from config once, when the singleton
 * is built. Responses are only logged and failures are dropped.
 */
package app.core;

import app.GameConfig;
import app.config.Config;
import app.game.GameApp;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;

public class EventReporter {
	/**
	 * This is built during class initialisation and the constructor calls
	 * GameConfig.getAdManager(), so the ad manager must exist before EventReporter is first used.
	 */
	public static final EventReporter instance = new EventReporter();
	
	/**
	 * These defaults are replaced in the constructor by config values, which fall back to the same
	 * strings.
	 */
	public String coinKey = "coin";
	public String giftBoxKey = "giftBox";
	public String undoKey = "undo";
	public String bottleKey = "bottle";
	
	public EventReporter() {
		coinKey = GameConfig.getAdManager().getString("contextCoin", "coin");
		giftBoxKey = GameConfig.getAdManager().getString("contextGiftBox", "giftBox");
		undoKey =  GameConfig.getAdManager().getString("contextUndo", "undo");
		bottleKey =  GameConfig.getAdManager().getString("contextBottle", "bottle");
	}
	
	public static EventReporter getInstance() {
		return instance;
	}
	
	/**
	 * Type 1 maps to coin, 2 to gift box and 3 to bottle. Any other value, including 0 or a
	 * negative number, falls back to the undo key.
	 */
	public final String rewardKey(int type) {
		if (type == 1)
			return coinKey;
		else if (type == 2)
			return giftBoxKey;
		else if (type == 3)
			return bottleKey;
		return undoKey;
	}
	
	public void levelCompleted(int level) {
		String country = GameConfig.getAdManager().getLocale();
		// The level fills both placeholders, so level 7 with default config gives the event name
		// nlevel_completed_7_7.
		String path = String.format("event?eventname=" + GameConfig.getAdManager().getString("conventionCompleted", "nlevel_completed")
				+ "_%s_%s&language=%s&userid=%s", level, level , country ,GameApp.getSession().profile.id);
		// The path is appended with no separator added, so the domain string supplies any trailing
		// slash itself.
		String reqUrl =  Config.getTrackEventDomain() + path;
		Net.HttpRequest httpRequest = new Net.HttpRequest("GET");
        httpRequest.setUrl(reqUrl);
        httpRequest.setHeader("Content-Type", "application/json");
        httpRequest.setHeader("Accept", "application/json");
        httpRequest.setHeader("User-Agent", "Mozilla/5.0");
        // Times out after 5000 ms. Failures are ignored silently in failed(), so a report can be
        // lost without notice.
        httpRequest.setTimeOut(5000);
        // The request is asynchronous: this method returns before any response arrives, and the
        // listener runs later.
        Gdx.net.sendHttpRequest(httpRequest, new Net.HttpResponseListener() {			
			@Override
			public void handleHttpResponse(Net.HttpResponse httpResponse) {
				 // Only the body is logged and the status code is never checked, so an error
				 // response is logged the same way as a success.
				 Gdx.app.log("httpResponse", httpResponse.getResultAsString());
			}
			
			@Override
			public void failed(Throwable t) {
			}
			public void cancelled() {}
		});
	}
	
	public void reportLevelFailed(int level) {
		String country = GameConfig.getAdManager().getLocale();
		// The URL has the same shape as levelCompleted but uses the failure event name, so level
		// 12 gives nlevel_failed_12_12.
		String path = String.format("event?eventname=" + GameConfig.getAdManager().getString("conventionFailed", "nlevel_failed")
				+ "_%s_%s&language=%s&userid=%s", level,level , country,GameApp.getSession().profile.id);
		String reqUrl =  Config.getTrackEventDomain()+ path;
		Net.HttpRequest httpRequest = new Net.HttpRequest("GET");
        httpRequest.setUrl(reqUrl);
        httpRequest.setHeader("Content-Type", "application/json");
        httpRequest.setHeader("Accept", "application/json");
        httpRequest.setHeader("User-Agent", "Mozilla/5.0");
        httpRequest.setTimeOut(5000);
        Gdx.net.sendHttpRequest(httpRequest, new Net.HttpResponseListener() {			
			@Override
			public void handleHttpResponse(Net.HttpResponse httpResponse) {
				 Gdx.app.log("httpResponse", httpResponse.getResultAsString());
			}
			
			@Override
			public void failed(Throwable t) {
			}
			public void cancelled() {}
		});
	}
	
	public void reportReward(int type) {
		String country = GameConfig.getAdManager().getLocale();
		// Unlike the level events, this sends a fixed game name, the country and the reward
		// context key, with no user id. Type 2 with default config gives arg1=giftBox.
		String path = String.format("game=ballsort&country=%s&action=reward&arg1=%s", country, rewardKey(type));
		String reqUrl =  Config.getLogHost() + path;
		Net.HttpRequest httpRequest = new Net.HttpRequest("GET");
		httpRequest.setUrl(reqUrl);
        httpRequest.setHeader("Content-Type", "application/json");
        httpRequest.setHeader("Accept", "application/json");
        httpRequest.setHeader("User-Agent", "Mozilla/5.0");
        httpRequest.setTimeOut(5000);
        Gdx.net.sendHttpRequest(httpRequest, new Net.HttpResponseListener() {			
			@Override
			public void handleHttpResponse(Net.HttpResponse httpResponse) {
				 Gdx.app.log("httpResponse", httpResponse.getResultAsString());
			}
			
			@Override
			public void failed(Throwable t) {
			}
			public void cancelled() {}
		});
	}
	
	public void levelStarted(int level) {
		String country = GameConfig.getAdManager().getLocale();
		String path = String.format("event?eventname=" + GameConfig.getAdManager().getString("conventionStart", "nlevel_start")
				+ "_%s_%s&language=%s&userid=%s", level, level ,country ,GameApp.getSession().profile.id);
		String reqUrl =  Config.getTrackEventDomain()+ path;
		// Only this report also prints its full URL, user id included, to standard output.
		System.out.println("reqUrl: " + reqUrl);
		Net.HttpRequest httpRequest = new Net.HttpRequest("GET");
        httpRequest.setUrl(reqUrl);
        httpRequest.setHeader("Content-Type", "application/json");
        httpRequest.setHeader("Accept", "application/json");
        httpRequest.setHeader("User-Agent", "Mozilla/5.0");
        httpRequest.setTimeOut(5000);
        Gdx.net.sendHttpRequest(httpRequest, new Net.HttpResponseListener() {			
			@Override
			public void handleHttpResponse(Net.HttpResponse httpResponse) {
				 Gdx.app.log("httpResponse", httpResponse.getResultAsString());
			}
			
			@Override
			public void failed(Throwable t) {
			}
			public void cancelled() {}
		});
	}
}
