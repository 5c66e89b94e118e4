package es.tordavan;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public class TarjetaLanzar extends Activity {
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        Intent intent = getIntent();
        String link = intent.getDataString();

        // The IDCODE check runs first, so a link that also contains tordavan.com/ opens the QR
        // card. 8 is the length of "?IDCODE=": "...?IDCODE=42&x=1" gives "42&x=1".
        if(link.contains("?IDCODE=")){

            // Lanza lectura de un favorito. el ID code del favorit@ obtenido directamente del enlace
            String idCode = link.substring(link.indexOf("?IDCODE=")+8);
            Intent intentTarjeta = new Intent(this, TarjetaQRActivity.class);
            intentTarjeta.putExtra(getString(R.string.textResultadoBusquedaExtrasIntentNameIdCode), idCode);
            intentTarjeta.putExtra(getString(R.string.textResultadoBusquedaExtrasIntentNameMostrarIsFavorito), true);
            startActivity(intentTarjeta);

        }else if(link.contains("tordavan.com/")){
            // Enlace con formato tordavan.com/<codigo>, con un '&' inicial opcional
            String code = link.substring(link.indexOf("tordavan.com/")+13);
            // 13 is the length of "tordavan.com/", so "tordavan.com/&ab1" yields "ab1" once the
            // leading & is dropped.
            if(code.startsWith("&")){
                code = code.substring(1);
            }

            Intent intentTarjeta = new Intent(this, TarjetaActivity.class);
            intentTarjeta.putExtra(getString(R.string.textTarjeteroExtrasIntentNameCodeTordavan), code);
            intentTarjeta.putExtra(getString(R.string.textResultadoBusquedaExtrasIntentNameMostrarIsFavorito), true);
            startActivity(intentTarjeta);

        }else{

            //Resto de enlaces: se abren en el navegador
            String url = link;
            if (!url.startsWith("http://") && !url.startsWith("https://"))
                url = "http://" + url;
            //Default behavior is start browser
            Intent viewIntent =
                    new Intent("android.intent.action.VIEW",
                            Uri.parse(url));

            startActivity(viewIntent);
        }
        // This activity only forwards the link, so it closes in every branch and does not stay in
        // the back stack.
        finish();
    }
}
