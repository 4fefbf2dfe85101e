package unnamed;

import com.zaltatia.payment.ui.info.BaseInfo;

/**
 * Callback with one method, taking a BaseInfo.
 */
interface ResultCallback {
    void onResult(BaseInfo baseResult);
}
