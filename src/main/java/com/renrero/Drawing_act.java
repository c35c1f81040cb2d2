/*
 * Runs a drawing screen whose background can be a plain color, a camera capture or a gallery
 * image, shown in the photo ImageView under a DrawingView. The toolbar, palette and seek bars
 * write straight into DrawingView's static paint, tool, path list and selection fields, so this
 * activity and that view share one global drawing state. The camera and gallery flows start other
 * activities, and onActivityResult loads the returned image through Universal Image Loader. The
 * options menu renders the board layout to a JPEG, either to share it or to keep it in the
 * Pictures folder. Banner ads are set up in onCreate and follow the pause, resume and destroy
 * calls, and an interstitial is shown on destroy.
 */
package com.renrero;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.mediation.admob.AdMobExtras;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.renrero.SlidingUpPanelLayout.PanelSlideListener;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;

/**
 * Lifecycle order matters here: onCreate sets up the loader, preferences, drawer, panel and ads,
 * onStart reads photo_index back from preferences, and onResume looks the controls up again and
 * binds every listener on each resume.
 */
public class Drawing_act extends ActionBarActivity {
	private String title = "";
	/**
	 * Holds the file path of the last picked or captured image. For a picked image it stays null
	 * when the picker's URI has no DATA column.
	 */
	private String selectedImagePath = "";
	/**
	 * PICK_IMAGE and CAPTURE_IMAGE are the request codes that onActivityResult uses to tell
	 * gallery results apart from camera results.
	 */
	private final int PICK_IMAGE = 1;
	private final int CAPTURE_IMAGE = 2;
	/**
	 * This is the pencil color that the pencil, camera and gallery buttons put back into the
	 * paint. onResume resets it to blue, and the eraser button overwrites it with the paint's
	 * current color.
	 */
	private int tinta = 0;
	/**
	 * This is the pencil stroke width, restored together with tinta. onResume resets it to 4, and
	 * the eraser button saves the current width into it.
	 */
	private float trazo = 0;
	/**
	 * Holds the file URI the camera is asked to write to. Its path is also stored in preferences
	 * under photo_file.
	 */
	private Uri fileUri = null;
	private int color_fondo = Color.WHITE;
	/**
	 * Alpha (0 to 255) that every palette color is built with. It starts opaque and follows the
	 * alpha seek bar's progress.
	 */
	private int alfa = 255;
	/**
	 * This value is copied into DrawingView.rotar each time a stamp icon is chosen.
	 */
	private int rotar = 0;
	/**
	 * Preferences file config_pref. It holds photo_index, which carries the capture counter across
	 * onStop and onStart, and photo_file, which is the path of the pending camera capture.
	 */
	private SharedPreferences configura;
	private ImageView photo;
	/**
	 * Set to true once a picked or captured image is the background. While it is true the eraser
	 * button does nothing, and undo with an empty history reloads the image.
	 */
	private Boolean hayfoto = false;
	private Boolean ayuda = false;
	/**
	 * Sliding panel. The back key and both menu actions collapse it first when it is expanded,
	 * instead of doing their normal work.
	 */
	private SlidingUpPanelLayout pantalla;
	private SeekBar alfaBar, strokeBar, tamcontrol;
	private DrawerLayout mDrawerLayout;
    private ActionBarDrawerToggle mDrawerToggle;
	private float distancia_ojos = 0;
	private Boolean haycara = false;
	/**
	 * Tracks whether the color palette is showing, so the swatch box can toggle it. Picking any
	 * color closes it again.
	 */
	private Boolean opencolor = false;
	private InterstitialAd interstitial;
	/**
	 * marco_tam holds the image size controls and is visible only after an image result. progreso
	 * is the container that receives a spinner while an image loads.
	 */
	private LinearLayout marco_tam, progreso;
	private PointF centro_ojos;
	
	private AdView adView;
	private AdView adView1;
	  /* Your ad unit id. Replace with your actual ad unit id. */
	private static final String PUBLI_ID_LISTA_BANNER = "YOUR_BANNER_AD_UNIT_ID";
	private static final String PUBLI_ID_INTER = "YOUR_INTERSTITIAL_AD_UNIT_ID";
	  
	private static final String TAG = "Camera";

	private DrawingView drawingView;
	private static final double ENCUADRE_CARA_LADO = 1.4;
	private static final double ENCUADRE_CARA_ABAJO = 2;
	private static final double SCALE_CARA = 0.5;
	private static final int MAX_FACES = 5;
	
	private String anexa_imagen = "";
	private ImageLoaderConfiguration config;
	/**
	 * Total rotation in degrees applied by the rotate button. It grows by 90 on each tap and is
	 * never wrapped back, so taps give 90, 180, 270, 360 and so on.
	 */
	private int rot = 0;
	/**
	 * Counter used to number camera capture files as spooler<n>.jpg. The camera button increments
	 * it before each capture, so every capture gets a new file name.
	 */
	private int photo_index = 0;
	

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Disk cache for the image loader lives in the fdt folder under the app's private cache
		// directory, and the folder is created on first use.
		File cacheDir = new File(getCacheDir(), "fdt");
		if(!cacheDir.exists())
			cacheDir.mkdir();

	      // Create global configuration and initialize ImageLoader with this configuration
		config = new ImageLoaderConfiguration.Builder(this)
		        .memoryCacheExtraOptions(480, 800) // width, height
		        .diskCacheExtraOptions(480, 800, null)
		        .threadPoolSize(3)
		        .threadPriority(8)
		        .tasksProcessingOrder(QueueProcessingType.FIFO)
		        .denyCacheImageMultipleSizesInMemory()
		        .memoryCache(new LruMemoryCache(2 * 1024 * 1024))
		        .memoryCacheSize(2 * 1024 * 1024)
		        .memoryCacheSizePercentage(13)
		        .discCache(new UnlimitedDiscCache(cacheDir))
		        .discCacheSize(50 * 1024 * 1024)
		        .discCacheFileCount(100)
		        .discCacheFileNameGenerator(new HashCodeFileNameGenerator())
		        .imageDownloader(new BaseImageDownloader(this))
		        .imageDecoder(new BaseImageDecoder(true))
		        .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
		        .writeDebugLogs()
		        .build();
		
		// The loader must be initialized before any displayImage call. Both caches are then
		// emptied, so each creation of the activity starts without images cached by a previous
		// one.
		ImageLoader.getInstance().init(config);
		ImageLoader.getInstance().clearDiscCache();
		ImageLoader.getInstance().clearMemoryCache();

		// photo_index is reset to 0 in preferences on every creation. onStart runs after onCreate
		// and reads this value, so a newly created activity numbers captures from 1 again.
		configura = getSharedPreferences("config_pref", MODE_PRIVATE);

		SharedPreferences.Editor edita_config = configura.edit();
		edita_config.putInt("photo_index", 0);
		edita_config.commit();
		
		title = getString(R.string.app_name);
		this.setContentView(R.layout.activity_draw);
		
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	    getSupportActionBar().setHomeButtonEnabled(true);
	    
	    mDrawerLayout = (DrawerLayout)findViewById(R.id.drawer_layout);
	    
	    pantalla = (SlidingUpPanelLayout) findViewById(R.id.primer_slider);
		
