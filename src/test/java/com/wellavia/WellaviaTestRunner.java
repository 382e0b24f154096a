package com.wellavia;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric runner that leaves two packages to the normal class path: org.apache.http, whose
 * Android-forked copies in android-all clash with httpclient's, and the stand-in trading service,
 * which runs as plain Java beside the app.
 */
public class WellaviaTestRunner extends RobolectricTestRunner {
    public WellaviaTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("org.apache.http.")
                .doNotAcquirePackage("standin.")
                .build();
    }
}
