// Stand-in for the QQ share SDK's error (com.tencent.tauth.UiError).
package unnamed;

public class ShareError {
    public int errorCode;
    public String errorMessage;
    public String errorDetail;
}
