/*
 * Holds process-wide state for the app: the signed-in contributor, the fragments currently on
 * screen, and a list of live activities that screens add themselves to and remove themselves from.
 * On creation it opens the "loveHelp" preferences, makes the app directories, empties the cache
 * and voice folders once they hold 50 files and the love folder at 20, then sets up the shared
 * ImageLoader. The getters read saved login and profile values, and the userAddLove key holds a
 * comma-separated list that setUserAddLove appends to and removeUserAddLove cuts from.
 * exitApplication finishes every tracked activity, while exitActivity spares the main and login
 * ones.
 */
package com.tordedor.helplove;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.tordedor.helplove.entity.user.Contributor;
import com.tordedor.helplove.util.FileUtils;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.File;
import java.util.LinkedList;

public class AixinApplication extends Application {

	public static boolean onceSign=true;
	public static boolean isContributorLogin = false;
	private Contributor user_contributor;
	
	private SharedPreferences preferences;

	public Contributor getContributor() {
		return user_contributor;
	}

	public void setContributor(Contributor user) {
		this.user_contributor = user;
	}

	private Fragment currentFragment;

	public Fragment getCurrentFragment() {
		return currentFragment;
	}

	public void setCurrentFragment(Fragment currentFragment) {
		this.currentFragment = currentFragment;
	}

	private Fragment currentChildFragment;

	public Fragment getCurrentChildFragment() {
		return currentChildFragment;
	}

	public void setCurrentChildFragment(Fragment currentChildFragment) {
		this.currentChildFragment = currentChildFragment;
	}

	/**
	 * Kept newest first, because addActicity pushes at the head. It is created in onCreate, so it
	 * stays null until the Application has been created.
	 */
	private LinkedList<Activity> activities;

