/*
 * Lets the user write a promo's title and description, optionally add an image from the gallery or
 * the camera, and send it to the server. onCreate reads the card (CodeWsVo) from the intent extras
 * and the user id from the preferences, and keeps the send button disabled until both text fields
 * are non-empty. Pressing send builds a SendPromoWsVo and runs AsyncEnviarPromo, whose background
 * step calls enviarPromo. That method posts with or without the image and records its outcome in
 * errorComunicacion and datosCodePromo. onPostExecute reads those fields to pick a dialog, and
 * onClickButtonDialogoSession returns datosCodePromo to the caller.
 */
package es.tordavan.func_notificaciones;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import es.tordavan.ComunicacionWS;
import es.tordavan.R;
import es.tordavan.TarjetaActivity;
import es.tordavan.dialog.DialogoAccionCrearPromo;
import es.tordavan.dialog.DialogoAlerta;
import es.tordavan.dialog.DialogoProggress;
import es.tordavan.errors.ErroresComunicacion;
import es.tordavan.opciones.OpcionesPreferenceActivity;
import es.tordavan.pojos.CodePromoWsVo;
import es.tordavan.pojos.CodeWsVo;
import es.tordavan.pojos.SendPromoWsVo;
import es.tordavan.views.EditImagenPromoView;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

public class EditarPromoActivity extends FragmentActivity implements View.OnClickListener {
    
    private String idUser = null;
    /**
     * The card the promo belongs to, taken from the intent extras; it stays null when no extras
     * arrive, and idCode then stays null too.
     */
    private CodeWsVo          datosTordavan    = null;
    private SendPromoWsVo     datosPromo      = null;
    /**
     * The promo the server returns after a successful send; it is filled on the background thread
     * and later put in the result intent.
     */
    private CodePromoWsVo     datosCodePromo  = null;
    private Long              idCode          = null;
    /**
     * Set by each enviarPromo call; onPostExecute reads its message when the server reported an
     * error.
     */
    private ErroresComunicacion errorComunicacion = null;

    private Button            botonEnviar;

