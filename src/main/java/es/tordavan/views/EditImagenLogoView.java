/*
 * Compound view for editing a logo image: it shows an initial logo downloaded from the web service
 * next to a newly picked replacement, and lets the user pick or remove images. Tapping the first
 * inflated child starts a system image picker through the hosting Activity, and the picked image
 * reaches the view only through setImagenLogoNueva. setImagenLogoInicial stores the image name and
 * starts a background download whose result sets the visibility of both images, the progress bar
 * and the delete button. Callers read the final state back through hayImagenNueva,
 * getBitmapLogoNuevo and getUrlImagenInicial.
 */
package es.tordavan.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import es.tordavan.ComunicacionImageManager;
import es.tordavan.R;

public class EditImagenLogoView extends LinearLayout
{
	/**
	 * The picker click handler casts this to Activity, so the view must be created with an
	 * Activity context.
	 */
	private Context context;
	private ImageView imageViewInicial;
	private ImageView imageViewNueva;
	private ProgressBar progressBarLogo;
	private Button botonEliminar;
	/**
	 * Null until a non-empty name is set; deleting the initial image turns it into an empty
	 * string, so callers can tell "never set" from "removed".
	 */
	private String urlImagenInicial = null;
	/**
	 * Set by the background download; null means no initial image is loaded or it was deleted.
	 */
	private Drawable drawableImagenInicial = null;
	private Bitmap bitmapImagenNueva = null;
	private String tipoLogo;
	
	public EditImagenLogoView(Context context) 
	{
		super(context);
		// Without XML attributes the logo type defaults to personal.
		tipoLogo = context.getString(R.string.textParamTipoLogoPersonal);
		initView(context);
	}

	public EditImagenLogoView(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		setAttributos(attrs, context);
		initView(context);
	}
	
	private void setAttributos(AttributeSet attrs, Context context)
	{
		TypedArray atributos = context.getTheme().obtainStyledAttributes(attrs,R.styleable.EditImagenLogoView,0, 0);

		try 
		{
			// Index 0 is the first styleable attribute; if the XML omits it, getString returns
			// null and the personal type is used.
			tipoLogo = atributos.getString(0);
			if(tipoLogo == null){
				tipoLogo = context.getString(R.string.textParamTipoLogoPersonal);
			}			
		} 
		finally 
		{
			atributos.recycle();
		}			
	}
	
	private void initView(Context contexto)
	{
		this.context = contexto;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Attaching to this makes the inflated views children of this LinearLayout, so the
		// findViewById calls below find them.
		inflater.inflate(R.layout.view_edit_imagen_logo_layout, this, true);
		imageViewInicial = (ImageView)findViewById(R.id.idImgEditarImagenLogoInicial);
		imageViewNueva = (ImageView)findViewById(R.id.idImgEditarImagenLogoNueva);
		progressBarLogo = (ProgressBar)findViewById(R.id.idProgressBarEditarImagenLogo);
		botonEliminar = (Button)findViewById(R.id.idButtonEditarImagenLogoEliminar);
		
		// The first child serves as the tap target for inserting an image.
		View viewInsertarImagen = getChildAt(0);
		viewInsertarImagen.setOnClickListener(new View.OnClickListener()
		{				
			public void onClick(View v) 
			{
				Intent intent = new Intent();
				intent.setType("image/*");
				intent.setAction(Intent.ACTION_GET_CONTENT);
				intent.addCategory(Intent.CATEGORY_OPENABLE);
				
				// The request code depends on the logo type so the activity knows which logo was picked
				int requestCode = context.getResources().getInteger(R.integer.requestCodeInsertarImagenLogo);
				// Types are compared case-insensitively, and a type matching neither string keeps
				// the generic insert code.
				if(tipoLogo.equalsIgnoreCase(context.getString(R.string.textParamTipoLogoPersonal)))
				{
					requestCode = context.getResources().getInteger(R.integer.requestCodeInsertarImagenLogoPersonal);
				}
				else if(tipoLogo.equalsIgnoreCase(context.getString(R.string.textParamTipoLogoEmpresa)))
				{
					requestCode = context.getResources().getInteger(R.integer.requestCodeInsertarImagenLogoEmpresa);
				}
				((Activity)context).startActivityForResult(intent, requestCode);
			}
		});
		
		botonEliminar.setOnClickListener(new View.OnClickListener()
		{			
			public void onClick(View v)
			{
				// Deleting is layered. Example: with both images shown, the first press recycles
				// the new bitmap and leaves the initial image and button; the second press hides
				// everything and blanks the URL.
				if(bitmapImagenNueva != null)
				{
					// Recycled here, so a bitmap fetched earlier from getBitmapLogoNuevo must not
					// be drawn afterwards.
					bitmapImagenNueva.recycle();
					bitmapImagenNueva = null;
					imageViewNueva.setVisibility(View.GONE);
					if(drawableImagenInicial == null)
					{
						imageViewInicial.setVisibility(View.GONE);
						progressBarLogo.setVisibility(View.GONE);
						botonEliminar.setVisibility(View.GONE);
					}
				}
				else if(drawableImagenInicial != null)
				{
					drawableImagenInicial = null;
					imageViewInicial.setVisibility(View.GONE);
					progressBarLogo.setVisibility(View.GONE);
					botonEliminar.setVisibility(View.GONE);
					urlImagenInicial = "";
				}
				else
				{
					imageViewNueva.setVisibility(View.GONE);
					imageViewInicial.setVisibility(View.GONE);
					progressBarLogo.setVisibility(View.GONE);
					botonEliminar.setVisibility(View.GONE);
				}
			}
		});
	}
	
