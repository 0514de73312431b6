/*
 * Drives the about screen: it shows the app version, toggles push notifications, checks the server
 * for an update, opens the feedback and help pages, and shows and clears the image cache size.
 * LoadFram builds the layout and listeners, and onClick dispatches by view id. Delayed and cache
 * work goes through mHandler messages 801 to 806, and onResume posts 806 so the cache size is
 * recomputed each time the screen returns. The update check is an asynchronous GET. Its success
 * path runs compareToVersion, which either offers a download through UpdateService or reports that
 * the app is current. Each branch of compareToVersion, and the failure callback, dismisses the
 * shared wait dialog.
 */
package com.dravovel.lhyt.about;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.dravovel.lhyt.CntCenteApp;
import com.dravovel.lhyt.R;
import com.dravovel.lhyt.common.CActivity;
import com.dravovel.lhyt.http.HttpClentLinkNet;
import com.dravovel.lhyt.main.CatogeryDataParseUtil;
import com.dravovel.lhyt.mode.JsonResult;
import com.dravovel.lhyt.mode.UpdateItem;
import com.dravovel.lhyt.service.UpdateService;
import com.dravovel.lhyt.setting.AboutMeParseUtil;
import com.dravovel.lhyt.util.DialogShow;
import com.dravovel.lhyt.util.DialogUtils;
import com.dravovel.lhyt.util.ICallBack;
import com.dravovel.lhyt.util.SharePreferenceDataUtil;
import com.dravovel.lhyt.view.SettingTopView;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

import net.tsz.afinal.http.AjaxCallBack;

public class AboutMeActivity extends CActivity implements View.OnClickListener {
	private TextView versionText = null;
	private String modle = null;
	private PackageInfo info = null;
	private String temp_h_ver = "";
	private ArrayList<UpdateItem> update = null;
	private String version = null;

	private ImageView logoImage;
	private ProgressDialog progressDialog = null;
	private static final String BETA_IP = "http://203.0.113.177:8080/";
	private static final String ALPHA_IP = "http://203.0.113.231:8000/";
	
	/**
	 * flag and index count taps on the logo for the hidden test-settings entry; index goes back to
	 * 0 in onResume, and message 804 resets it while flag is still true.
	 */
	private boolean flag=true;
	private int index = 0;
	/**
	 * Cache size in MB as computed by getDiskCacheDir, which also sets save_image_Path (with a
	 * trailing separator) as a side effect.
	 */
	private double save_image_size;
	private static final String CACHDIR = "ImgCach";
	private TextView save_image_size_text;
	private String save_image_Path;
	
	private boolean push;
	private ImageView push_but;
	
