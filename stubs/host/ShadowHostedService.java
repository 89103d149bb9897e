package host;

import android.app.Service;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowService;

/**
 * Stand-in (host only): Robolectric's Service, whose stopSelf also reaches the device's activity
 * manager (ShadowServiceHost), which destroys the service once it is not bound.
 */
@Implements(Service.class)
public class ShadowHostedService extends ShadowService {
    @RealObject
    private Service service;

    @Implementation
    @Override
    protected void stopSelf() {
        super.stopSelf();
        ShadowServiceHost.stopSelf(service);
    }
}
