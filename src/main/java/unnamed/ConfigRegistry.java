package unnamed;

import com.facebook.rebound.SpringConfig;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The registry for known spring configs and the names they were registered with.
 */
public class ConfigRegistry {
  /**
   * The shared instance starts with SpringConfig.defaultConfig under "default config", so
   * getConfigs is never empty for it.
   */
  private static final ConfigRegistry instance = new ConfigRegistry(true);
  private final Map<SpringConfig, String> configNames = new HashMap<SpringConfig,String>();

  public static ConfigRegistry getInstance() {
    return instance;
  }

  /**
   * Passing false builds a registry without the default entry.
   */
  ConfigRegistry(boolean enterDefaultRegistry) {
    if (enterDefaultRegistry) {
      register(SpringConfig.defaultConfig,"default config");
    }
  }

  /**
   * Add a spring config and a name for it.
   *
   * @param springConfig instance
   * @param configName name used to identify this config.
   * @return false if the config was already registered, true otherwise.
   */
  public boolean register(SpringConfig springConfig, String configName) {
    if (springConfig == null) {
      throw new IllegalArgumentException("springConfig is required");
    }
    if (configName == null) {
      throw new IllegalArgumentException("configName is required");
    }
    // Lookup uses the config's equals and hashCode; a repeat keeps the first name and returns
    // false.
    if (configNames.containsKey(springConfig)) {
      return false;
    }
    configNames.put(springConfig, configName);
    return true;
  }

  /**
   * Get the registered configs as an unmodifiable map.
   *
   * @return a Map of registered spring configs and their names.
   */
  public Map<SpringConfig, String> getConfigs() {
    // A read-only view of the live map, so later registrations show through it.
    return Collections.unmodifiableMap(configNames);
  }

}