	public String getUrlImagenInicial(){
		return urlImagenInicial;
	}
	
	public void setImagenLogoInicial(String urlImagen)
	{
		// Null or empty names are ignored, leaving any previous name and image untouched.
		if(urlImagen != null && !urlImagen.equalsIgnoreCase(""))
		{
			this.urlImagenInicial = urlImagen;
			new AsyncCargarImagenInicial().execute();		
		}
	}
	
	public boolean hayImagenNueva()
	{
		return bitmapImagenNueva != null;
	}
	
	public Bitmap getBitmapLogoNuevo()
	{
		return bitmapImagenNueva;
	}
	
	public void setImagenLogoNueva(Bitmap bitmapLogo)
	{
		// The caller's bitmap is stored as is and may later be recycled by the delete button.
		this.bitmapImagenNueva = bitmapLogo;
		imageViewNueva.setImageBitmap(bitmapLogo);
		imageViewNueva.setVisibility(View.VISIBLE);
		botonEliminar.setVisibility(View.VISIBLE);
	}
		
	/**
	 * Downloads the initial logo; the String result only flags success or failure.
	 */
	class AsyncCargarImagenInicial extends AsyncTask<String, String, String>
	{	
		private static final String IMAGEN_NO_RECUPERADA = "imagenNoRecupera";
		private static final String IMAGEN_RECUPERADA = "imagenRecupera";
	
		@Override
		protected void onPreExecute()
		{
			// While loading, the initial slot and spinner show and the new image is hidden until
			// the result arrives.
			imageViewInicial.setVisibility(View.VISIBLE);
			progressBarLogo.setVisibility(View.VISIBLE);
			imageViewNueva.setVisibility(View.GONE);
		}

		@Override
		protected String doInBackground(String... params)
		{
			String urlPrefijoBase = context.getString(R.string.textComunicacionWSDirBase);
			String urlSufijo = context.getString(R.string.textWSSufijoImagenBig);
			// Base address, stored image name and large-image suffix are joined with no separator.
			String url = urlPrefijoBase+urlImagenInicial+urlSufijo;
			// Written on the background thread and read later on the UI thread in onPostExecute
			// and the delete handler.
			drawableImagenInicial = ComunicacionImageManager.getDrawable(url);
			return drawableImagenInicial != null ? IMAGEN_RECUPERADA : IMAGEN_NO_RECUPERADA;
		}

		@Override
		protected void onPostExecute(String result)
		{
			if(result.equalsIgnoreCase(IMAGEN_RECUPERADA))
			{
				imageViewInicial.setVisibility(View.VISIBLE);
				imageViewInicial.setImageDrawable(drawableImagenInicial);
				progressBarLogo.setVisibility(View.GONE);
				// onPreExecute hid the new image, so it is shown again only if one was picked
				// meanwhile.
				imageViewNueva.setVisibility(bitmapImagenNueva != null ? View.VISIBLE : View.GONE);
				botonEliminar.setVisibility(View.VISIBLE);
			}
			else if(result.equalsIgnoreCase(IMAGEN_NO_RECUPERADA))
			{
				imageViewInicial.setVisibility(View.GONE);
				progressBarLogo.setVisibility(View.GONE);
				imageViewNueva.setVisibility(bitmapImagenNueva != null ? View.VISIBLE : View.GONE);
				// After a failed download the delete button stays only when a new bitmap exists to
				// remove.
				botonEliminar.setVisibility(bitmapImagenNueva != null ? View.VISIBLE : View.GONE);
			}
		}
	}
}
