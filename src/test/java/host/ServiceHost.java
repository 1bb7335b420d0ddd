package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.elsatix.cloud.framework.network.ITACloudLocalProtectService;
import com.elsatix.cloud.framework.network.ITACloudLocalService;
import com.elsatix.fireplace.service.BleCommunicateService;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowContextImpl;

/**
 * The host's part for the SDK's services (tests and the start command): Robolectric only records
 * startService and bindService. This shadow of every Context, named in robolectric.properties,
 * builds ITACloudLocalService, ITACloudLocalProtectService and the app's BleCommunicateService
 * with Robolectric.buildService when first started or bound, hands each start intent to
 * onStartCommand, destroys a service that stops itself, and gives bindService the service's
 * onBind binder, as Android would.
 */
@Implements(className = ShadowContextImpl.CLASS_NAME, isInAndroidSdk = false)
public class ServiceHost extends ShadowContextImpl {

    /**
     * Static, so entries outlive a test; controller() drops those from an earlier test's
     * application.
     */
    private static final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    /**
     * Never reset, so each start in the run gets a new, rising id.
     */
    private static int startId;

    @Implementation
    @Override
    protected ComponentName startService(Intent intent) {
        // The super call still records the start for Robolectric's own checks.
        ComponentName name = super.startService(intent);
        ServiceController<? extends Service> controller = controller(intent);
        if (controller != null) {
            // Each start runs onStartCommand with flags 0.
            controller.withIntent(intent).startCommand(0, ++startId);
            // A service that stopped itself during onStartCommand is destroyed and forgotten, so
            // the next start creates a new one.
            if (shadowOf(controller.get()).isStoppedBySelf()) {
                services.remove(name.getClassName()).destroy();
            }
        }
        return name;
    }

    @Implementation
    @Override
    protected boolean bindService(Intent intent, ServiceConnection connection, int flags) {
        ServiceController<? extends Service> controller = controller(intent);
        // Other services keep Robolectric's own recorded binding.
        if (controller == null) return super.bindService(intent, connection, flags);
        IBinder binder = controller.get().onBind(intent);
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Registers onBind's binder so the connection receives it.
        app.setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(), binder);
        // The client is connected before any answer of the service's own sockets is handled, as
        // on Android, where the binding comes long before the network.
        app.setBindServiceCallsOnServiceConnectedDirectly(true);
        try {
            return super.bindService(intent, connection, flags);
        } finally {
            // Reset in finally, so later bindings get Robolectric's usual posted callback.
            app.setBindServiceCallsOnServiceConnectedDirectly(false);
        }
    }

    /**
     * The running service the intent names, created on first use; null for other services.
     */
    private static ServiceController<? extends Service> controller(Intent intent) {
        ComponentName component = intent.getComponent();
        // Implicit intents name no class and are left to Robolectric.
        if (component == null) return null;
        String name = component.getClassName();
        ServiceController<? extends Service> controller = services.get(name);
        if (controller != null && controller.get().getApplication() != RuntimeEnvironment.getApplication()) {
            controller = null; // an earlier test's, bound to that test's application
        }
        if (controller == null) {
            if (name.equals(ITACloudLocalService.class.getName())) {
                controller = Robolectric.buildService(ITACloudLocalService.class, intent);
            } else if (name.equals(ITACloudLocalProtectService.class.getName())) {
                controller = Robolectric.buildService(ITACloudLocalProtectService.class, intent);
            } else if (name.equals(BleCommunicateService.class.getName())) {
                controller = Robolectric.buildService(BleCommunicateService.class, intent);
            } else {
                return null;
            }
            services.put(name, controller);
            // onCreate without the controller's idling after it: the start that follows comes
            // before anything the service's own connections post, as on Android, where the start
            // is queued with the creation.
            controller.get().onCreate();
        }
        return controller;
    }
}
