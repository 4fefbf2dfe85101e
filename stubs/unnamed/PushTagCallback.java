// Stand-in for the push SDK's alias/tags callback (JPush's TagAliasCallback).
package unnamed;

import java.util.Set;

public interface PushTagCallback {
    void onResult(int code, String alias, Set<String> tags);
}
