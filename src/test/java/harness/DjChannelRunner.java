/*
 * A Robolectric runner that swaps the build-system properties it starts from for those in the
 * classpath resource test_config_dj.properties, so every test class run with it sees that
 * configuration.
 */
package harness;

import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Runs tests on the app built with assets/jy_plugin_config.xml selecting the HuoHuaDJ channel
 * (the resource apk from src/test/dj-assets, see pom.xml), which has no splash images.
 */
public class DjChannelRunner extends RobolectricTestRunner {

    public DjChannelRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected Properties getBuildSystemApiProperties() {
        Properties properties = new Properties();
        // If the resource is absent, getResourceAsStream gives null and Properties.load throws a
        // NullPointerException, which is not caught here; read failures become
        // IllegalStateException.
        try (InputStream in = DjChannelRunner.class.getResourceAsStream("/com/android/tools/test_config_dj.properties")) {
            properties.load(in);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return properties;
    }
}
