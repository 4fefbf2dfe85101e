// Stand-in for the Weibo share SDK's SendMessageToWeiboRequest.
package unnamed;

public class ImageShareRequest {
    public String transaction;
    public ImageShareMessage message;
}
