/*
 * Sets up process-wide services when the app starts. MultiDex is installed first. Then analytics,
 * push, the root folder, a start/stop counter for background detection, the crash handler, the
 * HolderManager singleton, Universal Image Loader, the ad SDK and SmartRefreshLayout defaults. The
 * static app, context and DisplayImageOptions fields are filled by onCreate and initImageLoader,
 * so they are null before onCreate runs. A static list holds activities added through
 * addCacheActivity so finishCaCheActivity can finish them together. sessionIdInvalid clears
 * cookies and stored login data, then asks MainActivity to log out for flags 1 and 18.
 */
package com.drarolix.application;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.drarolix.httpframe.HttpControl;
import com.drarolix.util.CrashHandler;
import com.drarolix.util.FileUtils;
import com.drarolix.util.sys.SystemUtil;
import com.drarolix.util.sys.UUIDS;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.melnoto.netbar.identification.MainActivity;
import com.melnoto.netbar.identification.R;
import com.qq.e.comm.managers.GDTADManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshInitializer;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

public class MyApplication extends MultiDexApplication {
	private static MyApplication app;

	/**
	 * Application Context set in onCreate. getHolder passes it to HolderManager.init, so calling
	 * getHolder before onCreate leaves HolderManager holding null.
	 */
	public static Context context;
	/**
	 * Rectangle placeholder while loading and on failure, cached in memory and on disk, decoded as
	 * RGB_565. Built by initImageLoader.
	 */
	public static DisplayImageOptions imageOptions;
	/**
	 * Avatar options, also installed as ImageLoader's default display options in initImageLoader.
	 */
	public static DisplayImageOptions personOptions;
	// 用于存储所有加入缓存且类型一致的activity，以便后期统一finish(无法被后台带入缓存的除外)
	private static List<Activity> cacheActivityList = new LinkedList<Activity>();

	/**
	 * 将本身加入缓存
	 *
	 * @param cacheActivity
	 */
	public static void addCacheActivity(Activity cacheActivity) {
		if (cacheActivityList != null) {
			cacheActivityList.add(cacheActivity);
		} else {
			cacheActivityList = new LinkedList<Activity>();
		}
	}

	/**
	 * Removal uses equals; an activity not in the list leaves it unchanged.
	 */
	public static void removeCacheActivity(Activity cacheActivity) {
		if (cacheActivityList != null) {
			cacheActivityList.remove(cacheActivity);
		}
	}

	/**
	 * Each non-null entry is finished but stays in the list; entries leave only through
	 * removeCacheActivity.
	 */
	public static void finishCaCheActivity() {
		for (Activity activity : cacheActivityList) // 遍历List中所有已经加入缓存的Activity，并全部finish掉
		{
			if (activity != null)
				activity.finish();
		}
	}

	@Override
	protected void attachBaseContext(Context base) {
		// MultiDex.install runs here, before onCreate, so classes from secondary dex files can
		// load by the time onCreate starts.
		super.attachBaseContext(base);
		//通过 MultiDex.install 方法来安装
		MultiDex.install(this);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		//UUID
		UUIDS.buidleID(this).check();
		app = this;
		context = getApplicationContext();
		// Analytics setup: debug logging off, automatic activity duration tracking off, normal
		// scenario type.
		MobclickAgent.setDebugMode(false);
		MobclickAgent.openActivityDurationTrack(false);
		MobclickAgent.setScenarioType(this,
				MobclickAgent.EScenarioType.E_UM_NORMAL);

		//jpush
		JPushInterface.setDebugMode(false);
		JPushInterface.init(this);
		// 创建文件夹
		FileUtils.createRootDir();

// 在 Application 中注册一个 registerActivityLifecycleCallbacks
		registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
			// Counts starts minus stops. When a stop brings it to zero, the app is marked as in
			// the background; the next resume clears the mark.
			private int refCount = 0;
			@Override
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
			}

			@Override
			public void onActivityStarted(Activity activity) {
				// Moving from activity A to B starts B (count 2) before A stops (count 1), so the
				// count does not reach zero during an in-app switch.
				refCount++;
				Log.i("start_app","TTJD onActivityStarted count:"+refCount);
			}

			@Override
			public void onActivityResumed(Activity activity) {
				// After a return from the background, start raises the count to 1 before resume,
				// so this branch clears the flag.
				if(refCount > 0) {
					Log.i("start_app","TTJD onActivityResumed count:"+refCount);
					if (isRunBackground) {
						isRunBackground = false;
					}
				}
			}

			@Override
			public void onActivityPaused(Activity activity) {
				Log.i("start_app","TTJD onActivityPaused count:"+refCount);
			}

