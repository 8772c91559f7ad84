package app.json.stream;

import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.core.util.VersionUtil;

/**
 * Version of the bundled jackson-core streaming classes.
 */
public abstract class PackageVersion {
    /**
     * Parsed once when the class loads. The group and artifact name the library this version
     * belongs to.
     */
    public final static Version VERSION = VersionUtil.parseVersion(
            "2.13.5", "com.fasterxml.jackson.core", "jackson-core");
}
