package com.calroro.mobileapp.start;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Application;
import android.app.Instrumentation;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.Signature;
import com.google.android.gms.common.GooglePlayServicesUtilLight;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.concurrent.Executor;
import java.nio.file.Files;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * The device the app runs on, as its host sets it up before the app's own code runs (registered in
 * robolectric.properties): the app is installed whole, so its native library folder holds
 * libflutter.so (the Flutter engine itself is the stand-in in stubs/sdk; the file is not read), and
 * Google Play services and the Play Store are installed, signed with the certificate that the
 * play-services-basement library on the class path accepts as Google's.
 */
@Implements(Instrumentation.class)
public class Device extends ShadowInstrumentation {

    public static final String PLAY_SERVICES = "com.google.android.gms";
    public static final String PLAY_STORE = "com.android.vending";
    private static final String ADVERTISING_ID = "com.google.android.gms.ads.identifier.service.START";

    /** Runs when the system would call Application.onCreate, after the app's package is installed. */
    @Implementation
    protected void callApplicationOnCreate(Application app) {
        install(app);
        com.fe.calroro.member.HostKeyStore.install();
        createProviders(app);
        reflector(InstrumentationReflector.class, realObject).callApplicationOnCreate(app);
    }

    static void install(Application app) {
        runtime();
        ApplicationInfo info = app.getApplicationInfo();
        File libraries = new File(info.dataDir, "lib");
        try {
            Files.createDirectories(libraries.toPath());
            Files.write(new File(libraries, "libflutter.so").toPath(), new byte[0]);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        info.nativeLibraryDir = libraries.getPath();
        info.processName = app.getPackageName();   // the app's main process, as the package manager names it
        Signature google = new Signature(googleCertificate());
        shadowOf(app.getPackageManager()).installPackage(googlePackage(PLAY_SERVICES, google));
        shadowOf(app.getPackageManager()).installPackage(googlePackage(PLAY_STORE, google));
    }

    /*
     * Play services' own services are not rebuilt here: binding to the advertising id service fails, as it
     * does while Play services is updating. Refused here rather than declared per application, so that a
     * lookup an earlier test started on a background thread is refused too when it binds late.
     */
    @Override
    protected boolean bindService(Intent intent, ServiceConnection connection, int flags) {
        return !ADVERTISING_ID.equals(intent.getAction()) && super.bindService(intent, connection, flags);
    }

    @Override
    protected boolean bindService(Intent intent, int flags, Executor executor, ServiceConnection connection) {
        return !ADVERTISING_ID.equals(intent.getAction()) && super.bindService(intent, flags, executor, connection);
    }

    /**
     * The device's runtime is Dalvik: Retrofit picks its platform by that name when it first loads, and
     * on Android hands Call.enqueue callbacks to the main thread, where the app's callbacks set LiveData.
     * The name is given only while Retrofit loads, so the other libraries keep the JVM they run on.
     */
    static void runtime() {
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform", true, Device.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }

    /** The system creates the content providers the manifest declares before Application.onCreate. */
    static void createProviders(Application app) {
        try {
            PackageInfo own = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS);
            for (ProviderInfo provider : own.providers == null ? new ProviderInfo[0] : own.providers) {
                Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class)).create(provider);
            }
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static PackageInfo googlePackage(String name, Signature signature) {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        info.versionCode = GooglePlayServicesUtilLight.GOOGLE_PLAY_SERVICES_VERSION_CODE;
        info.setLongVersionCode(info.versionCode);
        info.signatures = new Signature[] {signature};
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = name;
        info.applicationInfo.enabled = true;
        info.applicationInfo.flags = ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_INSTALLED;
        return info;
    }

    /**
     * The first of the certificates the library keeps as Google's: the static certificate array of
     * com.google.android.gms.common.zzm, whose element type gives the bytes through its one no-argument
     * byte[] method.
     */
    private static byte[] googleCertificate() {
        try {
            Class<?> certificates = Class.forName("com.google.android.gms.common.zzm");
            for (Field field : certificates.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && field.getType().isArray()) {
                    field.setAccessible(true);
                    Object first = ((Object[]) field.get(null))[0];
                    for (Method method : field.getType().getComponentType().getDeclaredMethods()) {
                        if (method.getParameterCount() == 0 && method.getReturnType() == byte[].class) {
                            method.setAccessible(true);
                            return (byte[]) method.invoke(first);
                        }
                    }
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        throw new IllegalStateException("no Google certificate in play-services-basement");
    }

    @ForType(Instrumentation.class)
    interface InstrumentationReflector {
        @Direct
        void callApplicationOnCreate(Application app);
    }
}
