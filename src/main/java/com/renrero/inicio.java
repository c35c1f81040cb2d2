/*
 * Builds a help screen around a navigation drawer whose six entries either load a local HTML page
 * into a WebView inside a sliding panel, fill a list of issues with images fetched by the shared
 * ImageLoader, show a list of technologies, or start the drawing activity. onCreate fills four
 * in-memory lists, configures and clears the image loader, wires the drawer and both panels, and
 * loads three banners and an interstitial with one shared request. DrawerItemClickListener keeps
 * state between taps: archi_inicio remembers the last asset page and techno_op records whether the
 * panel shows the technology frame, so choosing the same page twice closes the panel. Tapping a
 * loaded issue image saves it as a JPEG in the public pictures folder and opens it in an external
 * viewer, unless the device is charging over USB. Back closes tecnologia first, then acercade, and
 * only then asks before finishing.
 */
package com.renrero;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.Settings;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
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

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Locale;

/**
 * onStart runs after onCreate and again on every return from another activity, so it resets the
 * content views and reopens the drawer each time the screen becomes visible.
 */
public class inicio extends ActionBarActivity {
	private DrawerLayout mDrawerLayout;
	private ListView mDrawerList;
	private ActionBarDrawerToggle mDrawerToggle;
	/**
	 * Both drawer callbacks set the action bar to this value, and it is only assigned once, in
	 * onCreate, so the title is the app name whether the drawer is open or closed.
	 */
	private String title="";
	//
	private static final String PUBLI_ID_LISTA_BANNER = "ca-app-pub-0000000000000000/0000000000";
	/**
	 * Used only by the interstitial, which is loaded in onCreate and shown from
	 * displayInterstitial.
	 */
	private static final String PUBLI_ID_INTER = "ca-app-pub-0000000000000000/1111111111";
	//
	private AdView adView,adView_1,adView_2;
    private InterstitialAd interstitial;
	//
	private String archi_inicio="",lang_suf="";
	//
	private ArrayList<Elemento_listado> menu_gen =new ArrayList<Elemento_listado>();
	/**
	 * Three entries for the technology list; an entry's index equals the position received by the
	 * techno click handler, which uses it for menu_tech.get(position).
	 */
	private ArrayList<Elemento_listado> menu_tech =new ArrayList<Elemento_listado>();
	/**
	 * Each entry's fourth argument is the image URL read back through get_archivo; an empty string
	 * gives a text-only row.
	 */
	private ArrayList<Elemento_listado> issue1 =new ArrayList<Elemento_listado>();
	private ArrayList<Elemento_listado> issue2 =new ArrayList<Elemento_listado>();
	//
	private WebView mWebView;
	/**
	 * techno and issues are looked up and given a new adapter on each matching drawer tap rather
	 * than in onCreate.
	 */
	private ListView techno,issues,lista_pictures;
	/**
	 * acercade is the layout with id sp and tecnologia the one with id acercade; Back collapses
	 * tecnologia before acercade.
	 */
	private SlidingUpPanelLayout acercade,tecnologia;
	/**
	 * True while acercade shows marco_techno instead of the WebView; cases 0 and 5 test it so an
	 * open technology frame is replaced by the page rather than closed.
	 */
	private Boolean techno_op=false;
	private File cacheDir;
	private ImageLoaderConfiguration config;
	private LinearLayout marco_techno;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_inicio);
		//
		menu_gen.add(new Elemento_listado(R.drawable.printer_icon,getString(R.string.spooler),Color.WHITE,"",0));
		menu_gen.add(new Elemento_listado(R.drawable.icon_tools,getString(R.string.issue1),Color.WHITE,"",0));
		menu_gen.add(new Elemento_listado(R.drawable.icon_tools,getString(R.string.issue2),Color.WHITE,"",0));
		menu_gen.add(new Elemento_listado(R.drawable.hi,getString(R.string.hitech),Color.WHITE,"",0));
		menu_gen.add(new Elemento_listado(R.drawable.pencil_1,getString(R.string.drawing),Color.WHITE,"",0));
		menu_gen.add(new Elemento_listado(R.drawable.acerca,getString(R.string.acercade),Color.WHITE,"",0));
		//
		menu_tech.add(new Elemento_listado(R.drawable.cuadro_narg,getString(R.string.latex),0xff555555,"",0));
		menu_tech.add(new Elemento_listado(R.drawable.cuadro_verde,getString(R.string.lfp),0xff555555,"",0));
		menu_tech.add(new Elemento_listado(R.drawable.cuadro_mag,getString(R.string.inkjet),0xff555555,"",0));
		//
		issue1.add(new Elemento_listado(0,getString(R.string.issue1_1),Color.BLACK,"http://media.example/edu/imagenes/spooler/eng/diapositiva0.png",0));
		issue1.add(new Elemento_listado(0,getString(R.string.issue1_2),Color.BLACK,"http://media.example/edu/imagenes/spooler/eng/diapositiva1.png",0));
		issue1.add(new Elemento_listado(0,getString(R.string.issue1_3),Color.BLACK,"http://media.example/edu/imagenes/spooler/eng/diapositiva2.png",0));
		issue1.add(new Elemento_listado(0,getString(R.string.issue1_4),Color.BLACK,"http://media.example/edu/imagenes/spooler/eng/printspooler.png",0));
		issue1.add(new Elemento_listado(0,getString(R.string.issue1_5),Color.BLACK,"http://media.example/edu/imagenes/spooler/eng/spoolrecovery.png",0));
		issue1.add(new Elemento_listado(0,getString(R.string.issue1_6),Color.BLACK,"http://media.example/edu/imagenes/spooler/eng/dependencies1.png",0));
		issue1.add(new Elemento_listado(0,getString(R.string.issue1_7),Color.BLACK,"http://media.example/edu/imagenes/spooler/eng/dependencies2.png",0));
		
		issue2.add(new Elemento_listado(0,getString(R.string.issue2_1),Color.BLACK,"http://media.example/edu/imagenes/spooler/eng/dirty_heads.jpg",0));
		issue2.add(new Elemento_listado(0,getString(R.string.issue2_2),Color.BLACK,"",0));
		issue2.add(new Elemento_listado(0,getString(R.string.issue2_3),Color.BLACK,"",0));
		issue2.add(new Elemento_listado(0,getString(R.string.issue2_4),Color.BLACK,"http://media.example/edu/imagenes/spooler/eng/image_banding.jpg",0));
		issue2.add(new Elemento_listado(0,getString(R.string.issue2_5),Color.BLACK,"",0));
		issue2.add(new Elemento_listado(0,getString(R.string.issue2_6),Color.BLACK,"",0));
		
		// mkdir creates only this one folder, which is enough because getCacheDir already exists.
		cacheDir = new File(getCacheDir(), "spooler");
		if(!cacheDir.exists()) { cacheDir.mkdir(); }
		// Up to 3 download threads served in FIFO order, an LRU memory cache of 2 * 1024 * 1024 =
		// 2,097,152 bytes, and a disc cache in cacheDir with 50 * 1024 * 1024 = 52,428,800 bytes
		// and 100 files as limits.
		config = new ImageLoaderConfiguration.Builder(this)
		.threadPoolSize(3)
		.threadPriority(Thread.MAX_PRIORITY - 2)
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
		//Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(config);
		// init must come before any displayImage call; both caches are then emptied on every
		// onCreate, including after a rotation, so each image is fetched again the first time a
		// list shows it.
		ImageLoader.getInstance().clearDiscCache();
		ImageLoader.getInstance().clearMemoryCache();
		//
		title = getString(R.string.app_name);
		setContentView(R.layout.activity_inicio);
		// With home enabled, the home tap reaches onOptionsItemSelected, where the drawer toggle
		// opens or closes the drawer.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		//
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		// The two zeros are passed where the toggle expects the open and close description string
		// resources.
		mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,R.drawable.ic_drawer, 0, 0) {
			/** Called when a drawer has settled in a completely closed state. */
			public void onDrawerClosed(View view) {
				getSupportActionBar().setTitle(title);
			}

			/** Called when a drawer has settled in a completely open state. */
			public void onDrawerOpened(View drawerView) {
				getSupportActionBar().setTitle(title);
			}
		};
		// Registering the toggle as listener lets its indicator follow the drawer and runs the
		// title callbacks above.
		mDrawerLayout.setDrawerListener(mDrawerToggle);
		//
		mDrawerList = (ListView) findViewById(R.id.lista_issues);
		// onEntrada fills one row from an Elemento_listado: text, text colour and icon; the null
		// checks keep a row view without a content or icon view from failing.
		mDrawerList.setAdapter(new Lista_adaptador(this,R.layout.drawer_item,menu_gen){
			@Override
			public void onEntrada(Object entrada, View view) {
				if (entrada != null) {
					TextView texto_superior_entrada = (TextView)view.findViewById(R.id.content);
					if (texto_superior_entrada != null) {
						texto_superior_entrada.setText(((Elemento_listado)entrada).get_principal());
						texto_superior_entrada.setTextColor(((Elemento_listado)entrada).get_secundario()); 
					}
					ImageView imagen_entrada = (ImageView)view.findViewById(R.id.icon);
					if (imagen_entrada != null) {
						imagen_entrada.setImageResource(((Elemento_listado)entrada).get_idImagen());
					}
				}
			}
		});
		mDrawerList.setOnItemClickListener(new DrawerItemClickListener());
		//
		acercade = (SlidingUpPanelLayout) findViewById(R.id.sp);
		// With sliding disabled the panels cannot be dragged; they open and close only through the
		// expandPane and collapsePane calls in this class.
		acercade.setSlidingEnabled(false);
		// Panel state is read through isExpanded wherever it is needed, not tracked from these
		// callbacks.
		acercade.setPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
			@Override
			public void onPanelSlide(View panel, float slideOffset) {
			}

			@Override
			public void onPanelCollapsed(View panel) {
			}

			@Override
			public void onPanelExpanded(View panel) {
			}

			@Override
			public void onPanelAnchored(View panel) {
			}

		});
		tecnologia = (SlidingUpPanelLayout) findViewById(R.id.acercade);
		tecnologia.setSlidingEnabled(false);
		tecnologia.setPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
			@Override
			public void onPanelSlide(View panel, float slideOffset) {
			}

			@Override
			public void onPanelCollapsed(View panel) {
			}

			@Override
			public void onPanelExpanded(View panel) {
			}

			@Override
			public void onPanelAnchored(View panel) {
			}

		});
		//
		mWebView = (WebView) findViewById(R.id.mensajitos);
		marco_techno = (LinearLayout) findViewById(R.id.marco_techno);
		// ISO 639-2 three-letter code in lower case, for example "eng" for an English locale.
		lang_suf = Locale.getDefault().getISO3Language().toLowerCase();
		//
		Bundle params = new Bundle();
		//
		params.putString("color_bg", "ffffff");
		params.putString("color_bg_top", "FFFFFF");
		params.putString("color_border", "FFFFFF");
		params.putString("color_link", "ff0000");
		params.putString("color_text", "ff0000");
		params.putString("color_url", "ff0000");
		AdMobExtras extras = new AdMobExtras(params);
		
		// The same request is reused for all three banners and the interstitial.
		AdRequest adRequest = new AdRequest.Builder()
		.addNetworkExtras(extras)
		.build();
		//////////////////////////
		adView = new AdView(this);
		adView.setAdUnitId(PUBLI_ID_LISTA_BANNER);
		adView.setAdSize(AdSize.SMART_BANNER);
		//
		LinearLayout publi = (LinearLayout) findViewById(R.id.publi);
		// Clearing first leaves the container holding only the newly created banner.
		publi.removeAllViews();
		publi.addView(adView);
		adView.loadAd(adRequest);
		//////////////////////////
		adView_1 = new AdView(this);
		adView_1.setAdUnitId(PUBLI_ID_LISTA_BANNER);
		adView_1.setAdSize(AdSize.SMART_BANNER);
		//
		LinearLayout publi_1 = (LinearLayout) findViewById(R.id.publi_1);
		publi_1.removeAllViews();
		publi_1.addView(adView_1);
		adView_1.loadAd(adRequest);
		//////////////////////////
		adView_2 = new AdView(this);
		adView_2.setAdUnitId(PUBLI_ID_LISTA_BANNER);
		adView_2.setAdSize(AdSize.SMART_BANNER);
		//
		LinearLayout publi_2 = (LinearLayout) findViewById(R.id.publi_2);
		publi_2.removeAllViews();
		publi_2.addView(adView_2);
		adView_2.loadAd(adRequest);
		//////////////////////////
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(PUBLI_ID_INTER);
		// Loading now gives the interstitial time to finish before the user leaves;
		// displayInterstitial shows nothing if it is not loaded yet.
		interstitial.loadAd(adRequest);
		
		//
		//VIBRACION
		if((!isOnline())&&(!esWifiOn())){
			Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
	        v.vibrate(200);
			showNoConnectionDialog(this);
		}
		mDrawerLayout.openDrawer(Gravity.LEFT);
	}
	//
	@Override protected void onResume() {
		super.onResume();
		// Banners are resumed and paused with the activity so they stop refreshing while the
		// screen is not in the foreground.
		if(adView!=null){adView.resume();}
		if(adView_1!=null){adView_1.resume();}
		if(adView_2!=null){adView_2.resume();}
	}
	//
	@Override protected void onPause() {
		super.onPause();
		if(adView!=null){adView.pause();}
		if(adView_1!=null){adView_1.pause();}
		if(adView_2!=null){adView_2.pause();}
	}
	//	
	@Override
	protected void onStop()
	{
		super.onStop();
		// Pairs with activityStart in onStart so the analytics session matches the visible period.
		EasyTracker.getInstance(this).activityStop(this); 
	}
	@Override
	protected void onStart()
	{
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this); 
		// Hiding both content views on every start, including after returning from the drawing
		// activity, leaves the drawer as the only thing to choose from.
		mWebView.setVisibility(View.GONE);
		marco_techno.setVisibility(View.GONE);
		mDrawerLayout.openDrawer(Gravity.LEFT);
	}

	//
	@Override protected void onDestroy() {
		super.onDestroy();
		if(adView!=null){adView.destroy();}
		if(adView_1!=null){adView_1.destroy();}
		if(adView_2!=null){adView_2.destroy();}
		// Only on leaving: a rotation also destroys the activity, and shows no ad.
		if(isFinishing()){displayInterstitial();}
	}
    /**
     * Shows the interstitial only if loading has finished; otherwise nothing happens and no later
     * attempt is made.
     */
    public void displayInterstitial() {
      if (interstitial.isLoaded()) {
        interstitial.show();
      }
    }
	
	//
	@Override protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Sync the toggle state after onRestoreInstanceState has occurred.
		mDrawerToggle.syncState();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// No menu is inflated, so the only action bar item is the home button handled below.
		return super.onCreateOptionsMenu(menu);      
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The action bar home/up action should open or close the drawer.
		// ActionBarDrawerToggle will take care of this.
		if (mDrawerToggle.onOptionsItemSelected(item)) {
			return true;
		}
		// Handle action buttons
		switch(item.getItemId()) {
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/* The click listner for ListView in the navigation drawer */
	private class DrawerItemClickListener implements ListView.OnItemClickListener {
		/**
		 * The drawer closes first on each tap; position indexes menu_gen: 0 spooler page, 1 and 2
		 * issue lists, 3 technology frame, 4 drawing activity, 5 acercade page. Example: tapping 0
		 * loads printspooler.html and expands acercade; tapping 0 again, with techno_op false,
		 * collapses it.
		 */
		@Override
		public void onItemClick(AdapterView parent, View view, int position, long id) {
			mDrawerLayout.closeDrawers();
			switch(position) {
			case 0:
				// tecnologia is collapsed at the start of every case, so the technology detail
				// never stays over newly chosen content.
				tecnologia.collapsePane();
				marco_techno.setVisibility(View.GONE);
				mWebView.setVisibility(View.VISIBLE);
				
				// Choosing this entry again while its page is already open closes the panel. If
				// the panel is showing the technology frame or another page, the page is loaded
				// and shown instead.
				if((acercade.isExpanded())&&(!techno_op)&&(archi_inicio.endsWith("printspooler.html"))){acercade.collapsePane();}
				else{
					techno_op=false;
					marco_techno.setVisibility(View.GONE);
					mWebView.setVisibility(View.VISIBLE);
					// Stored so the next tap on this entry or on entry 5 can tell which page is
					// currently loaded.
					archi_inicio="file:///android_asset/" + "printspooler.html";
					mWebView.loadUrl(archi_inicio);
			        acercade.expandPane();
				}
				break;
			// Closes both panels and clears techno_op, then gives the lista_t list a new adapter
			// over issue1, so each tap rebinds every row.
			case 1:
				tecnologia.collapsePane();
				if(acercade.isExpanded()){acercade.collapsePane();}
				techno_op=false;
				//
				TextView titulo =(TextView) findViewById(R.id.titulo);
				titulo.setText(menu_gen.get(1).get_principal());
				//
				issues = (ListView) findViewById(R.id.lista_t);
				issues.setAdapter(new Lista_adaptador(inicio.this,R.layout.issues,issue1){
					// Built once per adapter: memory and disc caching, stretched scaling, RGB_565
					// at 2 bytes per pixel instead of 4 for ARGB_8888, and callbacks posted
					// through a Handler created on the UI thread.
					DisplayImageOptions op = new DisplayImageOptions.Builder()
					.cacheInMemory(true)
					.cacheOnDisc(true)
					.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
					.bitmapConfig(Bitmap.Config.RGB_565)
					.handler(new Handler())
					.resetViewBeforeLoading(true)
					.build();
					@Override
					public void onEntrada(Object entrada, View view) {
						if (entrada != null) {
							TextView texto_superior_entrada = (TextView)view.findViewById(R.id.describe);
							if (texto_superior_entrada != null) {
								texto_superior_entrada.setText(((Elemento_listado)entrada).get_principal());
							}
							//IMAGEN
							final LinearLayout contiene_imagen = (LinearLayout)view.findViewById(R.id.imagen);
							// Clearing first keeps repeated binds of the same row view from
							// stacking extra progress bars and images.
							contiene_imagen.removeAllViews();

							String url=((Elemento_listado)entrada).get_archivo();
							// An empty file string skips the picture; the text set above still
							// shows.
							if(!url.equals("")){
								//AÑADO BARRITA
								final ImageView imagen = new ImageView(inicio.this);

								final LinearLayout conti_barra = new LinearLayout(inicio.this);
								conti_barra.setGravity(Gravity.CENTER);
								LinearLayout.LayoutParams barra_param = new LinearLayout.LayoutParams(
										ViewGroup.LayoutParams.WRAP_CONTENT,
										ViewGroup.LayoutParams.WRAP_CONTENT
										);
								// Margins in pixels: left 20, top 20, right 10, bottom 20.
								barra_param.setMargins(20, 20, 10, 20);
								final ProgressBar barra_progreso = new ProgressBar(inicio.this);
								barra_progreso.setLayoutParams(barra_param);
								conti_barra.addView(barra_progreso);
								contiene_imagen.addView(conti_barra);
								//
								contiene_imagen.addView(imagen);

								// The click handler is attached only in onLoadingComplete, so an
								// image that failed or was cancelled cannot be tapped.
								ImageLoader.getInstance().displayImage(url,imagen,op,new ImageLoadingListener() {

									@Override
									public void onLoadingStarted(String imageUri, View view) {
										barra_progreso.setVisibility(View.VISIBLE); //To show ProgressBar   
									}

									@Override
									public void onLoadingFailed(String imageUri,View view, FailReason failReason) {
										barra_progreso.setVisibility(View.GONE); 
									}

									@Override
									public void onLoadingComplete(String imageUri,View view, Bitmap loadedImage) {
										barra_progreso.setVisibility(View.GONE); 

										// view is the ImageView passed to displayImage, and
										// loadedImage is the decoded bitmap the click will save.
										view.setOnClickListener(new View.OnClickListener() {
											
											@Override
											public void onClick(View v) {
												boolean bateria_conec_USB=false;
												IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
												// Passing a null receiver returns the last sticky
												// battery broadcast without registering anything;
												// only BATTERY_PLUGGED_USB sets the flag, so AC,
												// wireless or unplugged (-1) all allow saving.
												if(registerReceiver(null, filter).getIntExtra(BatteryManager.EXTRA_PLUGGED, -1)==BatteryManager.BATTERY_PLUGGED_USB){bateria_conec_USB=true;}
												if(!bateria_conec_USB){
													try{
														Matrix mat = new Matrix();
														// A rotation of 0 leaves the copy unchanged; the
														// bitmap is then compressed as JPEG at quality 100.
														mat.postRotate(0);
														// Index 0 always names the same file, so each tap
														// overwrites the previously saved image.
														FileOutputStream out = new FileOutputStream(getOutputPhotoFile(0));
														Bitmap.createBitmap(loadedImage, 0, 0,
																loadedImage.getWidth(), loadedImage.getHeight(),
																mat, true).compress(Bitmap.CompressFormat.JPEG, 100, out);
														out.close();
													}catch(Exception e){
														e.printStackTrace();
														return;
													}
													//VISUALIZA IMAGEN
													Intent intent = new Intent();
													intent.setAction(android.content.Intent.ACTION_VIEW);
													// The path is rebuilt for the same file, and the
													// image/jpeg type lets any matching viewer open it.
													intent.setDataAndType(Uri.fromFile(new File(getOutputPhotoFile(0).toString())), "image/jpeg");
													startActivity(intent);
												}else{Toast.makeText(inicio.this, getString(R.string.USBconectado_aviso), Toast.LENGTH_LONG).show();}
											}
										});

									}

									@Override
									public void onLoadingCancelled(String imageUri,View view) {
										barra_progreso.setVisibility(View.GONE); 
									}

								});

							}

						}
					}

				});
				break;
			// Same as case 1 but with issue2 and the title of menu_gen entry 2.
			case 2:
				tecnologia.collapsePane();
				if(acercade.isExpanded()){acercade.collapsePane();}
				techno_op=false;
				//
				TextView titulo_2 =(TextView) findViewById(R.id.titulo);
				titulo_2.setText(menu_gen.get(2).get_principal());
				//
				issues = (ListView) findViewById(R.id.lista_t);
				issues.setAdapter(new Lista_adaptador(inicio.this,R.layout.issues,issue2){
					DisplayImageOptions op = new DisplayImageOptions.Builder()
					.cacheInMemory(true)
					.cacheOnDisc(true)
					.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
					.bitmapConfig(Bitmap.Config.RGB_565)
					.handler(new Handler())
					.resetViewBeforeLoading(true)
					.build();
					@Override
					public void onEntrada(Object entrada, View view) {
						if (entrada != null) {
							TextView texto_superior_entrada = (TextView)view.findViewById(R.id.describe);
							if (texto_superior_entrada != null) {
								texto_superior_entrada.setText(((Elemento_listado)entrada).get_principal());
							}
							//IMAGEN
							final LinearLayout contiene_imagen = (LinearLayout)view.findViewById(R.id.imagen);
							contiene_imagen.removeAllViews();

							String url=((Elemento_listado)entrada).get_archivo();
							// Entries 2, 3, 5 and 6 of issue2 have empty file strings and show
							// only their text.
							if(!url.equals("")){
								//AÑADO BARRITA
								final ImageView imagen = new ImageView(inicio.this);

								final LinearLayout conti_barra = new LinearLayout(inicio.this);
								conti_barra.setGravity(Gravity.CENTER);
								LinearLayout.LayoutParams barra_param = new LinearLayout.LayoutParams(
										ViewGroup.LayoutParams.WRAP_CONTENT,
										ViewGroup.LayoutParams.WRAP_CONTENT
										);
								barra_param.setMargins(20, 20, 10, 20);
								final ProgressBar barra_progreso = new ProgressBar(inicio.this);
								barra_progreso.setLayoutParams(barra_param);
								conti_barra.addView(barra_progreso);
								contiene_imagen.addView(conti_barra);
								//
								contiene_imagen.addView(imagen);

								ImageLoader.getInstance().displayImage(url,imagen,op,new ImageLoadingListener() {

									@Override
									public void onLoadingStarted(String imageUri, View view) {
										barra_progreso.setVisibility(View.VISIBLE); //To show ProgressBar   
									}

									@Override
									public void onLoadingFailed(String imageUri,View view, FailReason failReason) {
										barra_progreso.setVisibility(View.GONE); 
									}

									@Override
									public void onLoadingComplete(String imageUri,View view, Bitmap loadedImage) {
										barra_progreso.setVisibility(View.GONE); 

										view.setOnClickListener(new View.OnClickListener() {
											
											@Override
											public void onClick(View v) {
												boolean bateria_conec_USB=false;
												IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
												// Same USB check as in case 1: charging over USB
												// shows the warning toast instead of saving.
												if(registerReceiver(null, filter).getIntExtra(BatteryManager.EXTRA_PLUGGED, -1)==BatteryManager.BATTERY_PLUGGED_USB){bateria_conec_USB=true;}
												if(!bateria_conec_USB){
													try{
														Matrix mat = new Matrix();
														mat.postRotate(0);
														FileOutputStream out = new FileOutputStream(getOutputPhotoFile(0));
														Bitmap.createBitmap(loadedImage, 0, 0,
																loadedImage.getWidth(), loadedImage.getHeight(),
																mat, true).compress(Bitmap.CompressFormat.JPEG, 100, out);
														out.close();
													}catch(Exception e){
														e.printStackTrace();
														return;
													}
													//VISUALIZA IMAGEN
													Intent intent = new Intent();
													intent.setAction(android.content.Intent.ACTION_VIEW);
													intent.setDataAndType(Uri.fromFile(new File(getOutputPhotoFile(0).toString())), "image/jpeg");
													startActivity(intent);
												}else{Toast.makeText(inicio.this, getString(R.string.USBconectado_aviso), Toast.LENGTH_LONG).show();}
											}
										});

									}

									@Override
									public void onLoadingCancelled(String imageUri,View view) {
										barra_progreso.setVisibility(View.GONE); 
									}

								});

							}

						}
					}

				});
				break;
			// Unlike cases 0 and 5 there is no toggle: the technology frame replaces the WebView
			// and acercade is expanded on every tap, with techno_op set to true.
			case 3:
				tecnologia.collapsePane();
				//
				TextView titulo2 =(TextView) findViewById(R.id.titulo2);
				titulo2.setText(menu_gen.get(3).get_principal());
				
				techno_op=true;
				mWebView.setVisibility(View.GONE);
				marco_techno.setVisibility(View.VISIBLE);
				//
				techno = (ListView) findViewById(R.id.lista_techno);

				techno.setAdapter(new Lista_adaptador(inicio.this,R.layout.drawer_item,menu_tech){
					@Override
					public void onEntrada(Object entrada, View view) {
						if (entrada != null) {
							TextView texto_superior_entrada = (TextView)view.findViewById(R.id.content);
							if (texto_superior_entrada != null) {
								texto_superior_entrada.setText(((Elemento_listado)entrada).get_principal());
								texto_superior_entrada.setTextColor(((Elemento_listado)entrada).get_secundario()); 
							}
							ImageView imagen_entrada = (ImageView)view.findViewById(R.id.icon);
							if (imagen_entrada != null) {
								imagen_entrada.setImageResource(((Elemento_listado)entrada).get_idImagen());
							}
						}
					}
				});
				techno.setOnItemClickListener(new ListView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						Log.i("Position: ",""+position);
						
						// titulo3 is searched inside tecnologia; the null check leaves the title
						// unchanged if that view is absent.
						TextView titulo3 =(TextView) tecnologia.findViewById(R.id.titulo3);
						
						if(titulo3!=null){
							titulo3.setText(menu_tech.get(position).get_principal());
						}
						
						// Each of the three entries expands the same panel; only the titulo3 text
						// set above tells them apart.
						switch(position) {
						case 0:
							tecnologia.expandPane();
							break;
						case 1:
							tecnologia.expandPane();
							break;
						case 2:
							tecnologia.expandPane();
							break;
						default: break;
						}
					}

				});
				acercade.expandPane();
				break;
			// On return from the drawing activity, onStart hides the content views and reopens the
			// drawer.
			case 4:
				tecnologia.collapsePane();
				//
				techno_op=false;
				//
				lanzar();
				break;
			// Same toggle as case 0 but for acercade.html; techno_op is cleared after either
			// branch.
			case 5:
				
				tecnologia.collapsePane();
				marco_techno.setVisibility(View.GONE);
				mWebView.setVisibility(View.VISIBLE);
				
				if((acercade.isExpanded())&&(!techno_op)&&(archi_inicio.endsWith("acercade.html"))){
					acercade.collapsePane();
				}else{
					archi_inicio="file:///android_asset/" + "acercade.html";
					mWebView.loadUrl(archi_inicio);
			        acercade.expandPane();
				}
				techno_op=false;	
				break;
			// Reached only for positions outside 0 to 5.
			default: 
				mDrawerLayout.closeDrawers();
				break;
			}
		}
	}

	 /** Back button collapses an open panel, otherwise asks before leaving */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// Returning true consumes Back in all three branches, so the activity finishes only
    	// through the dialog's positive button, which then reaches onDestroy with isFinishing
    	// true.
    	if (keyCode == KeyEvent.KEYCODE_BACK) {
    		if(tecnologia.isExpanded()){
    			tecnologia.collapsePane();
    		}else{
    			
    			if(acercade.isExpanded()){
    				acercade.collapsePane();
    			}else{
    				new AlertDialog.Builder(this)
    				.setTitle(getString(R.string.Back_button))
    				.setPositiveButton(R.string.si, new DialogInterface.OnClickListener(){

    					@Override
    					public void onClick(DialogInterface dialog, int which) {
    						finish();
    					}})
    					.setNegativeButton(R.string.no, new DialogInterface.OnClickListener(){

    						@Override
    						public void onClick(DialogInterface dialog, int which) {
    						}
    					})
    					.show();
    			}
    		}
    		return true;
    	}

    	return super.onKeyDown(keyCode, event);
    }
	
    /**
     * getActiveNetworkInfo returns null when there is no active network, which gives false here
     * like a network that is not connected.
     */
    public boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnected()) {
			return true;
		}
		return false;
	}
	/**
	 * The dialog can be cancelled; the positive button opens the wireless settings through the
	 * given context, while the negative button and cancel only dismiss it.
	 */
	public void showNoConnectionDialog(final Context ctx) {
		AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
		builder.setCancelable(true);
		builder.setMessage(getString(R.string.wifioff));
		builder.setTitle(getString(R.string.titulowifioff));
		builder.setPositiveButton(getString(R.string.configura),
				new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
                ctx.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
			}
		});
		builder.setNegativeButton(getString(R.string.cancelar),
				new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int i) {
			}
		});
		builder.setOnCancelListener(new DialogInterface.OnCancelListener(){
			public void onCancel(DialogInterface dialog){
			}	}	);
		builder.show();
	}
	
    /**
     * Reports whether the Wi-Fi radio is enabled, not whether it is connected to a network.
     */
    public boolean esWifiOn() {
		boolean wifiv = false;
		WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		if (wifiManager.isWifiEnabled()) {wifiv = true;}else{wifiv = false;}
		return wifiv;
	}
    
	
	/**
	 * Builds a path under the public pictures folder in a subfolder named after the package, for
	 * example index 0 gives spooler0.jpg; returns null when the folder cannot be created.
	 */
	private File getOutputPhotoFile(int indice) {
		File storageDir = new File(Environment
				.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),getPackageName());
		if (!storageDir.exists()) {
			if (! storageDir.mkdirs()){return null;}
		}
		return new File(storageDir.getPath()+ java.io.File.separator+ "spooler"+String.valueOf(indice)+".jpg");
	}
	
	
	/**
	 * Starts the drawing activity on top of this one without finishing it.
	 */
	public  void lanzar() {
		Intent i = new Intent(this, Drawing_act.class);
		startActivity(i);
	}

}