	    // The drawer toggle both draws the home icon and handles the drawer events. Closing the
	    // drawer clears DrawingView.selec, and opening it also zeroes every selection and corner
	    // coordinate, so no selection survives a trip through the drawer.
	    mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.drawable.ic_drawer,0,0){
			@SuppressLint("NewApi")
			@Override
			public void onDrawerClosed(View drawerView) {
				DrawingView.selec = false;
			}

			@SuppressLint("NewApi")
			@Override
			public void onDrawerOpened(View drawerView) {
				DrawingView.selec = false;
				DrawingView.x0 = 0;
				DrawingView.y0 = 0;
				DrawingView.x1 = 0;
				DrawingView.y1 = 0;
				DrawingView.x2 = 0;
				DrawingView.y2 = 0;
				DrawingView.x3 = 0;
				DrawingView.y3 = 0;
				DrawingView.sel_x1 = 0;
				DrawingView.sel_x2 = 0;
				DrawingView.sel_y1 = 0;
				DrawingView.sel_y2 = 0;
			}
	    };
	    
	    mDrawerLayout.setDrawerListener(mDrawerToggle);
	    
	    // The image size frame starts hidden. onActivityResult shows it after a successful image
	    // result.
	    marco_tam = (LinearLayout) findViewById(R.id.marco_tam);
	    marco_tam.setVisibility(View.GONE);
	    
	    progreso = (LinearLayout) findViewById(R.id.progreso);
	    
	    // Dragging is turned off, so the panel moves only through the collapsePane calls in this
	    // class. The 0.3 anchor sets where the panel stops when anchored.
	    pantalla.setAnchorPoint(0.3f);
		pantalla.setShadowDrawable(getResources().getDrawable(R.drawable.above_shadow));
		pantalla.setSlidingEnabled(false);
	    
		pantalla.setPanelSlideListener(new PanelSlideListener(){
			@Override
			public void onPanelSlide(View panel, float slideOffset) {
				if (slideOffset < 0.2) {
					if (getSupportActionBar().isShowing()) {
					}
				} else {
					if (!getSupportActionBar().isShowing()) {
					}
				}
			}

			@Override
			public void onPanelCollapsed(View panel) {
				
			}

			@Override
			public void onPanelAnchored(View panel) {
				
			}

			@Override
			public void onPanelExpanded(View panel) {
			}
		});
		
		// The panel starts collapsed, which is the state the back key and the menu treat as
		// normal.
		pantalla.collapsePane();

	    ImageView rate = (ImageView) findViewById(R.id.rate);
	    rate.setOnClickListener(new OnClickListener()
	    {
			public void onClick(View v) {
				showRateDialog(Drawing_act.this);
			}
	    });

		photo = (ImageView) findViewById(R.id.photo);
		
		// These AdMob extras carry hex color strings that style the ads. One AdRequest built from
		// them is reused for both banners and the interstitial.
		Bundle extras = new Bundle();
		extras.putString("color_bg", "ffffff");
		extras.putString("color_bg_top", "FFFFFF");
		extras.putString("color_border", "FFFFFF");
		extras.putString("color_link", "ff0000");
		extras.putString("color_text", "ff0000");
		extras.putString("color_url", "ff0000");

		AdMobExtras ad = new AdMobExtras(extras);
		AdRequest adRequest = new AdRequest.Builder().addNetworkExtras(ad).build();

        // Both banners use the smart banner size. Each one replaces whatever was already in its
        // container layout, publi or publi_1, before it loads.
        adView = new AdView(this);
        adView.setAdUnitId(PUBLI_ID_LISTA_BANNER);
        adView.setAdSize(AdSize.SMART_BANNER);
        
        LinearLayout publi = (LinearLayout) findViewById(R.id.publi);
        publi.removeAllViews();
        publi.addView(adView);
        adView.loadAd(adRequest);

	    adView1 = new AdView(this);
        adView1.setAdUnitId(PUBLI_ID_LISTA_BANNER);
        adView1.setAdSize(AdSize.SMART_BANNER);
        
        LinearLayout publi1 = (LinearLayout) findViewById(R.id.publi_1);
        publi1.removeAllViews();
        publi1.addView(adView1);
        adView1.loadAd(adRequest);

		// The interstitial is loaded here but shown only from onDestroy through
		// displayInterstitial, and only if loading has finished by then.
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId(PUBLI_ID_INTER);
		interstitial.loadAd(adRequest);
		
		// The activity opens with the left drawer showing, so the user first sees the background
		// and tool choices.
		mDrawerLayout.openDrawer(Gravity.LEFT);
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onResume()
	{
		// All controls are looked up and their listeners set again on every resume, which replaces
		// the listeners from earlier resumes. The pencil defaults also return to blue and width 4
		// here.
		super.onResume();
		
		//botones de controles
		final ImageView eraser = (ImageView) findViewById(R.id.eraser);
		final ImageView lapiz = (ImageView) findViewById(R.id.lapiz);
		final ImageView modo = (ImageView) findViewById(R.id.modo);
		final ImageView modo_m = (ImageView) findViewById(R.id.modo_m);
		final ImageView quetrazo = (ImageView) findViewById(R.id.quetrazo);
		final ImageView quefigura = (ImageView) findViewById(R.id.quefigura);
		final LinearLayout quecolor = (LinearLayout) findViewById(R.id.quecolor);
		final ImageView quetrazo_m = (ImageView) findViewById(R.id.quetrazo_m);
		final ImageView quefigura_m = (ImageView) findViewById(R.id.quefigura_m);
		final LinearLayout quecolor_m = (LinearLayout) findViewById(R.id.quecolor_m);
		RelativeLayout pizarra = (RelativeLayout) findViewById(R.id.pizarra);

		final LinearLayout marco_liso = (LinearLayout) findViewById(R.id.marco_liso);
		final LinearLayout marco_camera = (LinearLayout) findViewById(R.id.marco_camera);
		final LinearLayout marco_gallery = (LinearLayout) findViewById(R.id.marco_gallery);
		
		final ScrollView marco_colores = (ScrollView) findViewById(R.id.marco_colores);
		final LinearLayout caja_sel_color = (LinearLayout) findViewById(R.id.caja_sel_color);
		final LinearLayout sel_color = (LinearLayout) findViewById(R.id.sel_color);
		
		LinearLayout barra_p= (LinearLayout) findViewById(R.id.barra_p);
		// Tapping the bar opens the left drawer, the same way it is opened at start.
		barra_p.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mDrawerLayout.openDrawer(Gravity.LEFT);
			}
		});
		
		marco_colores.setVisibility(View.GONE);
		
		final LinearLayout liso = (LinearLayout) findViewById(R.id.liso);
				
	    // A ViewGroup skips its own drawing by default. Clearing that flag lets the board layout's
	    // draw code run.
	    pizarra.setWillNotDraw(false);
	    
		drawingView = (DrawingView) pizarra.findViewById(R.id.drawing);
	    tinta = Color.BLUE;
	    trazo = 4;
	    
	    //detectar evento de color rojo
	    LinearLayout rojo = (LinearLayout) findViewById(R.id.rojo);
		// Each swatch builds its color with the current alfa, applies it to the shared paint and
		// the three color indicators, and closes the palette. For example, with alfa at 128 the
		// red swatch gives 0x80FF0000.
		rojo.setOnClickListener(new OnClickListener() {
			
			@SuppressLint("Override")
			public void onClick(View v) {
				int color_argb = Color.argb(alfa, 255, 0, 0);
				DrawingView.m_Paint.setColor(color_argb);
				quecolor.setBackgroundColor(color_argb);
				quecolor_m.setBackgroundColor(color_argb);
				sel_color.setBackgroundColor(color_argb);
				
				opencolor = false;
				marco_colores.setVisibility(View.GONE);
			}
		});
	    //detectar evento de color verde
	    LinearLayout verde = (LinearLayout) findViewById(R.id.verde);
		verde.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				int color_argb = Color.argb(alfa, 0, 255, 0);
				DrawingView.m_Paint.setColor(color_argb);
				quecolor.setBackgroundColor(color_argb);
				quecolor_m.setBackgroundColor(color_argb);
				sel_color.setBackgroundColor(color_argb);
				
				opencolor = false;
				marco_colores.setVisibility(View.GONE);
			}
		});	    
	    //detectar evento de color azul
	    LinearLayout azul = (LinearLayout) findViewById(R.id.azul);
		azul.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				int color_argb = Color.argb(alfa, 0, 0, 255);
				DrawingView.m_Paint.setColor(color_argb);
				quecolor.setBackgroundColor(color_argb);
				quecolor_m.setBackgroundColor(color_argb);
				sel_color.setBackgroundColor(color_argb);
				
				opencolor = false;
				marco_colores.setVisibility(View.GONE);
			}
		});
		//detectar evento de color cian o celeste
	    LinearLayout cian = (LinearLayout) findViewById(R.id.cian);
		cian.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				int color_argb = Color.argb(alfa, 0, 255, 255);
				DrawingView.m_Paint.setColor(color_argb);
				quecolor.setBackgroundColor(color_argb);
				quecolor_m.setBackgroundColor(color_argb);
				sel_color.setBackgroundColor(color_argb);
				
				opencolor = false;
				marco_colores.setVisibility(View.GONE);
			}
		});
	    //detectar evento de color amarillo
	    LinearLayout amarillo = (LinearLayout) findViewById(R.id.amarillo);
		amarillo.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				int color_argb = Color.argb(alfa, 255, 255, 0);
				DrawingView.m_Paint.setColor(color_argb);
				quecolor.setBackgroundColor(color_argb);
				quecolor_m.setBackgroundColor(color_argb);
				sel_color.setBackgroundColor(color_argb);
				
				opencolor = false;
				marco_colores.setVisibility(View.GONE);
			}
		});
	    //detectar evento de color negro
	    LinearLayout negro = (LinearLayout) findViewById(R.id.negro);
		negro.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				int color_argb = Color.argb(alfa, 0, 0, 0);
				DrawingView.m_Paint.setColor(color_argb);
				quecolor.setBackgroundColor(color_argb);
				quecolor_m.setBackgroundColor(color_argb);
				sel_color.setBackgroundColor(color_argb);
				
				opencolor = false;
				marco_colores.setVisibility(View.GONE);
			}
		});
	    //detectar evento de color naranja
	    LinearLayout naranja = (LinearLayout) findViewById(R.id.naranja);
		naranja.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				int color_argb = Color.argb(alfa, 255, 204, 0);
				DrawingView.m_Paint.setColor(color_argb);
				quecolor.setBackgroundColor(color_argb);
				quecolor_m.setBackgroundColor(color_argb);
				sel_color.setBackgroundColor(color_argb);
				
				opencolor = false;
				marco_colores.setVisibility(View.GONE);
			}
		});
	    //detectar evento de color marron
	    LinearLayout marron = (LinearLayout) findViewById(R.id.marron);
		marron.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				int color_argb = Color.argb(alfa, 206, 147, 0);
				DrawingView.m_Paint.setColor(color_argb);
				quecolor.setBackgroundColor(color_argb);
				quecolor_m.setBackgroundColor(color_argb);
				sel_color.setBackgroundColor(color_argb);
				
				opencolor = false;
				marco_colores.setVisibility(View.GONE);
			}
		});
	    //detectar evento de color rosa
	    LinearLayout rosa = (LinearLayout) findViewById(R.id.rosa);
		rosa.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				int color_argb = Color.argb(alfa, 255, 0, 208);
				DrawingView.m_Paint.setColor(color_argb);
				quecolor.setBackgroundColor(color_argb);
				quecolor_m.setBackgroundColor(color_argb);
				sel_color.setBackgroundColor(color_argb);
				
				opencolor = false;
				marco_colores.setVisibility(View.GONE);
			}
		});
	    //detectar evento de color gris
	    LinearLayout gris = (LinearLayout) findViewById(R.id.gris);
		gris.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				int color_argb = Color.argb(alfa, 169, 169, 169);
				DrawingView.m_Paint.setColor(color_argb);
				quecolor.setBackgroundColor(color_argb);
				quecolor_m.setBackgroundColor(color_argb);
				sel_color.setBackgroundColor(color_argb);
				
				opencolor = false;
				marco_colores.setVisibility(View.GONE);
			}
		});
	    //detectar evento de color lila
	    LinearLayout lila = (LinearLayout) findViewById(R.id.lila);
		lila.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				int color_argb = Color.argb(alfa, 182, 0, 255);
				DrawingView.m_Paint.setColor(color_argb);
				quecolor.setBackgroundColor(color_argb);
				quecolor_m.setBackgroundColor(color_argb);
				sel_color.setBackgroundColor(color_argb);
				
				opencolor = false;
				marco_colores.setVisibility(View.GONE);
			}
		});
	    //detectar evento de color blanco
	    LinearLayout blanco = (LinearLayout) findViewById(R.id.blanco);
		blanco.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				int color_argb = Color.argb(alfa, 255, 255, 255);
				DrawingView.m_Paint.setColor(color_argb);
				quecolor.setBackgroundColor(color_argb);
				quecolor_m.setBackgroundColor(color_argb);
				sel_color.setBackgroundColor(color_argb);
				
				opencolor = false;
				marco_colores.setVisibility(View.GONE);
			}
		});
	    //detectar evento de fondo liso
	    LinearLayout liso_fondo = (LinearLayout) findViewById(R.id.liso);
	    // Choosing a plain background asks for confirmation first. Only the positive button
	    // changes anything.
	    liso_fondo.setOnClickListener(new OnClickListener() {
			
			@SuppressLint("NewApi")
			public void onClick(View v) {
				new AlertDialog.Builder(Drawing_act.this)
				  .setTitle(getString(R.string.seguro_cambio_fondo))
				  .setPositiveButton(R.string.si, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							mDrawerLayout.closeDrawers();
							
							// Leaving photo mode re-enables the eraser and hides the size
							// controls.
							hayfoto = false;
							marco_tam.setVisibility(View.GONE);
							
							ImageView photo = (ImageView) findViewById(R.id.photo);
							// The transparent drawable lets the view's background color show
							// through. That color, and the swatch in the drawer, become the
							// current paint color, so the plain background takes the ink's color.
							photo.setImageResource(R.drawable.transparente);
							photo.setBackgroundColor(DrawingView.m_Paint.getColor());
							liso.setBackgroundColor(DrawingView.m_Paint.getColor());
							
							//detectar la activacion de boton de liso
							marco_liso.setBackgroundColor(0xffdb000c);
							marco_camera.setBackgroundColor(Color.TRANSPARENT);
							marco_gallery.setBackgroundColor(Color.TRANSPARENT);

							// The comparison is against the opaque constants only, so a
							// translucent black or blue falls to the else branch. Opaque black or
							// blue ink switches to opaque cyan, and any other ink switches to
							// opaque black.
							if ((DrawingView.m_Paint.getColor() == Color.BLACK) || (DrawingView.m_Paint.getColor() == Color.BLUE)) {
								int color_argb = Color.argb(255, 0, 255, 255);
								DrawingView.m_Paint.setColor(color_argb);
								quecolor.setBackgroundColor(color_argb);
								quecolor_m.setBackgroundColor(color_argb);
								sel_color.setBackgroundColor(color_argb);
								
								DrawingView.rotar = 0;
							}
							else {
								int color_argb = Color.argb(255, 0, 0, 0);
								DrawingView.m_Paint.setColor(color_argb);
								quecolor.setBackgroundColor(color_argb);
								quecolor_m.setBackgroundColor(color_argb);
								sel_color.setBackgroundColor(color_argb);
								
								DrawingView.rotar = 0;
							}
						}
				  })
				  .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
				    public void onClick(DialogInterface dialog, int which) {
				    }
				  })
				.show();
			}
		});
	    
	    //detectar evento de boton de foto de camera
	    ImageView camera = (ImageView) findViewById(R.id.camera);
	    camera.setOnClickListener(new OnClickListener() {
			
			@SuppressWarnings("deprecation")
			public void onClick(View v) {
				pantalla.collapsePane();
				
				//marcar como activo el boton de camera
				marco_liso.setBackgroundColor(Color.TRANSPARENT);
				marco_camera.setBackgroundColor(0xffdb000c);
				marco_gallery.setBackgroundColor(Color.TRANSPARENT);
				
				mDrawerLayout.closeDrawers();

				// Registering a null receiver for the sticky battery broadcast returns the last
				// battery intent without keeping a registration. EXTRA_PLUGGED then tells whether
				// the device is powered over USB.
				IntentFilter intent_bateria = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
				Intent bateria = registerReceiver(null, intent_bateria);
				boolean bateria_conec_USB = (bateria.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1) == BatteryManager.BATTERY_PLUGGED_USB);

				// Below API 16 with USB power, only a toast is shown and no camera is started.
				if (bateria_conec_USB && Build.VERSION.SDK_INT < 16) {
					if (Build.VERSION.SDK_INT < 16){
						Toast.makeText(Drawing_act.this, getString(R.string.USBconectado_aviso), Toast.LENGTH_LONG).show();
					}
				}
				else{
					photo_index++;
					// With no Pictures folder there is nowhere for the camera to write.
					if (getOutputPhotoFile(photo_index) == null) {
						return;
					}
					//borrar la foto si existe
					File fil = new File(getOutputPhotoFile(photo_index).getPath());
					if (fil.exists()) {
						fil.delete();
					}
					
					//crear la foto
					try {
				        FileOutputStream out = new FileOutputStream(getOutputPhotoFile(photo_index));	
						out.close();
					} catch (Exception e) {
					}
					
					
					//inicia las propiedades del trazo
					DrawingView.m_Paint.setColor(tinta);
					DrawingView.m_Paint.setStrokeWidth(trazo);
					DrawingView.isEraserActive = false;
					modo.setImageResource(R.drawable.pencil_1);
					modo_m.setImageResource(R.drawable.pencil_1);

					fileUri = null;
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					// The same file URI is passed as EXTRA_OUTPUT and kept in fileUri. The camera
					// app writes the full image there, and the result intent is not read for the
					// image.
					intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(getOutputPhotoFile(photo_index)));
					fileUri = Uri.fromFile(getOutputPhotoFile(photo_index));
					
					// The output path is persisted, so onActivityResult can still find it if the
					// activity is recreated while the camera app is in front.
					SharedPreferences.Editor edita_config = configura.edit();
					edita_config.putString("photo_file", fileUri.getPath());
					edita_config.commit();
	            
					startActivityForResult(intent, CAPTURE_IMAGE);
				}			
			}
		});	
	    
	    //detectar evento de boton de foto de galeria
	    ImageView gallery = (ImageView) findViewById(R.id.gallery);
	    gallery.setOnClickListener(new OnClickListener() {
			
			@SuppressLint("InlinedApi")
			public void onClick(View v) {
				pantalla.collapsePane();
				
				//marcar como activo el boton de galeria
				marco_liso.setBackgroundColor(Color.TRANSPARENT);
				marco_camera.setBackgroundColor(Color.TRANSPARENT);
				marco_gallery.setBackgroundColor(0xffdb000c);
				
				mDrawerLayout.closeDrawers();

				IntentFilter intent_bateria = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
				Intent bateria = registerReceiver(null, intent_bateria);
				boolean bateria_conec_USB = (bateria.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1) == BatteryManager.BATTERY_PLUGGED_USB);

				if (bateria_conec_USB && Build.VERSION.SDK_INT < 16) {
					if (Build.VERSION.SDK_INT < 16){
						Toast.makeText(Drawing_act.this, getString(R.string.USBconectado_aviso), Toast.LENGTH_LONG).show();
					}
				}
				else{	            
	            //inicia las propiedades del trazo
	            DrawingView.m_Paint.setColor(tinta);
	            DrawingView.m_Paint.setStrokeWidth(trazo);
	            DrawingView.isEraserActive = false;
				modo.setImageResource(R.drawable.pencil_1);
				modo_m.setImageResource(R.drawable.pencil_1);
	            // Below API 19 a chooser is shown for GET_CONTENT. From API 19 on, the document
	            // picker is opened, limited to openable items, and it returns content URIs.
	            if (Build.VERSION.SDK_INT < 19) {
					Intent intent = new Intent();
					intent.setType("image/*");
					intent.setAction(Intent.ACTION_GET_CONTENT);
					startActivityForResult(Intent.createChooser(intent,""), PICK_IMAGE);
	            }
	            else {
	            	Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
	            	intent.addCategory(Intent.CATEGORY_OPENABLE);
	            	intent.setType("image/*");
	            	startActivityForResult(intent, PICK_IMAGE);
	            }
				}
			}
		});		    
	    
	    LinearLayout marco_hacer = (LinearLayout) findViewById(R.id.marco_hacer);
	    marco_hacer.setOnClickListener(new OnClickListener() {
			
			@SuppressLint("NewApi")
			public void onClick(View v) {
				// Redo scans from the oldest path and restores the first hidden one. For example,
				// with paths A, B and C, two undos hide C and then B, and one redo shows B again.
				if (DrawingView.paths.size() > 0){
			          for (int x = 0; x < DrawingView.paths.size(); x++){
			        	  if (DrawingView.paths.get(x).get_borrado()){
				        	  DrawingView.paths.get(x).setBorrado(false);
				        	  break;
			        	  }
			          }
				}
			}
		});
	    
		LinearLayout marco_deshacer = (LinearLayout) findViewById(R.id.marco_deshacer);
	    marco_deshacer.setOnClickListener(new OnClickListener() {
			
			@SuppressLint("NewApi")
			public void onClick(View v) {
				if (DrawingView.paths.size() > 0){
			          // Undo hides the newest path that is still visible and clears every
			          // selection coordinate, so no selection points at the hidden path. Paths are
			          // only flagged and stay in the list, which is what lets redo bring them
			          // back.
			          for (int x = DrawingView.paths.size() - 1; x >= 0; x--){
			        	  if (! DrawingView.paths.get(x).get_borrado()){
				        	  DrawingView.paths.get(x).setBorrado(true);
				        	  
				        	  DrawingView.selec = false;
				        	  DrawingView.x0 = 0;
				        	  DrawingView.y0 = 0;
				        	  DrawingView.x1 = 0;
				        	  DrawingView.y1 = 0;
				        	  DrawingView.x2 = 0;
				        	  DrawingView.y2 = 0;
				        	  DrawingView.x3 = 0;
				        	  DrawingView.y3 = 0;
				        	  DrawingView.sel_x1 = 0;
				        	  DrawingView.sel_x2 = 0;
				        	  DrawingView.sel_y1 = 0;
				        	  DrawingView.sel_y2 = 0;
				        	  
				        	  break;
			        	  }
			          }
				}
				else{
					// With no paths at all and an image background, undo instead redisplays the
					// image from anexa_imagen. This resets the view before loading, which also
					// clears any rotation the view had.
					if (hayfoto){
						//incluir la imagen en el lienzo
						DisplayImageOptions op = new DisplayImageOptions.Builder()
						.showImageForEmptyUri(R.drawable.ic_empty)
						.showImageOnFail(R.drawable.transparente)
						.resetViewBeforeLoading(true)
				        .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				        .bitmapConfig(Bitmap.Config.RGB_565)
						.handler(new Handler())
						.build();		
									
						ImageView photo = (ImageView) findViewById(R.id.photo);
						
						// anexa_imagen holds the URI that the photo on display was loaded from.
						ImageLoader.getInstance().displayImage(anexa_imagen, photo, op);
					}
				}
			}
		});
	    
	    ImageView papelera = (ImageView) findViewById(R.id.papelera);
	    papelera.setOnClickListener(new OnClickListener() {
			
			@SuppressWarnings("deprecation")
			@SuppressLint("NewApi")
			public void onClick(View v) {
				new AlertDialog.Builder(Drawing_act.this)
				  .setTitle(getString(R.string.quieres_borrar))
				  .setPositiveButton(R.string.si, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
				          // Clearing the list drops all paths for good, hidden ones included, so
				          // redo has nothing left to restore.
				          DrawingView.paths.clear();
				          mDrawerLayout.closeDrawers();
					}
				  })
				  .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
				    public void onClick(DialogInterface dialog, int which) {
				    }
				  })
				.show();

			}
		});
	    
	    ImageView trazado = (ImageView) findViewById(R.id.trazado);
	    trazado.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				// Each shape button writes a tool number, a paint style and dibuja_icono 0 into
				// DrawingView's static state, and shows the shape in both indicators. A shared
				// number with STROKE or FILL gives the outline or the filled form: tool 1 is used
				// by circunferencia and by circulo, tool 2 by cuadro and cuadrado, tool 3 by both
				// ellipses, and tool 4 by both cuadro_r buttons.
				DrawingView.tool = 0;
				DrawingView.dibuja_icono = 0;
				quefigura.setImageResource(R.drawable.trazo);
				quefigura_m.setImageResource(R.drawable.trazo);
				
				DrawingView.m_Paint.setStyle(Paint.Style.STROKE);
			}
		});
	    
	    ImageView linea = (ImageView) findViewById(R.id.linea);
	    linea.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				DrawingView.m_Paint.setStyle(Paint.Style.STROKE);
				DrawingView.tool = 5;
				DrawingView.dibuja_icono = 0;
				quefigura.setImageResource(R.drawable.linea);
				quefigura_m.setImageResource(R.drawable.linea);
			}
		});

	    ImageView triangle = (ImageView) findViewById(R.id.triangulo);
	    triangle.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				DrawingView.m_Paint.setStyle(Paint.Style.FILL);
				DrawingView.tool = 9;
				DrawingView.dibuja_icono = 0;
				quefigura.setImageResource(R.drawable.triangle);
				quefigura_m.setImageResource(R.drawable.triangle);
			}
		});

	    ImageView triangle_h = (ImageView) findViewById(R.id.triangulo_h);
	    triangle_h.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				DrawingView.m_Paint.setStyle(Paint.Style.FILL);
				DrawingView.tool = 11;
				DrawingView.dibuja_icono = 0;
				quefigura.setImageResource(R.drawable.triangle_h);
				quefigura_m.setImageResource(R.drawable.triangle_h);
			}
		});
	    
	    ImageView circulo = (ImageView) findViewById(R.id.circulo);
	    circulo.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				DrawingView.m_Paint.setStyle(Paint.Style.FILL);
				DrawingView.tool = 1;
				DrawingView.dibuja_icono = 0;
				quefigura.setImageResource(R.drawable.circulo);
				quefigura_m.setImageResource(R.drawable.circulo);
			}
		});
	    
	    ImageView circunferencia = (ImageView) findViewById(R.id.circunferencia);
	    circunferencia.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				DrawingView.m_Paint.setStyle(Paint.Style.STROKE);
				DrawingView.tool = 1;
				DrawingView.dibuja_icono = 0;
				quefigura.setImageResource(R.drawable.circunferencia);
				quefigura_m.setImageResource(R.drawable.circunferencia);
			}
		});
	    
	    ImageView cuadro = (ImageView) findViewById(R.id.cuadro);
	    cuadro.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				DrawingView.m_Paint.setStyle(Paint.Style.STROKE);
				DrawingView.tool = 2;
				DrawingView.dibuja_icono = 0;
				quefigura.setImageResource(R.drawable.cuadro);
				quefigura_m.setImageResource(R.drawable.cuadro);
			}
		});
	    ImageView cuadrado = (ImageView) findViewById(R.id.cuadrado);
	    cuadrado.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				DrawingView.m_Paint.setStyle(Paint.Style.FILL);
				DrawingView.tool = 2;
				DrawingView.dibuja_icono = 0;
				quefigura.setImageResource(R.drawable.cuadrado);
				quefigura_m.setImageResource(R.drawable.cuadrado);
			}
		});
	    ImageView elipse = (ImageView) findViewById(R.id.elipse);
	    elipse.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				DrawingView.m_Paint.setStyle(Paint.Style.STROKE);
				DrawingView.tool = 3;
				DrawingView.dibuja_icono = 0;
				quefigura.setImageResource(R.drawable.elipse);
				quefigura_m.setImageResource(R.drawable.elipse);
			}
		});
	    ImageView elipse_relleno = (ImageView) findViewById(R.id.elipse_rellena);
	    elipse_relleno.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				DrawingView.m_Paint.setStyle(Paint.Style.FILL);
				DrawingView.tool = 3;
				DrawingView.dibuja_icono = 0;
				quefigura.setImageResource(R.drawable.elipse_rellena);
				quefigura_m.setImageResource(R.drawable.elipse_rellena);
			}
		});
	    ImageView cuadro_r = (ImageView) findViewById(R.id.cuadro_r);
	    cuadro_r.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				DrawingView.m_Paint.setStyle(Paint.Style.STROKE);
				DrawingView.tool = 4;
				DrawingView.dibuja_icono = 0;
				quefigura.setImageResource(R.drawable.cuadro_r);
				quefigura_m.setImageResource(R.drawable.cuadro_r);
			}
		});
	    ImageView cuadrado_r = (ImageView) findViewById(R.id.cuadrado_r);
	    cuadrado_r.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				DrawingView.m_Paint.setStyle(Paint.Style.FILL);
				DrawingView.tool = 4;
				DrawingView.dibuja_icono = 0;
				quefigura.setImageResource(R.drawable.cuadrado_r);
				quefigura_m.setImageResource(R.drawable.cuadrado_r);
			}
		});
	    ImageView texto_h = (ImageView) findViewById(R.id.texto_h);
	    texto_h.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				DrawingView.m_Paint.setStyle(Paint.Style.FILL);
				DrawingView.tool = 6;
				DrawingView.dibuja_icono = 0;
				// The text is taken from the field when this button is tapped, so later edits need
				// another tap. The text size goes back to tam_t.
				DrawingView.text_h = true;
				DrawingView.m_Paint.setTextSize(DrawingView.tam_t);
				
				EditText campotexto = (EditText) findViewById(R.id.editText);
				String texto_i = campotexto.getText().toString();
				if (texto_i != null) {
					DrawingView.canvas_text =  texto_i;
				}
				
				quefigura.setImageResource(R.drawable.text_h);
				quefigura_m.setImageResource(R.drawable.text_h);
			}
		});
	    
	    ////////////////////////////////////////////
	    //desplegar o ocultar paleta de colores
	    ////////////////////////////////////////////
	    caja_sel_color.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				// Tapping the selected-color box toggles the palette. opencolor mirrors whether
				// the palette is visible.
				if (opencolor) {
					opencolor = false;
					marco_colores.setVisibility(View.GONE);
				}
				else{
					opencolor = true;
					marco_colores.setVisibility(View.VISIBLE);
				}
			}
		});
	    ////////////////////////////////////////////
	    
	    lapiz.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				// The pencil restores the stroke style and the remembered color and width, which
				// undoes what the eraser and the shape buttons changed.
				DrawingView.m_Paint.setStyle(Paint.Style.STROKE);
				DrawingView.m_Paint.setColor(tinta);
				DrawingView.m_Paint.setStrokeWidth(trazo);
				DrawingView.isEraserActive = false;
				modo.setImageResource(R.drawable.pencil_1);
				modo_m.setImageResource(R.drawable.pencil_1);
			}
		});
	    eraser.setOnClickListener(new OnClickListener() {
			
			@SuppressWarnings("deprecation")
			public void onClick(View v) {
				// The eraser works only on a plain background. Before it turns on, the current
				// color and width are saved into tinta and trazo, so the pencil can bring them
				// back.
				if (!hayfoto) {
					tinta = DrawingView.m_Paint.getColor();
					trazo = DrawingView.m_Paint.getStrokeWidth();
					DrawingView.isEraserActive = true;
					modo.setImageResource(R.drawable.eraser);
					modo_m.setImageResource(R.drawable.eraser);
				}
			}
		});
	    
	    //barras de alfa y ancho del trazo
	    alfaBar = (SeekBar) findViewById(R.id.alfacontrol);
	    alfaBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
	        public void onStopTrackingTouch(SeekBar seekBar) { }
	        public void onStartTrackingTouch(SeekBar seekBar) { }
	        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	            // The new alpha goes both to the paint and to alfa, so colors picked later keep
	            // it. The paint's RGB is left as it was.
	            alfa = progress;
	            DrawingView.m_Paint.setAlpha(alfa);
	        }
	    });
	    
	    strokeBar = (SeekBar) findViewById(R.id.strokecontrol);
	    strokeBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
	        public void onStopTrackingTouch(SeekBar seekBar) { }
	        public void onStartTrackingTouch(SeekBar seekBar) { }
	        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	        	// The width comes from integer division, so it moves in steps: progress 0 to 15
	        	// gives width 3, progress 16 gives 4, and progress 100 gives 148 / 16 = 9. The
	        	// current alpha is applied again afterwards.
	        	DrawingView.m_Paint.setStrokeWidth((progress + 48 ) / 16);
	            DrawingView.m_Paint.setAlpha(alfa);
	        }
	    });    

	    ////////////////////////////////////////////
	    //detecta eventos de iconos de dibujo
	    ////////////////////////////////////////////
	    
	    ImageView printer1 = (ImageView) findViewById(R.id.print1);
	    printer1.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				// Stamp buttons all select tool 12, copy rotar, and put the stamp's drawable id
				// into dibuja_icono, which the shape buttons reset to 0.
				DrawingView.tool = 12;
				DrawingView.rotar = rotar;
				DrawingView.dibuja_icono = R.drawable.printer1;
				quefigura.setImageResource(R.drawable.printer1);
				quefigura_m.setImageResource(R.drawable.printer1);
			}
		});
	    ImageView printer2 = (ImageView) findViewById(R.id.print2);
	    printer2.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				DrawingView.tool = 12;
				DrawingView.rotar = rotar;
				DrawingView.dibuja_icono = R.drawable.printer2;
				quefigura.setImageResource(R.drawable.printer2);
				quefigura_m.setImageResource(R.drawable.printer2);
			}
		});
	    
	    ImageView printer3 = (ImageView) findViewById(R.id.print3);
	    printer3.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				DrawingView.tool = 12;
				DrawingView.rotar = rotar;
				DrawingView.dibuja_icono = R.drawable.printer3;
				quefigura.setImageResource(R.drawable.printer3);
				quefigura_m.setImageResource(R.drawable.printer3);
			}
		});
	    ImageView printer4 = (ImageView) findViewById(R.id.print4);
	    printer4.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				DrawingView.tool = 12;
				DrawingView.rotar = rotar;
				DrawingView.dibuja_icono = R.drawable.printer4;
				quefigura.setImageResource(R.drawable.printer4);
				quefigura_m.setImageResource(R.drawable.printer4);
			}
		});
	    ImageView pc1 = (ImageView) findViewById(R.id.pc1);
	    pc1.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				DrawingView.tool = 12;
				DrawingView.rotar = rotar;
				DrawingView.dibuja_icono = R.drawable.pc1;
				quefigura.setImageResource(R.drawable.pc1);
				quefigura_m.setImageResource(R.drawable.pc1);
			}
		});
	    ImageView pc2 = (ImageView) findViewById(R.id.pc2);
	    pc2.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				DrawingView.tool = 12;
				DrawingView.rotar = rotar;
				DrawingView.dibuja_icono = R.drawable.pc2;
				quefigura.setImageResource(R.drawable.pc2);
				quefigura_m.setImageResource(R.drawable.pc2);
			}
		});
	    ImageView pc3 = (ImageView) findViewById(R.id.pc3);
	    pc3.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				DrawingView.tool = 12;
				DrawingView.rotar = rotar;
				DrawingView.dibuja_icono = R.drawable.pc3;
				quefigura.setImageResource(R.drawable.pc3);
				quefigura_m.setImageResource(R.drawable.pc3);
			}
		});
	    ImageView pc4 = (ImageView) findViewById(R.id.pc4);
	    pc4.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				DrawingView.tool = 12;
				DrawingView.rotar = rotar;
				DrawingView.dibuja_icono = R.drawable.pc4;
				quefigura.setImageResource(R.drawable.pc4);
				quefigura_m.setImageResource(R.drawable.pc4);
			}
		});
	    ImageView ic1 = (ImageView) findViewById(R.id.ic1);
	    ic1.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				DrawingView.tool = 12;
				DrawingView.rotar = rotar;
				DrawingView.dibuja_icono = R.drawable.ic1;
				quefigura.setImageResource(R.drawable.ic1);
				quefigura_m.setImageResource(R.drawable.ic1);
			}
		});
	    ImageView ic2 = (ImageView) findViewById(R.id.ic2);
	    ic2.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				DrawingView.tool = 12;
				DrawingView.rotar = rotar;
				DrawingView.dibuja_icono = R.drawable.ic2;
				quefigura.setImageResource(R.drawable.ic2);
				quefigura_m.setImageResource(R.drawable.ic2);
			}
		});
	    ImageView ic3 = (ImageView) findViewById(R.id.ic3);
	    ic3.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				DrawingView.tool = 12;
				DrawingView.rotar = rotar;
				DrawingView.dibuja_icono = R.drawable.ic3;
				quefigura.setImageResource(R.drawable.ic3);
				quefigura_m.setImageResource(R.drawable.ic3);
			}
		});
	    ImageView ic4 = (ImageView) findViewById(R.id.ic4);
	    ic4.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				DrawingView.tool = 12;
				DrawingView.rotar = rotar;
				DrawingView.dibuja_icono = R.drawable.ic4;
				quefigura.setImageResource(R.drawable.ic4);
				quefigura_m.setImageResource(R.drawable.ic4);
			}
		});
	    ImageView tp1 = (ImageView) findViewById(R.id.tp1);
	    tp1.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				DrawingView.tool = 12;
				DrawingView.rotar = rotar;
				DrawingView.dibuja_icono = R.drawable.tp1;
				quefigura.setImageResource(R.drawable.tp1);
				quefigura_m.setImageResource(R.drawable.tp1);
			}
		});
	    ImageView tp2 = (ImageView) findViewById(R.id.tp2);
	    tp2.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				DrawingView.tool = 12;
				DrawingView.rotar = rotar;
				DrawingView.dibuja_icono = R.drawable.tp2;
				quefigura.setImageResource(R.drawable.tp2);
				quefigura_m.setImageResource(R.drawable.tp2);
			}
		});
	    ImageView tp3 = (ImageView) findViewById(R.id.tp3);
	    tp3.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				DrawingView.tool = 12;
				DrawingView.rotar = rotar;
				DrawingView.dibuja_icono = R.drawable.tp3;
				quefigura.setImageResource(R.drawable.tp3);
				quefigura_m.setImageResource(R.drawable.tp3);
			}
		});
	    ImageView tp4 = (ImageView) findViewById(R.id.tp4);
	    tp4.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				DrawingView.tool = 12;
				DrawingView.rotar = rotar;
				DrawingView.dibuja_icono = R.drawable.tp4;
				quefigura.setImageResource(R.drawable.tp4);
				quefigura_m.setImageResource(R.drawable.tp4);
			}
		});
	    
	    ImageView rotate = (ImageView) findViewById(R.id.rotate);
	    rotate.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				// RotateAnimation always starts from 0, so passing the running total makes each
				// tap turn the image another 90 degrees from the original position.
				rot+=90;
				
				ImageView imagen = (ImageView) findViewById(R.id.photo);
				rotacion(imagen, rot);
			}
		});	    
		
	    tamcontrol = (SeekBar) findViewById(R.id.tamcontrol);
	    tamcontrol.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
	        public void onStopTrackingTouch(SeekBar seekBar) { }
	        public void onStartTrackingTouch(SeekBar seekBar) { }
	        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	        	RelativeLayout.LayoutParams param_photo = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
	        	
	 			ImageView photo = (ImageView) findViewById(R.id.photo);
	        	
	            // The margin falls as the bar rises. With a max of 100, progress 25 gives a 75
	            // pixel margin on all four sides, progress 100 gives 0, which fills the board, and
	            // progress 0 gives 100.
	            int margen = 100 - (progress * 100 / seekBar.getMax());	
	 			param_photo.setMargins(margen, margen, margen, margen);
	 			photo.setLayoutParams(param_photo);
	        }
	    });      
	    
	    // Both banners are resumed here to match the pause in onPause.
	    if (adView != null) {
	        adView.resume();
	    }
	     
	    if (adView1 != null) {
	        adView1.resume();
	    }
	}
	
	@Override
	protected void onPause() {
	    super.onPause();

	    if (adView != null) {
	        adView.pause();
	    }
	     
	    if (adView1 != null) {
	        adView1.pause();
	    }
	}	

	@Override
	protected void onStop() {
		super.onStop();
		// The capture counter is saved when the activity stops and read back in onStart, so it
		// survives a stop and restart while the camera app is in front.
		EasyTracker.getInstance(this).activityStop(this);

		SharedPreferences.Editor edita_config = configura.edit();
		edita_config.putInt("photo_index", photo_index);
		edita_config.commit();
	}
	   
	@Override
	protected void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	    
	    // This runs after onCreate's reset on a new activity, and before onActivityResult on a
	    // restart.
	    photo_index = configura.getInt("photo_index", 0);
	}
	    
	@Override
	protected void onDestroy() {
	    super.onDestroy();

	    // The path list is static, so it would outlive this activity if it were not cleared here.
	    DrawingView.paths.clear();
	    
	    // Destroy the AdView.
	    if (adView != null) {
	        adView.destroy();
	    }
	     
	    if (adView1 != null) {
	        adView1.destroy();
	    }
	    
	    // The interstitial is shown while the activity is being destroyed, whenever it has loaded
	    // by then.
	    displayInterstitial();
	}

	public void displayInterstitial() {
	    // If Ads are loaded, show Interstitial else show nothing.
	    if (interstitial.isLoaded()) {
	        interstitial.show();
	    }
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.menu_draw, menu);
		return true;
	}
    
	@SuppressLint("NewApi")
	@SuppressWarnings("null")
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{

		// The drawer toggle consumes the home button and opens or closes the drawer. No other item
		// is handled then.
		if (mDrawerToggle.onOptionsItemSelected(item)) {
			return true;
		}
		
		// The USB check runs for every menu item, even though only the two actions below use it.
		IntentFilter intent_bateria = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
		Intent bateria = registerReceiver(null, intent_bateria);
		boolean bateria_conec_USB = (bateria.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1) == BatteryManager.BATTERY_PLUGGED_USB);

		switch (item.getItemId())
		{
			case R.id.op2:
			{
				// Sharing first empties the loader's memory cache.
				ImageLoader.getInstance().clearMemoryCache();
				
				if (pantalla.isExpanded()){
					pantalla.collapsePane();
				}
				else {
					if (bateria_conec_USB && Build.VERSION.SDK_INT < 16) {
						if (Build.VERSION.SDK_INT < 16){
							Toast.makeText(Drawing_act.this, getString(R.string.USBconectado_aviso), Toast.LENGTH_LONG).show();
						}
					}
					else{
						//desactivar el selec si lo tiene
						DrawingView.selec = false;
						
						// The drawing cache of the board layout captures its children, the
						// background image and the drawing, as one bitmap. A null cache or a null
						// output file throws inside the try below, and the method then ends at the
						// catch.
						RelativeLayout pizarrin = (RelativeLayout) findViewById(R.id.pizarrin);
						pizarrin.setDrawingCacheEnabled(true);
						pizarrin.buildDrawingCache();
						pizarrin.buildDrawingCache();
						Bitmap pizarra_b = pizarrin.getDrawingCache();
						
			            // guardar el dibujo como JPEG
			            try {
			                // The matrix holds no rotation, so createBitmap returns an unrotated
			                // copy of the cache, which is then compressed at JPEG quality 100.
			                Matrix mat = new Matrix();
			                mat.postRotate(0);
			            // The shared copy always goes to index 0, which no camera capture uses,
			            // and replaces the previous one.
			            FileOutputStream out = new FileOutputStream(getOutputPhotoFile(0));
			                try {
			                Bitmap.createBitmap(pizarra_b, 0, 0, pizarra_b.getWidth(), pizarra_b.getHeight(), mat, true)
			                        .compress(CompressFormat.JPEG, 100, out);
			                } finally {
			                out.close();
			                }
			            } catch (Exception e) {
			                e.printStackTrace();
			                break;
			            }
			            
						// The chooser opens with the URI of the file just written; a failed write
						// opens nothing.
						Intent intento = new Intent(android.content.Intent.ACTION_SEND);
				        intento.setType("image/*");
				        // A single empty address is passed as the recipient list. The image
				        // travels as the EXTRA_STREAM file URI.
				        intento.putExtra(Intent.EXTRA_EMAIL, new String[]{""});
				        Uri myUri = Uri.fromFile(getOutputPhotoFile(0)); 
				        intento.putExtra(Intent.EXTRA_STREAM, myUri);
				        startActivity(Intent.createChooser(intento, getString(R.string.envio_datos)));
				        
					}
				}
				// The share action stops here, and the call still falls through to super at the
				// end of the method.
				break;
			}
				
			case R.id.op3:
			{
				if (pantalla.isExpanded()){
					pantalla.collapsePane();
				}
				else {
					if (bateria_conec_USB && Build.VERSION.SDK_INT < 16) {
						if (Build.VERSION.SDK_INT < 16){
							Toast.makeText(Drawing_act.this, getString(R.string.USBconectado_aviso), Toast.LENGTH_LONG).show();
						}
					}
					else{
						// The time in milliseconds is narrowed to an int, which keeps its low 32
						// bits. That value, which can be negative, becomes the file index, so each
						// save gets a name such as spooler-12345.jpg.
						Date date= new Date();
						int tiempo = (int) date.getTime();
						
				        //desactivar el selec si lo tiene
						DrawingView.selec = false;
						
						RelativeLayout pizarrin = (RelativeLayout) findViewById(R.id.pizarrin);
						pizarrin.setDrawingCacheEnabled(true);
						pizarrin.buildDrawingCache();
						pizarrin.buildDrawingCache();
						Bitmap pizarra_b = pizarrin.getDrawingCache();
						
				        // Without a Pictures folder for the app there is nowhere to save, so the
				        // action ends before any file work.
				        if (getOutputPhotoFile(tiempo) == null) {
				        	break;
				        }
				        File fil = new File(getOutputPhotoFile(tiempo).getPath());
				        if (fil.exists()) {
				        	fil.delete();
				        }
						
			            // guardar el dibujo como JPEG
			            try {
			                Matrix mat = new Matrix();
			                mat.postRotate(0);
			            // This writes the same full-quality JPEG as sharing, but keeps it under
			            // the time-based name. A failure is only printed.
			            FileOutputStream out = new FileOutputStream(getOutputPhotoFile(tiempo));
			                try {
			                Bitmap.createBitmap(pizarra_b, 0, 0, pizarra_b.getWidth(), pizarra_b.getHeight(), mat, true)
			                        .compress(CompressFormat.JPEG, 100, out);
			                } finally {
			                out.close();
			                }
			            } catch (Exception e) {
			                e.printStackTrace();
			            }
			            
					}
				}			
				break;
			}
		}
		
		// Every item, handled or not, ends by returning the superclass result.
		return super.onOptionsItemSelected(item);
	}
    
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        mDrawerToggle.syncState();
    }
	
	@SuppressWarnings("deprecation")
	@SuppressLint("InlinedApi")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{

 		// Both result paths use these options: EXIF orientation is applied while decoding, pixels
 		// use RGB_565, and the image is cached on disk but not in memory.
 		DisplayImageOptions op = new DisplayImageOptions.Builder()
 		.showImageForEmptyUri(R.drawable.ic_empty)
 		.showImageOnFail(R.drawable.transparente)
 		.resetViewBeforeLoading(true)
 		.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
 		.considerExifParams(true)
 		.bitmapConfig(Bitmap.Config.RGB_565)
 		.cacheInMemory(false)
 		.cacheOnDisk(true)
 		.handler(new Handler())
 		.build();
 		
		
		// Canceled or failed results change nothing, and no spinner is added.
		if (resultCode == RESULT_OK){
			// The spinner is removed once the load completes or fails.
			ProgressBar barra_progreso = new ProgressBar(this);
			// Each successful result adds a new spinner to progreso. The loader callbacks, or the
			// empty-path branch, remove all of them.
			progreso.addView(barra_progreso);
			
			if (requestCode == PICK_IMAGE){
				// The picked URI is turned into a file path through the DATA column, and the
				// loader then reads that path as a file URI. A URI with no path there, as the
				// document picker gives, is read through its provider.
				Uri fileUri_n = data.getData();
				
			    selectedImagePath = getAbsolutePath(fileUri_n); 
			    getFotoOrientacion(selectedImagePath);
			    anexa_imagen = selectedImagePath != null ? "file://" + selectedImagePath : fileUri_n.toString();
			    
			    ImageLoader.getInstance().displayImage(anexa_imagen, photo, op, new ImageLoadingListener() {
                     
                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                    }
                     
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
            			progreso.removeAllViews();
            			// A landscape bitmap, for example 800x600, is turned 90 degrees, and the
            			// view's width is set to the board's height. The rotated image then spans
            			// the board's long side.
            			if (bitmap.getWidth() > bitmap.getHeight()){
            				rotacion((ImageView) view , 90);
            				RelativeLayout pizz = (RelativeLayout) findViewById(R.id.pizarrin);
            				view.getLayoutParams().width = pizz.getHeight();
            			}
                    }
                     
                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            			progreso.removeAllViews();
                    }
                     
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                    }
                });			 
				
		        // The size controls are shown and eraser use is blocked as soon as the load is
		        // started. This does not wait for the load to succeed.
		        marco_tam.setVisibility(View.VISIBLE);
		        hayfoto = true;				
			}
			else 
				if (requestCode == CAPTURE_IMAGE){
			    	
					// The path comes from preferences rather than from fileUri, so it is still
					// there if the activity was recreated while the camera was open.
					selectedImagePath = configura.getString("photo_file", "");

				    getFotoOrientacion(getOutputPhotoFile(photo_index).toString());

				    // With no stored path nothing is loaded, and the spinner added above is
				    // removed at once.
				    if (!selectedImagePath.equals("")) {
				    	anexa_imagen = "file://" + selectedImagePath;

				    	ImageLoader.getInstance().displayImage(anexa_imagen, photo, op, new ImageLoadingListener() {
		                     
		                    @Override
		                    public void onLoadingCancelled(String imageUri, View view) {}
		                     
		                    @Override
		                    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
		            			progreso.removeAllViews();
		            			if (bitmap.getWidth() > bitmap.getHeight()){
		            				rotacion((ImageView) view , 90);

		            				RelativeLayout pizz = (RelativeLayout) findViewById(R.id.pizarrin);
		            				view.getLayoutParams().width = pizz.getHeight();
		            			}
		                    }
		                     
		                    @Override
		                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		            			progreso.removeAllViews();
		                    }
		                     
		                    @Override
		                    public void onLoadingStarted(String imageUri, View view) {}
		                });
				    }
				    else {
				    	progreso.removeAllViews();
				    }
				    
			        marco_tam.setVisibility(View.VISIBLE);
			        hayfoto = true;
				}
			    else 
			    	super.onActivityResult(requestCode, resultCode, data);

		        // These two lines run for every OK result, whatever the request code.
		        marco_tam.setVisibility(View.VISIBLE);
		        hayfoto = true;
		}
	}
	
	/**
	 * Maps the EXIF orientation tag to degrees: 90, 180 or 270 for the three rotate values. It
	 * returns 0 for a normal or missing tag, for any other tag value, and when the file cannot be
	 * read.
	 */
	protected int getFotoOrientacion(String imagen) {
		int rotate = 0;
	     try {
	         ExifInterface exif = new ExifInterface(imagen);
	         int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

	         switch (orientation) {
	         case ExifInterface.ORIENTATION_ROTATE_270:
	             rotate = 270;    
	             break;
	         case ExifInterface.ORIENTATION_ROTATE_180:
	             rotate = 180;
	             break;
	         case ExifInterface.ORIENTATION_ROTATE_90:
	             rotate = 90;
	             break;
	         }
	         
	     } catch (Exception e) {
	         e.printStackTrace();
	     }
		return rotate;
	}
	
	/**
	 * Looks up the DATA column for the URI through managedQuery, whose cursor the activity
	 * manages. Returns null when the query gives no cursor, no such column or no row.
	 */
	public String getAbsolutePath(Uri uri) {
        String path = null;
        String[] projection = {MediaStore.Files.FileColumns.DATA};
        Cursor cursor = managedQuery(uri, projection, null, null, null);
	    if(cursor != null ) {
            int column_index = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA);
            if (column_index >= 0 && cursor.moveToFirst()) {
                path = cursor.getString(column_index);
            }
        }
	    return path;
		
	}
	
	/**
	 * Decodes the file at full size, then shrinks it by the smallest whole divisor that brings the
	 * pixel count under 100000. It returns null on any error, including a file that fails to
	 * decode.
	 */
	public Bitmap decodeFile(String path) {
	    try {
	        // Decode image
	    	BitmapFactory.Options o = new BitmapFactory.Options();

	        Bitmap bit2 = BitmapFactory.decodeFile(path,o);
	        
	        // Maximum number of pixels of the scaled image
	        final int REQUIRED_SIZE = 100000;
	         
	        // Find the smallest integer scale that keeps the image under the limit
	         
	        int width_tmp = bit2.getWidth(), height_tmp = bit2.getHeight();
	        int scale = 1;
	        while(true) {
	            // The dimensions are divided by the scale before multiplying. For 1000x800, scale
	            // 1 gives 800000 and scale 2 gives 500*400 = 200000, both too many, while scale 3
	            // gives 333*266 = 88578, so the result is 333x266.
	            if(width_tmp / scale * (height_tmp/scale) < REQUIRED_SIZE) {
	                break;
	            }
	            scale++;
	        }
	        
	        //crea el bitmap
	        return Bitmap.createScaledBitmap(bit2, (bit2.getWidth() / scale), (bit2.getHeight() / scale), false);
	    } catch (Throwable e) {

	    }
	    return null;
	}
		
    /**
     * Builds a path under the public Pictures folder, in a subfolder named after the package, and
     * creates that subfolder when needed. It returns null only if the subfolder cannot be created,
     * and it never creates the file itself.
     */
    private File getOutputPhotoFile(int indice) {

        File directory = new File(
                Environment
                .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                getPackageName());
            
        if (!directory.exists()) {
            if (!directory.mkdirs()) {
                return null;
            }
        }
        // Index 3 gives Pictures/<package>/spooler3.jpg. Index 0 is the shared-copy name, and
        // negative indexes come from the time-based saves.
        return new File(directory.getPath() + File.separator + "spooler" + String.valueOf(indice) +  ".jpg");
    }	
	
	@SuppressLint("NewApi")
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

	    // Back first collapses an expanded panel. Otherwise it asks before finishing, and the
	    // activity closes only through the dialog's positive button.
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
	    	if (pantalla.isExpanded()) {
	    		ayuda = false;
	    		pantalla.collapsePane();
	    	}
	    	else {
				new AlertDialog.Builder(this)
				  .setTitle(getString(R.string.exit_draw))
				  .setPositiveButton(R.string.si, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				  })
				  .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
				    public void onClick(DialogInterface dialog, int which) {
				    }
				  })
				.show();
	    	}
	        // Back is always consumed here, so the system's default back handling never runs for
	        // this activity.
	        return true;
	    }

	    return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Builds the rating dialog in code: a message and two buttons in a vertical layout. Both
	 * buttons dismiss the dialog.
	 */
	public void showRateDialog(final Context mContext) {
	    final Dialog dialog = new Dialog(mContext);
	    
	    String APP_TITLE = mContext.getString(R.string.app_name);      
	    final String APP_PNAME = mContext.getPackageName();

	    dialog.setTitle("Rate " + APP_TITLE);

	    LinearLayout ll = new LinearLayout(mContext);
	    LinearLayout.LayoutParams tv_param = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);  
	    ll.setOrientation(LinearLayout.VERTICAL);
	    
	    TextView tv = new TextView(mContext);
	    
	    tv_param.setMargins(10, 0, 10, 10);
	    
	    tv.setLayoutParams(tv_param);
	    tv.setTextColor(Color.WHITE);
	    tv.setText(mContext.getString(R.string.if_enjoy) + " " + APP_TITLE + mContext.getString(R.string.please_take));
	    tv.setTextSize(17);
	    ll.addView(tv);

	    Button b1 = new Button(mContext);
	    b1.setText(mContext.getString(R.string.rate_d) + " " + APP_TITLE);      
	    b1.setTextSize(17);
	    b1.setOnClickListener(new OnClickListener() {
	        public void onClick(View v) {
	            // The market: URI opens the store page for this package. It needs an app that
	            // handles that scheme.
	            mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + APP_PNAME)));
	            dialog.dismiss();
	        }
	    });        
	    ll.addView(b1);

	    Button b3 = new Button(mContext);
	    b3.setText(mContext.getString(R.string.no_thanks));
	    b3.setTextSize(17);
	    b3.setOnClickListener(new OnClickListener() {
	        public void onClick(View v) {
	            dialog.dismiss();
	        }
	    });        
	    ll.addView(b3);

	    dialog.setContentView(ll);        
	    dialog.show();        
	}
	
	/**
	 * A zero-length animation with fillAfter keeps the view drawn at the given angle around its
	 * center. It always starts from 0 degrees, so the angle passed in is absolute. Only the
	 * drawing turns, while the view's layout bounds stay as they were.
	 */
	private void rotacion(final ImageView imgview, final float degree) {
		final RotateAnimation rotateAnim = new RotateAnimation(0.0f, degree,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
 
		rotateAnim.setDuration(0);
		rotateAnim.setFillAfter(true);
		imgview.startAnimation(rotateAnim);
	}
		
}