    private EditText          editTextTitulo; 
    private EditText          editTextDescripcion; 
    private EditImagenPromoView  imagenPromo; 
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.editar_promo_layout);
              
        //  EXTAEMOS LOS DATOS DEL INTENT
        Bundle datosExtras = getIntent().getExtras();
        
        if(datosExtras != null)
        {
            datosTordavan = (CodeWsVo)datosExtras.getParcelable(getString(R.string.textParamTordavan));
        }

        // OBTENEMOS EL ID-USER
        OpcionesPreferenceActivity opcionesPref = new OpcionesPreferenceActivity();
        // Read once at creation; onClick later parses it with Long.parseLong, so it must hold a
        // decimal number or sending throws.
        idUser = opcionesPref.getIdUser(this);

        // BOTON
        botonEnviar = (Button)findViewById(R.id.idButtonCrearPromoEnviar);

        // EDIT TEXTS
        editTextTitulo = (EditText)findViewById(R.id.idEditTextCrearPromoTitulo); 
        editTextDescripcion = (EditText)findViewById(R.id.idEditTextCrearPromoDescripcion); 
        imagenPromo = (EditImagenPromoView)findViewById(R.id.idEditImagenPromo);

        if(datosTordavan != null) idCode = datosTordavan.getIdCode();
        
        // LISTENER A LA ACCION DEL BOTON
        botonEnviar.setOnClickListener(this);
        
        //SE INHABILITA EL BOTON ENVIAR HASTA QUE SE INSERTE TEXTO
        botonEnviar.setEnabled(false);
        
        // One watcher serves both fields; every edit re-checks both, so the button only enables
        // when title and description are both non-empty.
        TextWatcher tw = new TextWatcher() 
        {
            public void afterTextChanged(Editable s)
            {
            }
            
            public void beforeTextChanged(CharSequence s,
                    int start,
                    int count,
                    int after) 
            {
            }
            
            public void onTextChanged(CharSequence s, 
                    int start,
                    int before,
                    int count) 
            {
                boolean datosVacios = validarCamposVacios();
                if(datosVacios)
                {
                    botonEnviar.setEnabled(false);
                }
                else
                {
                    botonEnviar.setEnabled(true);
                }
            }
        };
        
        editTextTitulo.addTextChangedListener(tw);
        editTextDescripcion.addTextChangedListener(tw);
        
    }
    
    /**
     * Returns true when either field is empty; whitespace counts as text, so a title of one space
     * passes.
     */
    private boolean validarCamposVacios()
    {
       boolean ret;
       
       ret = false;
       if(editTextTitulo.getText().length() == 0) ret = true;
       if(editTextDescripcion.getText().length() == 0) ret = true;
       
       return ret;
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) 
    {
        super.onActivityResult(requestCode, resultCode, data);

        // A child activity asking to close makes this one close too, passing the same result code
        // up to its own caller.
        if(resultCode == getResources().getInteger(R.integer.resultCodeCerrarActivity))
        {
            setResult(getResources().getInteger(R.integer.resultCodeCerrarActivity));
            finish();
        }
        else if (requestCode == getResources().getInteger(R.integer.requestCodeInsertarImagenPromo)) 
        {   
            Bitmap bitmapLogo;
            try {
                // Any failure (missing file, unreadable stream, decode error) gives a null bitmap,
                // and insertarImagenPromo then keeps the image already shown.
                InputStream stream = getContentResolver().openInputStream(data.getData());
                bitmapLogo = BitmapFactory.decodeStream(stream);
                // Gallery and camera images are both brought to 640x360, scaled and center-cropped
                // by redimensionarImagen.
                bitmapLogo = redimensionarImagen(bitmapLogo, 640, 360);
                stream.close();
            } catch (FileNotFoundException e) {
                bitmapLogo = null;
            } catch (IOException e) {
                bitmapLogo = null;
            } catch (Exception e) {
                bitmapLogo = null;
            }
            insertarImagenPromo(bitmapLogo);
        }
        else if (requestCode == getResources().getInteger(R.integer.requestCodeInsertarImagenPromoCamara)) 
        {   
            // Logging only. A null data (no photo taken) is caught below and gives no image.
            if (data != null)
            {
                Log.i("DATAS", "data.getExtras="+data.getExtras());
                Log.i("DATAS", "data.getData="+(data.getData()!=null));
                Log.i("DATAS", "data.getDataString="+data.getDataString());
            }
            Bitmap bitmapLogo;
            try {
                // A null data throws here, and the catch below turns it into a null bitmap.
                if (data.getData() == null) {
                    // Sin URI: la cámara da la foto como Bitmap en el extra "data"
                    bitmapLogo = (Bitmap) data.getParcelableExtra("data");
                } else {
                    InputStream stream = getContentResolver().openInputStream(data.getData());
                    bitmapLogo = BitmapFactory.decodeStream(stream);
                    stream.close();
                }
                bitmapLogo = redimensionarImagen(bitmapLogo, 640, 360);
            } catch (FileNotFoundException e) {
                bitmapLogo = null;
            } catch (IOException e) {
                bitmapLogo = null;
            } catch (Exception e) {
                bitmapLogo = null;
            }
            insertarImagenPromo(bitmapLogo);
        }
    }
    
    /**
     * Draws an opaque rectangle as a mask and then paints the bitmap over it with SRC_IN, so
     * pixels are kept only where the mask was drawn. With square set, the side is the smaller
     * dimension and the same rect is the source, so the top-left part is kept: a 300x200 bitmap
     * gives 200x200 from its left edge. With roundPx at 0 the corners stay square.
     */
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, boolean square) {
        int width, height; 
         
        if(square){
            if (bitmap.getWidth()<bitmap.getHeight()){
                width = bitmap.getWidth();
                height = bitmap.getWidth();
            } else {
                width = bitmap.getHeight();
                height = bitmap.getHeight();
            }
        }else{
            height = bitmap.getHeight();
            width = bitmap.getWidth();
        }
          
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, width, height);
        final RectF rectF = new RectF(rect);
        final float roundPx = 0;

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
       
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        canvas.drawBitmap(bitmap, rect, rect, paint);
        
        return output;
    }
    
    /**
     * Scales width and height separately to exactly the requested size, so the aspect ratio is not
     * kept: 1280x960 to 640x360 scales by 0.5 across and 0.375 down.
     */
    public  Bitmap redimensionarImagenMaximo(Bitmap mBitmap, float newWidth, float newHeigth){
        //Redimensionamos
        int width = mBitmap.getWidth();
        int height = mBitmap.getHeight();
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeigth) / height;
        // create a matrix for the manipulation
        Matrix matrix = new Matrix();
        // resize the bit map
        matrix.postScale(scaleWidth, scaleHeight);
        // recreate the new Bitmap
        Bitmap resizedBitmap = Bitmap.createBitmap(mBitmap, 0, 0, width, height, matrix, false);
        return resizedBitmap;
    }
    
    /**
     * Scales by the factor that makes one side match while the other still covers the target, then
     * crops the overflow equally from both ends. Example 1280x960 to 640x360: scaleWidth 0.5 gives
     * height 480, which is at least 360, so the bitmap is scaled to 640x480 and cropped from y =
     * (480-360)/2 = 60. For 800x200 the width factor gives height 160, too short, so scaleHeight
     * 1.8 gives 1440x360, cropped from x = 400.
     */
    public  Bitmap redimensionarImagen(Bitmap mBitmap, int newWidth, int newHeight){
        //Redimensionamos y recortamos centrado al tamaño pedido
        float scale = 1f;
        float scalePrev = 1f;
        int posX = 0;
        int posY = 0;
        int width = mBitmap.getWidth();
        int height = mBitmap.getHeight();
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        if(height*scaleWidth>=newHeight){
            Log.i("RESICE", "Resize 111 ;");
            scale = scaleWidth;
            scalePrev = scale;
            posY = (int)(((height*scalePrev)-newHeight)/2);
        }else if(width*scaleHeight>=newWidth){
            Log.i("RESICE", "Resize 222 ;");
            scale = scaleHeight;
            scalePrev = scale;
            posX = (int)(((width*scalePrev)-newWidth)/2);
        }
        
        Log.i("RESICE", "width ="+width);
        Log.i("RESICE", "height ="+height);
        Log.i("RESICE", "scaleWidth ="+scaleWidth);
        Log.i("RESICE", "scaleHeight ="+scaleHeight);
        Log.i("RESICE", "scale ="+scale);
        Log.i("RESICE", "posX ="+posX);
        Log.i("RESICE", "posY ="+posY);
        
        Matrix matrix = new Matrix();
        matrix.preScale(scale, scale);
        
        // The (int) casts round down, which can leave the scaled bitmap a pixel short of the
        // target.
        Bitmap aa = Bitmap.createScaledBitmap(mBitmap, (int)(width*scale), (int)(height*scale), true);
        
        Log.i("RESICE", "width.new ="+aa.getWidth());
        Log.i("RESICE", "height.new ="+aa.getHeight());
        
        // The crop needs the scaled bitmap to be at least newWidth x newHeight from posX and posY,
        // or createBitmap throws; the caller's catch-all then gives a null image.
        Bitmap resizedBitmap = Bitmap.createBitmap(aa, posX, posY, newWidth, newHeight);
        
        return resizedBitmap;
    }
    
    @Override
    public void onClick(View v) 
    {
        if(v.getId() == R.id.idButtonCrearPromoEnviar)
        {
            datosPromo = new SendPromoWsVo();
            
            datosPromo.setIdCode(idCode);
            datosPromo.setTitle(editTextTitulo.getText().toString());
            datosPromo.setDescription(editTextDescripcion.getText().toString());
            // The promo carries the card id, both texts and the user id; the image is not in this
            // object, since enviarPromo reads it from the view itself.
            datosPromo.setIdUser(Long.parseLong(idUser));
    
            new AsyncEnviarPromo(getSupportFragmentManager(), datosPromo).execute();
        }
    }
    
    /**
     * Shows a progress dialog while the promo is sent off the main thread, then replaces it with
     * an error or success dialog chosen by the result string.
     */
    class AsyncEnviarPromo extends AsyncTask<String, String, String> 
    {

        FragmentManager  fragmentManager = null;
        DialogoProggress dialogo         = null;
        SendPromoWsVo datosPromoWsVo = null;

        public AsyncEnviarPromo(FragmentManager fragmentManager, SendPromoWsVo datosPromoWsVo)
        {
            this.fragmentManager = fragmentManager;
            this.datosPromoWsVo  = datosPromoWsVo;
        }
        
        /**
         * Before starting background thread Show Progress Dialog
         * */
        @Override
        protected void onPreExecute() 
        {
            dialogo = new DialogoProggress();
            dialogo.setDatosDialogo(getString(R.string.textCrearPromoDialogoCrearPromoEnviarTitulo), 
                                   getString(R.string.textCrearPromoDialogoCrearPromoEnviarMensaje));
            dialogo.show(fragmentManager, "dialogCrearPromo");
        }

        /**
         * Sends the promo to the server in the background
         * */
        protected String doInBackground(String... values)
        {
            // Returns one of three resource strings (communication error, server error, success),
            // which onPostExecute compares against.
            String promoRealizada = enviarPromo(datosPromoWsVo);
            return promoRealizada;
        }
        
        /**
         * After completing background task Dismiss the progress dialog
         * **/
        @Override
        protected void onPostExecute(String result) 
        {   
            if (dialogo!=null)
            {
                dialogo.dismiss();
            }

            // The local dialogo here hides the progress dialog field, which was already dismissed
            // above.
            if(result.equalsIgnoreCase(getString(R.string.textRespuestaComunicacionErrorComunicacion)))
            { 
                // ERROR EN LA COMUNICACIÖN (Sin conexíon, por ejem.)
                DialogoAlerta dialogo = new DialogoAlerta();
                dialogo.setDatosDialogo(getString(R.string.textCrearPromoDialogoErrorComunicacionTitulo), 
                                        getString(R.string.textCrearPromoDialogoErrorComunicacionMensaje),
                                        getString(R.string.textCrearPromoDialogoErrorComunicacionBoton));

                dialogo.show(fragmentManager, "dialogCrearPromo");
            }
            else if(result.equalsIgnoreCase(getString(R.string.textRespuestaComunicacionErrorProducidoEnWS)))
            { 
                // ERROR COMUNICADO POR EL WS
                DialogoAlerta dialogo = new DialogoAlerta();
                // The message comes from errorComunicacion, which enviarPromo built from the
                // server's reply before returning this result.
                dialogo.setDatosDialogo(getString(R.string.textCrearPromoDialogoErrorProducidoWSTitulo), 
                                        errorComunicacion.getErrorMessage(),
                                        getString(R.string.textCrearPromoDialogoErrorProducidoWSBoton));
                dialogo.show(fragmentManager, "dialogCrearPromo");
            }
            else if(result.equalsIgnoreCase(getString(R.string.textRespuestaComunicacionCorrecto)))
            { 
                // TODO OK !
                DialogoAccionCrearPromo dialogo = new DialogoAccionCrearPromo();
                dialogo.setDatosDialogo(getString(R.string.textCrearPromoDialogoCrearPromoCorrectoTitulo), 
                                        getString(R.string.textCrearPromoDialogoCrearPromoCorrectoMensaje),
                                        getString(R.string.textCrearPromoDialogoCrearPromoCorrectoBoton));
                dialogo.show(fragmentManager, "dialogCrearPromo");
            }
         }
    }
    
    public void insertarImagenPromo(Bitmap bitmapPromo)
    {
        // A null bitmap, as given after a failed pick, is ignored so the current image stays.
        if(bitmapPromo!=null)
        {
            imagenPromo.setImagenNueva(bitmapPromo);
        }
    }
    
    public String getUserLogoUrl()
    {
        return imagenPromo.getUrlImagenInicial();
    }
    
    public boolean hayLogoNuevo()
    {
        return imagenPromo.hayImagenNueva();
    }
    
    public Bitmap getImagenPromoNueva()
    {
        return imagenPromo.getBitmapImagenNueva();
    }
    
    /**
     * Chooses the request by whether the image view holds a new image: with one it sends a
     * multipart post to the image URL, without one a plain JSON post. It then checks the outcome
     * in order, communication failure first, then an error reported by the server, else success,
     * and returns the matching resource string.
     */
    private String enviarPromo(SendPromoWsVo datosPromoWsVo)
    {
        String        urlW        = null;
        String        respuesta   = null;
        JSONObject    respServidorJSON;
        ComunicacionWS comunicacionWS = new ComunicacionWS();
        
        String urlInputFieldSendPromo = getString(R.string.textWSSendPromoUrl);
        
        // Aquí se reliza el envío de datos con imágenes -----------------------------------------------------------
        if(hayLogoNuevo())
        {
            byte[] imageDataPromo= null;
            String urlDestino;
            
            urlDestino = getString(R.string.textWSSendPromoWithImgUrl);
            
            JSONObject paramEnviar = new JSONObject();
            paramEnviar = datosPromoWsVo.getJSONObject(this);
            
            Bitmap bitmapPromo = getImagenPromoNueva();
            ByteArrayOutputStream stream   = new ByteArrayOutputStream();
            
            if(bitmapPromo != null)
            {
                // The new image is sent as JPEG at quality 100; when the view returns no bitmap,
                // null image bytes are passed on.
                bitmapPromo.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                imageDataPromo = stream.toByteArray();
            }
            
            Log.i("DATOS PREMIUM","premium 1; url="+urlDestino);
            Log.i("DATOS PREMIUM","premium 1; paramEnviar="+paramEnviar);
            
            // ENVIO POST CON FICHERO
            comunicacionWS.enviarDatosMultipartPromo(urlDestino,
                                                     paramEnviar,
                                                     imageDataPromo);
            
        }
        else
        {
            urlW        = getString(R.string.textWSSendPromoUrl);
            
            // LA IMAGEN NO SE HA INSERTADO AÚN AL ENVIO DEL REGISTRO
            JSONObject paramEnviar = new JSONObject();
            paramEnviar = datosPromoWsVo.getJSONObject(this);
            
            Log.i("DATOS PREMIUM","premium 2; url="+urlW);
            Log.i("DATOS PREMIUM","premium 2; paramEnviar="+paramEnviar);
            // ENVIO POST SIN FICHERO
            comunicacionWS.enviarDatosPost(paramEnviar, urlW);
        }
        
        if(comunicacionWS.isErrorComunicacion())
        {
            //hubo un error en la comunicación
            errorComunicacion = new ErroresComunicacion(1, getString(R.string.textWSErrorCode1));
            respuesta = getString(R.string.textRespuestaComunicacionErrorComunicacion);
        }
        else if(comunicacionWS.isErrorProducidoWS())
        {
            // EL WS MANDÖ UN MENSAJE DE ERROR
            respServidorJSON = comunicacionWS.getDatosServidor();
            errorComunicacion = new ErroresComunicacion(respServidorJSON, this);
            respuesta = getString(R.string.textRespuestaComunicacionErrorProducidoEnWS);
        }
        else
        { 
            // COMUNICACIÖN CORRECTA (hay datos devueltos en la respuesta)
            respServidorJSON = comunicacionWS.getDatosServidor();
            errorComunicacion = new ErroresComunicacion(respServidorJSON, this);
            // Kept in the field so onClickButtonDialogoSession can return it once the success
            // dialog is answered; it may be null if the reply lacks the promo.
            datosCodePromo = getPromoRespServidor(respServidorJSON);
            respuesta = getString(R.string.textRespuestaComunicacionCorrecto);
        }
        
        return respuesta;
    }
    
    /**
     * Returns null for a null or empty reply, a missing or null promo field, or any parsing
     * failure, since those exceptions are caught and dropped.
     */
    private CodePromoWsVo getPromoRespServidor(JSONObject respServidorJSON)
    {
        CodePromoWsVo codePromoWsVo = null;
        JSONObject promoWsVoJSON = null;
        
        if(respServidorJSON!=null &&
           respServidorJSON.length()>0)
        {
            try {
                if(respServidorJSON.isNull(getString(R.string.textWSSendPromoOutputFieldCodePromoWsVo)))
                {
                    promoWsVoJSON = null;
                }
                else
                {
                    promoWsVoJSON = respServidorJSON.getJSONObject(getString(R.string.textWSSendPromoOutputFieldCodePromoWsVo));
                }
            } catch (Exception e) {}
            
            if(promoWsVoJSON != null)
            {
                try {
                    codePromoWsVo = new CodePromoWsVo(promoWsVoJSON, this);
                } catch (Exception e) {}
            }
            else
            {
                codePromoWsVo = null;
            }
        }
        
        return codePromoWsVo;
    }
    
    /**
     * Returns the created promo to the caller under the promo extra key with the "promo created"
     * result code, then closes.
     */
    public void onClickButtonDialogoSession ()
    {
        Intent datosIntent = new Intent(this, TarjetaActivity.class);
        // PARAMETRO : codePromoWsVo
        datosIntent.putExtra(getString(R.string.textParamPromo), datosCodePromo);
        // Devolver el resultado con los datos de la promo
        setResult(getResources().getInteger(R.integer.resultCodePromoCreadaTrue), datosIntent);
        finish();
    }
}
