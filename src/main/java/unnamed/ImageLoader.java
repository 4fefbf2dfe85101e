package unnamed;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;

import java.util.HashMap;
import java.util.LinkedList;

/**
 * Helper that handles loading and caching images from remote URLs.
 * 
 * Requests must be made from the main thread.
 */
public class ImageLoader {
    /** RequestQueue for dispatching ImageRequests onto. */
    private RequestQueue requestQueue;

    /** Amount of time to wait after first response arrives before delivering all responses. */
    private int batchDelayMillis = 100;

    /** The cache implementation to be used as an L1 cache before calling into volley. */
    private ImageCache imageCache;

    /** HashMap of Cache keys -> ImageRequestBatch used to track in-flight requests so
     * that we can coalesce multiple requests to the same URL into a single network request. */
    private HashMap<String, ImageRequestBatch> inFlightRequests = new HashMap<String, ImageRequestBatch>();

    /** HashMap of the currently pending responses (waiting to batch responses within the delay). */
    private HashMap<String, ImageRequestBatch> batchedResponses = new HashMap<String, ImageRequestBatch>();

    /** Handler used to post the batched delivery. */
    private Handler handler = new Handler(Looper.getMainLooper());

    /** Runnable for in the future delivering a batch. */
    private Runnable batchRunnable; 

    /**
     * @param queue The RequestQueue the image requests are sent on.
     * @param imageCache The cache used as an L1 cache before the queue.
     */
    public ImageLoader(RequestQueue queue, ImageCache imageCache) {
        requestQueue = queue;
        this.imageCache = imageCache;
    }

    /**
     * Simple cache adapter interface, used as an L1 cache before dispatch to Volley.
     */
    public interface ImageCache {
        public Bitmap getBitmap(String url);
        public void putBitmap(String url, Bitmap bitmap);
    }

    /**
     * Interface for the response handler on a imageLoader request.
     */
    public interface ImageListener extends Response.ErrorListener {
        /**
         * @param response Wrapper object for the Cached Bitmap (if found or requested).
         * @param isImmediate True if this was called during ImageLoader.get(), false if
         * called after responses are batched.
         */
        public void onResponse(ImageContainer response, boolean isImmediate);
    }

    /**
     * Holds all of the data relating to the client's interaction with the cache. Note
     * that this is NOT the same as the ImageRequestBatch. It is allowed for multiple
     * ImageContainer objects to be waiting on the same ImageRequestBatch.
     */
    public class ImageContainer {
        /**
         * The most relevant bitmap for the container.
         */
        private Bitmap bitmap;

        /**
         * The requested URL for this container
         */
        private final String requestUrl;

        /**
         * The cache key that was associated with the request
         */
        private final String cacheKey;

        /**
         * The listener to notify when the bitmap is loaded.
         */
        private final ImageListener listener;

        /**
         * Constructs a ImageContainer object.
         *
         * @param bitmap
         *            The final bitmap (if it exists)
         * @param requestUrl
         *            The requested URL for this container
         * @param cacheKey
         *            The cache key that identifies the requested URL for this container
         * @param listener
         *            The listener to notify, or null
         */
        public ImageContainer(Bitmap bitmap, String requestUrl,
                String cacheKey, ImageListener listener) {
            this.bitmap = bitmap;
            this.requestUrl = requestUrl;
            this.cacheKey = cacheKey;
            this.listener = listener;
        }

        /**
         * Releases interest in the in-flight request (and cancels it if no one else is listening).
         */
        public void cancel() {
            // Cache-hit containers were never added to a batch, so there is nothing to release.
            if (listener == null) {
                return;
            }
            ImageRequestBatch request = inFlightRequests.get(cacheKey);
            if (request != null) {
                // True means this was the last container and request.cancel() was called. The entry is
                // removed so later get() calls don't join that batch.
                boolean canceled = request.removeContainer(this);
                if (canceled) {
                    inFlightRequests.remove(cacheKey);
                }
            } else {
                // A finished batch sits here until delivery. Removing the container only stops it
                // being notified.
                request = batchedResponses.get(cacheKey);
                if (request != null) {
                    request.removeContainer(this);
                    if (request.containers.size() == 0) {
                        batchedResponses.remove(cacheKey);
                    }
                }
            }
        }

