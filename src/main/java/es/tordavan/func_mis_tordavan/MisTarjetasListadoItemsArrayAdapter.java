/*
 * Fills each row of a card list from a CodeSearchWsVo item: name, code and description text,
 * premium and promo badges, and a 64x64 logo fetched through one ComunicacionImageManager shared
 * by all rows. getView reuses the recycled row view when one is given and otherwise inflates a new
 * one. It then picks how to show the data by the item's code type: personal and professional cards
 * show name plus surname and the user logo, while company cards show the company name and the
 * company logo. The item's id code, favorite flag and favorite user id are stored on the row view
 * as keyed tags.
 */
package es.tordavan.func_mis_tordavan;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import es.tordavan.ComunicacionImageManager;
import es.tordavan.R;
import es.tordavan.func_mis_tordavan.MisTarjetasListadoDatosServidor.CodeSearchWsVo;

import java.util.ArrayList;

public class MisTarjetasListadoItemsArrayAdapter  extends ArrayAdapter<CodeSearchWsVo>{
    
    /**
     * One downloader for the whole adapter, so the image request of every row goes through the
     * same manager; getImageDownloader hands it to callers.
     */
    private final ComunicacionImageManager imageDownloader;
    Context                                context;
    /**
     * The same list passed to the ArrayAdapter constructor; getView reads items from it by
     * position, so changes to this list show up in the rows.
     */
    private  ArrayList<CodeSearchWsVo> listaItems;
    

    public MisTarjetasListadoItemsArrayAdapter(Context context,
            int resourceId,
            ArrayList<CodeSearchWsVo> listaItems) {
        super(context, resourceId, listaItems);
        this.imageDownloader = new ComunicacionImageManager();
        this.listaItems      = listaItems;
        this.context         = context;
    }
    
    public ComunicacionImageManager getImageDownloader() {
        return imageDownloader;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ProgressBar progressBarFoto;
        TextView textNombre;
        TextView textNick;
        TextView textDescripcion;
        ImageView imagenFoto;

        View v = convertView;

        // A null convertView means no recycled row is available, so a new row is inflated;
        // otherwise the old row's views are reused, which is why every field below is set again
        // for each item.
        if(v == null) {
            
            LayoutInflater vi = (LayoutInflater)context.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.mis_tarjetas_listado_items_layout, null);
        }
        
