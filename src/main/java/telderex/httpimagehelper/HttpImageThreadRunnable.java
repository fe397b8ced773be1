/*
 * Loads one image unit on a worker thread, choosing a local or a network load through
 * HttpImageHelper. A static counter caps concurrent loads: a runnable over the limit polls every
 * 10 ms while holding synchronizedObj, so other runnables queue on that lock behind it. The unit's
 * checkValid is checked before waiting, during the wait and before loading, so a stale unit exits
 * early. Once the counter has been raised, every exit path calls release.
 */
package telderex.httpimagehelper;

public class HttpImageThreadRunnable implements Runnable {
    private static volatile int count = 0;
    private static Object synchronizedObj = new Object();
    private HttpImageUnit unit = null;
    
    public HttpImageThreadRunnable(HttpImageUnit iunit)    {
        unit = iunit;

    }

    @Override
    public void run() {

        if (unit == null || unit.checkValid() == false)
            return;

        // allow at most 10 concurrent loads, wait while the limit is reached
        synchronized (synchronizedObj) {
            if (count >= 10) {
                do {
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        // An interrupt abandons the load before the counter is raised, so no
                        // release is needed here.
                        return;
                    }
                    if (unit.checkValid() == false)
                        return;

                } while (count >= 10);

            }

            // Guards against the counter going negative; the decrements below run outside
            // synchronizedObj, under the same class lock as this increment.
            synchronized (HttpImageThreadRunnable.class) {
                if (count < 0)
                    count = 0;

                count++;
            }
        }

        try {
            // The load is local when the unit marks itself a local file, or when checkLocal is set
            // and HttpImageHelper.checkLocalValid accepts the url; otherwise it goes to the
            // network.
            boolean local = false;

            if (unit.localfile) {
                local = true;
            }
            else {
                if (unit.checkLocal) {
                    if (HttpImageHelper.checkLocalValid(unit.url)) {
                        local = true;
                    }
                }

            }

            if (unit.checkValid() == false) {
                release();
                return;
            }

            if (local) {
                HttpImageHelper.threadImageViewFromLocal(unit);
            }

            else {
                HttpImageHelper.threadImageViewFromNet(unit);
            }

            release();
        } catch (Exception e) {
            release();
        }

    }

    private static synchronized void release() {
        count -= 1;
    }

}
