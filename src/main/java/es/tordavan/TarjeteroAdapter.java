/*
 * Merges several child adapters into one list in which each child's rows follow a header row that
 * shows an icon and a title. Sections are keyed by the header's drawable id and kept in insertion
 * order by LinkedHashMaps. getItem, getItemViewType and getView walk the sections the same way: in
 * each section, local position 0 is the header and positions 1..count map to child rows
 * 0..count-1. Headers have view type 0 and are disabled, so list clicks reach only child rows.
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

public class TarjeteroAdapter extends BaseAdapter {
	public static final int TYPE_SECTION_HEADER = 0;

	/**
	 * Adding the same drawable id again replaces that section's title and adapter in the maps but
	 * keeps its original place in the order.
	 */
	private Map<Integer,String> datosCabecera = new LinkedHashMap<Integer,String>();

	public final Map<Integer, Adapter> sections = new LinkedHashMap<Integer, Adapter>();

	private ArrayAdapter<Integer> cabeceras;
	private Context context;

	public TarjeteroAdapter(Context context) {
		cabeceras = new ArrayAdapter<Integer>(context,R.layout.tarjetero_cabeceras_layout);
		this.context = context;
	}

	public void addSection(Integer imgCabecera, String tituloCabecera, Adapter adapter) {
		cabeceras.add(imgCabecera);
		datosCabecera.put(imgCabecera, tituloCabecera);
		sections.put(imgCabecera, adapter);
	}

	@Override
	public Object getItem(int position) {
		// Example with sections of 3 and 2 rows: position 4 is not below the first size of 4, so
		// it becomes 0, which is the second header; position 5 becomes 1, which is that section's
		// row 0.
		for (Object section : this.sections.keySet()) {
			Adapter adapter = sections.get(section);
			int size = adapter.getCount() + 1;

			if (position == 0)
				return section;
			if (position < size)
				return adapter.getItem(position - 1);

			// otherwise jump into next section
			position -= size;
		}
		// Positions at or beyond getCount() return null.
		return null;
	}

	@Override
	public int getCount() {
		// total together all sections, plus one for each section header
		int total = 0;
		for (Adapter adapter : this.sections.values())
			total += adapter.getCount() + 1;
		return total;
	}

	@Override
	public int getViewTypeCount() {
		// assume that headers count as one, then total all sections
		int total = 1;
		for (Adapter adapter : this.sections.values())
			total += adapter.getViewTypeCount();
		return total;
	}

	@Override
	public int getItemViewType(int position) {
		int type = 1;
		for (Object section : this.sections.keySet()) {
			Adapter adapter = sections.get(section);
			int size = adapter.getCount() + 1;

			if (position == 0)
				return TYPE_SECTION_HEADER;
			if (position < size)
				return type + adapter.getItemViewType(position - 1);

			// otherwise jump into next section
			position -= size;
			type += adapter.getViewTypeCount();
		}
		// -1 is returned only for positions beyond the last section.
		return -1;
	}

	public boolean areAllItemsSelectable() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		return (getItemViewType(position) != TYPE_SECTION_HEADER);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		for (Object section : this.sections.keySet()) {
			Adapter adapter = sections.get(section);
			int size = adapter.getCount() + 1;
			
			if (position == 0) {
				// A recycled view is reused when given; since headers have their own view type,
				// ListView only hands back header views here.
				if (convertView == null) {
					LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					convertView = inflater.inflate(R.layout.tarjetero_cabeceras_layout, null);
				}
				TextView textCabecera = (TextView) convertView.findViewById(R.id.idCabecerasTarjeteroTitulo);
				
				// The section key is the drawable id of the header icon
				Drawable iconoDrawable = context.getResources().getDrawable(((Integer)section).intValue());
				
				// The title stored under the same drawable key in addSection.
				textCabecera.setText((String)this.datosCabecera.get(section));
				textCabecera.setCompoundDrawablesWithIntrinsicBounds(iconoDrawable, null, null, null);
									
				return convertView;
			}
			if (position < size) 
				return adapter.getView(position - 1, convertView, parent);
			
			// otherwise jump into next section
			position -= size;
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		// The flat list position is used as the id, so ids are not stable when sections change.
		return position;
	}

}