        // A null item leaves the row as it is, including any content from its previous use.
        CodeSearchWsVo itemCodeSearchWsVo = listaItems.get(position);
        if(itemCodeSearchWsVo != null) {
            textNombre      = (TextView)v.findViewById(R.id.idTextMisTarjetasListadoNombreItem);
            textNick        = (TextView)v.findViewById(R.id.idTextMisTarjetasListadoNickItem);
            textDescripcion = (TextView)v.findViewById(R.id.idTextMisTarjetasListadoDescripcionItem);
            imagenFoto      = (ImageView)v.findViewById(R.id.idImgItemMisTarjetasListadoImagen);
            progressBarFoto = (ProgressBar)v.findViewById(R.id.idProgressBarItemMisTarjetasListadoImagen);
            
            // Keys are string resource ids, which meets View.setTag's rule that keys be
            // application resource ids; code handling a tap on the row can read these three values
            // back with the same keys.
            v.setTag (R.string.textMisTarjetasListadoExtrasIntentNameIdCode, itemCodeSearchWsVo.getIdCode());
            v.setTag (R.string.textMisTarjetasListadoExtrasIntentNameIsInFavorite, itemCodeSearchWsVo.getIsInFavorite());
            v.setTag (R.string.textMisTarjetasListadoExtrasIntentNameIdUserFavorite, itemCodeSearchWsVo.getIdUserFavorite());

            
            ImageView imagenPremium = (ImageView)v.findViewById(R.id.idImgPremium);

            // Both branches set the visibility because a recycled row may still carry the badge
            // state of another item; the promo badge below follows the same rule.
            if (itemCodeSearchWsVo.getIsPremium())
            {
                imagenPremium.setVisibility(View.VISIBLE);
            }
            else
            {
                imagenPremium.setVisibility(View.GONE);
            }

            ImageView imagenPromo = (ImageView)v.findViewById(R.id.idImgPromo);

            if (itemCodeSearchWsVo.getHasPromo())
            {
                imagenPromo.setVisibility(View.VISIBLE);
            }
            else
            {
                imagenPromo.setVisibility(View.GONE);
            }
            
            // The code type is matched case-insensitively against three resource strings; the
            // personal and professional branches differ only in the fallback drawable.
            if(itemCodeSearchWsVo.getCodeType().equalsIgnoreCase(context.getString(R.string.textWSCodeSearchWsVoValueCodeTypeAddressBook)))
            {
                // DATOS PERSONALES
                textNombre.setText(itemCodeSearchWsVo.getName() + " " + itemCodeSearchWsVo.getSurName());
                textNick.setText(itemCodeSearchWsVo.getCode());
                textDescripcion.setText(itemCodeSearchWsVo.getDescription());
                // The server can send the text "null" instead of leaving the value out, so a null
                // reference and that text (in any case) are both treated as no logo.
                if (itemCodeSearchWsVo.getUserLogoUrl()!=null && !itemCodeSearchWsVo.getUserLogoUrl().equalsIgnoreCase("null"))
                {
                    // The photo is hidden and the progress bar shown until the download manager
                    // fills imagenFoto; the drawable passed is the fallback image.
                    imagenFoto.setVisibility(View.GONE);
                    progressBarFoto.setVisibility(View.VISIBLE);
                    // The logo value is used as a path prefix: base B and logo path P give B + P +
                    // "64x64.jpg", the small version of the image.
                    String urlDestino          = context.getString(R.string.textComunicacionWSDirBase)+itemCodeSearchWsVo.getUserLogoUrl()+"64x64.jpg";
                    imageDownloader.download(urlDestino, imagenFoto, progressBarFoto, R.drawable._foto_default_icon_user_pers);
                }
                else
                {
                    // No logo: the default image. A download still pending from a recycled row
                    // no longer changes it.
                    imageDownloader.download(null, imagenFoto, progressBarFoto, R.drawable._foto_default_icon_user_pers);
                }
            }
            else if(itemCodeSearchWsVo.getCodeType().equalsIgnoreCase(context.getString(R.string.textWSCodeSearchWsVoValueCodeTypeVCardProfesional)))
            {
                // DATOS PROFESIONALES
                textNombre.setText(itemCodeSearchWsVo.getName() + " " + itemCodeSearchWsVo.getSurName());
                textNick.setText(itemCodeSearchWsVo.getCode());
                textDescripcion.setText(itemCodeSearchWsVo.getDescription());
                if (itemCodeSearchWsVo.getUserLogoUrl()!=null && !itemCodeSearchWsVo.getUserLogoUrl().equalsIgnoreCase("null"))
                {
                    imagenFoto.setVisibility(View.GONE);
                    progressBarFoto.setVisibility(View.VISIBLE);
                    String urlDestino          = context.getString(R.string.textComunicacionWSDirBase)+itemCodeSearchWsVo.getUserLogoUrl()+"64x64.jpg";
                    imageDownloader.download(urlDestino, imagenFoto, progressBarFoto, R.drawable._foto_default_icon_user_pro);
                }
                else
                {
                    imageDownloader.download(null, imagenFoto, progressBarFoto, R.drawable._foto_default_icon_user_pro);
                }
            }
            else if(itemCodeSearchWsVo.getCodeType().equalsIgnoreCase(context.getString(R.string.textWSCodeSearchWsVoValueCodeTypeVCardCompany)))
            {
                // DATOS EMPRESARIALES
                textNombre.setText(itemCodeSearchWsVo.getCompany());
                textNick.setText(itemCodeSearchWsVo.getCode());
                textDescripcion.setText(itemCodeSearchWsVo.getDescription());
                // Company cards use the company logo field, not the user logo, with the same
                // "null" text check.
                if (itemCodeSearchWsVo.getCompanyLogoUrl()!=null && !itemCodeSearchWsVo.getCompanyLogoUrl().equalsIgnoreCase("null"))
                {
                    imagenFoto.setVisibility(View.GONE);
                    progressBarFoto.setVisibility(View.VISIBLE);
                    String urlDestino          = context.getString(R.string.textComunicacionWSDirBase)+itemCodeSearchWsVo.getCompanyLogoUrl()+"64x64.jpg";
                    imageDownloader.download(urlDestino, imagenFoto, progressBarFoto, R.drawable._foto_default_icon_user_buss);
                }
                else
                {
                    imageDownloader.download(null, imagenFoto, progressBarFoto, R.drawable._foto_default_icon_user_buss);
                }
            }
            else
            {
                // An unknown code type only logs a stack trace; the texts and the photo are not
                // set, so a recycled row keeps the previous item's content.
                try
                {
                    throw new Exception("ERROR NO EXISTE CODE TYPE O NO ES UNO DE LOS TRES VALIDOS TarjeteroItemArrayAdapter.java");
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
        return v;
    }
}
