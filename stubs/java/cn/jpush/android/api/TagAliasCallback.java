// Stand-in for JPush's TagAliasCallback: told the outcome of an alias registration.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int responseCode, String alias, Set<String> tags);
}
