package e.g.d.x;

/**
 * Stand-in for Firebase Remote Config's settings (outside library) under the shrunk name the
 * project calls (FirebaseRemoteConfigSettings); the callers set nothing, so it holds nothing.
 */
public class m {

    /** The settings builder; c() is build(). */
    public static class b {
        public m c() {
            return new m();
        }
    }
}
