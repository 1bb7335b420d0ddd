package host;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;

import com.elsatix.cloud.framework.ITAGlobalExceptionHandler;
import com.elsatix.cloud.framework.ITAMachine;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import standin.cloud.CloudStandIn;

/**
 * What the tests of the SDK's calls share: before each test the cloud stand-in and ITAMachine start
 * and the cloud authorises the app, after it both stop; callbacks of any of the SDK's interfaces
 * record what they hear, and next() waits for it.
 */
public abstract class MachineCalls {

    /** The result the SDK reports for a request that got no answer in 10 s. */
    protected static final int TIMEOUT = 97;

    protected final Application app = RuntimeEnvironment.getApplication();
    protected CloudStandIn cloud;

    /** What the callbacks heard: the method's name, then its arguments. */
    protected final List<Object[]> heard = Collections.synchronizedList(new ArrayList<Object[]>());

    private final ITAGlobalExceptionHandler handler = new ITAGlobalExceptionHandler() {
        @Override public void onNetworkStateChanged(boolean connect) { }
        @Override public void onAuthorityVerify(boolean pass) { heard.add(new Object[] {"onAuthorityVerify", pass}); }
        @Override public void onMacroCloudStateChanged(boolean connect) { }
        @Override public void onLocalServiceStart(boolean ready) { }
        @Override public void onMutiLogin() { multiLogin(); }
    };

    /** The handler heard that the user logged in elsewhere: ignored unless a test records it. */
    protected void multiLogin() { }

    /** A callback of any of the SDK's interfaces that adds each call to heard. */
    protected <T> T hear(Class<T> type) {
        // Object methods such as equals, hashCode and toString are answered by this MachineCalls
        // object and are not recorded.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (p, m, args) -> {
            if (m.getDeclaringClass() == Object.class) return m.invoke(this, args);
            List<Object> call = new ArrayList<>(Collections.singletonList(m.getName()));
            if (args != null) call.addAll(Arrays.asList(args));
            // A record is the name, then the arguments; a method with no arguments gives a
            // one-element array.
            heard.add(call.toArray());
            // boolean methods answer true; every other method gets null, which suits void and
            // object results.
            return m.getReturnType() == boolean.class ? Boolean.TRUE : null;
        }));
    }

    /** How many 20 ms waits next() makes at most. */
    protected int waits() {
        return 500;
    }

    /** Runs the main thread during one wait: its work that is due. */
    protected void runMainThread() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the next call heard and returns it (name first). */
    protected Object[] next() throws InterruptedException {
        // At most 500 waits of 20 ms, about 10 s of sleep. The main looper runs on each wait
        // because SDK callbacks may be posted there.
        for (int i = 0; i < waits() && heard.isEmpty(); i++) {
            runMainThread();
            Thread.sleep(20);
        }
        assertTrue("nothing heard", !heard.isEmpty());
        // Calls are taken oldest first.
        return heard.remove(0);
    }

    /** The call heard for this request (name first). */
    protected Object[] next(int requestId) throws InterruptedException {
        // A request id of 0 or less fails at once instead of waiting.
        assertTrue("request id " + requestId, requestId > 0);
        return next();
    }

    protected void expect(int requestId, Object... call) throws InterruptedException {
        assertArrayEquals(call, next(requestId));
    }

    /**
     * The cloud holds its answers to these tags until the returned latch opens, as a slow cloud
     * does: opened after the SDK's 10 s wait, they come after the request's timeout.
     */
    protected CountDownLatch late(int... tags) {
        final CountDownLatch open = new CountDownLatch(1);
        for (int tag : tags) {
            final CloudStandIn.Handler answer = cloud.handler(tag);
            // The earlier handler is kept, so calling late twice on a tag chains both latches. The
            // cloud's thread blocks in await until the latch opens.
            cloud.on(tag, (session, request) -> {
                try {
                    open.await();
                } catch (InterruptedException e) {
                    // If interrupted while held, the cloud gives that request no answer.
                    return null;
                }
                return answer.answer(session, request);
            });
        }
        return open;
    }

    @Before
    public void startCloudAndMachine() throws Exception {
        // Granted before startMachine, so the machine starts with the permission in place.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        cloud = Start.cloud();
        ITAMachine.startMachine(app, handler);
        // Every test's setup fails unless the first thing heard is a passed authority check.
        assertArrayEquals(new Object[] {"onAuthorityVerify", true}, next());
    }

    @After
    public void stop() {
        // Start.stop stops the cloud even if stopping the machine throws.
        Start.stop(cloud);
    }
}
