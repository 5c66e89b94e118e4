/*
 * Binds a list of favourite-search entries to list rows, reusing a recycled row view when one is
 * given and inflating the row layout otherwise. For each position it reads the entry's code type
 * to choose which texts to show and which logo field and default drawable to use. It also stores
 * three of the entry's ids as view tags. All rows share a single image downloader, which gets
 * either a 64x64 logo URL or null and fills the row's image and progress bar.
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

/**
 * Rows are built only in getView, from the list kept here, and the base adapter is given the same
 * list.
 */
public class TarjeteroItemsArrayAdapter extends ArrayAdapter<TarjeteroDatosServidor.UserFavoriteSearchWsVo>{

	//Variable donde se guarda la lista de los items
	private ArrayList<TarjeteroDatosServidor.UserFavoriteSearchWsVo> listaItems;
	//Informacion en el contexto
	Context context;

	//Variables privadas
	private final ComunicacionImageManager imageDownloader = new ComunicacionImageManager();

	public TarjeteroItemsArrayAdapter(Context context, int textViewResourceId,
			ArrayList<TarjeteroDatosServidor.UserFavoriteSearchWsVo> listaItems) {
		super(context, textViewResourceId, listaItems);
		// getView reads entries through this reference rather than through getItem.
		this.listaItems = listaItems; 
		this.context = context;
	}

	/**
	 * Gives callers the one downloader instance that every row of this adapter uses.
	 */
	public ComunicacionImageManager getImageDownloader() {
		return this.imageDownloader;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reusing convertView keeps scrolling cheap, but every field below must be set again
		// because the view may still show an earlier entry.
		View v = convertView;
		//Si el layout es nulo, obtengo la informacion del layout
		if(v==null){
			LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.tarjetero_items_layout, null);
		}

		//Obtenemos el objeto para una posicion concreta
		TarjeteroDatosServidor.UserFavoriteSearchWsVo item = listaItems.get(position);
		//asignamos sus elementos si es distinto de null
		if(item!=null){

			//Objetos
			TextView nombreItem = (TextView)v.findViewById(R.id.idTextTarjeteroNombreItem);
			TextView nickItem = (TextView)v.findViewById(R.id.idTextTarjeteroNickItem);
			TextView descItem = (TextView)v.findViewById(R.id.idTextTarjeteroDescripcionItem);
			ImageView imagenTarjeteroItem = (ImageView)v.findViewById(R.id.idImgItemTarjeteroImagen);
			ProgressBar progressBarImgTarjeteroItem = (ProgressBar)v.findViewById(R.id.idProgressBarItemTarjeteroImagen);
			//Anado en tags el nombre para poder abrir la tarjeta segun lo que sea.
			v.setTag(R.string.textTarjeteroExtrasIntentNameIdCode, item.getIdCode());
			// These tags are set on every bind, keyed by string resource ids, so a click handler
			// can read back the current entry's ids with getTag and the same keys, not the ids of
			// a recycled row.
			v.setTag(R.string.textTarjeteroExtrasIntentNameIdUserFavorite, item.getIdUserFavorite());
			v.setTag(R.string.textTarjeteroExtrasIntentNameIdUserBookMark, item.getIdUserBookmark());
			//Promo
			ImageView imagenPromo = (ImageView)v.findViewById(R.id.idImgPromo);
			// Both branches set visibility because a recycled row may still hold the previous
			// entry's promo state.
			if(item.getHasPromo()){
				imagenPromo.setVisibility(View.VISIBLE);	
			}else{
				imagenPromo.setVisibility(View.GONE);
			}

			if(item.getCodeType().equalsIgnoreCase(context.getString(R.string.textWSSearchMyFavoritesInputValueCodeTypeAddressBook))){
				// Address-book entries show name plus surname, code and description, and use the
				// personal default picture.
				nombreItem.setText(item.getName()+" "+item.getSurName());
				nickItem.setText(item.getCode());
				descItem.setText(item.getDescription());
				//Foto
				if(item.getUserLogoUrl()!=null && !item.getUserLogoUrl().equalsIgnoreCase("null")){
					// A logo that is null or the text "null" counts as missing. Otherwise the
					// image is hidden and the progress bar shown until the downloader finishes.
					imagenTarjeteroItem.setVisibility(View.GONE);
					progressBarImgTarjeteroItem.setVisibility(View.VISIBLE);
					// Base address, then logo path, then the size suffix; for example base "B/"
					// and path "u/7_" give "B/u/7_64x64.jpg".
					String url = context.getString(R.string.textComunicacionWSDirBase)+item.getUserLogoUrl()+"64x64.jpg";
					imageDownloader.download(url, imagenTarjeteroItem, progressBarImgTarjeteroItem, R.drawable._foto_default_icon_user_pers);
				}else{
					// No logo: the default image. A download still pending from a recycled row
					// no longer changes it.
					imageDownloader.download(null, imagenTarjeteroItem, progressBarImgTarjeteroItem, R.drawable._foto_default_icon_user_pers);
				}
				
			}else if (item.getCodeType().equalsIgnoreCase(context.getString(R.string.textWSSearchMyFavoritesInputValueCodeTypeVCardProfesional))){
				// Professional cards use the same fields as address-book entries and differ only
				// in the default drawable.
				nombreItem.setText(item.getName()+" "+item.getSurName());
				nickItem.setText(item.getCode());
				descItem.setText(item.getDescription());
				//Foto
				if(item.getUserLogoUrl()!=null && !item.getUserLogoUrl().equalsIgnoreCase("null")){
					
					imagenTarjeteroItem.setVisibility(View.GONE);
					progressBarImgTarjeteroItem.setVisibility(View.VISIBLE);
					
					String url = context.getString(R.string.textComunicacionWSDirBase)+item.getUserLogoUrl()+"64x64.jpg";
					imageDownloader.download(url, imagenTarjeteroItem, progressBarImgTarjeteroItem, R.drawable._foto_default_icon_user_pro);
				}else{
					imageDownloader.download(null, imagenTarjeteroItem, progressBarImgTarjeteroItem, R.drawable._foto_default_icon_user_pro);
				}
				
				
			}else if (item.getCodeType().equalsIgnoreCase(context.getString(R.string.textWSSearchMyFavoritesInputValueCodeTypeVCardCompany))){
				// Company cards show the company name and take the company logo instead of the
				// user logo.
				nombreItem.setText(item.getCompany());
				nickItem.setText(item.getCode());
				descItem.setText(item.getDescription());
				//Foto
				if(item.getCompanyLogoUrl()!=null && !item.getCompanyLogoUrl().equalsIgnoreCase("null")){
					
					imagenTarjeteroItem.setVisibility(View.GONE);
					progressBarImgTarjeteroItem.setVisibility(View.VISIBLE);
					
					String url = context.getString(R.string.textComunicacionWSDirBase)+item.getCompanyLogoUrl()+"64x64.jpg";
					imageDownloader.download(url, imagenTarjeteroItem, progressBarImgTarjeteroItem, R.drawable._foto_default_icon_user_buss);
				}else{
					imageDownloader.download(null, imagenTarjeteroItem, progressBarImgTarjeteroItem, R.drawable._foto_default_icon_user_buss);
				}
				
				
			}else{ //ERROR
				// The exception is caught at once and only its stack trace is printed. The row
				// keeps whatever texts and image it already had.
				try {
					throw new Exception("ERROR NO EXISTE CODE TYPE O NO ES UNO DE LOS TRES VALIDOS TarjeteroItemArrayAdapter.java");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		// A null entry also returns the view untouched.
		return v;
	}

}