			@Override
			public void onActivityStopped(Activity activity) {
				refCount--;
				Log.i("start_app","TTJD onActivityStopped count:"+refCount);
				if (refCount == 0) {
					isRunBackground = true;
				}
			}
			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
			}
			@Override
			public void onActivityDestroyed(Activity activity) {
			}
		});
		// The crash handler receives the instance just stored in app.
		CrashHandler.getInstance().init(app);
		// Creates the HolderManager singleton with the application Context so its no-Context
		// methods work afterwards.
		getHolder();

		initImageLoader(context);

         GDTADManager.getInstance().initWith(this, "1110559326");
         initRefreshLayout();
	}

	public static HolderManager getHolder() {
		return HolderManager.init(context);
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

	/**
	 * Builds both option sets first, because personOptions is passed as the default options of the
	 * global configuration.
	 */
	public static void initImageLoader(Context context) {
		imageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.custom_img_default_rect)
				.showImageOnFail(R.drawable.custom_img_default_rect)
				.cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		personOptions = new DisplayImageOptions.Builder()
				.showImageOnFail(R.drawable.user)
				.showImageForEmptyUri(R.drawable.user)
				.resetViewBeforeLoading(false).delayBeforeLoading(0)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new SimpleBitmapDisplayer())
				.handler(new Handler())
				.build();
		File cacheDir = new File(Environment.getExternalStorageDirectory()
				.getPath()
				+ File.separator
				+ context.getPackageName()
				+ File.separator
				+ "files");
		// Decoded images are capped at 480x800. The LruMemoryCache holds 2*1024*1024 = 2,097,152
		// bytes and keeps one size per URI. The disk cache allows 50*1024*1024 = 52,428,800 bytes
		// or 1000 files, named by URI hash code. Three loader threads run one step below normal
		// priority in FIFO order.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.memoryCacheExtraOptions(480, 800)
				.diskCacheExtraOptions(480, 800, null)
				.threadPoolSize(3)//线程池内加载的数量
				.threadPriority(Thread.NORM_PRIORITY - 1)//线程优先级
				.tasksProcessingOrder(QueueProcessingType.FIFO)
				.denyCacheImageMultipleSizesInMemory()
				.memoryCache(new LruMemoryCache(2 * 1024 * 1024))
				.memoryCacheSize(2 * 1024 * 1024).memoryCacheSizePercentage(13)// 缓存百分比
				.diskCacheSize(50 * 1024 * 1024)
				.diskCacheFileCount(1000)
				.diskCacheFileNameGenerator(new HashCodeFileNameGenerator())
				.imageDownloader(new BaseImageDownloader(context))
				.imageDecoder(new BaseImageDecoder(true))
				.defaultDisplayImageOptions(personOptions).writeDebugLogs() // Remove for release app
				.build();
		ImageLoader.getInstance().init(config);
	}

	// 跳转登录页，session过期
	public static void sessionIdInvalid(int loginFlag) {
		// Cookies are cleared first, then stored user data. Any flag other than 1 or 18 clears
		// state without calling MainActivity.logout.
		HttpControl.getInstance(context).getCookieStore().removeAll();
        getHolder().cleanHolder(context);
		if(loginFlag==1){
			MainActivity.logout(1);
		}else if(loginFlag==18){
			MainActivity.logout(18);
		}
	}

	/**
	 * True when the current process name, from SystemUtil, equals the package name, which is the
	 * default name of the main process.
	 */
	public boolean inMainProcess() {
		return getPackageName().equals(SystemUtil.getProcessName(this));
	}

		/**
		 * Same test as inMainProcess, done through ActivityManager: it scans the running processes
		 * for one with this pid and the package name, and returns false if none match.
		 */
		private boolean shouldInit() {
            ActivityManager am = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
			List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
			String mainProcessName = getPackageName();
			int myPid = android.os.Process.myPid();
			for (ActivityManager.RunningAppProcessInfo info : processInfos) {
				if (info.pid == myPid && mainProcessName.equals(info.processName)) {
					return true;
				}
			}
			return false;
		}
     /**
      * Written by the lifecycle callbacks registered in onCreate; true after the started count
      * drops to zero.
      */
     private boolean isRunBackground = false;
	 /**
	  * Returns null until onCreate has run.
	  */
	 public static MyApplication getInstance() {
        return app;
    }
    public static  Context getContext() {
        return context;
    }


	//下拉刷新，上垃加载，回调
	private void initRefreshLayout() {
		// These are static defaults on SmartRefreshLayout, applied to layouts the library builds
		// after this registration.
		SmartRefreshLayout.setDefaultRefreshInitializer(new DefaultRefreshInitializer() {
			@Override
			public void initialize(Context context, RefreshLayout layout) {
				//全局设置
				layout.setEnableFooterFollowWhenNoMoreData(true);//是否在全部加载结束之后Footer跟随内容
				layout.setEnableAutoLoadMore(false);//是否启用列表惯性滑动到底部时自动加载更多
			}
		});


		//设置经典头部和尾部
		SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
			// Each call builds a new header with the Context it is given; the footer creator below
			// does the same.
			@Override
			public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
				return new ClassicsHeader(context);
			}
		});
		SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
			@Override
			public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
				return new ClassicsFooter(context);
			}
		});
	}
}
