/*
 * Shows a swipeable intro of three full-screen images on first launch, or after the installed
 * version name changes; otherwise it goes straight to MainActivity. onCreate compares the version
 * name stored in shared preferences with the installed one, and initview fills the ViewPager only
 * when they differ or nothing is stored. The page listener shows the register and login buttons on
 * the last page and stores the current version so the intro is skipped next time. Either button
 * starts a child activity for a result, and a matching result code leads on to MainActivity
 * through toMain.
 */
package com.calritia.wanshen.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.EdgeEffectCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.umeng.analytics.MobclickAgent;
import com.calritia.wanshen.R;
import com.calritia.wanshen.adapters.GuideAdapter;
import com.calritia.wanshen.global.MyApp;
import com.calritia.wanshen.tools.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends Activity implements View.OnClickListener{
	
	private Button bt_register,bt_login;
	private List<ImageView> listviews;
	private GuideAdapter guideAdapter;
	private SharedPreferences shared;
	private SharedPreferences.Editor editor;
	private MyApp app;
	
	private ViewPager pager;
	
	private final static String SP_NAME = "wanshen";
	/**
	 * The preference stores the version name for which the guide was last seen, not a true/false
	 * flag.
	 */
	private final static String ISFIRST = "version";
	
	/**
	 * Request codes for startActivityForResult; onActivityResult also expects the child to return
	 * the same number as its result code.
	 */
	private final int LOGIN = 1;
	private final int REGISTER = 2;
	
	/**
	 * One guide page per drawable, in display order; the last entry is the page that shows the
	 * register and login buttons.
	 */
	private int [] mImageIds = new int[]{
			R.drawable.image_yingdaoye_gaoxiao,
			R.drawable.image_yingdaoye_yingsi,
			R.drawable.image_yingdaoye_anquan
	};
	
	/**
	 * vo is the stored version name and vn the installed one; both start empty, so a failed lookup
	 * leaves vn empty.
	 */
	private String vo = "";
	private String vn = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_guide);
		
		shared = getSharedPreferences(SP_NAME, Activity.MODE_PRIVATE);
		editor = shared.edit();
		
		app = (MyApp) getApplication();
		app.select();
		
		vo = shared.getString(ISFIRST, "");
		
		bt_register = (Button) findViewById(R.id.bt_register);
		bt_register.setOnClickListener(this);
		bt_login = (Button) findViewById(R.id.bt_login);
		bt_login.setOnClickListener(this);
		
		// If the version lookup throws, vn stays empty, which below takes the skip path whenever
		// some version is already stored.
		try {
			vn = getVersionName();
		} catch (Exception e) {
			LogUtils.e("vn", "=> "+e.toString());
		}
		
		// Example: nothing stored gives the guide; stored "1.0" with installed "1.1" gives the
		// guide; stored "1.1" with installed "1.1", or with an empty installed name, opens
		// MainActivity with extra to=4.
		if(TextUtils.isEmpty(vo)){
			initview();
		}else{
			if(!vo.equals(vn) && !TextUtils.isEmpty(vn)){
				initview();				
			}else{
				Intent it = new Intent(GuideActivity.this, MainActivity.class);
				it.putExtra("to", 4);
				startActivity(it);
				overridePendingTransition(R.anim.push_left_in,
						  R.anim.push_left_out);
				// Finishing here removes the guide from the back stack, so Back from MainActivity
				// does not return to it.
				finish();
			}				
		}
	}
	
	/**
	 * The adapter must be assigned before the listener is built, because the listener reads
	 * guideAdapter.getCount() in a field initializer.
	 */
	private void initview(){
		
		pager = (ViewPager) findViewById(R.id.pager);
		
		listviews = new ArrayList<ImageView>();
		
		for(int i=0; i<mImageIds.length; i++){
			ImageView imageView = new ImageView(this);
            // Each image is decoded at full size from its raw resource stream; the stream is
            // closed right after decoding, and a close failure is only logged.
            InputStream is = getResources().openRawResource(mImageIds[i]);
            Bitmap bitmap = BitmapFactory.decodeStream(is);
            try {
                is.close();
            } catch (IOException e) {
                LogUtils.e("guide", "=> "+e.toString());
            }
            imageView.setImageBitmap(bitmap);		
			listviews.add(imageView);
		}
		
		guideAdapter = new GuideAdapter(listviews);
		pager.setAdapter(guideAdapter);
		pager.addOnPageChangeListener(new GuidePageChangeListener());	
	}
	
    public class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

    	private EdgeEffectCompat leftEdge;  
        private EdgeEffectCompat rightEdge;
        
    	private int page = 0;
    	/**
    	 * Evaluated once when the listener is created, so it holds the page count the adapter had
    	 * at that moment.
    	 */
    	private int total = guideAdapter.getCount();
    	
		@Override
		public void onPageScrollStateChanged(int position) {
			// grab the pager's edge effects so the overscroll glow can be suppressed
			try {  
                // If either private field lookup or read throws, the stack trace is printed and
                // the edges stay null, so onPageScrolled skips the glow suppression.
                Field leftE = pager.getClass().getDeclaredField("mLeftEdge");  
                Field rightE = pager.getClass().getDeclaredField("mRightEdge");  
                  
                if(leftE != null && rightE != null) {  
                    leftE.setAccessible(true);  
                    rightE.setAccessible(true);  
                    leftEdge = (EdgeEffectCompat) leftE.get(pager);  
                    rightEdge = (EdgeEffectCompat) rightE.get(pager);  
                }  
            } catch (Exception e) {  
                e.printStackTrace();  
            }  
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
	
			// With three images, total is 3, so the buttons appear only while the scroll position
			// is 2.
			page = total-1;
			
			if(position == page){
				bt_register.setVisibility(View.VISIBLE);
				bt_login.setVisibility(View.VISIBLE);
				// The version is committed only when it differs from the stored value, so repeated
				// scroll callbacks on the last page do not write again.
				if(!TextUtils.equals(vn, shared.getString(ISFIRST, ""))){
					editor.putString(ISFIRST, vn);
					editor.commit();
				}
			}else{
				bt_register.setVisibility(View.GONE);
				bt_login.setVisibility(View.GONE);
			}
			
			// Finishing both edge effects and shrinking them to zero size hides the overscroll
			// glow at the first and last pages.
			if(leftEdge != null && rightEdge != null) {  
                leftEdge.finish();  
                rightEdge.finish();  
                leftEdge.setSize(0,0);  
                rightEdge.setSize(0,0);  
            } 
		}

		@Override
		public void onPageSelected(int position) {
			page = position;
		}
    }
    
    private String getVersionName() throws Exception
    {
        // 获取packagemanager的实例
        PackageManager packageManager = getPackageManager();
        // getPackageName()是当前应用的包名，0表示不带额外标志
        PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(),
                0);
        // getPackageInfo throws NameNotFoundException if the package is not found, and onCreate
        // catches it.
        String version = packInfo.versionName;
        return version;
    }
    
    @Override 
	protected void onResume() {
		MobclickAgent.onResume(this);
		super.onResume();
	}

	@Override 												
	protected void onPause() {
		MobclickAgent.onPause(this);
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.bt_login:
			
			// Marks the guide as seen for this version before the login screen opens.
			editor.putString(ISFIRST, vn);
			editor.commit();
			
			Intent it2 = new Intent(GuideActivity.this, LoginActivity.class);
			startActivityForResult(it2, LOGIN);			
			overridePendingTransition(R.anim.push_left_in,
					  R.anim.push_left_out);
			break;
		case R.id.bt_register:
				
			editor.putString(ISFIRST, vn);
			editor.commit();
			
			Intent it1 = new Intent(GuideActivity.this, RegisterActivity.class);
			startActivityForResult(it1, REGISTER);			
			overridePendingTransition(R.anim.push_left_in,
					  R.anim.push_left_out);
			
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a child that returns its own request number as its result code leads on to
		// MainActivity; any other result leaves the guide open.
		if(requestCode == LOGIN && resultCode == LOGIN){
			toMain(true);
		}
		if(requestCode == REGISTER && resultCode == REGISTER){
			toMain(true);
		}
	}
	
	/**
	 * flag only chooses whether the slide animation plays; MainActivity always gets to=4, and the
	 * guide always finishes.
	 */
	private void toMain(boolean flag){
		Intent it = new Intent(GuideActivity.this, MainActivity.class);
		it.putExtra("to", 4);
		startActivity(it);
		if(flag){
			overridePendingTransition(R.anim.push_left_in,
				  R.anim.push_left_out);
		}
		finish();
	}
	
}