        /**
         * Returns the bitmap associated with the request URL if it has been loaded, null otherwise.
         */
        public Bitmap getBitmap() {
            return this.bitmap;
        }

        /**
         * Returns the requested URL for this container.
         */
        public String getRequestUrl() {
            return this.requestUrl;
        }
    }

    /**
     * Same as {@link #get(String, ImageListener, int, int)} with a max width and height of 0.
     *
     * @param requestUrl The URL of the image to be loaded.
     * @param listener The listener to call when the remote image is loaded
     */
    public ImageContainer get(String requestUrl, ImageListener listener) {
        return get(requestUrl, listener, 0, 0);
    }

    /**
     * Issues a bitmap request with the given URL if that image is not available
     * in the cache, and returns a bitmap container that contains all of the data
     * relating to the request.
     * @param requestUrl The url of the remote image
     * @param imageListener The listener to call when the remote image is loaded
     * @param maxWidth The maximum width of the returned image.
     * @param maxHeight The maximum height of the returned image.
     * @return A container object that contains all of the properties of the request, as well as
     *     the currently available image.
     */
    public ImageContainer get(String requestUrl, ImageListener imageListener,
            int maxWidth, int maxHeight) {
        // only fulfill requests that were initiated from the main thread.
        checkMainThread();

        // Key combines size and URL, so the same image at different sizes is cached and fetched
        // separately. E.g. "a.png" at 100x50 gives "#W100#H50a.png".
        String cacheKey = getCacheKey(requestUrl, maxWidth, maxHeight);

        // Try to look up the request in the cache of remote images.
        Bitmap cachedBitmap = imageCache.getBitmap(cacheKey);
        // On a cache hit the listener is called at once with isImmediate true. The container has
        // no key and no listener, so cancel() does nothing for it.
        if (cachedBitmap != null) {
            // Return the cached bitmap.
            ImageContainer container =
                    new ImageContainer(cachedBitmap, requestUrl, null, null);
            imageListener.onResponse(container, true);
            return container;
        }

        // The bitmap did not exist in the cache, fetch it!
        ImageContainer imageContainer =
                new ImageContainer(null, requestUrl, cacheKey, imageListener);

        // Update the caller to let them know that they should use the default bitmap.
        imageListener.onResponse(imageContainer, true);

        // Check to see if a request is already in-flight.
        ImageRequestBatch request = inFlightRequests.get(cacheKey);
        // A second get() for a key already in flight joins that batch and gets the same result. No
        // second network request is made.
        if (request != null) {
            // If it is, add this request to the list of listeners.
            request.addContainer(imageContainer);
            return imageContainer;
        }

        // The request is not already in flight. Send the new request to the network and
        // track it.
        Request<?> newRequest =
            new ImageRequest(requestUrl, new Response.Listener<Bitmap>() {
				@Override
				public void onResponse(Bitmap response) {
					onGetImageSuccess(cacheKey, response);
				}
				},maxWidth, maxHeight, Bitmap.Config.RGB_565, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					onGetImageError(cacheKey, error);
				}
    			});
        requestQueue.add(newRequest);
        // The batch starts with this caller's container. Later callers for the same key are
        // appended to it.
        inFlightRequests.put(cacheKey,
                new ImageRequestBatch(newRequest, imageContainer));
        return imageContainer;
    }

    /**
     * The bitmap goes into imageCache before delivery, so a get() during the batching delay can be
     * served from the cache. A null batch means every container cancelled, but the bitmap is still
     * cached.
     */
    private void onGetImageSuccess(String cacheKey, Bitmap response) {
        // cache the image that was fetched.
        imageCache.putBitmap(cacheKey, response);

        // remove the request from the list of in-flight requests.
        ImageRequestBatch request = inFlightRequests.remove(cacheKey);

        if (request != null) {
            // Update the response bitmap.
            request.responseBitmap = response;

            // Send the batched response
            batchResponse(cacheKey, request);
        }
    }

    /**
     * Nothing is cached on error, so the next get() for this key sends a new request.
     */
    private void onGetImageError(String cacheKey, VolleyError error) {
        // Notify the requesters that something failed via a null result.
        // Remove this request from the list of in-flight requests.
        ImageRequestBatch request = inFlightRequests.remove(cacheKey);

        if (request != null) {
            // Set the error for this batch
            request.setError(error);

            // Send the batched response
            batchResponse(cacheKey, request);
        }
    }

    /**
     * Starts the runnable for batched delivery of responses if it is not already started.
     * @param cacheKey The cacheKey of the response being delivered.
     * @param request The ImageRequestBatch to be delivered.
     */
    private void batchResponse(String cacheKey, ImageRequestBatch request) {
        // A batch for the same key that is still waiting is replaced. Only the newer batch's
        // containers are notified.
        batchedResponses.put(cacheKey, request);
        // If we don't already have a batch delivery runnable in flight, make a new one.
        // Note that this will be used to deliver responses to all callers in batchResponses.
        if (batchRunnable == null) {
            // Only one runnable exists per window. The first response after an idle period
            // schedules delivery batchDelayMillis later, and every response arriving before then
            // rides along. E.g. with a 100 ms delay, responses at 0, 40 and 90 ms are all
            // delivered at 100 ms.
            batchRunnable = new Runnable() {
                @Override
                public void run() {
                    for (ImageRequestBatch bir : batchedResponses.values()) {
                        for (ImageContainer container : bir.containers) {
                            // Containers without a listener have nothing to be told.
                            if (container.listener == null) {
                                continue;
                            }
                            // On success the bitmap is set on the container before onResponse with
                            // isImmediate false. On error only onErrorResponse is called and the
                            // bitmap stays null.
                            if (bir.getError() == null) {
                                container.bitmap = bir.responseBitmap;
                                container.listener.onResponse(container, false);
                            } else {
                                container.listener.onErrorResponse(bir.getError());
                            }
                        }
                    }
                    // Clearing the map and nulling batchRunnable lets the next response open a new
                    // window.
                    batchedResponses.clear();
                    batchRunnable = null;
                }

            };
            // Post the runnable.
            handler.postDelayed(batchRunnable, batchDelayMillis);
        }
    }

    private void checkMainThread() {
        // inFlightRequests and batchedResponses are plain HashMaps with no locking, so get()
        // rejects any other thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("ImageLoader must be invoked from the main thread.");
        }
    }

    // Builds the cache key from the maximum size and the URL.
    private static String getCacheKey(String url, int maxWidth, int maxHeight) {
        return new StringBuilder(url.length() + 12).append("#W").append(maxWidth)
                .append("#H").append(maxHeight).append(url).toString();
    }

    /**
     * Wrapper class used to map a Request to the set of active ImageContainer objects that are
     * interested in its results.
     */
    class ImageRequestBatch {
        // The request being tracked
        private  final Request<?> request;

        // The result of the request being tracked by this item
        private Bitmap responseBitmap;

        //error if one occurred for this item
        private VolleyError error;
        
        // List of all of the active ImageContainers that are interested in the request
        private final LinkedList<ImageContainer> containers = new LinkedList<ImageContainer>();

        /**
         * Constructs a new ImageRequestBatch object
         * @param request The request being tracked
         * @param container The ImageContainer of the caller who initiated the request.
         */
        public ImageRequestBatch(Request<?> request, ImageContainer container) {
            this.request = request;
            containers.add(container);
        }

        /**
         * Sets the error of this batch
         */
        public void setError(VolleyError error) {
            this.error = error;
        }

        /**
         * Gets the error of the request if one occurred
         */
        public VolleyError getError() {
            return error;
        }

        /**
         * Adds another listener to this request
         */
        public void addContainer(ImageContainer container) {
            containers.add(container);
        }

        /**
         * Detaches the given container from the request.  If the request has no more listeners,
         * the request will be canceled.
         * @return True if the request was canceled, false otherwise.
         */
        public boolean removeContainer(ImageContainer container) {
        	// Removal is by identity, since ImageContainer does not override equals.
        	containers.remove(container);
            if (containers.size() == 0) {
                request.cancel();
                return true;
            }
            return false;
        }
    }
}
