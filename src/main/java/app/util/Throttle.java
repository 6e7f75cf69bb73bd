/*
 * Shared gate allowing one pass per window of over 1000 ms.
 */
package app.util;

public class Throttle {
    public long lastTime;
    public static Throttle instance;

    public synchronized boolean tryAcquire() {
        long currentTime = System.currentTimeMillis();
        // After a pass at 5000 ms, a call at 5800 fails and one at 6001 passes; the first call
        // passes since lastTime starts at 0.
        if (currentTime - lastTime > 1000) {
            lastTime = currentTime;
            return true;
        } else {
            return false;
        }
    }

    public static Throttle getInstance() {
        synchronized (Throttle.class) {
            if (instance == null) {
                instance = new Throttle();
            }
            return instance;
        }
    }
}
