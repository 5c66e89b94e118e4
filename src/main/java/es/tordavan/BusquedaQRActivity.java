package es.tordavan;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.Toast;

import com.google.zxing.Result;
import com.google.zxing.client.android.CaptureActivity;

/**
 * Barcode scanner built on zxing's CaptureActivity with its own layout. It only changes what
 * happens after a successful decode.
 */
public class BusquedaQRActivity extends CaptureActivity {
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.busqueda_qr_layout);
	}
	

    //Modificado de CaptureActivity
    /**
     * A valid barcode has been found, so give an indication of success and show the results.
     *
     * @param rawResult The contents of the barcode.         
     * @param barcode   A greyscale bitmap of the camera data which was decoded.
     */
    @Override
    public void handleDecode(Result rawResult, Bitmap barcode) {
    	String lectura=rawResult.getText();

    	//El QRCode de Tordavan contiene una direccion que termina en qr/qrView.zul?IDCODE=<id>
    	//donde <id> al final, es el identificador del codigo QR
    	if(lectura!=null&& lectura.contains("qr/qrView.zul?IDCODE")){
    		// The offset 8 is the length of "?IDCODE=", so ".../qr/qrView.zul?IDCODE=123" gives
    		// "123".
    		String idCode=lectura.substring(lectura.indexOf("?IDCODE=")+8);

    		Intent intentTarjeta=new Intent(this, TarjetaQRActivity.class);
    		intentTarjeta.putExtra(getString(R.string.textResultadoBusquedaExtrasIntentNameIdCode), idCode);
    		intentTarjeta.putExtra(getString(R.string.textResultadoBusquedaExtrasIntentNameMostrarIsFavorito), true);
    		startActivity(intentTarjeta);
    		
    		// The close code is set only on success. For a code that is not Tordavan's, no result
    		// is set before finishing.
    		setResult(this.getResources().getInteger(R.integer.intResultadoBusquedaResultCodeCerrarActivity));
    		
    	}else{
			//Visualizar Toast de Error y cerrar finalizar BusquedaQRActivity, sin devolver resultados
			Toast.makeText(this, getString(R.string.textBusquedaQRResultadoNoTordavan)+ lectura, Toast.LENGTH_LONG).show();
    	}	
    	// Finishes in both branches, so each launch handles exactly one scan.
    	this.finish();
    }
}