	public LinkedList<Activity> getActivities() {
		return activities;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// 获取偏好设置对象
		preferences = getSharedPreferences("loveHelp", MODE_PRIVATE);
		
		// 创建应用程序目录
		FileUtils.mkDir(FileUtils.APP_DATA);
		FileUtils.mkDir(FileUtils.APP_CFG);
		FileUtils.mkDir(FileUtils.APP_DOWNS);
		FileUtils.mkDir(FileUtils.APP_VOICE);
		FileUtils.mkDir(FileUtils.APP_CACHE);
		FileUtils.mkDir(FileUtils.APP_LOVE);
		// 缓存文件达到50个时全部清除
		File[] files = FileUtils.listFiles(FileUtils.APP_CACHE);
		// Clean-up is all or nothing: with 49 files nothing is removed, and with 50 every file in
		// the folder is deleted. A null listing skips the step.
		if (files != null && files.length >= 50) {
			for (File f : files) {
				try {
					f.delete();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		// 语音缓存目录，录音文件达到50个时全部清除
		File[] voicFiles = FileUtils.listFiles(FileUtils.APP_VOICE);
		if (voicFiles != null && voicFiles.length >= 50) {
			for (File f : voicFiles) {
				try {
					f.delete();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		// Same rule as above, with a lower limit of 20 files.
		File[] lovefiles=FileUtils.listFiles(FileUtils.APP_LOVE);
		if (lovefiles != null && lovefiles.length >= 20) {
			for (File f : lovefiles) {
				try {
					f.delete();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		// Locks on the class object around the lazy creation, so the list is only made if no other
		// call has made it already.
		synchronized (AixinApplication.class) {
			if (activities == null) {
				activities = new LinkedList<Activity>();
			}
		}
		// 初始化ImageLoader
		initImageLoade();
	}

	/**
	 * 获取保存的登录名
	 * */
	public String getLoginName() {
		// Reads the same "loveHelp" file that BaseActivity clears on its login-state broadcast.
		// Missing keys give "" or 0 rather than null.
		return preferences.getString("LoginName", "");
	}
	
	public boolean getBooleabLogin(){
		return preferences.getBoolean("islogin", false);
	}

	public String getContributorId() {
		return preferences.getString("ContributorId", "");
	}

	public String getPassWord() {
		return preferences.getString("Password", "");
	}

	public String getHeadPath() {
		return preferences.getString("HeadPath", "");
	}

	public String getAddress() {
		return preferences.getString("Address", "");
	}

	public String getLickName() {
		return preferences.getString("LickName", "");
	}
	
	public String getUserEmil(){
		return preferences.getString("userEmail", "");
	}
	
	public Integer getUserGender(){
		return preferences.getInt("userGender", 0);
	}
	
	public String getuserCardNo(){
		return preferences.getString("userCardNo", "");
	}
	
	public String getuserPostCode(){
		return preferences.getString("userPostCode", "");
	}

	public int getuserAddGoods() {
		return preferences.getInt("userAddGoods", 0);
	}
	
	public void setUserAddLove(String sLoveNum) {
		// The first entry is stored without a separator and later ones get a leading comma, so
		// adding "7" and then "9" stores "7,9". Duplicates are appended again.
		Editor ed = preferences.edit();
		ed.putString("userAddLove",
				(TextUtils.isEmpty(getUserAddLove())) ? sLoveNum
						: getUserAddLove() + "," + sLoveNum);
		ed.commit();
		
	}
	
	public String getUserAddLove(){
		return preferences.getString("userAddLove", "");
	}

	public void removeUserAddLove(String sLoveNum) {
		Editor ed = preferences.edit();
		// The counter is only lowered while positive, so it never goes below zero. It is lowered
		// even when sLoveNum is not in the list.
		if (getuserAddGoods() > 0) {
			ed.putInt("userAddGoods", getuserAddGoods() - 1);
		}
		
		if (!TextUtils.isEmpty(getUserAddLove())) {
			String lovePre = getUserAddLove();
			String loveGet = lovePre;
			String[] love = lovePre.split(",");
			// Removal depends on position. With "7,9", removing "7" (index 0, more than one entry)
			// strips "7," and leaves "9"; removing "9" strips ",9" and leaves "7"; a lone "7"
			// becomes "".
			for (int i = 0; i < love.length; i++) {
				if (love[i].equals(sLoveNum)) {
					if (i == 0) {

						if (love.length > 1) {
							loveGet = lovePre.replaceAll(sLoveNum + ",", "");
						} else {
							loveGet = lovePre.replaceAll(sLoveNum, "");
						}
					} else {

						loveGet = lovePre.replaceAll("," + sLoveNum, "");
					}
				}
			}
			ed.putString("userAddLove", loveGet);
		}
		// One commit writes both the counter and the list, so they change together.
		ed.commit();
		
		
	}
	public String getPhoneDeviceId(){
		return getDevId();
	}

	/**
	 * Configures the ImageLoader singleton once per process: lowered thread priority, one cached
	 * size per image in memory, disk files named by the MD5 of the image URI, and the newest
	 * request served first.
	 */
	private void initImageLoade() {
		ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(
				this);
		config.threadPriority(Thread.NORM_PRIORITY - 2);
		config.denyCacheImageMultipleSizesInMemory();
		config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
		config.diskCacheSize(50 * 1024 * 1024); // 50 MiB
		config.tasksProcessingOrder(QueueProcessingType.LIFO);
		config.writeDebugLogs();

		// Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(config.build());
	}

	public void addActicity(Activity activity) {
		activities.addFirst(activity);
	}

	public void removActivity(Activity activity) {
		activities.remove(activity);
	}

	/**
	 * Finishes activities but leaves them in the list; each one leaves the list later, when
	 * BaseActivity.onDestroy calls removActivity.
	 */
	public void exitApplication() {
		if (activities != null) {
			for (Activity activity : activities) {
				if (activity != null) {
					activity.finish();
				}
			}
		}
	}
	private Activity mainActivity;
	public void setMainActivity(Activity activity){
		mainActivity=activity;
	}
	
	private  Activity loginActivity;
	public Activity getLoginActivity() {
		return loginActivity;
	}

	public void setLoginActivity(Activity loginActivity) {
		this.loginActivity = loginActivity;
	}

	/**
	 * Finishes each tracked activity except those passed to setMainActivity and setLoginActivity.
	 * If neither is set, both fields are null and every activity is closed.
	 */
	public void exitActivity() {
		if (activities != null) {
			for (Activity activity : activities) {
				if (activity != null && activity != mainActivity && activity !=loginActivity) {
					activity.finish();
				}
			}
		}
	}
	
	/**
	 * 获取设备ID
	 * **/
	public String getDevId(){
		// Reads the identifier from the telephony service; getPhoneDeviceId only passes this value
		// through.
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getDeviceId();
	}
	
}
