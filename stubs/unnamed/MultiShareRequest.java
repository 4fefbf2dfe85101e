// Stand-in for the Weibo share SDK's SendMultiMessageToWeiboRequest.
package unnamed;

public class MultiShareRequest {
    public String transaction;
    public MultiShareMessage message;
}
