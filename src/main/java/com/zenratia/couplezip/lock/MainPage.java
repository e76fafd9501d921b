/*
 * Home screen that switches the lock service on and off, wires share, rate, preview and settings
 * buttons, shows a bottom banner ad, and fills two promoted-app slots from a remote list. The lock
 * state is kept in default SharedPreferences under CHK_ENABLE, and onCreate starts or stops
 * Lock_MainService to match it. The two slots load in a fixed chain: onCreate starts the left task
 * when online, its worker thread posts message 0 to data_handler, and the handler fills the left
 * slot and only then starts the right task, whose message 1 fills the right slot. Each slot shows
 * one random entry from its list, and tapping it opens a dialog that leads to that package's Play
 * Store page.
 */
package com.zenratia.couplezip.lock;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.syvelix.lock.AppHelper;

import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class MainPage extends Activity {
	/**
	 * One push animation, loaded once in onCreate and shared by every button's click handler.
	 */
	Animation objAnimation;
	AdRequest banner_adRequest;
	AdView admob_banner_view_bottom;
	
	ImageView active_lock_screen,share_btn,rate_btn,setting_btn,preview_btn;

    // Data Get
    GetHomeStaticLeftTask get_home_static_left_task;
    GetHomeStaticRightTask get_home_static_right_task;

    // Play Store Dialog
    Dialog ad_conform_dialog;
    Button btn_ad_yes,btn_ad_no;
    TextView txt_ad_header,txt_ad_message;
    /**
     * app_package_name is written by each task's onPreExecute and read on its worker thread to
     * drop this app from the fetched list.
     */
    String ad_header,ad_message,package_name,app_package_name;

    // Data Get
    RelativeLayout rel_home_static_main,rel_home_static_left,rel_home_static_right;
    ImageView img_home_static_left,img_home_static_right;
    TextView txt_home_static_left,txt_home_static_right;

    /**
     * Set only by data_handler from a randomly chosen list entry; the slot layouts stay GONE until
     * then, so these are read only after that point.
     */
    String static_left_app_name,static_left_app_package,static_left_app_icon_url;
    String static_right_app_name,static_right_app_package,static_right_app_icon_url;
    /**
     * Filled on a task's worker thread and read by data_handler on the main thread, which only
     * happens after the task posts its message at the end of the loop.
     */
    ArrayList<HomeStaticLeftClass> array_home_static_left = new ArrayList<HomeStaticLeftClass>();
    /**
     * Scratch reference: each accepted row gets a fresh object before it is added, so list entries
     * are never shared.
     */
    HomeStaticLeftClass home_static_left_data;
    ArrayList<HomeStaticRightClass> array_home_static_right = new ArrayList<HomeStaticRightClass>();
    HomeStaticRightClass home_static_right_data;

    // Universal Image Loader
    protected ImageLoader image_loader = ImageLoader.getInstance();
    DisplayImageOptions image_loader_options;

    Typeface font_type;

	private Dialog m_dialog;
	private Context mContext;

	SharedPreferences sharedPrefs;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_homepage);

        // Loaded once here and applied to both slot labels in setupBottomView, so this line must
        // run before that call.
        font_type = Typeface.createFromAsset(getAssets(),AppHelper.roboto_font_path);

        // Universal Image Loader Initialize
        image_loader.init(ImageLoaderConfiguration.createDefault(this));
        // Loading, empty URI and failure all show the same placeholder; icons are cached in memory
        // and on disc, and RGB_565 stores two bytes per pixel instead of four.
        image_loader_options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.exit_sample_loading).showImageForEmptyUri(
                R.drawable.exit_sample_loading).showImageOnFail(R.drawable.exit_sample_loading).cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        // Bottom Layout View
        setupBottomView();
        LoadAd();

        // When offline no task runs, and the bottom area stays hidden because setupBottomView left
        // it GONE.
        if(AppClass.isOnline(MainPage.this)){
            get_home_static_left_task = new GetHomeStaticLeftTask();
            get_home_static_left_task.execute();
        }

		objAnimation=AnimationUtils.loadAnimation(MainPage.this, R.drawable.viewpush);
		// An exception anywhere in this block is caught and ignored, so any listener after the
		// failing line is not set.
		try{
			
			sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
			share_btn= findViewById(R.id.share_btn);
			rate_btn= findViewById(R.id.rate_btn);
			preview_btn= findViewById(R.id.previewlock_btn);
			setting_btn= findViewById(R.id.setting_btn);
			active_lock_screen=findViewById(R.id.active_lock_screen);
			
			// CHK_ENABLE is 1 when the lock is on and 0, the default, otherwise; each creation
			// brings the service in line with the saved value.
			if (sharedPrefs.getInt("CHK_ENABLE", 0)==1) {
						
				active_lock_screen.setImageResource(R.drawable.btn_active_lockscreen_cheked);
				// Start Service
				startService(new Intent(MainPage.this,Lock_MainService.class));
			} else {
				
				active_lock_screen.setImageResource(R.drawable.btn_active_lockscreen_uncheked);
				stopService(new Intent(MainPage.this,Lock_MainService.class));
			}
			
			
			
			active_lock_screen.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
			arg0.startAnimation(objAnimation);
			SharedPreferences.Editor editor =sharedPrefs.edit();
					// The decision comes from the saved flag, not the icon; for example a saved 1
					// stops the service, writes 0 and shows the unchecked icon.
					if (sharedPrefs.getInt("CHK_ENABLE", 0)==1) {
						stopService(new Intent(MainPage.this,
								Lock_MainService.class));						
						editor.putInt("CHK_ENABLE", 0);
						active_lock_screen.setImageResource(R.drawable.btn_active_lockscreen_uncheked);
					} else {
						startService(new Intent(MainPage.this,
								Lock_MainService.class));
						editor.putInt("CHK_ENABLE", 1);
						active_lock_screen.setImageResource(R.drawable.btn_active_lockscreen_cheked);
					}
					// commit writes the change synchronously, so the flag is stored before this
					// handler returns.
					editor.commit();
					
				}
			});
			
			
		share_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				arg0.startAnimation(objAnimation);
					// The shared text is the Play Store web link built from this app's own package
					// name.
					String shareBody = "https://play.google.com/store/apps/details?id=" + getPackageName();
					String shareSub = getResources().getString(R.string.app_name);

					Intent intent = new Intent(Intent.ACTION_SEND);
					intent.setType("text/plain");
					intent.putExtra(Intent.EXTRA_TEXT, shareBody);
					intent.putExtra(Intent.EXTRA_SUBJECT, shareSub);
					startActivity(Intent.createChooser(intent, "Share Via"));
				}						
		});
		
		preview_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				v.startAnimation(objAnimation);
					// Disabled so repeated taps cannot launch the preview twice; onResume enables
					// it again when this screen comes back.
					preview_btn.setEnabled(false);
					Intent i = new Intent(MainPage.this,LockActivity.class);
					startActivity(i);
				}
		});
		
		
				
		
		setting_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				v.startAnimation(objAnimation);
				Intent intent = new Intent(MainPage.this,SettingsActivity.class);
	            startActivity(intent);
	            // finish closes this screen after launching settings, so Back from settings does
	            // not return to this instance.
	            finish();
			}
		});
		
		
		rate_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				v.startAnimation(objAnimation);
					RatingClass.RateApp(MainPage.this);
				}
		});
		} catch (Exception e) {
		}	    
	}
	
	@Override
	protected void onResume() {
		preview_btn.setEnabled(true);
		super.onResume();
	}

    // Bottom Layout View
    private void setupBottomView() {

        rel_home_static_main = findViewById(R.id.home_static_layout);

        // Bottom Left Layout
        rel_home_static_left = findViewById(R.id.homestatic_app_layout_1);
        img_home_static_left = findViewById(R.id.homestatic_img_icon_1);
        txt_home_static_left = findViewById(R.id.homestatic_txt_app_name_1);

        // Bottom Right Layout
        rel_home_static_right = findViewById(R.id.homestatic_app_layout_2);
        img_home_static_right = findViewById(R.id.homestatic_img_icon_2);
        txt_home_static_right = findViewById(R.id.homestatic_txt_app_name_2);

        // Font Type Update
        txt_home_static_left.setTypeface(font_type);
        txt_home_static_right.setTypeface(font_type);

        // Bottom Layout View Hide
        rel_home_static_main.setVisibility(View.GONE);
        rel_home_static_left.setVisibility(View.GONE);
        rel_home_static_right.setVisibility(View.GONE);

        // Bottom Left Layout Image Icon Animation Set
        ScaleAnimation anim_image_left = new ScaleAnimation(1, 0.9f, 1, 0.9f, Animation.RELATIVE_TO_SELF, 0.5f,Animation.RELATIVE_TO_SELF,0.5f);
        img_home_static_left.startAnimation(anim_image_left);
        anim_image_left.setDuration(600);
        anim_image_left.setInterpolator(new LinearInterpolator());
        anim_image_left.setRepeatCount(Animation.INFINITE);
        anim_image_left.setRepeatMode(Animation.REVERSE);

        // Bottom Right Layout Image Icon Animation Set
        ScaleAnimation anim_image_right = new ScaleAnimation(1, 0.9f, 1, 0.9f, Animation.RELATIVE_TO_SELF, 0.5f,Animation.RELATIVE_TO_SELF,0.5f);
        img_home_static_right.startAnimation(anim_image_right);
        anim_image_right.setDuration(600);
        anim_image_right.setInterpolator(new LinearInterpolator());
        anim_image_right.setRepeatCount(Animation.INFINITE);
        anim_image_right.setRepeatMode(Animation.REVERSE);

        rel_home_static_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The values come from data_handler, which already trimmed them; the slot is only
                // visible once they are set.
                String app_name = static_left_app_name.trim();
                String app_package = static_left_app_package.trim();
                GotoAppStoreDialog(app_name,app_package);
            }
        });

        rel_home_static_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String app_name = static_right_app_name.trim();
                String app_package = static_right_app_package.trim();
                GotoAppStoreDialog(app_name,app_package);
            }
        });
    }

    // Google Play Store Dialog Open
    public void GotoAppStoreDialog(String appName,final String packageName){
        // A new Dialog is built on every call and stored in ad_conform_dialog, which both button
        // listeners dismiss.
        ad_conform_dialog = new Dialog(MainPage.this, R.style.TransparentBackground);
        ad_conform_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ad_conform_dialog.setContentView(R.layout.dialog_conform_playstore);

        btn_ad_yes = ad_conform_dialog.findViewById(R.id.dialog_clear_btn_yes);
        btn_ad_no = ad_conform_dialog.findViewById(R.id.dialog_clear_btn_no);
        txt_ad_header = ad_conform_dialog.findViewById(R.id.dialog_clear_txt_header);
        txt_ad_message = ad_conform_dialog.findViewById(R.id.dialog_clear_txt_message);

        Typeface font_type = Typeface.createFromAsset(getAssets(), AppHelper.roboto_font_path);
        btn_ad_yes.setTypeface(font_type);
        btn_ad_no.setTypeface(font_type);
        txt_ad_header.setTypeface(font_type);
        txt_ad_message.setTypeface(font_type);

        ad_header = appName;
        // The header is the bare app name and the message embeds it, e.g. an app named Foo gives
        // "Are you sure you want to open Foo in Play Store?".
        ad_message = "Are you sure you want to open "+appName+" in Play Store?";

        txt_ad_header.setText(ad_header);
        txt_ad_message.setText(ad_message);

        btn_ad_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    // The market scheme opens the Play Store app; if no activity handles it,
                    // ActivityNotFoundException falls back to the same page over HTTP in a
                    // browser.
                    startActivity(new Intent( Intent.ACTION_VIEW, Uri.parse( "market://details?id=" + packageName )));
                    ad_conform_dialog.dismiss();
                }catch (ActivityNotFoundException anfe){
                    startActivity(new Intent( Intent.ACTION_VIEW, Uri.parse( "http://play.google.com/store/apps/details?id=" + packageName )));
                    ad_conform_dialog.dismiss();
                }
            }
        });
        btn_ad_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad_conform_dialog.dismiss();
            }
        });

        ad_conform_dialog.show();
    }
	@Override
	public void onBackPressed() {
		// super.onBackPressed finishes this activity first, then ExitScreen starts ExitActivity on
		// top.
		super.onBackPressed();
        ExitScreen();
	}
	private void ExitScreen() {
        Intent i = new Intent(MainPage.this, ExitActivity.class);
        startActivity(i);
    }
	
	  // 		Loading Ad
    private void LoadAd(){

        // Admob View Set
        admob_banner_view_bottom = findViewById(R.id.main_adView_bottom);
        banner_adRequest = new AdRequest.Builder().build();
        // One banner request, issued once from onCreate.
        admob_banner_view_bottom.loadAd(banner_adRequest);

    }
    // Static Left Data Get
    public class GetHomeStaticLeftTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute(){
            // onPreExecute runs on the main thread before doInBackground, so app_package_name is
            // set before the worker compares against it.
            app_package_name=getApplicationContext().getPackageName().trim();
        }
        @Override
        public String doInBackground(String... data){

            try{
                // Cleared at the start of each run so a repeated run does not add to old entries.
                array_home_static_left.clear();

                // Data Get Process Start
                RestClient client = new RestClient(AppHelper.home_static_url);
                client.execute(0);
                String responseString = client.getResponse();

                // Stays null when the body does not parse as a JSON object.
                JSONObject jsonResultObj = null;
                try {
                    jsonResultObj = new JSONObject(responseString);
                } catch (Exception ex) {
                    Log.e("JSON", ex.toString());
                }

                // Server Connection Problem Check
                if (jsonResultObj == null) {
                    data_handler.sendMessage(data_handler.obtainMessage(99));
                }

                // On a parse failure the dereference here throws and the outer catch ends the task
                // without message 0, so neither slot is shown and the right task is never started.
                JSONArray jsonResultArr = jsonResultObj.optJSONArray("data");

                if (jsonResultArr == null) {
                    data_handler.sendMessage(data_handler.obtainMessage(99));
                }
                for (int i = 0; i < jsonResultArr.length(); i++) {

                    JSONObject jsonObj = jsonResultArr.optJSONObject(i);
                    home_static_left_data = new HomeStaticLeftClass();

                    // optString returns an empty string for a missing key, so these fields are
                    // never null and the handler can trim them.
                    String app_name = jsonObj.optString("app_name");
                    String package_name = jsonObj.optString("package_name");
                    String icon_url = jsonObj.optString("app_icon");
                    // Entries naming this app's own package are dropped; for example three entries
                    // with one match leave two in the list.
                    if(!app_package_name.equals(package_name) ){
                        home_static_left_data.app_name = app_name;
                        home_static_left_data.app_package_name = package_name;
                        home_static_left_data.app_icon_url = icon_url;
                        array_home_static_left.add(home_static_left_data);
                    }
                }
                // Message 0 hands control to data_handler on the main thread, where the views may
                // be touched.
                data_handler.sendMessage(data_handler.obtainMessage(0));
                return null;
            }
            catch (Exception e){
                e.printStackTrace();
                return null;
            }
        }
        @Override
        protected void onPostExecute(String result) {

        }
    }
    // Static Right Data Get
    public class GetHomeStaticRightTask extends AsyncTask<String, Void, String> {

        /**
         * Same request, parsing and self-filtering as the left task, but it fills
         * array_home_static_right and ends with message 1; it starts only after the left slot is
         * handled.
         */
        @Override
        protected void onPreExecute(){
            app_package_name=getApplicationContext().getPackageName().trim();
        }
        @Override
        public String doInBackground(String... data){

            try{
                array_home_static_right.clear();

                // Data Get Process Start
                RestClient client = new RestClient(AppHelper.home_static_url);
                client.execute(0);
                String responseString = client.getResponse();

                JSONObject jsonResultObj = null;
                try {
                    jsonResultObj = new JSONObject(responseString);
                } catch (Exception ex) {
                    Log.e("JSON", ex.toString());
                }

                // Server Connection Problem Check
                if (jsonResultObj == null) {
                    data_handler.sendMessage(data_handler.obtainMessage(99));
                }

                JSONArray jsonResultArr = jsonResultObj.optJSONArray("data");

                if (jsonResultArr == null) {
                    data_handler.sendMessage(data_handler.obtainMessage(99));
                }
                for (int i = 0; i < jsonResultArr.length(); i++) {

                    JSONObject jsonObj = jsonResultArr.optJSONObject(i);
                    home_static_right_data = new HomeStaticRightClass();

                    String app_name = jsonObj.optString("app_name");
                    String package_name = jsonObj.optString("package_name");
                    String icon_url = jsonObj.optString("app_icon");
                    if(!app_package_name.equals(package_name) ){
                        home_static_right_data.app_name = app_name;
                        home_static_right_data.app_package_name = package_name;
                        home_static_right_data.app_icon_url = icon_url;
                        array_home_static_right.add(home_static_right_data);
                    }
                }
                // Message 1 makes data_handler fill the right slot; nothing further is chained
                // after it.
                data_handler.sendMessage(data_handler.obtainMessage(1));
                return null;
            }
            catch (Exception e){
                e.printStackTrace();
                return null;
            }
        }
        @Override
        protected void onPostExecute(String result) {

        }
    }

    // Handler Message Client
    private Handler data_handler = new Handler() {

        // Created with the activity on the main thread, so this handler runs there; message 0
        // fills the left slot and chains the right task, message 1 fills the right slot.
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {

                // Left side data loaded
                case 0:

                    if(array_home_static_left.size() > 0){
                        rel_home_static_main.setVisibility(View.VISIBLE);
                        int min = 0;
                        int max = array_home_static_left.size()-1;

                        Random random = new Random();
                        // With min 0 this yields 0 to size-1; for a list of 4, max is 3 and
                        // nextInt(4) gives 0 to 3. The two slots draw independently and may show
                        // the same app.
                        int random_no = random.nextInt(max - min + 1) + min;
                        Log.e("Left Random No ::",String.valueOf(random_no));

                        static_left_app_name = array_home_static_left.get(random_no).app_name.trim();
                        static_left_app_package = array_home_static_left.get(random_no).app_package_name.trim();
                        static_left_app_icon_url = array_home_static_left.get(random_no).app_icon_url.trim();

                        txt_home_static_left.setText(static_left_app_name);
                        // An entry with an empty icon URL keeps the slot hidden even though its
                        // label text was set.
                        if(static_left_app_icon_url.length() > 0){
                            rel_home_static_left.setVisibility(View.VISIBLE);
                            image_loader.displayImage(static_left_app_icon_url,img_home_static_left,image_loader_options);
                        }
                        else{
                            rel_home_static_left.setVisibility(View.GONE);
                        }
                    }
                    else{
                        rel_home_static_left.setVisibility(View.GONE);
                    }

                    // Call Right Side Static Home Side Bottom
                    if(AppClass.isOnline(MainPage.this)){
                        get_home_static_right_task = new GetHomeStaticRightTask();
                        get_home_static_right_task.execute();
                    }

                    break;

                // Right side data loaded
                case 1:

                    if(array_home_static_right.size() > 0){
                        rel_home_static_main.setVisibility(View.VISIBLE);
                        int min = 0;
                        int max = array_home_static_right.size()-1;

                        Random random = new Random();
                        // Same index rule as the left slot: min 0 and max size-1 give a uniform
                        // pick over the whole list.
                        int random_no = random.nextInt(max - min + 1) + min;
                        Log.e("Right Random No ::",String.valueOf(random_no));

                        static_right_app_name = array_home_static_right.get(random_no).app_name.trim();
                        static_right_app_package = array_home_static_right.get(random_no).app_package_name.trim();
                        static_right_app_icon_url = array_home_static_right.get(random_no).app_icon_url.trim();

                        txt_home_static_right.setText(static_right_app_name);
                        if(static_right_app_icon_url.length() > 0){
                            rel_home_static_right.setVisibility(View.VISIBLE);
                            image_loader.displayImage(static_right_app_icon_url,img_home_static_right,image_loader_options);
                        }
                        else{
                            rel_home_static_right.setVisibility(View.GONE);
                        }
                    }
                    else{
                        rel_home_static_right.setVisibility(View.GONE);
                    }
                    break;


            }
        };
    };
}
