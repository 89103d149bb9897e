package host;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in (host only) for the device's activity manager as it runs the app's own services, those
 * the manifest declares: on the main thread, as on a device, a start creates the service and hands
 * it the command (onStartCommand), a bind creates it, binds it (onBind) and tells the connection;
 * stopService, stopSelf (ShadowHostedService) and the last unbind destroy it once it is neither
 * started nor bound. Robolectric still records each start and stop; other apps' services are left
 * to it.
 */
@Implements(className = "android.app.ContextImpl")
public class ShadowServiceHost extends ShadowContextImpl {
    /** One running service of the app. */
    private static final class Running {
        final ComponentName name;
        final Service service;
        final List<ServiceConnection> connections = new ArrayList<>();
        IBinder binder;
        boolean bound;
        boolean started;
        int lastStartId;

        Running(ComponentName name) {
            this.name = name;
            service = (Service) Shadow.newInstanceOf(name.getClassName());
            ServiceController.of(service, new Intent().setComponent(name));
            service.onCreate();
        }
    }

    private static Application owner;
    private static final Map<ComponentName, Running> running = new HashMap<>();
    private static final Map<ServiceConnection, ComponentName> connections = new HashMap<>();

    /** This run's services; a new test's application starts with none. */
    private static synchronized Map<ComponentName, Running> running() {
        if (owner != RuntimeEnvironment.getApplication()) {
            owner = RuntimeEnvironment.getApplication();
            running.clear();
            connections.clear();
        }
        return running;
    }

    /** The app's own service that the intent names, or null for another app's. */
    private static ComponentName component(Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
        if (info == null || info.serviceInfo == null || !app.getPackageName().equals(info.serviceInfo.packageName)) {
            return null;
        }
        return new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name);
    }

    private static void onMain(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /** The running service, created first if it is not running (main thread). */
    private static Running create(ComponentName name) {
        Running r = running().get(name);
        if (r == null) {
            r = new Running(name);
            running().put(name, r);
        }
        return r;
    }

    /** Destroys the service once nothing holds it (main thread). */
    private static void destroyIfIdle(Running r) {
        if (!r.started && r.connections.isEmpty() && running().get(r.name) == r) {
            running().remove(r.name);
            r.service.onDestroy();
        }
    }

    @Implementation
    @Override
    protected ComponentName startService(Intent intent) {
        ComponentName recorded = super.startService(intent);
        ComponentName name = component(intent);
        if (name == null) {
            return recorded;
        }
        Intent command = new Intent(intent);
        onMain(() -> {
            Running r = create(name);
            r.started = true;
            r.service.onStartCommand(command, 0, ++r.lastStartId);
        });
        return name;
    }

    @Implementation
    @Override
    protected boolean stopService(Intent intent) {
        boolean recorded = super.stopService(intent);
        ComponentName name = component(intent);
        if (name == null) {
            return recorded;
        }
        onMain(() -> {
            Running r = running().get(name);
            if (r != null) {
                r.started = false;
                destroyIfIdle(r);
            }
        });
        return recorded;
    }

    @Implementation
    @Override
    protected boolean bindService(Intent intent, ServiceConnection connection, int flags) {
        ComponentName name = component(intent);
        if (name == null) {
            return super.bindService(intent, connection, flags);
        }
        synchronized (ShadowServiceHost.class) {
            running();
            connections.put(connection, name);
        }
        Intent bind = new Intent(intent);
        onMain(() -> {
            synchronized (ShadowServiceHost.class) {
                if (connections.get(connection) != name) {
                    return; // unbound before the service came up
                }
            }
            Running r = create(name);
            r.connections.add(connection);
            if (!r.bound) {
                r.bound = true;
                r.binder = r.service.onBind(bind);
            }
            if (r.binder != null) {
                connection.onServiceConnected(name, r.binder);
            } else {
                connection.onNullBinding(name);
            }
        });
        return true;
    }

    @Implementation
    @Override
    protected void unbindService(ServiceConnection connection) {
        ComponentName name;
        synchronized (ShadowServiceHost.class) {
            running();
            name = connections.remove(connection);
        }
        if (name == null) {
            super.unbindService(connection);
            return;
        }
        onMain(() -> {
            Running r = running().get(name);
            if (r != null && r.connections.remove(connection) && r.connections.isEmpty()) {
                r.bound = false;
                r.service.onUnbind(new Intent().setComponent(name));
                destroyIfIdle(r);
            }
        });
    }

    /** The service stopped itself (main thread or not). */
    static void stopSelf(Service service) {
        onMain(() -> {
            for (Running r : new ArrayList<>(running().values())) {
                if (r.service == service) {
                    r.started = false;
                    destroyIfIdle(r);
                }
            }
        });
    }
}
