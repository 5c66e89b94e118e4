/*
 * Combines several child adapters into one list, with a header row placed before each section's
 * items. Sections are kept in insertion order and keyed by the header icon's drawable id. Each
 * section takes up its item count plus one row, and every method finds a position by walking the
 * sections and subtracting each one's size. Header rows use view type 0, and each section's item
 * types are shifted by the type counts of the sections before it.
 */
package es.tordavan;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.LinkedHashMap;
import java.util.Map;

public class ResultadoBusquedaAdapter extends BaseAdapter{
	
	private Context context;
	
	/**
	 * Insertion order sets the display order. Adding a section whose icon is already a key
	 * replaces its adapter and title but keeps its original position.
	 */
	public final Map<Integer, Adapter> sections = new LinkedHashMap<Integer, Adapter>();
    private Map<Integer, String> datosCabecera=new LinkedHashMap<Integer, String>();
    private ArrayAdapter<Integer> cabeceras;
    
	public ResultadoBusquedaAdapter(Context context) {		
		cabeceras = new ArrayAdapter<Integer>(context, R.layout.resultado_busqueda_cabeceras_layout);
		this.context=context;
	 }
	
	public void addSection( Integer imgCabecera, String tituloCabecera, Adapter adapter) {
        this.cabeceras.add(imgCabecera);
        
        this.datosCabecera.put(imgCabecera,tituloCabecera);
        
        this.sections.put(imgCabecera, adapter);
    }

	@Override
	public Object getItem(int position) {
		// Example with sections of 2 and 3 items: row 0 is header A, rows 1–2 are A's items, row 3
		// is header B and rows 4–6 are B's items. Position 5 becomes 5 − 3 = 2, which gives B's
		// item 1. A header position returns the icon id, and a position past the end returns null.
		for (Object section : this.sections.keySet()) {
            Adapter adapter = sections.get(section);
            int size = adapter.getCount() + 1;

            if (position == 0) return section;
            if (position < size) return adapter.getItem(position - 1);

            position -= size;
        }
        return null;
	}

	//Cuenta todos los items
	@Override
	public int getCount() {		
		int total = 0;        
      for (Adapter adapter : this.sections.values())
            total += adapter.getCount() + 1;
      return total;
	}
	
	@Override
	public int getViewTypeCount() {
		// Starts at 1 to count the shared header type.
		int total = 1;
        for (Adapter adapter : this.sections.values())
            total += adapter.getViewTypeCount();
        return total;
	}
	
	@Override
	public int getItemViewType(int position) {
        // Item types start at 1, and each later section's types begin after the types used by
        // earlier sections, so no two sections share a type number.
        int type = 1;
        for (Object section : this.sections.keySet()) {
            Adapter adapter = sections.get(section);
            int size = adapter.getCount() + 1;

            if (position == 0) return TYPE_SECTION_HEADER;
            if (position < size) return type + adapter.getItemViewType(position - 1);

            position -= size;
            type += adapter.getViewTypeCount();
        }
        return -1;
	}
	
	public boolean areAllItemsSelectable() {		
		return false;
	}
	
	@Override
	public boolean isEnabled(int position) {
		// Header rows cannot be clicked, so item clicks never land on a header.
		return (getItemViewType(position) != TYPE_SECTION_HEADER);		
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		for (Object section : this.sections.keySet()) {
            Adapter adapter = sections.get(section);
            int size = adapter.getCount() + 1;

            if (position == 0)
            {
            	// ListView recycles views by view type, so a non-null convertView here came from
            	// an earlier header row and only needs its text and icon updated.
            	if(convertView == null){
                    LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    convertView = inflater.inflate(R.layout.resultado_busqueda_cabeceras_layout, null);
                }
            	 
            	TextView textCabecera = (TextView)convertView.findViewById(R.id.idCabecerasResultadoBusquedaTitulo);;            	
            	Drawable iconoDrawable = context.getResources().getDrawable((Integer) section);            	
            	
                textCabecera.setText(datosCabecera.get(section));
                textCabecera.setCompoundDrawablesWithIntrinsicBounds(iconoDrawable, null, null, null);
                return convertView;
            }
                                   
            if (position < size) return adapter.getView(position - 1, convertView, parent);

            position -= size;
        }
        return null;
	}

	@Override
	public long getItemId(int position) {		
		// The id is simply the flat position, including header rows.
		return position;
	}
	
	public static final int TYPE_SECTION_HEADER = 0;


}
