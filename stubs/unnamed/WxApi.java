// Stand-in for the WeChat SDK's API object (IWXAPI). It sends nothing: sendReq keeps the request
// where a run or test can read it and reports it sent.
package unnamed;

public class WxApi {
    /** The last request sent. */
    public static WxSendMessage.SendRequest lastSent;

    public boolean registerApp(String appId) {
        return true;
    }

    public boolean sendReq(WxSendMessage.SendRequest req) {
        lastSent = req;
        return true;
    }
}
