/*
 * Application object that lazily creates and caches process-wide helpers. These are the image
 * display options, a configured Universal Image Loader instance, an unlimited disc cache in the
 * best available cache directory, and a static cast manager. getImageLoader pulls in getDiscCache,
 * which picks its folder through getBestCacheDir. The cast manager reads the static APPLICATION_ID
 * only when it is first built, so setChromeStoreId or setDefaultChromeStoreId has to run before
 * the first getCastManager call to take effect.
 */
package com.ralvavan.familyfeud;

import android.app.Application;
import android.content.Context;

import com.google.sample.castcompanionlibrary.cast.VideoCastManager;
import com.nostra13.universalimageloader.cache.disc.DiscCacheAware;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.utils.L;

import java.io.File;

public class DalmeVexApplication extends Application{
	ImageLoader mImageLoader;
    private static VideoCastManager mCastMgr = null;
    private static String APPLICATION_ID;
	
	@Override
    public void onCreate() {
        super.onCreate();
    }
	
	DisplayImageOptions options;
	
	/**
	 * Built once on first call and then reused. Every image shown with these options gets memory
	 * and disc caching and a 100 ms fade-in.
	 */
	public DisplayImageOptions getOptions() {
		if (options ==null){
			options=new DisplayImageOptions.Builder()
		.resetViewBeforeLoading(false)
		.cacheInMemory(true)
				.cacheOnDisc(true)
				.resetViewBeforeLoading(false)
				.displayer(new FadeInBitmapDisplayer(100))
		.build();
			
		}
		return options;
	}
	
	/**
	 * Initializes the library singleton only on the first call; later calls return the cached
	 * instance without reconfiguring it.
	 */
	public ImageLoader getImageLoader() {
		if (mImageLoader != null) return mImageLoader;

		ImageLoader instance = ImageLoader.getInstance();
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(this);
        // LIFO order makes the most recently requested images load first, and only one size of
        // each image is kept in memory.
        config.threadPriority(3);
        config.denyCacheImageMultipleSizesInMemory();
        config.tasksProcessingOrder(QueueProcessingType.LIFO);
        config.discCache(getDiscCache());
        L.disableLogging();
        instance.init(config.build());        
        mImageLoader = instance;
         
        return mImageLoader;
	}

	public static final String DIR_NAME_IMAGE_CACHE = "image_cache";
	private DiscCacheAware mDiscCache;
	/**
	 * Created lazily and cached, so every caller shares the same cache object.
	 */
	public DiscCacheAware getDiscCache() {
		if (mDiscCache != null ) return mDiscCache;
		mDiscCache = getDiscCache(DalmeVexApplication.DIR_NAME_IMAGE_CACHE);
		return mDiscCache;
	}
	
	private DiscCacheAware getDiscCache(String uniqueCacheDirName) {
		File cacheDir = getBestCacheDir(this, uniqueCacheDirName);
		DiscCacheAware discCache = null;
		// UnlimitedDiscCache has no size limit, and it names files through URLFileNameGenerator.
		discCache = new UnlimitedDiscCache(cacheDir, new URLFileNameGenerator());
	    return discCache;
	}
	
	/**
	 * Returns the named subfolder of external cache storage when that storage exists and the
	 * subfolder exists or can be made. Otherwise it returns the same name under internal cache,
	 * which is not created here. For example, with no external storage getExternalCacheDir returns
	 * null and the result is <internal cache>/image_cache.
	 */
	public static File getBestCacheDir(Context context, String cacheDirName)
    {
        if (context == null)
        {
            // A null context is rejected before any lookup.
            throw new NullPointerException();
        }
        
        File cacheDir = null;
        try{
        	cacheDir = context.getExternalCacheDir(); // Context.getExternalCacheDir() API level 8
        } catch (Exception e){
            // Any exception while reading the external cache goes straight to the internal cache
            // path.
            cacheDir = new File(context.getCacheDir(), cacheDirName);
            return cacheDir;
        }
        
        
        if (cacheDir != null && cacheDir.isDirectory()){
            cacheDir = new File(cacheDir, cacheDirName);
            
            if (cacheDir.isDirectory() || cacheDir.mkdirs())            {
                return cacheDir;
            }
        }
        
        cacheDir = new File(context.getCacheDir(), cacheDirName);
        
        return cacheDir;
    }

	///--------   caster -------//
	
    public static VideoCastManager getCastManager(Context context) {
        // Created only once per process, with the APPLICATION_ID current at that moment. Later
        // calls just update the context.
        if (null == mCastMgr) {
            mCastMgr = VideoCastManager.initialize(context, APPLICATION_ID, null, null);
            mCastMgr.enableFeatures(15);
        }
        // after a disconnection, context changes and it is nice to be able to update that in the singleton
        // for things to work smoothly
        mCastMgr.setContext(context);
        return mCastMgr;
    }

    public static final double VOLUME_INCREMENT = 0.05;

	public static void setChromeStoreId(String chromeStoreId) {
		// Blank IDs fall back to the default. For example, "  " trims to empty and goes to
		// setDefaultChromeStoreId.
		if (chromeStoreId != null && ! chromeStoreId.trim().equalsIgnoreCase("")){
			APPLICATION_ID = chromeStoreId;
		} else {
			setDefaultChromeStoreId();
		}
	}
	public static void setDefaultChromeStoreId() {
	    APPLICATION_ID = "YOUR_CAST_APP_ID";
	}
	
	
}
