/*
 * Screen for entering a name and choosing its colour, both kept in default SharedPreferences under
 * SET_NAME and SET_NAME_COLOR. The colour dialog updates the static color field and
 * AppHelper.color at once, but nothing is stored until Done commits both values and closes the
 * screen. A banner and an interstitial ad load on creation; Back shows the interstitial if it has
 * loaded, and closing that ad finishes the screen.
 */
package com.zenratia.couplezip.lock;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.syvelix.lock.AppHelper;

import yuku.ambilwarna.AmbilWarnaDialog;

public class NameSet extends Activity {
	Animation objAnimation;
	EditText edtName;
	ImageView  pickcolor_img;
	Button btnDone;
	/**
	 * A static shared by every instance in the process. Each screen starts it from the saved
	 * colour (black if none), so Done keeps that colour unless another is picked.
	 */
	public static int color=Color.BLACK;
	SharedPreferences sharedPrefs;
	
    private int CODE_PICK_COLOR = 111;
	Typeface titletypeface;
	Typeface subtypeface;
	AdView admob_banner_view;
	InterstitialAd admob_interstitial;
	AdRequest banner_adRequest,interstitial_adRequest;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setname_activity);
		objAnimation=AnimationUtils.loadAnimation(NameSet.this, R.drawable.viewpush);
		 // Admob Ads Set
        LoadAd();
// An exception anywhere in this block is caught and ignored, so views after the failing line are
// left unwired.
try{	//sharedPrefs
		sharedPrefs =PreferenceManager.getDefaultSharedPreferences(this);
		color = sharedPrefs.getInt("SET_NAME_COLOR", Color.BLACK);
		
		pickcolor_img = findViewById(R.id.pickcolor_img);
		
		edtName = findViewById(R.id.edtName);
		// Defaults to an empty field when no name has been saved.
		edtName.setText(sharedPrefs.getString("SET_NAME", ""));
		btnDone = findViewById(R.id.btnNameDone);
		
		pickcolor_img.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				arg0.startAnimation(objAnimation);

				 // Alpha is enabled, so the chosen colour may carry transparency.
				 openDialog(true);
			}
		});
		
		btnDone.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				arg0.startAnimation(objAnimation);
				SharedPreferences.Editor editor = sharedPrefs.edit();
				editor.putString("SET_NAME", edtName.getText().toString());
				// Saves the last colour picked in this session, or the loaded one if none was
				// picked.
				editor.putInt("SET_NAME_COLOR", color);
				editor.commit();
				Toast.makeText(NameSet.this,
						"Name set successfully!", Toast.LENGTH_LONG).show();				
				finish();
			}
		});
		} catch (Exception e) 
		{
		}			
		
	}
	 void openDialog(boolean supportsAlpha) {
	        AmbilWarnaDialog dialog = new AmbilWarnaDialog(this, color, supportsAlpha, new AmbilWarnaDialog.OnAmbilWarnaListener() {
	            @Override
	            public void onOk(AmbilWarnaDialog dialog, int color) {
	            	// Qualified with the class name because the parameter shadows the static
	            	// field.
	            	NameSet.color=color;
	            	// AppHelper.color changes immediately, before Done; Cancel leaves both fields
	            	// unchanged.
	            	AppHelper.color=color;
	            }

	            @Override
	            public void onCancel(AmbilWarnaDialog dialog) {
	            }
	        });
	        dialog.show();
	    }
	 

		// 		Loading Ad
	    private void LoadAd(){

	        try{
	        // Set Normal Admob Banner View
	        admob_banner_view = findViewById(R.id.banner_ad);
	        banner_adRequest = new AdRequest.Builder().build();
	        admob_banner_view.loadAd(banner_adRequest);
	      
	            // Interstitial Ad View Init
	            admob_interstitial = new InterstitialAd(NameSet.this);
	            admob_interstitial.setAdUnitId(AppHelper.admob_interstitial_ad_unit);
	            interstitial_adRequest = new AdRequest.Builder().build();
	            admob_interstitial.loadAd(interstitial_adRequest);
	            // Closing the interstitial finishes this screen through BackScreen.
	            admob_interstitial.setAdListener(new AdListener() {

	                @Override
	                public void onAdLoaded(){}

	                @Override
	                public void onAdFailedToLoad(int errorCode){}

	                @Override
	                public void onAdClosed() {
	                    super.onAdClosed();

	                    BackScreen();
	                }
	            });
	        }
	        catch (Exception e){

	            e.printStackTrace();
	            
	        }
	    }

	    @Override
	    public void onBackPressed() {
	        super.onBackPressed();

	        BackPressedAd();
	    }

	    // On Back Pressed Ad Load
	    private void BackPressedAd(){

	        // Null when LoadAd's try failed before creating the ad; then, or if the ad has not
	        // loaded, the screen finishes directly.
	        if (admob_interstitial != null) {
	            if (admob_interstitial.isLoaded()) {
	                admob_interstitial.show();
	            }
	            else{
	                BackScreen();
	            }
	        }
	        else{
	            // Back Activity
	            BackScreen();
	        }
	    }

	    protected void BackScreen() {
	        // Back Activity
	        finish();
	    }
}
