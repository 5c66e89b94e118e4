/*
 * Bottom navigation bar with four image buttons, each of which opens one screen of the app and
 * closes the hosting screen. When the view comes from XML, the two-argument constructor reads the
 * option to highlight from a styled attribute before initView runs, so initView can apply it
 * through setSeleccionarOpcion. The click handlers cast the view's Context to Activity, so this
 * view works only when inflated with an Activity context.
 */
package es.tordavan.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import es.tordavan.BusquedaActivity;
import es.tordavan.R;
import es.tordavan.TarjeteroActivity;
import es.tordavan.func_mis_tordavan.MisTordavanActivity;
import es.tordavan.func_notificaciones.MisNotificacionesActivity;

public class MenuPieView extends LinearLayout{
	
	
	/**
	 * Option indexes accepted by setSeleccionarOpcion and by the view's XML attribute; each value
	 * matches one case of its switch.
	 */
	public static final int OPCION_BUSQUEDA = 0;
	public static final int OPCION_FAVORITOS = 1;
	public static final int OPCION_MIS_TORDAVAN = 2;
	public static final int OPCION_NOTIFICACIONES = 3;
	private ImageButton botonBusqueda;
	private ImageButton botonFavoritos;
	private ImageButton botonMisTordavan;
	private ImageButton botonNotificaciones;
	/**
	 * Stays null when built from code only, so initView then highlights nothing; from XML it holds
	 * the attribute value, or -1 when the attribute is absent.
	 */
	private Integer opcionSeleccionada = null;

	
	public MenuPieView(Context context) {
		super(context);
		initView(context);
	}


	public MenuPieView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Must run before initView, because initView ends by applying opcionSeleccionada to the
		// buttons.
		setAttributos(attrs, context);
		initView(context);
	}

	private void setAttributos(final AttributeSet attrs, final Context context){
		TypedArray atributos = context.getTheme().obtainStyledAttributes(attrs, R.styleable.MenuPieView, 0, 0);
		try {
			// Index 0 is the first attribute in R.styleable.MenuPieView; the -1 default falls
			// under the negative check in setSeleccionarOpcion and highlights nothing.
			opcionSeleccionada = atributos.getInteger(0, -1);
		}finally{
			// Recycling in finally returns the TypedArray even if reading the value throws.
			atributos.recycle();
		}
	}
	
	private void initView(final Context context){
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Attaching to this makes the inflated buttons children of the bar, which is why
		// findViewById on this finds them below.
		inflater.inflate(R.layout.view_menu_pie_botones_layout, this, true);
		botonBusqueda = (ImageButton)this.findViewById(R.id.idButtonMenuPieBusqueda);
		botonFavoritos = (ImageButton)this.findViewById(R.id.idButtonMenuPieFavoritos);
		botonMisTordavan = (ImageButton)this.findViewById(R.id.idButtonMenuPieMisTordavan);
		botonNotificaciones = (ImageButton)this.findViewById(R.id.idButtonMenuPieNotificaciones);
		
		botonBusqueda.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Each button follows the same steps: start the target with request code 1, set
				// the result code read from resources on the current screen, then finish it so it
				// leaves the back stack.
				Intent intent = new Intent(context, BusquedaActivity.class);
				((Activity) context).startActivityForResult(intent, 1);
				((Activity) context).setResult(context.getResources().getInteger(R.integer.resultCodeCerrarActivity));
				((Activity) context).finish();
			}
		});
		
		
		
		botonFavoritos.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, TarjeteroActivity.class);
				((Activity) context).startActivityForResult(intent, 1);
				((Activity) context).setResult(context.getResources().getInteger(R.integer.resultCodeCerrarActivity));
				((Activity) context).finish();
			}
		});
		
		botonMisTordavan.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, MisTordavanActivity.class);
				((Activity) context).startActivityForResult(intent, 1);
				((Activity) context).setResult(context.getResources().getInteger(R.integer.resultCodeCerrarActivity));
				((Activity) context).finish();
			}
		});
		
		botonNotificaciones.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, MisNotificacionesActivity.class);
				((Activity) context).startActivityForResult(intent, 1);
				((Activity) context).setResult(context.getResources().getInteger(R.integer.resultCodeCerrarActivity));
				((Activity) context).finish();
			}
		});
		
		
		// Applies the option read from XML, if any, now that the buttons exist.
		this.setSeleccionarOpcion(opcionSeleccionada);
	}
	
	/**
	 * Only swaps in the "on" icon of the matching button and never resets the others, so a second
	 * call with a different option leaves two buttons highlighted. Null and negative values are
	 * skipped, and values above 3 match no case and change nothing.
	 */
	public void setSeleccionarOpcion(final Integer opcionSeleccionada){
		if(opcionSeleccionada != null && opcionSeleccionada.intValue() >= 0){
			switch(opcionSeleccionada){
				case OPCION_BUSQUEDA:
					botonBusqueda.setImageResource(R.drawable._icon_menu_buscar_on);
					break;
				case OPCION_FAVORITOS:
					botonFavoritos.setImageResource(R.drawable._icon_menu_favoritos_on);
					break;
				case OPCION_MIS_TORDAVAN:
					botonMisTordavan.setImageResource(R.drawable._icon_menu_mis_tordavan_on);
					break;
				case OPCION_NOTIFICACIONES:
					botonNotificaciones.setImageResource(R.drawable._icon_menu_notificaciones_on);
					break;
					
			}
		}
	}
	
	

}
