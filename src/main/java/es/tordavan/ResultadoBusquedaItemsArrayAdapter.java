/*
 * Fills the rows of a list view with search hits of type
 * ResultadoBusquedaDatosServidor.CodeSearchWsVo. For each position, getView reuses or inflates the
 * row layout, writes the hit's texts, stores its identifiers on the row as tags and toggles a
 * promo icon. It then hands the photo to one ComunicacionImageManager shared by all rows, choosing
 * the name field, the logo field and the default picture by the hit's code type.
 */
package es.tordavan;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;

public class ResultadoBusquedaItemsArrayAdapter extends ArrayAdapter<ResultadoBusquedaDatosServidor.CodeSearchWsVo> 
{
	/**
	 * Used to inflate rows and to read resource strings.
	 */
	Context context;
	/**
	 * The same list given to the ArrayAdapter superclass; getView reads from it directly by
	 * position.
	 */
	private ArrayList<ResultadoBusquedaDatosServidor.CodeSearchWsVo> listaItems;
	private final ComunicacionImageManager imageDownloader;

	public ResultadoBusquedaItemsArrayAdapter(Context context, int layoutResourceId, ArrayList<ResultadoBusquedaDatosServidor.CodeSearchWsVo> listaItems) 
	{
		super(context, layoutResourceId, listaItems);
		// Created once per adapter, so every row's download goes through the same manager
		// instance.
		imageDownloader = new ComunicacionImageManager();
		this.listaItems = listaItems;
		this.context = context;
	}
	
	/**
     * @return The {@link ComunicacionImageManager} for this {@link ArrayAdapter}.
     */
    public ComunicacionImageManager getImageDownloader() 
    {
        return imageDownloader;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) 
    {
        // A non-null convertView is a recycled row, so each view inside it must be set again
        // below, or it keeps the previous item's content.
        View view = convertView;
        if (view == null) 
        {
            LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = vi.inflate(R.layout.resultado_busqueda_items_layout, null);
        }
        ResultadoBusquedaDatosServidor.CodeSearchWsVo item = listaItems.get(position);
        if (item != null) 
        {
        	TextView textNombre = (TextView)view.findViewById(R.id.idTextResultadoBusquedaNombreItem);
			TextView textNick = (TextView)view.findViewById(R.id.idTextResultadoBusquedaNickItem);
			TextView textDescripcion = (TextView)view.findViewById(R.id.idTextResultadoBusquedaDescripcionItem);
			ImageView imagenFoto = (ImageView)view.findViewById(R.id.idImgItemResultadoBusquedaImagen);
			ProgressBar progressBarFoto = (ProgressBar)view.findViewById(R.id.idProgressBarItemResultadoBusquedaImagen);
			
			// setTag with a key needs an application resource id, which string resource ids
			// satisfy. The values can be read back from the row view with getTag using the same
			// keys.
			view.setTag(R.string.textResultadoBusquedaExtrasIntentNameIdCode, item.getIdCode());
			view.setTag(R.string.textResultadoBusquedaExtrasIntentNameIsInFavorite, item.getIsInFavorite());
			view.setTag(R.string.textResultadoBusquedaExtrasIntentNameIdUserFavorite, item.getIdUserFavorite());
                   
        
			ImageView imagenPromo = (ImageView)view.findViewById(R.id.idImgPromo);
			if(item.getHasPromo())
			{
				imagenPromo.setVisibility(View.VISIBLE);
			}else
			{
				imagenPromo.setVisibility(View.GONE);
			}
			
			// Code types are matched case-insensitively. The address-book and professional
			// branches differ only in the default picture.
			if(item.getCodeType().equalsIgnoreCase(context.getString(R.string.textWSCodeSearchWsVoValueCodeTypeAddressBook)))
			{
				textNombre.setText(item.getName()+" "+item.getSurName());
				textNick.setText(item.getCode());
				textDescripcion.setText(item.getDescription());
				
				// The literal text "null" is treated like a missing URL.
				if(item.getUserLogoUrl() != null && !item.getUserLogoUrl().equalsIgnoreCase("null") )
				{
					imagenFoto.setVisibility(View.GONE);
					progressBarFoto.setVisibility(View.VISIBLE);
					
					// The URL joins the base address, the logo path and the suffix "64x64.jpg"
					// with no separator added, so the logo path must carry any slash or name
					// prefix it needs. The photo is hidden and the progress bar shown before the
					// download is requested.
					String url = context.getString(R.string.textComunicacionWSDirBase)+""+item.getUserLogoUrl()+"64x64.jpg";
					imageDownloader.download(url,
			                imagenFoto, progressBarFoto, R.drawable._foto_default_icon_user_pers);
				}else
				{
					// No logo: the default image. A download still pending from a recycled row
					// no longer changes it.
					imageDownloader.download(null, imagenFoto, progressBarFoto, R.drawable._foto_default_icon_user_pers);
				}
			}else if(item.getCodeType().equalsIgnoreCase(context.getString(R.string.textWSCodeSearchWsVoValueCodeTypeVCardProfesional)))
			{
				textNombre.setText(item.getName()+" "+item.getSurName());
				textNick.setText(item.getCode());
				textDescripcion.setText(item.getDescription());
				
				if(item.getUserLogoUrl() != null && !item.getUserLogoUrl().equalsIgnoreCase("null") )
				{
					imagenFoto.setVisibility(View.GONE);
					progressBarFoto.setVisibility(View.VISIBLE);
					
					String url = context.getString(R.string.textComunicacionWSDirBase)+""+item.getUserLogoUrl()+"64x64.jpg";
					
					imageDownloader.download(url,
			                imagenFoto, progressBarFoto, R.drawable._foto_default_icon_user_pro);
				}else
				{
					imageDownloader.download(null, imagenFoto, progressBarFoto, R.drawable._foto_default_icon_user_pro);
				}
			}else if(item.getCodeType().equalsIgnoreCase(context.getString(R.string.textWSCodeSearchWsVoValueCodeTypeVCardCompany)))
			{
				// Company hits show the company name and use the company logo instead of the user
				// logo.
				textNombre.setText(item.getCompany()); 
				textNick.setText(item.getCode());
				textDescripcion.setText(item.getDescription());
				
				if(item.getCompanyLogoUrl() != null && !item.getCompanyLogoUrl().equalsIgnoreCase("null") )
				{
					imagenFoto.setVisibility(View.GONE);
					progressBarFoto.setVisibility(View.VISIBLE);
					
					String url = context.getString(R.string.textComunicacionWSDirBase)+""+item.getCompanyLogoUrl()+"64x64.jpg";
					
					imageDownloader.download(url,
			                imagenFoto, progressBarFoto, R.drawable._foto_default_icon_user_buss);
				}else
				{
					imageDownloader.download(null, imagenFoto, progressBarFoto, R.drawable._foto_default_icon_user_buss);
				}
			}else
			{
				try
				{
					// Any other code type only prints a stack trace. No text or picture is set for
					// this row, so a recycled row keeps its earlier texts and image.
					throw new Exception("ERROR NO EXISTE CODE TYPE O NO ES UNO DE LOS TRES VALIDOS ResultadoBusquedaItemArrayAdapter.java linea 97");
				}catch(Exception e)
				{
					e.printStackTrace();
				}
			}
        }
        return view;
    }
}
