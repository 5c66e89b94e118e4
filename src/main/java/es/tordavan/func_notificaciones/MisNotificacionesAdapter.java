package es.tordavan.func_notificaciones;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import es.tordavan.R;
import es.tordavan.pojos.UserInboxSearchWsVo;

import java.util.List;

/**
 * Draws one row per notification. The row view's tag carries its item, which the activity reads on
 * click.
 */
public class MisNotificacionesAdapter extends ArrayAdapter<UserInboxSearchWsVo>{	
	Context context;
	private List<UserInboxSearchWsVo> listaNotificaciones = null;
	
	/**
	 * Constructor de nuestro adaptador de notificaciones
	 * @param context
	 * @param textViewResourceId
	 * @param listaNotificaciones
	 */
    public MisNotificacionesAdapter(Context context, int textViewResourceId, List<UserInboxSearchWsVo> listaNotificaciones) {
        super(context, textViewResourceId, listaNotificaciones);
        // Keeps the same list given to the superclass, so status changes made to the items appear
        // after notifyDataSetChanged.
        this.listaNotificaciones = listaNotificaciones;
        this.context = context;
    }
    
    /**
     * Método encargado de devolver el Viewt con los datos de una fila
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Android reuses row views. Every field, including the dot's visibility, is set on each
        // call so a reused row does not show another item's values.
        View v = convertView;

        //Creamos el Viewt para relacionarlo con un Item
        if (v == null) {
            //Reservamos memoria para el Viewt
            LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v =vi.inflate(R.layout.mis_notificaciones_listado_items_layout, null);        	
        }
        
        //Recuperamos los datos de la fila
        final UserInboxSearchWsVo datosPromo = listaNotificaciones.get(position);
        
        // For a null item the row is returned without setting its tag or texts.
        if (datosPromo != null) {
            //Almacenamos los datos de la fila dentro del tag Viewt
	        v.setTag(datosPromo);
	
	        //Creamos las variables que utilizaremos y las relacionamos con la pantalla
	        TextView textTitulo = (TextView) v.findViewById(R.id.idTextItemMisNotificacionesPrefiewTitulo);
	        TextView textDescripcion = (TextView) v.findViewById(R.id.idTextItemMisNotificacionesPrefiewDescripcion);
	        TextView textCodeTordavan = (TextView) v.findViewById(R.id.idTextItemMisNotificacionesPrefiewCodeTordavan);
	        ImageView imgPunto = (ImageView) v.findViewById(R.id.idImgItemMisNotificacionesPrefiewImagenPunto);
	        
	        //Rellenamos la fila 
	        if (datosPromo.getStatusInboxItem().equalsIgnoreCase(context.getString(R.string.textWSUserInboxItemWsVoValueTypeStatusInboxItemNew))) {
	        	imgPunto.setVisibility(View.VISIBLE);
	        } else {
	        	imgPunto.setVisibility(View.INVISIBLE);
	        }
	        textTitulo.setText(datosPromo.getTitle());
	        textDescripcion.setText(datosPromo.getDescription());
	        textCodeTordavan.setText(datosPromo.getSender());
        }
        
        return v;
    }	
}
