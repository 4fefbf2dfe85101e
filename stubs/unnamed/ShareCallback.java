// Stand-in for the QQ share SDK's result listener (com.tencent.tauth.IUiListener).
package unnamed;

public interface ShareCallback {
    void onComplete(Object response);

    void onError(ShareError error);

    void onCancel();
}
