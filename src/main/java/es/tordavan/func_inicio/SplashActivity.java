package es.tordavan.func_inicio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import es.tordavan.MenuInicioActivity;
import es.tordavan.R;
import es.tordavan.func_notificaciones.MisNotificacionesActivity;

public class SplashActivity extends Activity {
	Handler handler;
	Runnable runnable;
	
	boolean realizarUnaVez = true;
		
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	
        super.onCreate(savedInstanceState);
        
        boolean iniciarMisNotificaciones = false;
        Bundle datos = getIntent().getExtras();
        if (datos != null){
        	iniciarMisNotificaciones = datos.getBoolean(getString(R.string.textParamEntradaNotificaciones), false);
        	Log.i("TAMAÑO pantalla", " SPLASH 111");
        }
        
        Log.i("TAMAÑO pantalla", " SPLASH 111: " +getIntent().getFlags());
        Log.i("TAMAÑO pantalla", " SPLASH 111: " +Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
        Log.i("TAMAÑO pantalla", " SPLASH 111: " +(getIntent().getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY));
        
        // Si viene de una notificación (y no desde el historial) se abren directamente las notificaciones
        if (iniciarMisNotificaciones && 
        		(getIntent().getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) == 0){
        	Log.i("TAMAÑO pantalla", " SPLASH 222");
        		
        	Intent mainIntent = new Intent(this, MisNotificacionesActivity.class);
        	mainIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        	
        	// This branch never sets a layout or creates the handler, so onDestroy skips the
        	// unbinding.
        	startActivity(mainIntent);
            finish();
        } else {
        	Log.i("TAMAÑO pantalla", " SPLASH 333");
        
        	//  MUESTRA LA IMAGEN DE SPLASH SOLO SI SE LLAMA A LA ACTIVIDAD NORMALMENTE (SIN PARAMETROS DE NOTIFICACIONES)
        	setContentView(R.layout.splash_layout);
        
        
        	// Obtenemos el tiempo que se va mostrar el SPLASH desde el xml integer.
        	int TIEMPO_DEL_SPLASH = getResources().getInteger(R.integer.tiempo_splash);
        
        	//Obtenemos el ImageView donde se mostrará el Splash
        	final ImageView splash = (ImageView) findViewById(R.id.idImgSplash);
        
        	//Observador que detectará cuando se dibuje la pantalla
        	ViewTreeObserver vto = splash.getViewTreeObserver(); 
        	vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
        		@Override
        		public boolean onPreDraw() {
        			//Obtenemos el alto disponible en la pantalla.
        			
        			if (realizarUnaVez){
        				realizarUnaVez=false;
        				Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
                        int altoPantalla =  display.getHeight(); //Alto de la pantalla
                        // obtenemos el tamaño de la barra de estado y la restamos al alto de pantalla que obtenemos
                        Rect rect = new Rect();
                        Window win = getWindow();
                        win.getDecorView().getWindowVisibleDisplayFrame(rect);
                        int altoStatusBar = rect.top;
                        int altoUtil = altoPantalla - altoStatusBar;
                        
                        //Adicionalmente obtenemos el alto del ImageView (ya se ha dibujado)
                        int altoImg = splash.getMeasuredHeight();
                        //Obtenemos el valor del padding
                        int paddingTopImg = splash.getPaddingTop();
                                               
                        int paddingTopContenedor = 6;
                        
                        // determinamos la distancia hasta la parte visible del logo desde arriba
                        int a_TraslacionY = -( (altoUtil - altoImg - paddingTopImg + paddingTopContenedor) / 2); 
                        // SE TRASLADA A LA PARTE ALTA DE LA PANTALLA
                        TranslateAnimation animt = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE,a_TraslacionY);
                        // tiempo_splash must be at least 500 ms or the duration goes negative.
                        // With the 1000 ms start offset the movement ends 500 ms after the menu
                        // launch below fires.
                        animt.setDuration(TIEMPO_DEL_SPLASH-500);
                        animt.setFillAfter(true); //Para que no vuelva atrás
                        //Añadimos la animación con un retardo de un segundo
                        AnimationSet animationSet = new AnimationSet(true);
                        animationSet.setStartOffset(1000);
                        animationSet.addAnimation(animt);
                        animationSet.setFillAfter(true);
                        splash.startAnimation(animationSet);
        			}
        			// Returning true lets the current frame draw.
        			return true;
        		}
        	});
        
        	// Only this branch sets the handler, and onDestroy uses that to tell whether the
        	// splash was shown.
        	handler = new Handler();
        
        	runnable = cargarActivityMenuInicio();  // Definimos un runnable temporizado para el TIEMPO_DEL_SPLASH milisegundos
        	handler.postDelayed(runnable,TIEMPO_DEL_SPLASH);
        }
    } //onCreate
        
	@Override
	protected void onDestroy() {
		super.onDestroy();
	
		// Evitamos que se lance el menú una vez destruida la Activity
		if (handler != null){
			handler.removeCallbacks(runnable);
			// LIBERAMOS LOS RECURSOS DE IMAGENES	
			unbindDrawables(findViewById(R.id.idPantallaSplash));
			System.gc();
		}
	}



	private void unbindDrawables(View view) {
	    // Clears drawable callbacks so they keep no reference to the views. Children are visited
	    // before removeAllViews, which would otherwise leave nothing to visit.
	    if (view.getBackground() != null) {
	      view.getBackground().setCallback(null);
	    }
	    if (view instanceof ViewGroup) {
	      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
	        unbindDrawables(((ViewGroup) view).getChildAt(i));
	      }
	      ((ViewGroup) view).removeAllViews();
	    }
	  }	
	
	private Runnable cargarActivityMenuInicio(){
		Runnable runnable = new Runnable() {
			public void run() {
				// Launch the MenuInicioActivity
				Intent mainIntent = new Intent(SplashActivity.this, MenuInicioActivity.class);
				mainIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				
				startActivity(mainIntent);
				SplashActivity.this.finish();
			}
		};	
		return runnable;
	}
	
  
} //Activity