	/**
	 * Built with no Looper argument, so it is bound to the thread that creates the activity and
	 * its cases can touch views.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 801 shows the wait dialog and schedules 802 three seconds later, which dismisses it
			// and shows the success toast.
			case 801:
				if (!DialogUtils.isShowWaitDialog()) {
					DialogUtils.showWaitDialog(AboutMeActivity.this, "清除中，请稍候...", -1);
				}
				mHandler.sendEmptyMessageDelayed(802, 3000);
				break;
			case 802:
				if(DialogUtils.isShowWaitDialog()){
					DialogUtils.dismissDialog();
				}
				Toast.makeText(AboutMeActivity.this, "图片缓存清除成功", 0).show();
				break;
			case 803:
				Toast.makeText(AboutMeActivity.this, "无法获取当前设备信息,请重试！", 0).show();
				break;
			// Each logo tap posts 804 one second later. Taps 1 and 2 raise index to 2, and tap 3
			// sees index>1 and clears flag. If three taps land before the first 804 arrives,
			// resets stop and later taps keep counting.
			case 804:
				if (flag) {
					index=0;
					flag =true;;
				}
				break;
			case 805:
				if (!DialogUtils.isShowWaitDialog()) {
					DialogUtils.showWaitDialog(AboutMeActivity.this, "清除中，请稍候...", -1);
				}
				// A size of 0 counts as already cleared, with nothing deleted. Otherwise deleteDir
				// removes the whole cache directory, itself included, and any failure yields the
				// failure toast.
				if(save_image_size==0||deleteDir(new File(save_image_Path))){
					if(DialogUtils.isShowWaitDialog()){
						DialogUtils.dismissDialog();
					}
					Toast.makeText(AboutMeActivity.this, "图片缓存清除成功", 0).show();
					save_image_size=0d;
					// m2 formats with two decimals, so 1.5 shows as "1.50MB".
					save_image_size_text.setText("清除图片缓存("+m2(save_image_size)+"MB)");
				}else{
					if(DialogUtils.isShowWaitDialog()){
						DialogUtils.dismissDialog();
					}
					Toast.makeText(AboutMeActivity.this, "图片缓存清除失败", 0).show();
				}
				break;
			case 806:
				// Recomputing also refreshes save_image_Path, which case 805 later deletes;
				// onResume posts this message before the clear button can be used.
				save_image_size = getDiskCacheDir(AboutMeActivity.this);
				save_image_size_text.setText("清除图片缓存("+m2(save_image_size)+"MB)");
				break;
			default:
				break;
			}
		};
	};

	@Override
	public void onClick(View view) {
		Log.i(TAG, "---> AboutMeActivity onClick() " + view.getId());
		switch (view.getId()) {
		case R.id.about_logo_img:
			// The hidden entry counts taps only while this switch is on.
			if (HttpClentLinkNet.isOpenTestSetting) {//测试开关
				if (index>1) {
					flag =false;
				}
				index++;
				// The eighth tap opens the test settings; taps past 8 do nothing, and taps 5 to 7
				// show a countdown toast.
				if (index==8) {
					Intent intent = new Intent(this, TestSettingActivity.class);
					startActivity(intent);
				}else if (index<8) {
					mHandler.sendEmptyMessageDelayed(804, 1000);
					if (index==5||index==6||index==7) {
						Toast.makeText(this, "打开设置第"+index+"点击", 0).show();
					}
				}
			}
			break;
		case R.id.push_but:
			// The stored "push" preference, the field and the push service state are flipped
			// together, and the icon is then chosen from the new value.
			if (push) {
				SharePreferenceDataUtil.setSharedBooleanData(this, "push", false);
				push=false;
				JPushInterface.stopPush(this);
			}else{
				SharePreferenceDataUtil.setSharedBooleanData(this, "push", true);
				push=true;
				JPushInterface.resumePush(this);
			}
			if (push) {
				push_but.setImageResource(R.drawable.wifi_open);
			}else{
				push_but.setImageResource(R.drawable.wifi_close);
			}
			break;
		case R.id.about_index_1:
			// The dialog is shown first so the request callbacks and compareToVersion can dismiss
			// it.
			if (!DialogUtils.isShowWaitDialog()) {
				DialogUtils.showWaitDialog(this, "加载中...", -1);
			}
			sendVersionReq();
			break;
		case R.id.about_index_2:
			Intent intent = new Intent(this, FeedBackActivity.class);
			intent.putExtra("modle", modle);
			intent.putExtra("hver", temp_h_ver);
			// version is null here if the package info lookup failed.
			intent.putExtra("sver", version);
			startActivity(intent);
			break;
		case R.id.about_index_3:
			Intent intent3 = new Intent(this, HelpActivity.class);
			HttpClentLinkNet.getInstants();
			intent3.putExtra("url","http://help.example/help/app/andr/index.html");
			intent3.putExtra("title","使用帮助");
			startActivity(intent3);
			break;
		case R.id.about_index_4:
			mHandler.sendEmptyMessage(805);
			break;
		case R.id.backimg:
			finish();
			break;

		default:
			break;
		}
	}

	private SettingTopView topView;

	@Override
	protected void InitView() {

	}

	@Override
	protected void LoadFram() {
		setContentView(R.layout.aboutme);

		findViewById(R.id.about_index_1).setOnClickListener(this);
		findViewById(R.id.about_index_2).setOnClickListener(this);
		findViewById(R.id.about_index_3).setOnClickListener(this);
		findViewById(R.id.about_index_4).setOnClickListener(this);
		save_image_size_text=(TextView)findViewById(R.id.save_image_size);
		
		push_but=(ImageView)findViewById(R.id.push_but);
		push_but.setOnClickListener(this);
		
	   push= SharePreferenceDataUtil.getSharedBooleanData(this, "push");
	   if (push) {
		   push_but.setImageResource(R.drawable.wifi_open);
		}else{
			push_but.setImageResource(R.drawable.wifi_close);
		}
		
		
		try {
			// If the lookup fails, info stays null and the version text keeps its layout default.
			info = getPackageManager().getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		versionText = (TextView) findViewById(R.id.s_ver);
		if (info != null) {
			version = info.versionName;
			String versionLabel;
			if (BETA_IP.equals(HttpClentLinkNet.ip)) {
				versionLabel = "V" + version + "_beta";
			} else if (ALPHA_IP.equals(HttpClentLinkNet.ip)) {
				versionLabel = "V" + version + "a";
			} else {
				versionLabel = "V" + version;
			}
			versionText.setText("V" + version);
		}

		topView = (SettingTopView) findViewById(R.id.about_top_view);
		topView.setTitleStr("关于云听");
		topView.setRefreshFlag(-1);
		topView.setCallBack(new SettingTopView.SetCallBack() {

			@Override
			public void onRefresh() {
			}

			@Override
			public void onBackClick() {
				finish();
				overridePendingTransition(0, R.anim.new_push_right_out);
			}
		});

		logoImage = (ImageView) findViewById(R.id.about_logo_img);
		logoImage.setOnClickListener(this);
	
	}

	public void sendVersionReq() {
		final String url = HttpClentLinkNet.getInstants().getUpdateUrlPath();
		HttpClentLinkNet.getInstants().sendReqFinalHttp_Get(url,
				new AjaxCallBack() {
					@Override
					public void onLoading(long count, long current) {
						super.onLoading(count, current);
					}

					@Override
					public void onSuccess(Object t) {
						// A null reply is parsed as an empty string.
						String jsv = "";
						if (t != null) {
							jsv = String.valueOf(t);
						}
						compareToVersion(AboutMeParseUtil.getAboutMeData(jsv));
					}

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						if (DialogUtils.isShowWaitDialog()) {
							DialogUtils.dismissDialog();
						}
						Toast.makeText(AboutMeActivity.this,"获取版本失败",Toast.LENGTH_SHORT).show();
						super.onFailure(t, errorNo, strMsg);
					}
				});
	}

	public void showWaitDialog() {
		progressDialog = ProgressDialog.show(this, null, "升级中...");
		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(false);
	}

	public void showWaitDialog3(String msg) {
		progressDialog = ProgressDialog.show(this, null, msg);
		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(false);
	}

	public void dismissDialog() {
		if (progressDialog != null&&progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	public boolean isShowWaitDialog() {

		if (progressDialog == null) {

			return false;
		}
		return progressDialog.isShowing();
	}

	/**
	 * Returns true only when external storage is mounted and more than 30 MB is free.
	 */
	public boolean isCanDown() {
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
		if (sdCardExist) {
			Long size = getAvailaleSize();
			if (size > 30) {
				return true;
			}
		}

		return false;
	}

