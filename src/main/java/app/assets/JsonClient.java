package app.assets;

import e.d.a.a0.p;
import e.d.a.g_2;
import e.d.a.n;

public class JsonClient {

    /**
     * One shared client; each getJson sends a request of its own, so calls in flight together keep
     * their own URL and listener.
     */
    public static final JsonClient INSTANCE = new JsonClient();
    public JsonClient() {
        request = new n.a();
        request.h("Content-Type", "application/json");
        request.h("Accept", "application/json");
        p json = new p();
    }

    public static JsonClient getInstance() {
        return INSTANCE;
    }

    public final n.a request;
    /**
     * The full address is baseUrl and url joined with no separator added.
     */
    public <T> void getJson(String baseUrl, String url, Class<T> clazz, JsonCallback<T> callback){
        n.a request = new n.a();
        request.h("Content-Type", "application/json");
        request.h("Accept", "application/json");
        request.h("User-Agent", "Mozilla/5.0");
        request.i("GET");
        request.k(baseUrl + url);

        g_2.f.a(request, new n.c_2() {
            @Override
            public void a (n.b httpResponse) {
                if ( httpResponse.getStatus().a() == 200 ) {
                    try{
                        // onSuccess runs on the network callback thread, not posted to the main
                        // thread as errors are.
                        callback.onSuccess(httpResponse.a());
                    }catch (Exception e){
                        // Error codes: -3 when onSuccess throws, -2 on network failure, otherwise
                        // the HTTP status other than 200.
                        g_2.a.postRunnable(()->callback.onError(-3));
                    }
                } else {
                    g_2.a.postRunnable(()->callback.onError(httpResponse.getStatus().a()));
                }
            }
            @Override
            public void b (Throwable t) {
                g_2.a.error("JsonGet",t.getMessage());
                // The failure is logged before the error is posted to the main thread.
                g_2.a.postRunnable(()->callback.onError(-2));
            }
            public void cancelled() {}
        });
    }
    public interface JsonCallback<T> {
        void onSuccess(String data);
        void onError(int errorCode);
    }
}
