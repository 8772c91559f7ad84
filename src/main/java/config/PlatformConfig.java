package config;

/**
 * Platform settings of the Flutter engine holder; the holder keeps none, so it has no members.
 */
public interface PlatformConfig {
}
