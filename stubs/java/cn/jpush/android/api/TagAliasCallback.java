// Stand-in for the JPush SDK's TagAliasCallback, under the obfuscated name the app overrides:
// a(responseCode), with 0 for success, tells how setting the alias went.
package cn.jpush.android.api;

public interface TagAliasCallback {

    void a(int responseCode);
}
