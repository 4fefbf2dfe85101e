package unnamed;

import android.text.Html;

public class HtmlUtil {

    /**
     * The text of an HTML description without its tags; null gives "".
     */
    public static String toPlainText(String html) {
        if (html == null)
            return "";
        return Html.fromHtml(html).toString().trim();
    }
}
