package dn.roc.dnfire.test;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Retrofit 2.9 picks its callback executor once, from java.vm.name: while it loads, the VM is named
 * "Dalvik", so callbacks land on the main looper as on a device; the name is put back afterwards.
 */
public class MainLooperRetrofit implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        String name = System.getProperty("java.vm.name");
        // Must be set before retrofit2.Platform initializes, so forName with initialize=true
        // forces that to happen now.
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform", true, Thread.currentThread().getContextClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        } finally {
            // Restored in finally so that a failed load also leaves the name as it was.
            System.setProperty("java.vm.name", name);
        }
    }
}