	/** * 获取sd卡可用容量，单位MB */
	public long getAvailaleSize() {
		File path = Environment.getExternalStorageDirectory();
		// 取得sdcard文件路径
		StatFs stat = new StatFs(path.getPath());
		// 获取单个数据块的大小
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		// Integer division truncates to whole MB: 31,457,280 free bytes gives exactly 30, which
		// fails the >30 test in isCanDown.
		return (availableBlocks * blockSize) / 1024 / 1024;
	}

	@Override
	protected void setId() {
		id = CntCenteApp.getApplication().getActivityId("AboutMeActivity");
	}

	private void compareToVersion(JsonResult<UpdateItem> updateR) {

		// Only the first list entry is compared with the installed version; an empty or null list
		// is treated as already current.
		update = updateR.getList();
		if (update != null && update.size() != 0) {
			if (CatogeryDataParseUtil.isUpdate(version,
					update.get(0).getVersionNo())) {
				if (DialogUtils.isShowWaitDialog()) {
					DialogUtils.dismissDialog();
				}
				softwareUpdate(update.get(0).getDownUrl());
			} else {
				if (DialogUtils.isShowWaitDialog()) {
					DialogUtils.dismissDialog();
				}
				Toast.makeText(AboutMeActivity.this, "已是最新版本",
						Toast.LENGTH_SHORT).show();
			}
		} else {
			if (DialogUtils.isShowWaitDialog()) {
				DialogUtils.dismissDialog();
			}
			Toast.makeText(AboutMeActivity.this, "已是最新版本",
					Toast.LENGTH_SHORT).show();
		}
	}

