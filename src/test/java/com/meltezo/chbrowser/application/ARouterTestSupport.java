package com.meltezo.chbrowser.application;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.launcher.ARouter;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.JarURLConnection;
import java.net.URL;
import java.util.Enumeration;
import java.util.TreeSet;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * On a device, ARouter.init finds the generated route classes by scanning the APK's dex files
 * (or, with the arouter-register Gradle plugin, by calls the plugin writes into
 * LogisticsCenter.loadRouterMap). Under Robolectric there is no dex: the scan finds nothing.
 * This does what the plugin does: it hands every ARouter$$Root$$*, ARouter$$Providers$$* and
 * ARouter$$Interceptors$$* class found on the class path to LogisticsCenter.register(String).
 */
public final class ARouterTestSupport {
    private static final String ROUTES = "com/alibaba/android/arouter/routes";

    private ARouterTestSupport() {}

    /** Route index classes on the class path (directories and jars). */
    public static TreeSet<String> routeIndexClasses() throws Exception {
        TreeSet<String> names = new TreeSet<>();
        Enumeration<URL> urls = ARouterTestSupport.class.getClassLoader().getResources(ROUTES);
        while (urls.hasMoreElements()) {
            URL url = urls.nextElement();
            if ("file".equals(url.getProtocol())) {
                File[] files = new File(url.toURI()).listFiles();
                if (files != null) {
                    for (File f : files) add(names, f.getName());
                }
            } else if ("jar".equals(url.getProtocol())) {
                JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile();
                for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); ) {
                    String n = e.nextElement().getName();
                    if (n.startsWith(ROUTES + "/") && n.indexOf('/', ROUTES.length() + 1) < 0) {
                        add(names, n.substring(ROUTES.length() + 1));
                    }
                }
            }
        }
        return names;
    }

    private static void add(TreeSet<String> names, String file) {
        if (!file.endsWith(".class")) return;
        String simple = file.substring(0, file.length() - ".class".length());
        if (simple.startsWith("ARouter$$Root$$") || simple.startsWith("ARouter$$Providers$$")
                || simple.startsWith("ARouter$$Interceptors$$")) {
            names.add(ROUTES.replace('/', '.') + "." + simple);
        }
    }

    /** Registers every route index class; call before ARouter.init. */
    public static void registerRoutes() throws Exception {
        Method register = LogisticsCenter.class.getDeclaredMethod("register", String.class);
        register.setAccessible(true);
        for (String name : routeIndexClasses()) {
            register.invoke(null, name);
        }
    }

    /** ARouter keeps its state in statics, which outlive a Robolectric test: forget it. */
    public static void reset() throws Exception {
        for (Class<?> c : new Class<?>[] {ARouter.class, Class.forName("com.alibaba.android.arouter.launcher._ARouter")}) {
            Field f = c.getDeclaredField("hasInit");
            f.setAccessible(true);
            f.setBoolean(null, false);
        }
        LogisticsCenter.suspend();   // = Warehouse.clear()
    }
}
