/*
 * Compound view for editing a promotional image, pairing an initial image fetched from the web
 * service with a newly chosen one. Tapping the first inflated child opens a camera-or-gallery
 * dialog on devices with a camera, or otherwise starts the system image picker; the chosen image
 * reaches the view only through setImagenNueva. setImagenPromoInicial stores the image name and
 * starts a background download that sets the visibility of both images, the progress bar and the
 * delete button. After a delete the initial image slot stays visible as an empty frame, while a
 * failed download hides it.
 */
package es.tordavan.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import es.tordavan.ComunicacionImageManager;
import es.tordavan.R;
import es.tordavan.dialog.DialogoMultiopcionInsertarFoto;

public class EditImagenPromoView extends LinearLayout
{
	/**
	 * The click handler casts this to FragmentActivity for the dialog path and to Activity for the
	 * picker path.
	 */
	private Context context;
	private ImageView imageViewInicial;
	private ImageView imageViewNueva;
	private ProgressBar progressBarPromo;
	private Button botonEliminar;
	private String urlImagenInicial = null;
	private Drawable drawableImagenInicial = null;
	private Bitmap bitmapImagenNueva = null;
	
	public EditImagenPromoView(Context context) 
	{
		super(context);
		initView(context);
	}

	public EditImagenPromoView(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		// setAttributos reads nothing, so XML attributes do not change this view.
		setAttributos(attrs, context);
		initView(context);
	}
	
	private void setAttributos(AttributeSet attrs, Context context)
	{
	}
	
	
	/**
	 * contexto is final because the click listener reads it to check for a camera.
	 */
	private void initView(final Context contexto)
	{
		this.context = contexto;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_edit_imagen_promo_layout, this, true);
		imageViewInicial = (ImageView)findViewById(R.id.idImgEditarImagenPromoInicial);
		imageViewNueva = (ImageView)findViewById(R.id.idImgEditarImagenPromoNueva);
		progressBarPromo = (ProgressBar)findViewById(R.id.idProgressBarEditarImagenPromo);
		botonEliminar = (Button)findViewById(R.id.idButtonEditarImagenPromoEliminar);
		
		// The first child serves as the tap target for inserting an image.
		final View viewInsertarImagen = getChildAt(0);
		viewInsertarImagen.setOnClickListener(new View.OnClickListener()
		{				
			public void onClick(View v) 
			{
			    // With a camera the user chooses between camera and gallery; otherwise go straight to the picker
			    boolean hasCamera = contexto.getPackageManager().
			              hasSystemFeature(android.content.pm.PackageManager.FEATURE_CAMERA);
			    if(hasCamera)
			    {
			    	// The dialog is shown through the support fragment manager and receives this
			    	// view's context via setContext.
			    	FragmentManager fm = ((FragmentActivity)getContext()).getSupportFragmentManager();
					DialogoMultiopcionInsertarFoto dialogo = new DialogoMultiopcionInsertarFoto();
					dialogo.setContext(context);
					dialogo.show(fm, "tagMultiOpcion");
			    }
			    else
			    {
			    	Intent intent = new Intent();
					intent.setType("image/*");
					intent.setAction(Intent.ACTION_GET_CONTENT);
					intent.addCategory(Intent.CATEGORY_OPENABLE);
					// Without a camera, a single promo request code is used for the picker.
					int requestCode = context.getResources().getInteger(R.integer.requestCodeInsertarImagenPromo);
					((Activity)context).startActivityForResult(intent, requestCode);
			    }
			}
		});
		
		botonEliminar.setOnClickListener(new View.OnClickListener()
		{			
			public void onClick(View v)
			{
				// A new bitmap is removed first; only a later press clears the initial image,
				// after which the button hides.
				if(bitmapImagenNueva != null)
				{
					// Recycled here, so a bitmap fetched earlier from getBitmapImagenNueva must
					// not be drawn afterwards.
					bitmapImagenNueva.recycle();
					bitmapImagenNueva = null;
					imageViewNueva.setVisibility(View.GONE);
					if(drawableImagenInicial == null)
					{
						// With no initial image loaded, the empty initial slot stays as the
						// placeholder.
						imageViewInicial.setVisibility(View.VISIBLE);
						progressBarPromo.setVisibility(View.GONE);
						botonEliminar.setVisibility(View.GONE);
					}
				}
				else if(drawableImagenInicial != null)
				{
					drawableImagenInicial = null;
					// The initial ImageView stays visible but empty, so the frame's default
					// background shows instead of the removed image.
					imageViewInicial.setImageDrawable(null);
					imageViewInicial.setVisibility(View.VISIBLE);
					progressBarPromo.setVisibility(View.GONE);
					botonEliminar.setVisibility(View.GONE);
					// Blanks the stored name so getUrlImagenInicial returns an empty string
					// instead of the deleted image's name.
					urlImagenInicial = "";
				}
				else
				{
					// With nothing held, only the empty initial slot remains visible.
					imageViewNueva.setVisibility(View.GONE);
					imageViewInicial.setVisibility(View.VISIBLE);
					progressBarPromo.setVisibility(View.GONE);
					botonEliminar.setVisibility(View.GONE);
				}				
			}
		});
	}
	
	public String getUrlImagenInicial(){
		return urlImagenInicial;
	}
	
	public void setImagenPromoInicial(String urlImagen)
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
	
	public Bitmap getBitmapImagenNueva()
	{
		return bitmapImagenNueva;
	}
	
	public void setImagenNueva(Bitmap bitmapPromo)
	{
		// The caller's bitmap is stored as is and may later be recycled by the delete button.
		this.bitmapImagenNueva = bitmapPromo;
		imageViewNueva.setImageBitmap(bitmapPromo);
		imageViewNueva.setVisibility(View.VISIBLE);
		botonEliminar.setVisibility(View.VISIBLE);
	}
			
	/**
	 * Downloads the initial promo image; the String result only flags success or failure.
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
			progressBarPromo.setVisibility(View.VISIBLE);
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
				progressBarPromo.setVisibility(View.GONE);
				// onPreExecute hid the new image, so it is shown again only if one was picked
				// meanwhile.
				imageViewNueva.setVisibility(bitmapImagenNueva != null ? View.VISIBLE : View.GONE);
				botonEliminar.setVisibility(View.VISIBLE);
			}
			else if(result.equalsIgnoreCase(IMAGEN_NO_RECUPERADA))
			{
				// A failed download hides the initial slot entirely, unlike the delete paths,
				// which leave it visible.
				imageViewInicial.setVisibility(View.GONE);
				progressBarPromo.setVisibility(View.GONE);
				imageViewNueva.setVisibility(bitmapImagenNueva != null ? View.VISIBLE : View.GONE);
				// The delete button stays only when a new bitmap exists to remove.
				botonEliminar.setVisibility(bitmapImagenNueva != null ? View.VISIBLE : View.GONE);
			}
		}
	}
}
