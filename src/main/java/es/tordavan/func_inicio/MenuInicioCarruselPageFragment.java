/*
 * Builds one page of the start-menu carousel. newInstance stores the page position in the
 * fragment's arguments under "num", onCreate reads it back (using 1 when there are no arguments),
 * and onCreateView picks that page's image and caption. Keeping the position in the arguments lets
 * the framework recreate the page with the same position.
 */
package es.tordavan.func_inicio;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import es.tordavan.R;

public class MenuInicioCarruselPageFragment extends Fragment
{
	
    /**
     * Positions 0 to 4 each have their own image; any other value falls to the default branch.
     */
    int posCarrusel; //0-4 pagina/fragment

    static MenuInicioCarruselPageFragment newInstance(int num)
    {
    	MenuInicioCarruselPageFragment f = new MenuInicioCarruselPageFragment();

        Bundle args = new Bundle();
        args.putInt("num", num);
        f.setArguments(args);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        //Posicion Carrusel
        posCarrusel = getArguments() != null ? getArguments().getInt("num") : 1;
    }

    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View viewCarrusel = inflater.inflate(R.layout.menu_inicio_carrusel_layout, container, false);
        ImageView imagenCarrusel = (ImageView) viewCarrusel.findViewById(R.id.idMenuInicioCarruselImg);
        TextView textoCarrusel = (TextView) viewCarrusel.findViewById(R.id.idMenuInicioCarruselText);
        
        //Seleccion Carrusel - imagen y texto segun la posicion
        switch(posCarrusel)
        {
        // Page 0 has no caption, so the text view is hidden rather than left empty.
        case 0:	//Imagen principal
        	imagenCarrusel.setImageResource(R.drawable._carrousel_0);
        	textoCarrusel.setVisibility(View.GONE);	//Invisible por no tener contenido texto
        	break;
        case 1:	//Imagen1
        	imagenCarrusel.setImageResource(R.drawable._carrousel_1);
        	textoCarrusel.setText(R.string.textMenuInicioTextoImagen1);
        	break;
        case 2:	//Imagen2
        	imagenCarrusel.setImageResource(R.drawable._carrousel_2);
        	textoCarrusel.setText(R.string.textMenuInicioTextoImagen2);
        	break;
        case 3:	//Imagen3
        	imagenCarrusel.setImageResource(R.drawable._carrousel_3);
        	textoCarrusel.setText(R.string.textMenuInicioTextoImagen3);
        	break;
        case 4: //Imagen4
        	imagenCarrusel.setImageResource(R.drawable._carrousel_4);
        	textoCarrusel.setText(R.string.textMenuInicioTextoImagen4);
        	break;
        // An out-of-range position reuses page 0's image, but unlike case 0 the caption is neither
        // set nor hidden, so it shows whatever the layout gives it.
        default:
        	imagenCarrusel.setImageResource(R.drawable._carrousel_0);
        }
        
        return viewCarrusel;
    }
    
 
}
