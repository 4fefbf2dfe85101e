// Stand-in for the Weibo share SDK's TextObject (com.sina.weibo.sdk.api), under the obfuscated
// member name the app uses: g is the text.
package com.sina.weibo.sdk.api;

public class TextObject {
    public String g;
}
