/** Stand-in for the push service SDK's JCommonService (not served by any registry): a service that nothing binds to, as no pushes arrive. */
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
