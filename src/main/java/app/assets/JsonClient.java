/*
 * Sends HTTP GET requests through Gdx.net and reports back through a JsonCallback. Each getJson
 * call builds its own request with JSON headers. A 200 response hands the raw body text to
 * onSuccess. Other outcomes post onError to the application thread: the status code for a non-200
 * reply, -3 when onSuccess throws, and -2 when the transport fails.
 */
package app.assets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.utils.Json;

public class JsonClient {

    /**
     * One shared client; each getJson sends a request of its own, so calls in flight together keep
     * their own URL and listener.
     */
    public static final JsonClient INSTANCE = new JsonClient();
    public JsonClient() {
        request = new Net.HttpRequest();
        request.setHeader("Content-Type", "application/json");
        request.setHeader("Accept", "application/json");
        Json json = new Json();
    }

    public static JsonClient getInstance() {
        return INSTANCE;
    }

    public final Net.HttpRequest request;
    /**
     * The URL is baseUrl and url joined as they are, with no separator added, e.g. "api/" plus
     * "items" gives "api/items".
     */
    public <T> void getJson(String baseUrl, String url, Class<T> clazz, JsonCallback<T> callback){
        Net.HttpRequest request = new Net.HttpRequest();
        request.setHeader("Content-Type", "application/json");
        request.setHeader("Accept", "application/json");
        request.setHeader("User-Agent", "Mozilla/5.0");
        request.setMethod("GET");
        request.setUrl(baseUrl + url);

        Gdx.net.sendHttpRequest(request, new Net.HttpResponseListener() {
            @Override
            public void handleHttpResponse (Net.HttpResponse httpResponse) {
                // Only exactly 200 counts as success. Any other status, including other 2xx codes,
                // goes to onError with that code.
                if ( httpResponse.getStatus().getStatusCode() == 200 ) {
                    try{
                        // onSuccess is called directly on the thread that delivers the response,
                        // not through postRunnable. An exception it throws becomes onError(-3).
                        callback.onSuccess(httpResponse.getResultAsString());
                    }catch (Exception e){
                        Gdx.app.postRunnable(()->callback.onError(-3));
                    }
                } else {
                    Gdx.app.postRunnable(()->callback.onError(httpResponse.getStatus().getStatusCode()));
                }
            }
            @Override
            public void failed (Throwable t) {
                Gdx.app.error("JsonGet",t.getMessage());
                // The failure message is logged first, then the callback gets -2.
                Gdx.app.postRunnable(()->callback.onError(-2));
            }
            // A cancelled request calls neither callback method.
            public void cancelled() {}
        });
    }
    /**
     * onSuccess receives the unparsed body. errorCode is either an HTTP status or -2 or -3 as set
     * above.
     */
    public interface JsonCallback<T> {
        void onSuccess(String data);
        void onError(int errorCode);
    }
}