	private String getDirectory() {
		String dir = getSDPath() + "/" + CACHDIR;
		return dir;
	}

	private String getSDPath() {
		File sdDir = null;
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
		if (sdCardExist) {
			sdDir = Environment.getExternalStorageDirectory();// 获取跟目录
		}
		// Returns an empty string when external storage is not mounted.
		return sdDir != null ? sdDir.toString() : "";
	}

	/**
	 * Deletes depth-first, because a directory can only be deleted once it is empty; an empty or
	 * unlistable directory is deleted directly.
	 */
	public void DeleteFile(File f) {
		if (f.isFile())
			f.delete();
		else if (f.isDirectory()) {
			File[] childFile = f.listFiles();
			if (childFile == null || childFile.length == 0) {
				f.delete();
				return;
			}
			for (int i = 0; i < childFile.length; i++) {
				DeleteFile(childFile[i]);
			}
			f.delete();
		}
	}

	/**
	 * 软件升级
	 */
	public void softwareUpdate(final String softwareurl) {
		// The callback checks free space only after the user responds, then hands the download URL
		// to UpdateService or shows an out-of-space notice.
		DialogShow.dialogShow(this, "提示", "\n发现新版本，是否升级？\n",new ICallBack() {
			
			@Override
			public boolean OnCallBackDispath(boolean bSucceed, Object obj) {
				if (isCanDown()) {
					Intent intent = new Intent();
					intent.setClass(AboutMeActivity.this, UpdateService.class);
					intent.putExtra("url", softwareurl);
					startService(intent);
				} else {
					DialogShow.dialogShow3(AboutMeActivity.this, "提示", "空间不足，无法安装", null);
				}
				return false;
			}
		});
	}

	

	@Override
	protected void onResume() {
		// Resetting index drops any unfinished tap sequence from before the screen was left.
		index=0;
		mHandler.sendEmptyMessage(806);
		super.onResume();
	}
	
	public String m2(double f){
		DecimalFormat df=new java.text.DecimalFormat("######0.00"); 
		return df.format(f);
	}
	
	/**
	 * Stops and returns false at the first entry that cannot be deleted, leaving the remaining
	 * entries in place; the directory itself is deleted last.
	 */
	private static boolean deleteDir(File dir) {
        if (dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return dir.delete();
    }
	
	/**
	 * Sums file lengths in MB as a double: three files of 524,288 bytes each add up to 0.5 + 0.5 +
	 * 0.5 = 1.5. A path that does not exist counts as 0.0.
	 */
	public static double getDirSize(File file) {  
        //判断文件是否存在  
        if (file.exists()) {  
            //如果是目录则递归计算其内容的总大小  
            if (file.isDirectory()) {  
                File[] children = file.listFiles();  
                double size = 0;  
                for (File f : children) {
                    size += getDirSize(f);  
                }
                return size;  
            } else {//如果是文件则直接返回其大小,以“兆”为单位  
                double size = (double) file.length()/1024/1024;  
                return size;  
            }  
        } else {  
            return 0.0;  
        }  
	} 
	
	
	/**
	 * 获取磁盘缓存路径(此路径关系到清图片缓存)
	 */
	public double getDiskCacheDir(Context context) {
		String cachePath;
		// Uses the external app cache when storage is mounted and the internal cache otherwise, so
		// the size shown and the directory cleared follow the current storage state.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			cachePath = context.getExternalCacheDir().getPath();
		} else {
			cachePath = context.getCacheDir().getPath();
		}
		save_image_Path=cachePath+File.separator;
		return getDirSize(new File(save_image_Path));
	}
}
