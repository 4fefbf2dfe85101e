package unnamed;

/**
 * Callback with one method, taking a ResultModels.BaseResult.
 */
interface ResultCallback {
    void onResult(ResultModels.BaseResult baseResult);
}
