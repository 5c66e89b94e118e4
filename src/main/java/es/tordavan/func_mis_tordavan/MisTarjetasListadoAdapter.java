/*
 * Presents several child adapters as one list, with a header row before each section that shows a
 * title and an icon. Each section takes one header position followed by its child adapter's rows.
 * getItem, getItemViewType and getView all walk the sections in insertion order, subtracting each
 * section's size from the position until the position falls inside one. Header rows get view type
 * 0 and are disabled, and child view types are shifted past the header type and past earlier
 * sections' types so recycled views never cross sections.
 */
package es.tordavan.func_mis_tordavan;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.TextView;

import es.tordavan.R;

import java.util.LinkedHashMap;
import java.util.Map;

public class MisTarjetasListadoAdapter extends BaseAdapter {
    /**
     * Keyed by the drawable resource id used as the header icon. LinkedHashMap order is display
     * order, and a repeated key replaces the adapter but keeps its first position.
     */
    public final Map<Integer, Adapter> sections = new LinkedHashMap<>();
    public static final int TYPE_SECTION_HEADER = 0;
    private ArrayAdapter<Integer> cabeceras;
    /**
     * Header title for each icon key, read when a header row is bound.
     */
    private Map<Integer, String> datosCabecera = new LinkedHashMap<>();
    private Context context;

    public MisTarjetasListadoAdapter(Context context) {
        cabeceras = new ArrayAdapter<>(context, R.layout.mis_tarjetas_listado_cabeceras_layout);
        this.context = context;
    }

    /**
     * The key serves both as the icon resource and as the object getItem returns for the section's
     * header row.
     */
    public void addSection(Integer imgCabecera, String tituloCabecera, Adapter adapter) {
        cabeceras.add(imgCabecera);
        datosCabecera.put(imgCabecera, tituloCabecera);

        sections.put(imgCabecera, adapter);
    }

    public Object getItem(int position) {
        for (Object section : this.sections.keySet()) {
            Adapter adapter = sections.get(section);
            // The extra 1 is the header row. With sections of 2 and 3 items, position 4 skips the
            // first section (size 3), becomes 1 in the second and returns that section's item 0.
            int size = adapter.getCount() + 1;

            if (position == 0) {
                return (section);

            }
            if (position < size) {
                return (adapter.getItem(position - 1));
            }

            //otros sections
            position -= size;
        }

        // Positions at or past getCount() end here with null.
        return (null);
    }

    public int getCount() {
        int total = 0;

        for (Adapter adapter : this.sections.values()) {
            total += (adapter.getCount() + 1);

        }

        return (total);

    }

    @Override
    public int getViewTypeCount() {
        // Type 0 is reserved for every header row.
        int total = 1; // cabeceras

        for (Adapter adapter : this.sections.values())
            total += adapter.getViewTypeCount();

        return (total);

    }

    @Override
    public int getItemViewType(int position) {
        // Child types start at 1. In the 2+3 example, if the first section has one view type and
        // the second section's row type is 0, position 4 returns 1 + 1 + 0 = 2.
        int type = 1;

        for (Object section : this.sections.keySet()) {
            Adapter adapter = sections.get(section);
            int size = adapter.getCount() + 1;

            if (position == 0) {
                return (TYPE_SECTION_HEADER);
            }
            if (position < size) {
                return (type + adapter.getItemViewType(position - 1));
            }

            // otro section
            position -= size;
            type += adapter.getViewTypeCount();
        }

        return (-1);

    }

    public boolean areAllItemsSelectable() {
        return (false);

    }

    @Override
    public boolean isEnabled(int position) {
        // Header rows cannot be clicked or selected, and every child row is reported enabled
        // whatever the child adapter says.
        return (getItemViewType(position) != TYPE_SECTION_HEADER);

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        for (Object section : this.sections.keySet()) {
            Adapter adapter = sections.get(section);
            int size = adapter.getCount() + 1;
            if (position == 0) {
                // A recycled header view is reused as it is, and the header view type keeps child
                // views from arriving here. A new view is inflated without a parent.
                if (convertView == null) {
                    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    convertView = inflater.inflate(R.layout.mis_tarjetas_listado_cabeceras_layout, null);
                }
                TextView textCabecera = (TextView) convertView.findViewById(R.id.idCabecerasMisTarjetasListadoTitulo);

                // The section key is a drawable resource id, drawn to the left of the title.
                Drawable iconoDrawable = context.getResources().getDrawable((Integer) section);

                textCabecera.setText(this.datosCabecera.get(section));
                textCabecera.setCompoundDrawablesWithIntrinsicBounds(iconoDrawable, null, null, null);

                return convertView;
            }
            if (position < size) {
                return (adapter.getView(position - 1, convertView, parent));
            }

            // otros sections
            position -= size;
        }

        return (null);

    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they shift when sections change.
        return position;

    }

}
