// Stand-in for the JPush SDK's TagAliasCallback: gotResult(responseCode), with 0 for success,
// tells how setting the alias went.
package cn.jpush.android.api;

public interface TagAliasCallback {

    void gotResult(int responseCode);
}
